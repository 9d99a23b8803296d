/*
 * Builds and shows the interface tree's right-click menu: one export entry per TreeRightClickType,
 * a separator, then copy entries for method nodes only. Choosing an export entry dispatches on the
 * clicked node's type. A root node runs the full-project upload or export actions. A method node
 * is resolved to its PsiMethod and PsiClass through createMethod and exported alone. Any other
 * node exports the method nodes found under it in the SQLite manager. openRightPanel stores that
 * manager in a field that the export actions read later, so it must run before any entry is
 * clicked. createMethod blocks its caller until lookups on pooled threads finish, and it caches
 * their results on the node.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.tree.rightClick

import com.api.helper.MyBundle
import com.google.gson.Gson
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.intellij.psi.search.GlobalSearchScope
import com.lannovia.idea.fastRequest.component.baseJPopupMenu.ActionPopupMenuFactory
import com.lannovia.idea.fastRequest.component.baseJPopupMenu.ActionPopupMenuStructure
import com.lannovia.idea.fastRequest.component.baseJPopupMenu.ActionPopupMenuType
import com.lannovia.idea.fastRequest.data.request.MethodAcquire
import com.lannovia.idea.fastRequest.data.request.NodeTypeToolWindow
import com.lannovia.idea.fastRequest.data.request.TreeNodeToolWindow
import com.lannovia.idea.fastRequest.data.sqlData.TreeSqlLiteManager
import com.lannovia.idea.fastRequest.provider.right.CopyURLAction
import com.lannovia.idea.fastRequest.provider.right.RightClickProviderType
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action.UploadOpenAPIActionJSON
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action.UploadOpenAPIActionYAML
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action.UploadSassAction
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.tree.rightClick.export.ExportPartialOpenApiDoc
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.tree.rightClick.export.ExportPartialSass
import com.lannovia.idea.plugin.api.account.AccountStickyBalloon
import java.awt.Component
import java.awt.Point
import java.util.concurrent.CountDownLatch

class TreeRightClickPopup {
    fun openRightPanel(point: Point, component: Component, data: TreeNodeToolWindow, sqlLiteManager: TreeSqlLiteManager) {
        try {
            // Each call overwrites the shared field, so all menus from one instance use the
            // manager passed in by the most recent call.
            this.sqlLiteManager = sqlLiteManager
            // Every export entry captures the same clicked node plus its own type code, which
            // later selects the export format.
            val actions = TreeRightClickType.values().map {
                ActionPopupMenuStructure(it.desc, ExportAction(it.desc, it.code, data))
            }.toMutableList()

            // A separator entry has no text, no action and no icon.
            actions.add(
                ActionPopupMenuStructure(
                    "",
                    null,
                    null,
                    ActionPopupMenuType.SEPARATOR
                )
            )

            // Copy-URL entries are added only when the clicked node is a method.
            if (data.nodeType == NodeTypeToolWindow.METHOD.type) {
                actions.addAll(RightClickProviderType.values().map {
                    ActionPopupMenuStructure(it.desc, CopyURLAction(it.desc, it, null, data))
                })
            }
            val menu = ActionPopupMenuFactory.initJPopupMenu(actions, "treePopup")
            // The menu opens 10 pixels below the click point, relative to the given component.
            menu?.component?.show(component, point.x, point.y + 10)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    var sqlLiteManager: TreeSqlLiteManager? = null

    /**
     * The class is inner so it can read sqlLiteManager from the popup that created it.
     */
    private inner class ExportAction(text: String, val code: String, val data: TreeNodeToolWindow) : AnAction(text) {
        override fun actionPerformed(event: AnActionEvent) {
            val nodeId = data.nodeId
            val nodeType = data.nodeType
            when {
                nodeType == NodeTypeToolWindow.ROOT.type -> {
                    handlerRoot(code, event)
                }
                nodeType == NodeTypeToolWindow.METHOD.type -> {
                    // This call may block the current thread while the class and method are looked
                    // up, if the node has not cached them yet.
                    val (psiMethod, psiClass) = createMethod(event.project, data)
                    // A lookup that returns null for either the method or the class shows an error
                    // balloon and skips the export.
                    if (psiMethod == null || psiClass == null) {
                        AccountStickyBalloon.showBalloon(event.project, MyBundle.message("ideaPlugin.name"), MyBundle.message("app.setting.CopyURLAction.error.description"))
                        return
                    }
                    handlerMethod(code, psiMethod, psiClass, event)
                }
                else -> {
                    // Folder-like nodes, meaning anything neither root nor method, export every
                    // method node below them.
                    handlerManyMethod(this.code, nodeId, event)
                }
            }

        }

        fun handlerManyMethod(code: String, nodeId: String, anActionEvent: AnActionEvent) {
            // A null manager returns with no message, while an empty child list shows the error
            // balloon.
            val nodes = sqlLiteManager?.findMethodTypeChildNodes(nodeId) ?: return
            if (nodes.isEmpty()) {
                AccountStickyBalloon.showBalloon(anActionEvent.project, MyBundle.message("ideaPlugin.name"), MyBundle.message("app.setting.CopyURLAction.error.description"))
                return
            }
            // A code that matches none of the three cases does nothing.
            when (code) {
                TreeRightClickType.OpenAPI_JSON.code -> {
                    ExportPartialOpenApiDoc.export(nodes, "json", anActionEvent.project)
                }
                TreeRightClickType.OpenAPI_YAML.code -> {
                    ExportPartialOpenApiDoc.export(nodes, "yaml", anActionEvent.project)
                }
                TreeRightClickType.UPLOAD.code -> {
                    ExportPartialSass.export(nodes, anActionEvent.project)
                }
            }
        }

        /**
         * Exports a single method in the format selected by code: JSON or YAML OpenAPI, or an
         * upload.
         */
        fun handlerMethod(code: String, psiMethod: PsiMethod, psiClass: PsiClass, anActionEvent: AnActionEvent) {
            when (code) {
                TreeRightClickType.OpenAPI_JSON.code -> {
                    ExportPartialOpenApiDoc.export(psiMethod, psiClass, "json", anActionEvent.project)
                }
                TreeRightClickType.OpenAPI_YAML.code -> {
                    ExportPartialOpenApiDoc.export(psiMethod, psiClass, "yaml", anActionEvent.project)
                }
                TreeRightClickType.UPLOAD.code -> {
                    ExportPartialSass.export(psiMethod, psiClass, anActionEvent.project)
                }
            }
        }

        fun handlerRoot(code: String, anActionEvent: AnActionEvent) {
            when (code) {
                TreeRightClickType.OpenAPI_JSON.code -> {
                    // Root exports reuse the project-wide actions with the original event and pass
                    // an empty completion callback.
                    ActionUtil.invokeAction(UploadOpenAPIActionJSON(), anActionEvent) {
                    }
                }
                TreeRightClickType.OpenAPI_YAML.code -> {
                    ActionUtil.invokeAction(UploadOpenAPIActionYAML(), anActionEvent) {
                    }
                }
                TreeRightClickType.UPLOAD.code -> {
                    ActionUtil.invokeAction(UploadSassAction(null, null), anActionEvent) {
                    }
                }
            }
        }
    }
}

