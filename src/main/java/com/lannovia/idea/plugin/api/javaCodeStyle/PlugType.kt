/*
 * Lists the outcomes of comparing stored and running plugin versions.
 */
package com.lannovia.idea.plugin.api.javaCodeStyle

enum class PlugType{
    ACCORD,
    UPGRADE,
    NEW,
    TIER_DOWN
}
