package com.lannovia.idea.plugin.dialog.component.proxy.data

/**
 * card type enumeration
 * USE_SYSTEM_PROXY = "useSystemProxy"; use SYSTEM proxy
 * NO_PROXY = "noProxy"; no proxy
 * CUSTOM_PROXY = "customProxy"; Custom Proxy
 */
enum class CardType private constructor(val id: String) {
    /**
     * These ids are stored as strings in serverProxyType, so renaming one breaks saved values.
     */
    USE_SYSTEM_PROXY("useSystemProxy"), NO_PROXY("noProxy"), CUSTOM_PROXY("customProxy");

}
