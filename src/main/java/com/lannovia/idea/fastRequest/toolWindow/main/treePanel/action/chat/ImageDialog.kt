/*
 * Dialog whose content area shows one image label, centered in a 400 by 300 panel.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action.chat

import com.api.helper.MyIcons
import com.intellij.openapi.ui.DialogWrapper
import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class ImageDialog : DialogWrapper(true) {
    /**
     * DialogWrapper builds its content only after init() runs, which calls createCenterPanel.
     * Without this call the dialog would show no content.
     */
    init {
        init()
    }

    override fun createCenterPanel(): JComponent {

        val panel = JPanel(GridBagLayout())
        panel.preferredSize = Dimension(400, 300)
        val imageIcon: Icon = MyIcons.photoChat
        val imageLabel = JLabel(imageIcon)
        val gbc = GridBagConstraints()
        gbc.gridx = 0
        gbc.gridy = 0
        gbc.anchor = GridBagConstraints.CENTER
        panel.add(imageLabel, gbc)
        return panel
    }
}
