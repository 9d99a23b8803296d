/*
 * Exports OpenAPI documents for chosen classes or for one method by building an AnActionEvent by
 * hand and invoking an IDE action with it. The set-based export turns each path into PSI, wraps
 * every class it finds as a ClassTreeNode, and hands the nodes to an action looked up by an id
 * from the message bundle. The method-based export passes only the class and runs a new
 * UploadOpenAPIMethodAction. Both put the format string under the custom "type" key, which is how
 * the chosen format reaches the action.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.tree.rightClick.export

import com.api.helper.MyBundle
import com.intellij.ide.projectView.ViewSettings
import com.intellij.ide.projectView.impl.nodes.ClassTreeNode
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiMethod
import com.intellij.psi.util.PsiTreeUtil
import com.lannovia.idea.plugin.api.account.AccountStickyBalloon
import java.io.File

object ExportPartialOpenApiDoc {
    /**
     * 导出部分接口
     *
     * @param files 指定的类文件路径
     * @param type 导出的文档格式
     */
    fun export(files: Set<String>, type: String, project: Project?) {
        // A null project makes the whole call do nothing.
        if (project != null) {
            val psiManager = PsiManager.getInstance(project)
            val moduleFiles: MutableList<ClassTreeNode> = mutableListOf()
            files.forEach {
                // A path that is not in the local file system, or whose file has no PSI, is
                // skipped without notice.
                val file = LocalFileSystem.getInstance().findFileByPath(it)
                if (null != file) {
                    val findFile = psiManager.findFile(file)
                    if (null != findFile) {
                        // The search covers all descendants, so a file with an outer and an inner
                        // class yields two nodes.
                        val collection = PsiTreeUtil.findChildrenOfType(
                            findFile,
                            PsiClass::class.java
                        )
                        for (c in collection) {
                            // If one node fails to build, only that class is dropped and the rest
                            // are still exported.
                            try {
                                val node = ClassTreeNode(project, c, ViewSettings.DEFAULT)
                                moduleFiles.add(node)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
            // When no class was found, the user sees a balloon and nothing is exported.
            if (moduleFiles.size == 0) {
                AccountStickyBalloon.showBalloon(
                    project,
                    MyBundle.message("ideaPlugin.name"),
                    MyBundle.message("app.setting.ExportPartialOpenApiDoc.error.description")
                )
                return
            }
            //  1.获取指定项目的基本路径信息，将其IO文件获取出来
            val basePath = project.basePath ?: return
            // If the project has no base path or it has no virtual file, the export stops without
            // notice.
            val baseVAFile = VfsUtil.findFileByIoFile(File(basePath), true) ?: return
            //  2. 构造数据上下文并执行导出动作
            val dataContext = DataContext { dataId ->
                when (dataId) {
                    CommonDataKeys.PROJECT.name -> project
                    CommonDataKeys.NAVIGATABLE_ARRAY.name -> moduleFiles.toTypedArray()
                    "type" -> type
                    else -> null
                }
            }
            // The place "ProjectViewPopup" makes the event look as if it came from the project
            // view context menu.
            val event = AnActionEvent(
                dataContext,
                Presentation(), "ProjectViewPopup", ActionUiKind.NONE, null,
                0, ActionManager.getInstance()
            )

            // The empty trailing lambda means nothing extra runs once the action is done.
            ActionUtil.invokeAction(exportOpenApiAction, event) {
            }
        }
    }


    /**
     * 导出Open Api文档，指定的method方法
     *
     * @param psiMethod         psi的方法
     * @param psiClass          psi的类
     * @param type              导出的文档格式
     */
    fun export(psiMethod: PsiMethod, psiClass: PsiClass, type: String, project: Project?) {
        // Unlike the set-based export, this passes a single class under NAVIGATABLE instead of
        // NAVIGATABLE_ARRAY, and a null project goes through instead of ending the call.
        val dataContext = DataContext { dataId ->
            when (dataId) {
                CommonDataKeys.PROJECT.name -> project
                CommonDataKeys.NAVIGATABLE.name -> psiClass
                "type" -> type
                else -> null
            }
        }
        val event = AnActionEvent(
            dataContext,
            Presentation(), "ProjectViewPopup", ActionUiKind.NONE, null,
            0, ActionManager.getInstance()
        )
        // A new action instance gets the format and the method directly through its constructor.
        ActionUtil.invokeAction(UploadOpenAPIMethodAction(type, psiMethod), event) { }
    }



    /**
     * The lookup runs on first access, and later calls reuse the same result.
     */
    val exportOpenApiAction by lazy {
        val actionId = MyBundle.message("app.setting.exportOpenApiAction.id")
        ActionManager.getInstance().getAction(actionId)
    }
}
