/*
 * Declares the contract for a tool-window panel that holds an editable text page: subclasses build
 * the page from text and expose it, while the project and action context are injected.
 */
package com.lannovia.idea.fastRequest.component.baseArea

import com.google.inject.Inject
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.lannovia.intellij.context.ActionContext

abstract class AbstractBaseTextArea:SimpleToolWindowPanel(true,true){

    @Inject
    lateinit var project: Project

    @Inject
    lateinit var context:ActionContext

    abstract fun initTextArea(text: String):AbstractBaseTextArea


    abstract fun getTextArea():AbstractEditPage?
}
