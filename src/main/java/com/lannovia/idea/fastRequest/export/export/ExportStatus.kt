/*
 * Lists the two export modes: exporting, or running from the tool window.
 */
package com.lannovia.idea.fastRequest.export.export

enum class ExportStatus {
    EXPORTING, ToolWindow
}
