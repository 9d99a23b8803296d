/*
 * Right-aligned bar with one clear button that first empties the Apache client's cookie store and
 * then runs the caller's clear callback.
 */
package com.lannovia.idea.fastRequest.component.cookieManager.topPanel

import com.api.helper.MyBundle
import com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive.ApacheHttpSend
import java.awt.FlowLayout
import javax.swing.JButton
import javax.swing.JPanel

/**
 * Bar above the cookie tables with the button that empties the cookie store.
 */
class CookieRightSouthPanel : JPanel(FlowLayout(FlowLayout.RIGHT)) {

    /**
     * Each call adds another button to this panel and returns the panel itself.
     */
    fun createCookieRightSouthPanel(clear: () -> Unit): CookieRightSouthPanel {
        val clearButton = JButton(MyBundle.message("app.setting.CookieRightSouthPanel.clear"))
        clearButton.addActionListener {
            ApacheHttpSend.clearCookieStore()
            clear()
        }
        add(clearButton)
        return this
    }
}
