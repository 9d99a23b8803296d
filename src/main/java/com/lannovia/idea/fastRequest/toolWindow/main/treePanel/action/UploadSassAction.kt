/*
 * Runs the full API export action over the whole project without the user picking anything in the
 * project view; the caption and icon come from the constructor. On each run it resolves the
 * project base path to a PSI directory and invokes the export action with a synthetic event. Its
 * data context returns the project and that directory, null for every other key, and no "type"
 * entry, unlike the OpenAPI upload actions.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action

import com.api.helper.MyBundle
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.pom.Navigatable
import com.intellij.psi.PsiManager
import java.io.File
import javax.swing.Icon

class UploadSassAction(text: String?, icon: Icon?) : DumbAwareAction(text, null, icon) {

    /**
     * Looked up lazily by an id read from the message bundle, so it is resolved on the first run.
     */
    val apiFullExportAction by lazy { ActionManager.getInstance().getAction(MyBundle.message("app.setting.apiFullExportAction.id")) }


    override fun actionPerformed(event: AnActionEvent) {
        event.project?.apply {
            this.basePath?.let {
                // A missing base path or virtual file ends the action here with no feedback.
                VfsUtil.findFileByIoFile(File(it), true)?.let {
                    val psiManager = PsiManager.getInstance(this)
                    val findDirectory = psiManager.findDirectory(it)
                    ActionUtil.invokeAction(apiFullExportAction, AnActionEvent(
                        DataContext { dataId ->
                            when (dataId) {
                                CommonDataKeys.PROJECT.name -> this@apply
                                CommonDataKeys.NAVIGATABLE_ARRAY.name -> listOf(findDirectory as Navigatable).toTypedArray()
                                else -> null
                            }
                        },
                        Presentation(),
                        "ProjectViewPopup",
                        ActionUiKind.NONE,
                        null,
                        0,
                        ActionManager.getInstance()
                    )) {}
                }
            }
        }
    }

}
