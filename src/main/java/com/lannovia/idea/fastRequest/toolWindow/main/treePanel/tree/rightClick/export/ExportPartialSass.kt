/*
 * Runs export actions from code by building an action event that looks like a project-view popup
 * and passing it to the platform's ActionUtil. The path-set overload turns each file path into
 * PSI, wraps every class found as a ClassTreeNode, and hands them to the action registered under a
 * bundle-configured id as the navigatable array. The method overload puts the owning class in the
 * context as the single navigatable and runs an UploadSassMethodAction built for that method. In
 * both cases the DataContext answers only the project and that one navigation key, and returns
 * null for any other key.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.tree.rightClick.export

import com.api.helper.MyBundle
import com.intellij.ide.projectView.ViewSettings
import com.intellij.ide.projectView.impl.nodes.ClassTreeNode
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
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
import java.io.File

object ExportPartialSass {

    /**
     * Looked up in ActionManager on first access, using an action id read from MyBundle, and then
     * kept for the life of this object.
     */
    val apiFullExportAction: AnAction by lazy {
        val actionManager = ActionManager.getInstance()
        actionManager.getAction(MyBundle.message("app.setting.apiFullExportAction.id"))
    }

    /**
     * Does nothing when project is null. Paths with no virtual file or no PSI file are skipped
     * without notice, so the action can still run with an empty array.
     */
    fun export(files: Set<String>, project: Project?) {
        if (project != null) {
            val psiManager = PsiManager.getInstance(project)
            val moduleFiles = mutableListOf<ClassTreeNode>()
            files.forEach {
                val file = LocalFileSystem.getInstance().findFileByPath(it)
                if (file != null) {
                    psiManager.findFile(file)?.let { psiFile ->
                        val classes: Collection<PsiClass> =
                            PsiTreeUtil.findChildrenOfType(psiFile, PsiClass::class.java)
                        // findChildrenOfType returns every PsiClass in the file, nested ones
                        // included, so one path can add several nodes.
                        classes.forEach { psiClass ->
                            try {
                                // A class whose node construction throws is left out, and the
                                // others are still collected.
                                val classNode = ClassTreeNode(project, psiClass, ViewSettings.DEFAULT)
                                moduleFiles.add(classNode)
                            } catch (_: Exception) {
                            }
                        }
                    }
                }
            }
            val projectRootPath = project.basePath
            if (projectRootPath != null) {
                // The action runs only when the project base path exists and resolves to a virtual
                // file; the refresh flag lets VFS pick the directory up if it is not yet known.
                val file = VfsUtil.findFileByIoFile(File(projectRootPath), true)
                if (file != null) {
                    // The lambda runs when the action queries a key, so moduleFiles is copied to
                    // an array at lookup time.
                    val dataContext = DataContext { dataId ->
                        if (dataId == CommonDataKeys.PROJECT.name) {
                            return@DataContext project
                        } else if (dataId == CommonDataKeys.NAVIGATABLE_ARRAY.name) {
                            return@DataContext moduleFiles.toTypedArray()
                        }
                        null
                    }
                    val actionEvent = AnActionEvent(
                        dataContext,
                        Presentation(),
                        ActionPlaces.PROJECT_VIEW_POPUP,
                        ActionUiKind.NONE,
                        null,
                        0,
                        ActionManager.getInstance()
                    )
                    ActionUtil.invokeAction(apiFullExportAction, actionEvent) {}
                }
            }
        }
    }

    /**
     * Unlike the path-set overload, a null project is passed into the context instead of stopping
     * the call, and the method reaches the action through its constructor, not the context.
     */
    fun export(psiMethod: PsiMethod, psiClass: PsiClass, project: Project?) {
        val dataContext = DataContext { dataId ->
            if (dataId == CommonDataKeys.PROJECT.name) {
                return@DataContext project
            } else if (dataId == CommonDataKeys.NAVIGATABLE.name) {
                return@DataContext psiClass
            }
            null
        }
        val actionEvent = AnActionEvent(
            dataContext,
            Presentation(),
            ActionPlaces.PROJECT_VIEW_POPUP,
            ActionUiKind.NONE,
            null,
            0,
            ActionManager.getInstance()
        )
        // The empty trailing lambda is the completion callback, so nothing runs after the action
        // finishes.
        ActionUtil.invokeAction(UploadSassMethodAction(psiMethod), actionEvent) {}
    }
}
