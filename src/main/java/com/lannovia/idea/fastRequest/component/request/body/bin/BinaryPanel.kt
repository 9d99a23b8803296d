/*
 * Shows a vertical panel for picking one binary file as the request body: a full-width Upload
 * button row above a row holding the chosen path and a delete icon. Upload opens the IDE file
 * chooser and writes the first chosen file into jsonLabel, and delete blanks that label. The
 * label's text is the only place the choice is kept, so anything reading the selection reads
 * jsonLabel.
 */
package com.lannovia.idea.fastRequest.component.request.body.bin

import com.api.helper.MyIcons
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.fileChooser.FileChooserDialog
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.vfs.VirtualFile
import com.lannovia.common.utils.notNullOrEmpty

import java.awt.BorderLayout
import java.awt.Dimension

import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPanel

class BinaryPanel : JPanel() {

    private var buttonPanel: JPanel? = null
    private var uploadButton: JButton? = null

    private var jsonPanel: JPanel? = null
    /**
     * Public, so other code can read the chosen path from its text. The text is empty before any
     * upload and after delete.
     */
    var jsonLabel: JLabel? = null
    private var delete: JButton? = null

    init {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        border = BorderFactory.createEmptyBorder(20, 20, 0, 20)
        val height = 35
        //选择文件
        buttonPanel = JPanel(BorderLayout())
        uploadButton = JButton("Upload", MyIcons.addRow)
        buttonPanel!!.add(uploadButton!!, BorderLayout.CENTER)
        // preferredSize here is the outer panel's own, read before this row has been added to it.
        buttonPanel!!.setPreferredSize(preferredSize)
        // Minimum and maximum heights are both 35 and the maximum width is 32767, so BoxLayout
        // stretches the row sideways but keeps it 35 px tall.
        buttonPanel!!.setMinimumSize(Dimension(buttonPanel!!.getMinimumSize().width, height))
        buttonPanel!!.setMaximumSize(Dimension(32767, height))
        add(buttonPanel!!)
        //选择json
        jsonPanel = JPanel(BorderLayout())
        jsonPanel!!.setPreferredSize(preferredSize)
        jsonPanel!!.setMinimumSize(Dimension(jsonPanel!!.getMinimumSize().width, height))
        jsonPanel!!.setMaximumSize(Dimension(32767, height))
        jsonLabel = JLabel()
        jsonPanel!!.add(jsonLabel!!, BorderLayout.CENTER)
        delete = JButton(MyIcons.delete)
        val width = 20
        val buttonSize = Dimension(width, 30)
        // With no border and no filled content area, only the icon shows, in a fixed 20x30 slot at
        // the row's east edge.
        delete!!.border = BorderFactory.createEmptyBorder()
        delete!!.isContentAreaFilled = false
        delete!!.setPreferredSize(buttonSize)
        delete!!.setMinimumSize(buttonSize)
        delete!!.setMaximumSize(buttonSize)
        jsonPanel!!.add(delete!!, BorderLayout.EAST)
        add(jsonPanel!!)
        uploadButton!!.addActionListener {
            uploadMultipleFiles()
        }
        delete!!.addActionListener {
            deleteFile()
        }
    }

    private fun uploadMultipleFiles() {
        // 添加文件选择器
        val descriptor = FileChooserDescriptor(true, false, true, true, true, false)
            .withTitle("Import Files and Folders")
            .withDescription("Choose setting files or folders").withHideIgnored(false)
        val chooser: FileChooserDialog = FileChooserFactory.getInstance().createFileChooser(descriptor, null, this)
        val toSelect: VirtualFile? = null
        // The result is checked for null or empty before indexing, so closing the chooser without
        // a choice leaves the label unchanged.
        val files = chooser.choose(null, toSelect)
        //文件不为空
        if (files.notNullOrEmpty()) {
            val file = files[0]
            // Only the first file is used, and the label gets the string form of its canonical
            // file.
            jsonLabel?.text = "${file.canonicalFile}"
        }
    }

    private fun deleteFile() {
        // Clearing the text is the whole reset, because no other field holds the selection.
        jsonLabel?.text = ""
    }
}
