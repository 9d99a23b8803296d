/*
 * Renders each node action in a list using this one label, reused for every cell. It sets the text
 * from the action's desc, picks an icon by action and current theme, fixes the width at 256 pixels
 * and copies the list's selection colors.
 */
package com.lannovia.idea.plugin.api.account

import com.api.helper.MyIcons
import com.intellij.util.IconUtil

import java.awt.BorderLayout
import java.awt.Component

import javax.swing.BorderFactory
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.ListCellRenderer

/**
 * 节点操作列表的渲染器
 */
class MyListCellRenderer : JLabel(), ListCellRenderer<HandleNodeEnum> {

    init {
        layout = BorderLayout()
        border = BorderFactory.createEmptyBorder(0, 8, 0, 8)
    }

    override fun getListCellRendererComponent(list: JList<out HandleNodeEnum>, value: HandleNodeEnum?, index: Int, isSelected: Boolean, cellHasFocus: Boolean): Component {
        // 填充值
        if (null != value) {
            text = value.desc
            val icon = when (value) {
                HandleNodeEnum.ADD_HTTP ->
                    if (IsDarkTheme.isDarkTheme()) IconUtil.scale(MyIcons.createNewProjectTab_dark, null, 0.6f) else IconUtil.scale(MyIcons.createNewProjectTab, null, 0.6f)
                HandleNodeEnum.ADD_DIR ->
                    if (IsDarkTheme.isDarkTheme()) MyIcons.newFolder_dark else MyIcons.newFolder
                HandleNodeEnum.REPLACE_NAME ->
                    if (IsDarkTheme.isDarkTheme()) MyIcons.edit_dark else MyIcons.edit
            }
            setIcon(icon)
        }

        // Only the width is fixed; the height stays the one computed from the current text and
        // icon.
        preferredSize = preferredSize.also { // 设置宽度固定值
            it.width = 256
        }

        // 设置颜色
        if (isSelected) {
            background = list.selectionBackground
            foreground = list.selectionForeground
        } else {
            background = list.background
            foreground = list.foreground
        }
        // A JLabel is transparent by default, so without this the selection background would not
        // be painted.
        isOpaque = true

        return this
    }

}
