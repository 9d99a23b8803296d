/*
 * Hosts a ComplexEditor bound to an in-memory PSI document of the file type a subclass chooses. On
 * construction the text becomes a light PSI file. Its document is attached to the editor and kept
 * for later callers, soft wrapping is applied through a settings provider, and the editor is added
 * to the panel later on the Swing event thread.
 */
package com.lannovia.idea.fastRequest.component.baseArea

import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFileFactory
import com.intellij.util.LocalTimeCounter
import java.awt.BorderLayout
import javax.swing.JPanel
import javax.swing.SwingUtilities

abstract class AbstractEditPage(text: String = "",val project: Project,
                                private val isUseSoftWraps:Boolean = true): JPanel(BorderLayout()){




     private  var createDocument: Document?=null

    /**
     * Built while the base constructor runs, so a subclass's getFileType must return a value that
     * does not depend on its own fields.
     */
    var editor: ComplexEditor = ComplexEditor(project,getFileType())

    abstract fun getFileType(): FileType

    fun setText(text: String?) {
        editor.text = text
    }

    fun getText(): String {
        return editor.text
    }

    var text: String?
        @JvmName("text") get() = getText()
        @JvmName("text") set(text) = setText(text)
    fun setSoftWraps(softWraps:Boolean) {
        editor.addSettingsProvider { editor-> editor.settings.isUseSoftWraps = softWraps }
    }

     private fun createDocument(text: String?, fileType: FileType, complexEditor: ComplexEditor){
        // Runs inside a read action. The file gets an empty name and a fresh stamp, has events
        // enabled and is not marked as a copy, and null text becomes empty.
        val compute = ReadAction.compute<Document, RuntimeException> {
            val factory =
                PsiFileFactory.getInstance(project)
            val stamp = LocalTimeCounter.currentTime()
            val file = factory.createFileFromText(
                "",
                fileType,
                text ?: "",
                stamp,
                true,
                false
            )
            PsiDocumentManager.getInstance(
                project
            ).getDocument(file)!!
        }
        complexEditor.setDocument(compute)
        createDocument = compute
    }

    fun getCurrentDocument(): Document? {
        return createDocument
    }

    init {
        createDocument(text,getFileType(),editor)
        editor.addSettingsProvider {
                editor ->
            editor.settings.isUseSoftWraps = isUseSoftWraps
        }
        // Adding is deferred to the event thread, so the editor shows in the panel only after this
        // constructor has returned.
        SwingUtilities.invokeLater {
            this.add(editor, BorderLayout.CENTER) }
    }
}
