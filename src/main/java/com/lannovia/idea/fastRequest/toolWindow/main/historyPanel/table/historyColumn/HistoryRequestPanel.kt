/*
 * Shows one history entry as a left-aligned label with an HTTP method icon inside a BorderLayout
 * panel. setValue keeps the raw entry string for callers such as the cell editor. It then splits
 * that string on commas, and returnIcon maps the second field to an icon while the third becomes
 * the label text.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.table.historyColumn

import com.api.helper.MyIcons
import com.lannovia.idea.fastRequest.data.request.HttpUrlType

import java.awt.BorderLayout

import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants

/**
 * Contains display logic for each row of history panel
 */
class HistoryRequestPanel : JPanel(BorderLayout()) {

    private var currentLabel: JLabel

    var currentText: String = ""

    init {
        currentLabel = JLabel("", null, SwingConstants.LEFT)
        add(currentLabel, BorderLayout.CENTER)
    }

    fun setValue(value: String) {
        currentText = value
        // A blank string is only recorded, and the label keeps the icon and text it showed before.
        if (value.isNotBlank()) {
            // comma-separated: the second part is the request method, the third the label text
            val split = value.split(",")
            // For the value "a,b,c" the icon comes from "b" and the text is "c". Fields past the
            // third are ignored, so a comma inside the label text cuts that text short.
            currentLabel.icon = returnIcon(split[1])
            currentLabel.text = split[2]
        }
    }

    /**
     * Compares against each HttpUrlType's type string with exact equality, so any unmatched
     * method, including one that differs only in case or whitespace, falls back to the GET icon.
     */
    private fun returnIcon(type: String): Icon {
        return when (type) {
            HttpUrlType.GET.type -> MyIcons.GET
            HttpUrlType.POST.type -> MyIcons.POST
            HttpUrlType.PUT.type -> MyIcons.PUT
            HttpUrlType.DELETE.type -> MyIcons.DELETE
            HttpUrlType.HEAD.type -> MyIcons.HEAD
            HttpUrlType.PATCH.type -> MyIcons.PATCH
            HttpUrlType.OPTIONS.type -> MyIcons.OPTIONS
            HttpUrlType.TRACE.type -> MyIcons.TRACE
            else -> MyIcons.GET
        }
    }
}
