/*
 * Adapts the injected action event to DataContext by forwarding each lookup to it.
 */
package com.lannovia.intellij.actions

import com.google.inject.Inject
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext

/**
 * The data context of the bound AnActionEvent.
 */
class ActionEventDataContextAdaptor : DataContext {

    @Inject
    private lateinit var anActionEvent: AnActionEvent

    /**
     * Forwards on every call and needs the event injected before the first lookup.
     */
    override fun getData(dataId: String): Any? = anActionEvent.dataContext.getData(dataId)
}
