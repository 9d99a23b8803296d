/*
 * Extends JTextArea with word-wrapping and a grey hint painted over it while it is empty and
 * unfocused. Multi-line hints are split on newlines.
 */
package com.lannovia.idea.plugin.dialog.component.proxy

import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints

import javax.swing.JTextArea

class HintTextArea(
    hint: String,
    private val hintColor: Color = Color.GRAY,
    private val horizontalOffset: Int = 5
) : JTextArea() {
    private val hintText: String = hint

    init {
        lineWrap = true
        wrapStyleWord = true
    }
    /**
     * The normal text is painted first, and the hint is drawn on top only when there is no text
     * and no focus, so it disappears once the user clicks in.
     */
    override fun paintComponent(g: Graphics) {
        super.paintComponent(g)
        if (text.isEmpty() && !isFocusOwner) {
            val g2d = g as Graphics2D
            g2d.setRenderingHint(
                RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON
            )
            g2d.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON
            )

            g2d.color = hintColor
            g2d.font = font
            val fontMetrics = g2d.fontMetrics
            val insets = this.insets

            // 计算每行的提示文字的起始Y位置
            val lineHeight = fontMetrics.height
            // drawString takes a baseline, so the first line starts one ascent below the top
            // inset. With a top inset of 2, an ascent of 12 and a height of 16, the baselines fall
            // at 14, 30 and so on.
            var y = insets.top + fontMetrics.ascent

            // 分行显示提示文字
            val lines = hintText.split("\n")
            for (line in lines) {
                g2d.drawString(line, insets.left + horizontalOffset, y)
                y += lineHeight
            }
        }
    }
}
