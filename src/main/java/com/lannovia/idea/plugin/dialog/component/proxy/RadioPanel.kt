/*
 * Lets the user pick one of three proxy modes with radio buttons, with a CardPanel below for the
 * settings of each mode. Each button carries its CardType id as its action command. A single
 * listener forwards that id to cardPanel.switchPanel. The proxyDataServer property assembles a new
 * ProxyDataServer from the selected button and the CardPanel values, or applies one back to both.
 */
package com.lannovia.idea.plugin.dialog.component.proxy

import com.api.helper.MyBundle
import com.lannovia.idea.plugin.dialog.component.proxy.data.CardType
import com.lannovia.idea.plugin.dialog.component.proxy.data.ProxyDataServer

import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.event.ActionListener

import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.ButtonGroup
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton

/**
 * The constructor argument sets only the initial selection and the CardPanel contents; later
 * changes go through the proxyDataServer property.
 */
class RadioPanel(proxyDataServer: ProxyDataServer) : JPanel(BorderLayout()) {
    private val headerPanel: JPanel = JPanel(BorderLayout())

    private val proxyModel: JLabel = JLabel(MyBundle.message("app.setting.RadioPanel.proxyModel"))
    private val proxyModelPanel: JPanel = JPanel(BorderLayout()).apply {
        // The label column is 100 pixels wide; the BorderLayout WEST slot in headerPanel uses this
        // preferred width.
        preferredSize = Dimension(100, 0) // 固定为 100px 宽
    }

    private var useSystemProxyButton =
        JRadioButton(MyBundle.message("app.setting.RadioPanel.useSystemProxyButton"))
    private var noProxyButton =
        JRadioButton(MyBundle.message("app.setting.RadioPanel.noProxyButton"))
    private var customProxyButton =
        JRadioButton(MyBundle.message("app.setting.RadioPanel.customProxyButton"))

    private val radioButtonGroups = ButtonGroup().apply {
        add(useSystemProxyButton)
        add(noProxyButton)
        add(customProxyButton)
    }

    private var radioButtonGroupsPanel = JPanel(java.awt.BorderLayout()).apply {
        layout = javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS)
    }

    private var cardPanel: CardPanel = CardPanel(proxyDataServer)

    init {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        border = BorderFactory.createEmptyBorder(0, 16, 0, 0)
        proxyModelPanel.add(proxyModel, BorderLayout.WEST)

        // 设置默认选中状态
        val serverProxyType = proxyDataServer.serverProxyType
        // If the stored type matches none of the three ids, no button starts selected.
        if (CardType.USE_SYSTEM_PROXY.id == serverProxyType) {
            useSystemProxyButton.isSelected = true
        } else if (CardType.NO_PROXY.id == serverProxyType) {
            noProxyButton.isSelected = true
        } else if (CardType.CUSTOM_PROXY.id == serverProxyType) {
            customProxyButton.isSelected = true
        }

        // Storing the id in the action command lets one listener serve all three buttons.
        useSystemProxyButton.actionCommand = CardType.USE_SYSTEM_PROXY.id
        noProxyButton.actionCommand = CardType.NO_PROXY.id
        customProxyButton.actionCommand = CardType.CUSTOM_PROXY.id

        // 设置监听器
        val changeListener = ActionListener { event ->
            val id = event.actionCommand
            // Only clicks reach this listener; selection changes made from code are handled by the
            // setter below.
            cardPanel.switchPanel(id)
        }

        useSystemProxyButton.addActionListener(changeListener)
        noProxyButton.addActionListener(changeListener)
        customProxyButton.addActionListener(changeListener)

        // 创建一个数组来存储按钮
        val buttons = arrayOf(useSystemProxyButton, noProxyButton, customProxyButton)

        // 遍历按钮数组并添加它们到面板中
        for (button in buttons) {
            radioButtonGroupsPanel.add(button) // 添加按钮
            // A strut follows every button, including the last, so the row ends with an 8 pixel
            // gap.
            radioButtonGroupsPanel.add(javax.swing.Box.createHorizontalStrut(8)) // 创建水平间距
        }
        headerPanel.add(proxyModelPanel, BorderLayout.WEST)
        headerPanel.add(radioButtonGroupsPanel, BorderLayout.CENTER)

        add(headerPanel)
        add(cardPanel)
    }


    var proxyDataServer: ProxyDataServer
        get() {
            val proxyDataServer = ProxyDataServer()
            // When nothing is selected, for example after an unknown stored type, the getter
            // reports NO_PROXY.
            proxyDataServer.serverProxyType = when {
                useSystemProxyButton.isSelected -> CardType.USE_SYSTEM_PROXY.id
                noProxyButton.isSelected -> CardType.NO_PROXY.id
                customProxyButton.isSelected -> CardType.CUSTOM_PROXY.id
                else -> CardType.NO_PROXY.id
            }
            // Both configurations are read whatever mode is selected, so the values entered for
            // the other modes are kept.
            proxyDataServer.useSystemProxy = cardPanel.getUseSystemProxy()
            proxyDataServer.useCustomProxy = cardPanel.getUseCustomProxy()

            return proxyDataServer
        }

        set(value) {

            // 设置服务器代理类型
            val serverProxyType = value.serverProxyType
            // An unknown type leaves the previous button selected, because only a matching id
            // changes the ButtonGroup.
            if (CardType.USE_SYSTEM_PROXY.id == serverProxyType) {
                useSystemProxyButton.isSelected = true
            } else if (CardType.NO_PROXY.id == serverProxyType) {
                noProxyButton.isSelected = true
            } else if (CardType.CUSTOM_PROXY.id == serverProxyType) {
                customProxyButton.isSelected = true
            }

            // 设置代理配置
            cardPanel.setUseSystemProxy(value.useSystemProxy)
            cardPanel.setUseCustomProxy(value.useCustomProxy)

            // 切换到正确的面板
            cardPanel.switchPanel(value.serverProxyType)
        }
}
