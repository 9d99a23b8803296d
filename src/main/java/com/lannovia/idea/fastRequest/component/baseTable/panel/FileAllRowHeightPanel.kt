/*
 * Builds a vertical file list for a table cell, with an Upload button bar on top and one
 * FileUpdateRowHeightPanel per path below it. Adding, removing or replacing rows resizes the
 * owning table row to fit every 30-pixel line, using the given row or else the table's editing
 * row. Children delete themselves through this panel's remove, and getValue returns the paths in
 * display order.
 */
package com.lannovia.idea.fastRequest.component.baseTable.panel

import com.api.helper.MyIcons
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.vfs.VirtualFile
import com.lannovia.common.utils.notNullOrEmpty
import com.lannovia.idea.fastRequest.component.baseSendPanel.FixedHeightPanel
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JPanel

class FileAllRowHeightPanel(
    data: List<String> = ArrayList(),
    val table: BaseTablePanel.SelectAbleJBTable? = null,
    var row: Int?
) : JPanel() {
    private val uploadButton: JButton

    init {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        val buttonJPanel = FixedHeightPanel(30)
        buttonJPanel.layout = BorderLayout()
        uploadButton = JButton("Upload", MyIcons.addRow)
        buttonJPanel.add(uploadButton, BorderLayout.WEST)
        this.add(buttonJPanel)
        for (path in data) {
            val rowJPanel = FileUpdateRowHeightPanel(path, this)
            this.add(rowJPanel)
        }
        // Both null and -1 mean no row was given, so the table's editing row is used and stored in
        // the row property.
        if (row == null || row == -1) {
            if (table != null) {
                row = table.editingRow
            }
        }
        if (row != null && row != -1) {
            // The height is 30 for the button bar plus 30 per path, so two paths give 30 + 60 = 90
            // pixels. The !! is needed because row is a mutable property.
            table?.setRowHeightIfNotSame(row!!, 30 + data.size * 30)

        }
        uploadButton.addActionListener {
            // Multiple selection is off, so only the first chosen entry is added.
            val descriptor = FileChooserDescriptor(true, false, true, true, true, false)
                .withTitle("Import Files and Folders")
                .withDescription("Choose setting files or folders")
                .withHideIgnored(false)
            val chooser = FileChooserFactory.getInstance()
                .createFileChooser(descriptor, null, this)
            val toSelect: VirtualFile? = null
            val virtualFile = chooser.choose(null, toSelect)
            if (virtualFile.notNullOrEmpty()) {
                addRow(virtualFile[0].canonicalFile.toString())
            }
        }
    }

    fun updateCurrentUI(data: List<String> = ArrayList(), row: Int?) {
        components.filterIsInstance<FileUpdateRowHeightPanel>().forEach {
            // super.remove bypasses the override below, so clearing the old rows does not resize
            // the table or stop the editor once per row.
            super.remove(it)
        }
        var rows = row
        for (path in data) {
            val rowJPanel = FileUpdateRowHeightPanel(path, this)
            this.add(rowJPanel)
        }
        // The fallback row is kept in a local here, so unlike in the constructor the row property
        // is not updated.
        if (rows == null || rows == -1) {
            if (table != null) {
                rows = table.editingRow
            }
        }
        if (rows != null && rows != -1) {
            table?.setRowHeightIfNotSame(rows, 30 + data.size * 30)

        }
    }

    fun getValue() = components.filterIsInstance<FileUpdateRowHeightPanel>().map { it.getValue() }


    fun addRow(data: String) {
        val rowJPanel = FileUpdateRowHeightPanel(data, this)
        this.add(rowJPanel)
        // components.size includes the button bar, so a bar plus two files gives 30 * 3 = 90,
        // which matches the constructor's formula.
        table?.setRowHeightIfNotSame(table.editingRow, 30 * components.size)
        table?.stopEditor()
        table?.revalidate()
        table?.repaint()
        revalidate()
        repaint()
    }

    override fun remove(comp: Component?) {
        super.remove(comp)
        // A child's delete button calls this method, and at this point the count no longer
        // includes the removed row.
        table?.setRowHeightIfNotSame(table.editingRow, 30 * components.size)
        table?.stopEditor()
        table?.revalidate()
        table?.repaint()
        revalidate()
        repaint()
    }


}
