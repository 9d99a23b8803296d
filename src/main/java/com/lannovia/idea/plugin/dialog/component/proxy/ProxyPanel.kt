/*
 * Builds the proxy settings section from two RadioPanel instances: one for the server default
 * proxy and one for the request proxy. A pair of radio buttons decides whether requests use the
 * default proxy. The request panel is hidden while that default is chosen. Clicking those buttons
 * writes useDefault straight into the ProxyData passed to the constructor. The proxyDataSource
 * property instead builds a new ProxyData from the current UI state, or pushes a given one back
 * into the UI.
 */
package com.lannovia.idea.plugin.dialog.component.proxy

import com.api.helper.MyBundle
import com.lannovia.idea.plugin.api.account.CreateCustomTitledBorder
import com.lannovia.idea.plugin.dialog.component.proxy.data.ProxyData

import java.awt.BorderLayout
import java.awt.Color
import java.awt.event.ActionListener

import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.ButtonGroup
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton

/**
 * proxyData supplies the initial UI state and is also changed in place by the button listener.
 */
class ProxyPanel(val proxyData: ProxyData) : JPanel(BorderLayout()) {
    private val defaultLabel = createMainLabel(MyBundle.message("app.setting.ProxyPanel.defaultLabel"))
    private val defaultPanel = createPanel(defaultLabel, 8, 8, 8, 8)
    private val defaultDescLabel = createDescLabel(MyBundle.message("app.setting.ProxyPanel.defaultDescLabel"))
    private val defaultDescPanel = createPanel(defaultDescLabel, 0, 8, 8, 8)

    private val requestProxyLabel = createMainLabel(MyBundle.message("app.setting.ProxyPanel.requestProxyLabel"))
    private val requestProxyPanel = createPanel(requestProxyLabel, 0, 8, 8, 8)
    private val requestProxyDescLabel =
        createDescLabel(MyBundle.message("app.setting.ProxyPanel.requestProxyDescLabel"))
    private val requestProxyDescPanel = createPanel(requestProxyDescLabel, 0, 8, 8, 8)

    /**
     * Each RadioPanel gets its own sub-object, so the two proxy configurations are edited
     * independently.
     */
    private val radioPanel = RadioPanel(proxyData.serverDefaultProxy)
    private val radioPanelEndpoint = RadioPanel(proxyData.requestProxy)

    private var useDefault = JRadioButton(MyBundle.message("app.setting.ProxyPanel.useDefault"))
    private var separateConfig = JRadioButton(MyBundle.message("app.setting.ProxyPanel.separateConfig"))

    /**
     * Grouping makes useDefault and separateConfig mutually exclusive.
     */
    private var buttonGroup: ButtonGroup = ButtonGroup()
    private val buttons = JPanel(BorderLayout()).apply {
        layout = javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS)
        border = BorderFactory.createEmptyBorder(0, 8, 8, 8)
        add(useDefault)
        add(javax.swing.Box.createHorizontalStrut(8)) // 创建水平间距
        add(separateConfig)
    }

    private val headerPanel: JPanel = JPanel(BorderLayout())

    init {
        border = BorderFactory.createCompoundBorder(
            CreateCustomTitledBorder.createTitledBorder(
                MyBundle.message("app.setting.ProxyPanel.title")
            ),
            BorderFactory.createEmptyBorder(0, 8, 0, 0)
        )

        // Replaces the BorderLayout given to the superclass, so the children below are stacked top
        // to bottom in the order they are added.
        this.layout = BoxLayout(this, BoxLayout.Y_AXIS)
        buttonGroup.add(useDefault)
        buttonGroup.add(separateConfig)
        // The initial selection and the visibility of the request panel both come from
        // proxyData.useDefault.
        if (proxyData.useDefault) {
            useDefault.isSelected = true
            radioPanelEndpoint.isVisible = false
        } else {
            separateConfig.isSelected = true
            radioPanelEndpoint.isVisible = true
        }

        // 设置监听器
        val changeListener = ActionListener {

            // Runs for either button, so proxyData always reflects the button selected last.
            proxyData.useDefault = useDefault.isSelected

            if (useDefault.isSelected) {
                radioPanelEndpoint.isVisible = false
            } else {
                radioPanelEndpoint.isVisible = true
            }
        }

        useDefault.addActionListener(changeListener)
        separateConfig.addActionListener(changeListener)

        // Puts the request description on the left with the choice buttons beside it on the same
        // row.
        headerPanel.add(requestProxyDescPanel, BorderLayout.WEST)
        headerPanel.add(buttons, BorderLayout.CENTER)

        // 将面板添加到主面板
        add(defaultPanel)
        add(defaultDescPanel)
        add(radioPanel)

        add(requestProxyPanel)
        add(headerPanel)
        BorderFactory.createEmptyBorder(0, 8, 8, 8)
        add(radioPanelEndpoint)
    }

    private fun createMainLabel(text: String): JLabel {
        return JLabel(text)
    }

    /**
     * Description labels are rendered in mid grey to set them apart from the main labels.
     */
    private fun createDescLabel(text: String): JLabel {
        return JLabel(text).apply {
            foreground = Color(128, 128, 128) // 设置前景颜色
        }
    }

    /**
     * Wraps a label in a panel whose empty border supplies the given padding on each side.
     */
    private fun createPanel(component: JLabel, top: Int, left: Int, bottom: Int, right: Int): JPanel {
        return JPanel(BorderLayout()).apply {
            border = BorderFactory.createEmptyBorder(top, left, bottom, right)
            add(component)
        }
    }

    /**
     * The getter returns a fresh ProxyData built from the widgets rather than the constructor's
     * proxyData. The setter updates only the widgets.
     */
    var proxyDataSource: ProxyData
        get() {
            val proxyData = ProxyData()
            proxyData.useDefault = useDefault.isSelected
            proxyData.serverDefaultProxy = radioPanel.proxyDataServer
            proxyData.requestProxy = radioPanelEndpoint.proxyDataServer
            return proxyData
        }

        set(value) {
            // 根据提供的 ProxyData 设置 UI 状态
            useDefault.isSelected = value.useDefault
            // Setting isSelected from code does not fire the ActionListener, so the partner button
            // and the panel visibility are set here directly.
            separateConfig.isSelected = !value.useDefault
            radioPanelEndpoint.isVisible = !value.useDefault

            // Each RadioPanel applies its own sub-configuration through its proxyDataServer
            // setter.
            radioPanel.proxyDataServer = value.serverDefaultProxy
            radioPanelEndpoint.proxyDataServer = value.requestProxy

            // 更新了需要反映初始化的变化
            this.revalidate()
            // Needed because visibility may have changed, which alters the layout.
            this.repaint()


        }
}
