/*
 * Saves a held byte array to a file that the user picks in the IDE save dialog. Callers first
 * store a suggested name, the bytes and a parent component with setFileType. actionPerformed then
 * opens the dialog with that name and writes the bytes to the chosen path. clear drops all three
 * so that nothing from an earlier response is saved.
 */
package com.lannovia.idea.fastRequest.component.response.action

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.fileChooser.FileSaverDescriptor
import com.intellij.openapi.vfs.VirtualFile
import com.lannovia.intellij.util.FileUtils
import javax.swing.Icon
import javax.swing.JComponent

/**
 * 下载文件按钮
 */
class FileDownLoadAction(text: String, icon: Icon) : AnAction(text, null, icon) {
    private var fileName: String? = null
    private var byteArray: ByteArray? = null
    private var component: JComponent? = null

    fun setFileType(fileName: String?, byteArray: ByteArray?, component: JComponent) {
        this.fileName = fileName
        this.byteArray = byteArray
        this.component = component
    }

    override fun actionPerformed(e: AnActionEvent) {
        // byteArray is only non-null after setFileType, which also sets a non-null component, so
        // the component!! below holds.
        if (byteArray == null) {
            return
        }
        val descriptor = FileSaverDescriptor("Export File", "Choose directory to export setting to")
        descriptor.withHideIgnored(false)
        val dialog = FileChooserFactory.getInstance().createSaveFileDialog(descriptor, this.component!!)
        // A null base directory leaves the starting folder to the dialog, and a null fileName
        // suggests no name.
        val fileWrapper = dialog.save(null as VirtualFile?, fileName)
        // A null wrapper means the user cancelled, so nothing is written.
        if (fileWrapper != null) {
            FileUtils.forceSave(fileWrapper.file.path, this.byteArray!!)
        }
    }

    fun clear() {
        fileName = null
        byteArray = null
        component = null
    }
}
