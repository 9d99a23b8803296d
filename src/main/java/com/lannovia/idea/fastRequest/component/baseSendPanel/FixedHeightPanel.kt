/*
 * Pins a panel's height to a value given at construction, while the width still comes from the
 * inherited size logic.
 */
package com.lannovia.idea.fastRequest.component.baseSendPanel

import java.awt.Dimension

import javax.swing.JPanel

open class FixedHeightPanel(private val fixedHeight: Int) : JPanel() {

    override fun getPreferredSize(): Dimension {
        val preferredSize = super.getPreferredSize()
        // Preferred, minimum and maximum heights are all set alike, so a layout manager can
        // neither stretch nor shrink the panel vertically.
        preferredSize.height = fixedHeight
        return preferredSize
    }

    override fun getMinimumSize(): Dimension {
        val minimumSize = super.getMinimumSize()
        minimumSize.height = fixedHeight
        return minimumSize
    }

    override fun getMaximumSize(): Dimension {
        val maximumSize = super.getMaximumSize()
        maximumSize.height = fixedHeight
        return maximumSize
    }
}