// Resolves the PsiMethod and PsiClass of a tree node, caching them on the node
fun createMethod(project: Project?, data: TreeNodeToolWindow): Pair<PsiMethod?, PsiClass?> {
    // These locals are assigned inside pooled-thread lambdas, but the function returns the node's
    // cached fields instead.
    var psiMethod: PsiMethod? = null
    var psiClass: PsiClass? = null
    // With no project, no lookup happens and whatever the node already cached is returned,
    // possibly nulls.
    if (project != null) {
        val gson = Gson()
        // The node's stored detail JSON is parsed on every call, even when both values are already
        // cached.
        val methodAcquire: MethodAcquire = gson.fromJson(
            data.interfaceDetailedData, MethodAcquire::class.java
        )

        // Look up the PsiMethod on a pooled thread and wait for it
        if (data.psiMethod == null) {
            // The count of one, released in finally, makes await return even if the lookup throws.
            val countDownLatch = CountDownLatch(1)
            ApplicationManager.getApplication().executeOnPooledThread {
                try {
                    val psiClassMethod = ApplicationManager.getApplication().runReadAction(Computable {
                        JavaPsiFacade.getInstance(project).findClass(
                            methodAcquire.className, GlobalSearchScope.allScope(project))
                    })

                    // A method matches on name plus parameter canonical types joined with ",",
                    // compared exactly with paramter, e.g. "java.lang.String,int".
                    psiMethod = ApplicationManager.getApplication().runReadAction(Computable {
                        // A null class gives a null method. If several overloads match, the first
                        // in declaration order wins. A List<String> parameter contributes
                        // "java.util.List<java.lang.String>".
                        psiClassMethod?.methods?.find {
                            it.name == methodAcquire.methodName &&
                                    it.parameterList.parameters.joinToString(",") { p -> p.type.canonicalText } == methodAcquire.paramter
                        }
                    })
                    // A null result is stored too, which leaves the field null, so the next call
                    // retries the lookup.
                    data.psiMethod = psiMethod
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    countDownLatch.countDown()
                }
            }
            // The caller waits here until the pooled task has counted down.
            countDownLatch.await()
        }

        // Look up the current PsiClass on a pooled thread and wait for it
        if (data.psiClass == null) {
            val countDownLatch = CountDownLatch(1)
            ApplicationManager.getApplication().executeOnPooledThread {
                try {
                    // This looks up classNameCurrent, not the className used for the
                    // method search.
                    psiClass = ApplicationManager.getApplication().runReadAction(Computable {
                        JavaPsiFacade.getInstance(project).findClass(
                            methodAcquire.classNameCurrent, GlobalSearchScope.allScope(project))
                    })
                    // A class found here is cached on the node, and later calls skip this lookup.
                    data.psiClass = psiClass
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    countDownLatch.countDown()
                }
            }
            countDownLatch.await()
        }
    }
    // Because the cached fields are returned, values from an earlier call are used even when this
    // call looked nothing up.
    return Pair(data.psiMethod, data.psiClass)
}
