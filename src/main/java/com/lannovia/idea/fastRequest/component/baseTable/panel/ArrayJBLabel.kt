/*
 * A text field whose preferred height is always 30 pixels, the per-entry height the array panels
 * use for rows.
 */
package com.lannovia.idea.fastRequest.component.baseTable.panel

import com.intellij.ui.components.JBTextField

import java.awt.Dimension

class ArrayJBLabel : JBTextField {
    constructor(text: String) : super(text)

    override fun getPreferredSize(): Dimension {
        return super.getPreferredSize().apply {
            this.height = 30
        }
    }
}
