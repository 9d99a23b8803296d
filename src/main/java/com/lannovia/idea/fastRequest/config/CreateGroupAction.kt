/*
 * Builds IntelliJ action toolbars and a standalone action button for the plugin's panels. Each
 * toolbar method puts the given actions into a DefaultActionGroup, asks ActionManager for a
 * horizontal toolbar at the given place and points it at the target component.
 * createToolbarForResponse also lays that toolbar out in a row with a ResponseStatusPanel pushed
 * to the right.
 */
package com.lannovia.idea.fastRequest.config

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.lannovia.idea.fastRequest.component.response.status.ResponseStatusPanel
import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JPanel

object CreateGroupAction {


    /**
     * 创建工具栏
     */
    fun createToolbarForContent(actions: List<AnAction>, target: JComponent, place: String): JComponent? {
        // An empty list yields null rather than an empty toolbar, so callers must handle a missing
        // component.
        if (actions.isEmpty()) {
            return null
        }
        val group = DefaultActionGroup()
        // A separator follows every action, including the last one.
        actions.forEach {
            group.add(it)
            group.add(Separator())
        }
        val actionManager = ActionManager.getInstance()
        val actionToolbar = actionManager.createActionToolbar(place, group, true)
        // The toolbar's actions take their data context from this target component.
        actionToolbar.targetComponent = target
        return actionToolbar.component
    }
    //创建工具栏（单个Action）
    fun createToolbarForContentSingle(action: AnAction, target: JComponent, place: String): JComponent {
        val group = DefaultActionGroup()
            group.add(action)
        val actionManager = ActionManager.getInstance()
        val actionToolbar = actionManager.createActionToolbar(place, group, true)
        actionToolbar.targetComponent = target
        return actionToolbar.component
    }

    fun createActionButton(action:AnAction):JComponent{
        val actionPlace = "unknown"
        // A new Presentation copies the template's text, description and icon, so the button shows
        // what the action declares.
        val presentation = Presentation()
        presentation.text = action.templatePresentation.text
        presentation.description = action.templatePresentation.description
        presentation.icon = action.templatePresentation.icon
        val minimumSize = Dimension(25, 18)

        return ActionButton(action, presentation, actionPlace, minimumSize)
    }

        /**
         * 创建工具栏（右侧横向混合状态）
         */
        fun createToolbarForResponse(actions: List<AnAction>, target: JComponent, place: String,responseStatusPanel: ResponseStatusPanel): JComponent? {
            if (actions.isEmpty()) {
                return null
            }
            val group = DefaultActionGroup()
            actions.forEach {
                group.add(it)
                group.add(Separator())
            }
            val actionManager = ActionManager.getInstance()
            val actionToolbar = actionManager.createActionToolbar(place, group, true)
            actionToolbar.targetComponent = target
            val jPanel : JPanel = JPanel(BorderLayout())
            // The BorderLayout passed to the constructor is replaced by a horizontal BoxLayout,
            // and the glue takes the spare width so the status panel sits at the right edge.
            jPanel.layout = BoxLayout(jPanel, BoxLayout.X_AXIS)
            jPanel.add(actionToolbar.component)
            jPanel.add(Box.createHorizontalGlue())
            jPanel.add(responseStatusPanel)
            return jPanel
        }

}
