/*
 * Holds a class's names, its parent package and an optional, mutable file path.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.config

data class PsiClassData(
    val classNameInit: String,
    val parentPackage: String,
    val className: String,
    var filePath: String? = ""
)
