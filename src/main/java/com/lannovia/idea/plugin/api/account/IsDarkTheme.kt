/*
 * Chooses account tree icons based on whether the current editor color scheme looks dark.
 * isDarkTheme reads the global scheme's name on every call, so nothing is cached and a theme
 * switch is picked up on the next lookup. Both icon methods test the theme first and then map the
 * NodeType to the light or dark icon set.
 */
package com.lannovia.idea.plugin.api.account

import com.api.helper.MyIcons
import com.intellij.openapi.editor.colors.EditorColorsManager

import javax.swing.Icon

object IsDarkTheme {
    /**
     * 根据当前配色方案名称判断是否为深色主题
     */
    fun isDarkTheme(): Boolean {
        val currentScheme = EditorColorsManager.getInstance().globalScheme
        // Case-sensitive substring test: a scheme named "High contrast" matches through
        // "contrast", but a name that only contains "Contrast" does not.
        return currentScheme.name.contains("Darcula")
                || currentScheme.name.contains("Dark")
                || currentScheme.name.contains("contrast")
    }

    /**
     *
     * note 根据账号节点(项目)的node,返回不同的icon
     *
     * @param type 节点类型
     */
    fun useWhatIconAboutAccount(type: NodeType): Icon {
        return if (isDarkTheme()) {
            // These when expressions cover every NodeType with no else branch, so a new enum
            // constant will not compile until it gets an icon here.
            when (type) {
                NodeType.TEAM -> MyIcons.cwmUsersDarkLogo
                NodeType.PROJECT -> MyIcons.applicationDarkLogo
                NodeType.FOLDER -> MyIcons.FOLDER_DARK_LOGO
            }
        } else {
            when (type) {
                NodeType.TEAM -> MyIcons.cwmUsersLogo
                NodeType.PROJECT -> MyIcons.applicationLogo
                NodeType.FOLDER -> MyIcons.FOLDER_LOGO
            }
        }
    }

    /**
     * 添加项目或子项目
     *
     * @param type 节点类型
     */
    fun addProjectAndFolder(type: NodeType): Icon {
        return if (isDarkTheme()) {
            // Maps each type to the icon one level down: TEAM gets the project icon, while PROJECT
            // and FOLDER both get the folder icon.
            when (type) {
                NodeType.TEAM -> MyIcons.applicationDarkLogo
                NodeType.PROJECT -> MyIcons.FOLDER_DARK_LOGO
                NodeType.FOLDER -> MyIcons.FOLDER_DARK_LOGO
            }
        } else {
            when (type) {
                NodeType.TEAM -> MyIcons.applicationLogo
                NodeType.PROJECT -> MyIcons.FOLDER_LOGO
                NodeType.FOLDER -> MyIcons.FOLDER_LOGO
            }
        }
    }
}
