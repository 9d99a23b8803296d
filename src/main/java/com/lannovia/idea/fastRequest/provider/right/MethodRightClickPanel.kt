/*
 * Shows a popup menu at a clicked point with one entry per RightClickProviderType, each wired to
 * the same PSI method.
 */
package com.lannovia.idea.fastRequest.provider.right

import com.intellij.psi.PsiMethod
import com.lannovia.idea.fastRequest.component.baseJPopupMenu.ActionPopupMenuFactory
import com.lannovia.idea.fastRequest.component.baseJPopupMenu.ActionPopupMenuStructure

import java.awt.Component
import java.awt.Point

class MethodRightClickPanel {

    /**
     * Open right click panel
     */
     fun openRightPanelMethod(
        point: Point,
        component: Component,
        psiMethod: PsiMethod
    ) {
        // Entries follow enum declaration order, and each label doubles as the action's name.
        val listUrl = RightClickProviderType.values().map {
            ActionPopupMenuStructure(
                it.desc,
                CopyURLAction(it.desc, it, psiMethod)
            )
        }
        val actionPopupMenu = ActionPopupMenuFactory.initJPopupMenu(listUrl, "openRightPanelMethod")
        // A null menu shows nothing; the popup opens 10 pixels below the click.
        actionPopupMenu?.component?.show(component, point.x, point.y + 10)
    }
}
