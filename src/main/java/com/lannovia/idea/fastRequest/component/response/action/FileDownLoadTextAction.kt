/*
 * Holds a suggested file name, response bytes and a parent component, and saves the bytes through
 * the IDE save dialog when the action runs. setFileType fills all three, setFileName replaces only
 * the name, and clear empties them. Unlike a plain download action, it also ignores an empty
 * array, so a response with no body never opens the dialog.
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
class FileDownLoadTextAction(text: String, icon: Icon) : AnAction(text, null, icon) {
    private var fileName: String? = null
    private var byteArray: ByteArray? = null
    private var component: JComponent? = null

    fun setFileType(fileName: String?, byteArray: ByteArray?, component: JComponent) {
        this.fileName = fileName
        this.byteArray = byteArray
        this.component = component
    }

    /**
     * Changes only the suggested name and keeps the stored bytes and component.
     */
    fun setFileName(fileName: String?) {
        this.fileName = fileName
    }

    override fun actionPerformed(e: AnActionEvent) {
        // A non-null byteArray implies that setFileType ran, so component is set too.
        if (byteArray == null) {
            return
        }
        // A zero-length body, for example an empty 200 response, is skipped without showing a
        // dialog.
        if (byteArray!!.isEmpty()) {
            return
        }
        val descriptor = FileSaverDescriptor("Export File", "Choose directory to export setting to")
        descriptor.withHideIgnored(false)
        val dialog = FileChooserFactory.getInstance().createSaveFileDialog(descriptor, this.component!!)
        val fileWrapper = dialog.save(null as VirtualFile?, fileName)
        // A null result is a cancelled dialog.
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
