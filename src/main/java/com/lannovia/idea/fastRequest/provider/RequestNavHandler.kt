/*
 * Handles clicks on a method's gutter icon by showing the plugin tool window and selecting that
 * method's node in its tree. On a primary click, the work is handed to DumbService so it runs once
 * indexing allows. The first content of the tool window is treated as the main page, and its
 * component is cast to ToolWindowMainComponent to reach the table tree. The node is then looked up
 * by the ID that Md5ToString derives from the method.
 */
package com.lannovia.idea.fastRequest.provider

import com.intellij.codeInsight.daemon.GutterIconNavigationHandler
import com.intellij.openapi.project.DumbService
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod
import com.intellij.ui.dualView.TreeTableView
import com.lannovia.idea.fastRequest.component.baseTree.BaseTableTreePanel
import com.lannovia.idea.fastRequest.config.GetAnyToolWindowPanel
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.ToolWindowMainComponent
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.config.TableTreeNode
import com.lannovia.idea.fastRequest.util.Md5ToString
import java.awt.event.MouseEvent

class RequestNavHandler(val psiMethod:PsiMethod): GutterIconNavigationHandler<PsiElement> {

    override fun navigate(e: MouseEvent?, elt: PsiElement?) {

        // Button 1 is MouseEvent.BUTTON1, the primary button; a null event or any other button
        // does nothing.
        if(e == null || e.button != 1){
            return
        }

        try {
            val callback = {
                val toolWindow = GetAnyToolWindowPanel.getToolWindow(psiMethod.project)

                if(toolWindow != null){
                    toolWindow.show(null)
                    val mainPage=toolWindow.contentManager.getContent(0)
                    val contentManager = toolWindow.contentManager
                    // If there is no content at index 0, the !! throws, and the cast below fails
                    // unless the component is a ToolWindowMainComponent.
                    contentManager.setSelectedContent(mainPage!!)
                    val toolWindowMainGUI: ToolWindowMainComponent = mainPage.component as ToolWindowMainComponent
                    val baseTableTreePanel:BaseTableTreePanel= toolWindowMainGUI.tableTreeNode
                    val tableTree:TreeTableView =baseTableTreePanel.tableTree

                    val md5Id: String? = Md5ToString.getMd5Id(psiMethod)

                    // If the method has no ID or no node matches it, the window is still shown but
                    // the selection is left unchanged.
                    if(md5Id != null){
                        //选中图标对应方法在树中的节点
                        val root = tableTree.tree.model.root as TableTreeNode
                        val node = root.findIndex(md5Id)
                        if (node != null) {
                            baseTableTreePanel.selectNode(node)
                        }
                    }
                }
                Unit
            }

            DumbService.getInstance(psiMethod.project).runWhenSmart(callback)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
