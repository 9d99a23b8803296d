/*
 * Shows a text area prefilled with the given data inside a word-wrapping pane that scrolls only
 * vertically. The text is copied into value only when OK is pressed, and getInitialLocation
 * centres the dialog on the mouse pointer, kept within the screen that holds it.
 */
package com.lannovia.idea.fastRequest.component.baseDialog

import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextArea

import java.awt.BorderLayout
import java.awt.GraphicsEnvironment
import java.awt.MouseInfo
import java.awt.Point
import java.awt.Rectangle

import javax.swing.JComponent
import javax.swing.JPanel

class ValueTextAreaDialog(data: String, titleName: String?) : DialogWrapper(true) {
    var rootPanel: JPanel = JPanel(BorderLayout())
    var jsPanel = JBScrollPane()
    var textArea = JBTextArea(data)
    /**
     * Stays empty unless OK is pressed.
     */
    var value = ""

    init {
        setSize(400, 400)
        jsPanel.isEnabled = false
        jsPanel.setViewportView(textArea)
        jsPanel.horizontalScrollBarPolicy = JBScrollPane.HORIZONTAL_SCROLLBAR_NEVER
        this.textArea.lineWrap=true
        this.textArea.wrapStyleWord=true
        rootPanel.add(jsPanel, BorderLayout.CENTER)
        titleName?.let {
            title=titleName
        }
        // Called last, after the panel and title are ready, because DialogWrapper builds its
        // content from createCenterPanel during init.
        this.init()
    }


    override fun createCenterPanel(): JComponent {
        return rootPanel
    }

    override fun doOKAction() {
        value = textArea.text
        // The text is captured before super closes the dialog.
        super.doOKAction()
    }

    public override fun getInitialLocation(): Point {
        val mousePoint = MouseInfo.getPointerInfo().location
        val dialogSize = this.size
        val ge = GraphicsEnvironment.getLocalGraphicsEnvironment()
        val gs = ge.screenDevices

        // If no screen contains the pointer, this empty rectangle at 0,0 stays, and the clamping
        // below then gives x=0 and y=0.
        var targetBounds = Rectangle()

        // 找到包含鼠标指针的屏幕设备的边界
        for (gd in gs) {
            val bounds = gd.defaultConfiguration.bounds
            if (bounds.contains(mousePoint)) {
                targetBounds = bounds
                break
            }
        }

        // 计算位置以使对话框居中
        var x = (mousePoint.x - dialogSize.width / 2)
        var y = (mousePoint.y - dialogSize.height / 2)

        // 确保对话框位置在目标屏幕边界内
        x = Math.max(targetBounds.x, Math.min(x, targetBounds.x + targetBounds.width - dialogSize.width))
        y = Math.max(targetBounds.y, Math.min(y, targetBounds.y + targetBounds.height - dialogSize.height))

        return Point(x, y)
    }

}
