/*
 * Holds a mutable export mode that starts as EXPORTING and a copy-URL-only flag that starts false;
 * each setter only moves one way.
 */
package com.lannovia.idea.fastRequest.export.export

class ToolWindowStatus {
    private var export: ExportStatus = ExportStatus.EXPORTING
    private var onlyCopyUrlFlag: Boolean = false

    fun getExportStatus(): ExportStatus{
        return export
    }

    fun onlyCopyUrl(): Boolean{
        return onlyCopyUrlFlag
    }

    fun setExportToolWindow(){
        this.export = ExportStatus.ToolWindow
    }

    fun isOnlyCopyUrl(){
        this.onlyCopyUrlFlag = true
    }
}
