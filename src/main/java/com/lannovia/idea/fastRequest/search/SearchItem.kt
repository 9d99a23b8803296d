/*
 * Wraps one search hit as a navigation item for a search popup, shown and matched as its url
 * followed by its name. navigate uses the cached psiElement when it is set. Otherwise
 * handlerMethodPsi finds the method on a pooled thread from the class name, method name and
 * parameter text in searchSqlData. It then caches that method and calls handlerNavigate.
 * handlerNavigate opens the element in the editor and, unless the "checkBoxType" project property
 * is true, also shows the tool window and selects the method's node in its tree.
 */
package com.lannovia.idea.fastRequest.search

import com.api.helper.MyBundle
import com.intellij.ide.util.PropertiesComponent
import com.intellij.navigation.ItemPresentation
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.pom.Navigatable
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod
import com.intellij.psi.search.GlobalSearchScope
import com.lannovia.idea.fastRequest.config.GetAnyToolWindowPanel
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.config.TableTreeNode
import com.lannovia.idea.fastRequest.util.Md5ToString
import com.lannovia.idea.plugin.api.account.AccountStickyBalloon

import javax.swing.Icon

/**
 * psiElement is mutable because it may start as null and is filled in by handlerMethodPsi after a
 * successful lookup, so later navigate calls skip the search.
 */
class SearchItem(var psiElement: PsiElement?, val searchSqlData: SearchSqlData, val project: Project) :
    NavigationItem {
    override fun navigate(requestFocus: Boolean) {
        psiElement?.let {
            handlerNavigate(requestFocus, it)
        } ?: kotlin.run {
            handlerMethodPsi(requestFocus)
        }
    }

    private fun handlerNavigate(requestFocus: Boolean, psiElement: PsiElement) {
        // The flag is read on the calling thread before scheduling; when true, only the editor
        // jump happens and the tool window and tree selection are skipped.
        val onlyCodeChecked = PropertiesComponent.getInstance(project).getBoolean("checkBoxType", false)
        // All navigation is deferred to the event dispatch thread and run inside a write action
        // there.
        ApplicationManager.getApplication().invokeLater {
            ApplicationManager.getApplication().runWriteAction {
                if (psiElement is Navigatable) {
                    psiElement.navigate(requestFocus)
                }
                if (psiElement is PsiMethod && !onlyCodeChecked) {
                    GetAnyToolWindowPanel.getToolWindow(psiElement.project)?.show(null)
                    GetAnyToolWindowPanel.getTreePanel(psiElement.project)?.let { fastRequestMainToolWindowComponent ->
                        // 获取Tree组件
                        val baseTreePanel = fastRequestMainToolWindowComponent.tableTreeNode
                        val treeTableView = baseTreePanel.tableTree
                        // Node selection is queued for another event-dispatch pass, so it runs
                        // after the tool window shown above.
                        ApplicationManager.getApplication().invokeLater {
                            // Tree nodes are matched by the method's MD5-based id; if getMd5Id
                            // gives null or findIndex finds no node, nothing is selected.
                            Md5ToString.getMd5Id(psiElement)?.let { id ->
                                val treeWrappers = treeTableView.tree.model.root as TableTreeNode
                                // 根据 id 设置焦点
                                treeWrappers.findIndex(id)?.let { baseTreePanel.selectNode(it) }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * 处理PSI
     * @param requestFocus 是否聚焦
     */
    private fun handlerMethodPsi(requestFocus: Boolean) {
        try {
            // 如果PSI仍在编制索引，不执行任何操作
            if (DumbService.isDumb(project)) {
                return
            }
            // Both lookups run off the event dispatch thread, each wrapped in its own read action
            // as PSI access requires.
            ApplicationManager.getApplication().executeOnPooledThread {
                val psiClassMethod = ApplicationManager.getApplication().runReadAction(Computable {
                    // allScope searches library classes as well as project sources.
                    JavaPsiFacade.getInstance(project)
                        .findClass(searchSqlData.methodAcquire.className, GlobalSearchScope.allScope(project))
                })

                val psiMethod = ApplicationManager.getApplication().runReadAction(Computable {
                    psiClassMethod?.methods?.find {
                        // Overloads are told apart by parameter text: with methodName "save" and
                        // paramter "java.lang.String,int", only save(String, int) matches, because
                        // joinToString(",") joins canonical type names with no spaces.
                        it.name == searchSqlData.methodAcquire.methodName &&
                                it.parameterList.parameters.joinToString(",")
                                { p -> p.type.canonicalText } == searchSqlData.methodAcquire.paramter
                    }
                })

                // A missing class or a missing method both end here: a balloon titled with the
                // plugin name is shown and psiElement stays null, so the next navigate searches
                // again.
                if (psiMethod == null) {
                    AccountStickyBalloon.showBalloon(
                        project, MyBundle.message("ideaPlugin.name"),
                        MyBundle.message("app.setting.SearchItem.error"))
                    return@executeOnPooledThread
                }
                psiElement = psiMethod
                handlerNavigate(requestFocus, psiMethod)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun canNavigate(): Boolean {
        // An item whose method has not been resolved yet reports false here, while
        // canNavigateToSource always reports true.
        return psiElement?.let { psi ->
            return psi is Navigatable && psi.canNavigate()
        } ?: kotlin.run { false }
    }

    override fun canNavigateToSource(): Boolean {
        return true
    }

    override fun getName(): String {
        // The popup matches typed text against this string, e.g. url "/user/list" and name
        // "listUsers" give "/user/list listUsers".
        return "${searchSqlData.url} ${searchSqlData.name}"
    }

    override fun getPresentation(): ItemPresentation {
        return GraphqlItemPresentation()
    }

    /**
     * Text matches getName, the location string is the class-and-method text with a leading space,
     * and the icon comes from searchSqlData.
     */
    inner class GraphqlItemPresentation : ItemPresentation {
        override fun getPresentableText(): String {
            return "${searchSqlData.url} ${searchSqlData.name}"
        }

        override fun getLocationString(): String {
            return " ${searchSqlData.classNameAndMethodName}"
        }

        override fun getIcon(unused: Boolean): Icon {
            return searchSqlData.icon
        }
    }
}
