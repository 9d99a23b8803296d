/*
 * Base dialog that lays out a toolbar row above a scrollable vertical column of entry rows and
 * leaves the row contents to subclasses via createUI, addRow and getData. The constructor builds
 * the panels, lets createUI fill them from the initial data, then calls DialogWrapper.init, which
 * obtains the content from createCenterPanel. Pressing OK stores getData's result in value before
 * the dialog closes. The dialog opens centred on the mouse pointer, kept inside the screen that
 * contains it.
 */
package com.lannovia.idea.fastRequest.component.baseTable.panel

import com.api.helper.MyIcons
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.JBScrollPane
import com.lannovia.idea.fastRequest.component.baseDialog.AbstractDialogFormTable
import com.lannovia.idea.plugin.api.account.CreateCustomTitledBorder

import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.GraphicsEnvironment
import java.awt.Point
import java.awt.Rectangle
import java.awt.MouseInfo

import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

import kotlin.math.max
import kotlin.math.min

/**
 * createTitleAction and createUI run during this constructor, before a subclass's own property
 * initialisers, so overrides must not depend on subclass fields.
 */
abstract class AbstractDialog(data: String = "",titleName : String?) : DialogWrapper(true), AbstractDialogFormTable {

    var rootPanel: JPanel
    var northPanel: JPanel
    var centerPanel: JPanel

    private var rootJSPanel: JBScrollPane

    /**
     * Stays empty unless OK is pressed.
     */
    var value: String = ""

    init {
        this.setSize(400,400)
        rootPanel = JPanel(BorderLayout())
        rootPanel.border = CreateCustomTitledBorder.createTitledBorder("")
        northPanel = JPanel().apply {
            layout = BoxLayout(this, BoxLayout.X_AXIS)
            // Built-in buttons come first, followed by any buttons the subclass adds.
            arrayOf(*allTitleAction().toTypedArray(), *createTitleAction().toTypedArray()).forEach {
                add(it)
            }
        }
        rootPanel.add(northPanel, BorderLayout.NORTH)
        centerPanel = JPanel().apply {
            layout = BoxLayout(this, BoxLayout.Y_AXIS)
            border = CreateCustomTitledBorder.createTitledBorder("")
        }
        rootJSPanel = JBScrollPane(centerPanel).apply {
            this.isEnabled = false
        }
        rootJSPanel.border = CreateCustomTitledBorder.createTitledBorder("")
        rootPanel.add(rootJSPanel, BorderLayout.CENTER)

        // 设置对话框标题
        titleName?.let {
            title = it
        }

        // Rows are populated after every panel exists; init must follow, because the content pane
        // is taken from createCenterPanel at that point.
        createUI(data)
        init()
    }

    override fun createCenterPanel(): JComponent? {
        return rootPanel
    }

    open fun createTitleAction(): List<JButton> = emptyList()

    private fun allTitleAction(): List<JButton> {
        val width = 20
        val buttonSize = Dimension(width, 30)
        val value = mutableListOf<JButton>()
        value.add(JButton(MyIcons.addRow).apply {
            border = BorderFactory.createEmptyBorder()
            isContentAreaFilled = false
            preferredSize = buttonSize
            minimumSize = buttonSize
            maximumSize = buttonSize
            addActionListener {
                // Each click appends one blank row; revalidate and repaint make the new row appear
                // immediately.
                centerPanel.add(addRow(""))
                centerPanel.revalidate()
                centerPanel.repaint()
            }
        })
        return value
    }

    override fun doOKAction() {
        // The data is read while the rows are still intact, before the dialog is closed.
        value = getData()
        super.doOKAction()
    }

    override fun getInitialLocation(): Point? {
        // Centring example: with the pointer at (1900, 100), a 400×400 dialog and a 1920×1080
        // screen at the origin, x becomes 1700 and is clamped to 1520, and y becomes -100 and is
        // clamped to 0.
        val mousePoint = MouseInfo.getPointerInfo().location
        val dialogSize = size

        // 获取鼠标所在屏幕的边界
        val ge = GraphicsEnvironment.getLocalGraphicsEnvironment()
        val gs = ge.screenDevices
        // If no screen contains the pointer, this empty rectangle at (0, 0) stays in place, and
        // the clamping then pins the dialog to the origin.
        var targetBounds = Rectangle()
        for (gd in gs) {
            val bounds = gd.defaultConfiguration.bounds
            if (bounds.contains(mousePoint)) {
                targetBounds = bounds
                break
            }
        }

        var x = mousePoint.x - dialogSize.width / 2
        var y = mousePoint.y - dialogSize.height / 2

        // When the dialog is wider or taller than the screen, the outer max wins, so the left or
        // top edge is aligned with the screen edge.
        x = max(targetBounds.x, min(x, targetBounds.x + targetBounds.width - dialogSize.width))
        y = max(targetBounds.y, min(y, targetBounds.y + targetBounds.height - dialogSize.height))

        return Point(x, y)
    }

}
