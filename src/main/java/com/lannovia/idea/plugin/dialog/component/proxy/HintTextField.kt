/*
 * Draws grey hint text over the field whenever it holds no text and does not have focus, after the
 * superclass has painted the normal field. The hint is drawn on every repaint, so it disappears as
 * soon as the user types or focuses the field.
 */
package com.lannovia.idea.plugin.dialog.component.proxy

import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints

import javax.swing.JTextField

class HintTextField(hint: String) : JTextField() {
    private val hintText = hint

    init {
        // Only the width is fixed at 200 pixels; the height stays whatever the default preferred
        // size computed.
        preferredSize = Dimension(200, this.preferredSize.height)
    }


    override fun paintComponent(g: Graphics) {
        super.paintComponent(g)

        if (this.text.isEmpty() && !this.isFocusOwner) {
            val g2d = g as Graphics2D
            g2d.setRenderingHint(
                RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON
            )
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2d.color = Color.GRAY
            g2d.font = font

            val fontMetrics = g2d.fontMetrics
            // Centres the text vertically with integer division, e.g. height 30, ascent 12,
            // descent 4 gives 15 + 6 - 2 = 19.
            val baseline = (height / 2) + (fontMetrics.ascent / 2) - (fontMetrics.descent / 2)

            // Draw text with anti-aliasing
            g2d.drawString(hintText, insets.left + 5, baseline) // Adjust the X position based on your padding
        }
    }
}
