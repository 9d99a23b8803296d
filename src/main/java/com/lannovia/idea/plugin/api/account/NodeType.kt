/*
 * The three account tree node kinds, each with a lowercase type string.
 */
package com.lannovia.idea.plugin.api.account

/**
 *
 * note 项目模块
 *
 */
enum class NodeType(val type: String) {
    TEAM("team"), PROJECT("project"), FOLDER("folder")
}
