/*
 * Turns EditorTextField into a multi-line code editor. Whenever the platform creates the
 * underlying editor, createEditor switches off one-line mode and gives it its own bound color
 * scheme delegate. It also hides the caret-row highlight, makes the editor editable, and turns on
 * the folding outline, line numbers, indent guides and both scrollbars. The companion holds the
 * file types the page classes choose from.
 */
package com.lannovia.idea.fastRequest.component.baseArea

import com.intellij.ide.highlighter.HtmlFileType
import com.intellij.ide.highlighter.XmlFileType
import com.intellij.json.JsonFileType
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.project.Project
import com.intellij.ui.EditorTextField

/**
 * Starts with a null document; AbstractEditPage attaches the real one through setDocument during
 * construction.
 */
class ComplexEditor constructor(project: Project, fileType: FileType? = JSON_FILE_TYPE) :EditorTextField(null as Document?, project, fileType){

    private fun initOneLineMode(editor:EditorEx){
        editor.setOneLineMode(false)
        editor.colorsScheme = editor.createBoundColorSchemeDelegate(null)
        editor.settings.isCaretRowShown = false
        editor.isViewer = false
    }

    override fun createEditor():EditorEx {
        val ex = super.createEditor()
        initOneLineMode(ex)
        setupTextFieldEditor(ex)
        return ex
    }

    companion object {

        private fun setupTextFieldEditor(editor: EditorEx) {
            val editorSettings = editor.settings
            editorSettings.isFoldingOutlineShown = true
            editorSettings.isLineNumbersShown = true
            editorSettings.isIndentGuidesShown = true
            editor.setHorizontalScrollbarVisible(true)
            editor.setVerticalScrollbarVisible(true)
        }

        val TEXT_FILE_TYPE = FileTypes.PLAIN_TEXT as FileType
        val JSON_FILE_TYPE = JsonFileType.INSTANCE as FileType
        val XML_FILE_TYPE = XmlFileType.INSTANCE as FileType
        val HTML_FILE_TYPE = HtmlFileType.INSTANCE as FileType
    }
}
