/*
 * Triggers a separately registered OpenAPI export action as if it had been invoked from the
 * project view popup on the project root directory. A hand-built DataContext supplies the project,
 * the root directory as the navigation target, and the export format, which that action can read
 * under the key "type".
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

/**
 * 生成 OpenAPI 并上传事件
 * @param type 导出格式，默认 "yaml"
 */
class UploadOpenAPIAction(text: String?, icon: Icon?, val type: String="yaml") : DumbAwareAction(text, null, icon) {

    /**
     * The lazy value is read at once, so the lookup by the bundle-supplied action id runs when
     * this action is constructed.
     */
    val exportOpenApiAction = lazy {
        ActionManager.getInstance().getAction(MyBundle.message("app.setting.exportOpenApiAction.id"))
    }.value

    override fun actionPerformed(p0: AnActionEvent) {

        val project = p0.project ?: return
        val projectRootPath = project.basePath ?: return
        val file = VfsUtil.findFileByIoFile(File(projectRootPath), true) ?: return
        val psiManager = PsiManager.getInstance(project)
        val dir = psiManager.findDirectory(file)
        // Only these three keys are answered; every other data request returns null.
        val dataContext =DataContext {
            when(it){
                CommonDataKeys.PROJECT.name ->project
                CommonDataKeys.NAVIGATABLE_ARRAY.name -> listOf(dir as Navigatable).toTypedArray()
                "type" -> type
                else -> null
            }
        }
        // The place string makes the event report the project view popup as its origin.
        val actionEvent = AnActionEvent(dataContext,
                Presentation(),"ProjectViewPopup", ActionUiKind.NONE,null,0,ActionManager.getInstance())
        ActionUtil.invokeAction(exportOpenApiAction, actionEvent) {}
    }


}
