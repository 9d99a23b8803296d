package com.lannovia.idea.fastRequest.component.baseTable

/**
 * the interface of the controller panel.
 */
interface ControlBaseTablePanel {

    /**
     * None of these actions takes a row argument, so an implementation has to find the target rows
     * itself.
     */
    fun addRow()

    fun removeRow()

    fun copyRow()

    fun saveRows()

}
