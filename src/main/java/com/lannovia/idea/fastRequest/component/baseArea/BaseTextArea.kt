/*
 * Supplies a toolbar-equipped text area. initTextArea creates the page (JSON unless createTextArea
 * is overridden) and makes it the panel content. It then builds a toolbar with the format and
 * soft-wrap actions plus any actions a subclass returns from copySelfAction. Both inner actions
 * read jTextArea, so they work only after initTextArea has run.
 */
package com.lannovia.idea.fastRequest.component.baseArea

import com.api.helper.MyIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.codeStyle.CodeStyleManager
import com.lannovia.idea.fastRequest.config.CreateGroupAction
import javax.swing.Icon

abstract class BaseTextArea : AbstractBaseTextArea() {
    var jTextArea: AbstractEditPage? =null
    var autoWrap:Boolean = true
    override fun initTextArea(text: String):AbstractBaseTextArea {
        jTextArea = createTextArea(text)
        setContent(jTextArea!!)
        val actions = mutableListOf<AnAction>(FormatAction(), AutoWrapAction())
        copySelfAction()?.let {
            actions.addAll(it)
        }
        setToolbar(CreateGroupAction.createToolbarForContent(actions,this,"baseTextArea"))
        return this
    }

    /**
     * Extra toolbar actions appended after the two built-in ones; returning null adds none.
     */
    open fun copySelfAction():List<AnAction>?{
        return null
    }


    override fun getTextArea():AbstractEditPage? {
        return jTextArea
    }

    open fun createTextArea(text: String):AbstractEditPage{
        return JSONPage(text,project)
    }

    inner class AutoWrapAction(text: String? = "Soft Wrap",
                               description: String? = "auto wrap",
                               icon: Icon = MyIcons.autoWrap
    ): AnAction(text,description, icon) {
        /**
         * Toggles soft wrapping directly on the live editor's settings, so only the current view
         * changes and the settings providers registered by the page are not touched.
         */
        override fun actionPerformed(e: AnActionEvent) {
            (jTextArea?.editor?.editor as EditorEx).let { it.settings.isUseSoftWraps = !it.settings.isUseSoftWraps }
        }
    }

    inner class FormatAction(text: String? = "Format",
                             description: String? = "format",
                             icon: Icon = MyIcons.format):AnAction(text,description,icon){
        /**
         * Looks up the PSI file behind the page's document and reformats it with the project's
         * code style inside a write command; when no PSI file is found nothing happens.
         */
        override fun actionPerformed(e: AnActionEvent) {
            val currentDocument = jTextArea!!.getCurrentDocument()
            val psiFile = currentDocument?.let { PsiDocumentManager.getInstance(project).getPsiFile(it) }
            if (null!=psiFile){
                WriteCommandAction.runWriteCommandAction(project) { CodeStyleManager.getInstance(project).reformat(psiFile) }
            }
        }
    }
}
