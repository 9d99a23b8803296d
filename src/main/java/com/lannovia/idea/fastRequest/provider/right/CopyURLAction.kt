/*
 * Runs an export for one PSI method from a right-click menu entry. The method is either given to
 * the constructor or resolved from a tree node through createMethod. Once resolved, it is kept in
 * psiMethod, so later runs skip that step. With a method in hand, the action builds a synthetic
 * event whose data context answers only the project and a navigatable. It then runs
 * GetMethodExportAction with the method and the chosen RightClickProviderType.
 */
package com.lannovia.idea.fastRequest.provider.right

import com.api.helper.MyBundle
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.lannovia.idea.fastRequest.data.request.TreeNodeToolWindow
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.tree.rightClick.createMethod
import com.lannovia.idea.plugin.api.account.AccountStickyBalloon

class CopyURLAction(
    name: String,
    val rightClickProviderType: RightClickProviderType,
    var psiMethod: PsiMethod? = null,
    var data: TreeNodeToolWindow? = null
) : AnAction(name) {

    override fun actionPerformed(e: AnActionEvent) {
        // Resolution happens only when a tree node was given and no method is cached yet.
        if (data != null && psiMethod == null) {
            val pair = createMethod(e.project, data!!)
            if (pair.first != null && pair.second != null) {
                psiMethod = pair.first as PsiMethod
            } else {
                // If either half of the pair is missing, the user gets a balloon and psiMethod
                // stays null, so the block below does nothing.
                AccountStickyBalloon.showBalloon(
                    e.project,
                    MyBundle.message("ideaPlugin.name"),
                    MyBundle.message("app.setting.CopyURLAction.error.description")
                )
            }
        }
        psiMethod?.let {
            val actionEvent: AnActionEvent = AnActionEvent(
                DataContext { dataId ->
                    when {
                        CommonDataKeys.PROJECT.`is`(dataId) -> {
                            e.project
                        }

                        CommonDataKeys.NAVIGATABLE.`is`(dataId) -> {
                            // The method's parent is returned as the navigatable, so it must be a
                            // PsiClass.
                            it.parent as PsiClass
                        }

                        else -> {
                            null
                        }
                    }
                }, Presentation(),
                "ProjectViewPopup",
                ActionUiKind.NONE, null, 0, ActionManager.getInstance()
            )
            ActionUtil.invokeAction(GetMethodExportAction(it, rightClickProviderType), actionEvent) { }
        }
    }
}
