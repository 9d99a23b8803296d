/*
 * Builds the proxy settings form and keeps it in step with a ProxyDataServer. Three sub-panels are
 * stacked vertically, and switchPanel shows one of them by card id: system proxy, an empty
 * no-proxy panel, and a custom host/port panel. The set methods copy a UseSystemProxy or
 * UseCustomProxy into the widgets, and the get methods build fresh objects from the current widget
 * state. Only the two authentication radio pairs write straight back into proxyDataServer, and
 * they do so as the user clicks.
 */
package com.lannovia.idea.plugin.dialog.component.proxy

import com.api.helper.MyBundle
import com.lannovia.idea.plugin.dialog.component.proxy.data.CardType
import com.lannovia.idea.plugin.dialog.component.proxy.data.ProxyDataServer
import com.lannovia.idea.plugin.dialog.component.proxy.data.UseCustomProxy
import com.lannovia.idea.plugin.dialog.component.proxy.data.UseSystemProxy

import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.event.ActionListener

import javax.swing.BorderFactory
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.ButtonGroup
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JPasswordField
import javax.swing.JRadioButton
import javax.swing.JScrollPane
import javax.swing.JTextField

/**
 * The constructor's proxyDataServer supplies the starting card and initial check box and radio
 * state, and the authentication listeners later write into its useSystemProxy and useCustomProxy.
 */
class CardPanel(var proxyDataServer: ProxyDataServer) : JPanel(BorderLayout()) {
 
    private val systemProxyCheckBox: JCheckBox = createCheckBox(
        MyBundle.message("app.setting.CardPanel.systemProxyCheckBox")
    )
 
    private val systemUsernameField: JTextField = JTextField()
    private val systemPasswordField: JPasswordField = JPasswordField()
    /**
     * These starting buttons are replaced by the grouped pair built in the useSystemProxyPanel
     * initializer. They must be declared above that panel, because initializers run in declaration
     * order and a later declaration would overwrite the grouped pair with ungrouped buttons.
     */
    private var systemEnableAuth: JRadioButton = JRadioButton()
    private var systemDisableAuth: JRadioButton = JRadioButton()

    private val httpCheckBox: JCheckBox = JCheckBox("HTTP")
    private val httpsCheckBox: JCheckBox = JCheckBox("HTTPS")

    private val proxyHostField: HintTextField = HintTextField(
        MyBundle.message("app.setting.CardPanel.proxyHostField")
    )
    private val proxyPortField: HintTextField = HintTextField(
        MyBundle.message("app.setting.CardPanel.proxyPortField")
    )
    private val customUsernameField: JTextField = JTextField()
    private val customPasswordField: JPasswordField = JPasswordField()
    private val proxyBypassArea:HintTextArea = HintTextArea(
        MyBundle.message("app.setting.CardPanel.proxyBypassArea")
    )

    /**
     * Row order is the proxy check box, the enable/disable authentication row, then username and
     * password, with an 8 px strut after each.
     */
    private val useSystemProxyPanel: JPanel = createVerticalPanel().apply {


        add(createInputPanel("", systemProxyCheckBox))
        addVerticalSpace(this, 8)

        // The two radio buttons are pulled out of the triple and kept in fields so that init, the
        // listeners and the get/set methods can read and select them.
        val (panel,enableAuth,disableAuth) = createAuthenticationPanel()
        systemEnableAuth = enableAuth
        systemDisableAuth = disableAuth
        add(panel)
        addVerticalSpace(this, 8)

        add(createInputPanel(MyBundle.message("app.setting.CardPanel.username"), systemUsernameField))
        addVerticalSpace(this, 8)
        add(createInputPanel(MyBundle.message("app.setting.CardPanel.password"), systemPasswordField))
        addVerticalSpace(this, 8)
    }
    private val noProxyPanel: JPanel = JPanel()
    /**
     * Declared before customProxyPanel for the same ordering reason as the system pair, so its
     * initializer's assignments are the ones that survive.
     */
    private var customEnableAuth: JRadioButton = JRadioButton()
    private var customDisableAuth: JRadioButton = JRadioButton()
    private val customProxyPanel: JPanel = createVerticalPanel().apply {
        add(
            createInputPanel(
                MyBundle.message("app.setting.CardPanel.httpType"),
                JPanel().apply {
                    layout = BoxLayout(this, BoxLayout.X_AXIS)
                    add(httpCheckBox)
                    add(Box.createHorizontalStrut(8))
                    add(httpsCheckBox)
                }
            )
        )
        addVerticalSpace(this, 8)
        add(
            createInputPanel(
                MyBundle.message("app.setting.CardPanel.proxyServer"),
                JPanel().apply {
                    layout = BoxLayout(this, BoxLayout.X_AXIS)
                    add(proxyHostField)
                    add(JLabel(" : "))
                    add(proxyPortField)
                }

            ))
        addVerticalSpace(this, 8)

        val (panel,enableAuth,disableAuth) = createAuthenticationPanel()
        customEnableAuth = enableAuth
        customDisableAuth = disableAuth
        add(panel)
        addVerticalSpace(this, 8)

        add(createInputPanel(MyBundle.message("app.setting.CardPanel.username"), customUsernameField))
        addVerticalSpace(this, 8)
        add(createInputPanel(MyBundle.message("app.setting.CardPanel.password"), customPasswordField))
        addVerticalSpace(this, 8)
        // The bypass row is forced to a preferred height of 100 while keeping its natural width,
        // giving the scrolling text area room for several lines.
        add(
            createInputPanel("Proxy Bypass", JScrollPane(proxyBypassArea)).apply{
                preferredSize = Dimension(preferredSize.width,100)
            }
        )
        addVerticalSpace(this, 8)
    }

    /**
     * This block runs after every property initializer above, so the listeners attach to the
     * grouped radio buttons and not to the starting ones.
     */
    init {
        border = BorderFactory.createEmptyBorder(8, 0, 0, 0)

        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        // The ids used as add constraints are the same CardType ids that switchPanel compares
        // against.
        add(useSystemProxyPanel, CardType.USE_SYSTEM_PROXY.id)
        add(noProxyPanel, CardType.NO_PROXY.id)
        add(customProxyPanel, CardType.CUSTOM_PROXY.id)
        // If serverProxyType equals CardType.NO_PROXY.id, only the empty panel stays visible. An
        // id matching none of the three leaves all three panels visible.
        switchPanel(proxyDataServer.serverProxyType)

        // Listener
        //System Proxy
        systemProxyCheckBox.isSelected = proxyDataServer.useSystemProxy.useHttpProxy
        // Only the check box and the radio choice are loaded here, while the username and password
        // text stays empty until setUseSystemProxy is called.
        if (proxyDataServer.useSystemProxy.useAuthentication) {
            systemEnableAuth.isSelected=true
            systemUsernameField.isEnabled = true
            systemPasswordField.isEnabled = true
        } else {
            systemDisableAuth.isSelected=true
            systemUsernameField.isEnabled = false
            systemPasswordField.isEnabled = false
        }
        // One listener serves both buttons and reads systemEnableAuth instead of the event source.
        // The ButtonGroup leaves exactly one of the pair selected after a click, so that value
        // decides both the stored flag and whether the credential fields are editable.
        val authChangeListener = ActionListener {
            val useAuth = systemEnableAuth.isSelected
            this.proxyDataServer.useSystemProxy.useAuthentication = useAuth
            systemUsernameField.isEnabled = useAuth
            systemPasswordField.isEnabled = useAuth
        }
        systemEnableAuth.addActionListener(authChangeListener)
        systemDisableAuth.addActionListener(authChangeListener)

        //Custom Proxy
        httpCheckBox.isSelected = proxyDataServer.useCustomProxy.interfaceTypeHttp
        httpsCheckBox.isSelected = proxyDataServer.useCustomProxy.interfaceTypeHttps
        // 初始化 RadioButton 的选择状态
        if (proxyDataServer.useCustomProxy.useAuthentication) {
            customEnableAuth.isSelected = true
            customUsernameField.isEnabled = true
            customPasswordField.isEnabled = true
        } else {
            customDisableAuth.isSelected = true
            customUsernameField.isEnabled = false
            customPasswordField.isEnabled = false
        }
        // Mirrors the system listener for the custom pair, updating
        // useCustomProxy.useAuthentication and the custom credential fields.
        val authChangeListenerCustom = ActionListener {
            val useAuth = customEnableAuth.isSelected
            this.proxyDataServer.useCustomProxy.useAuthentication = useAuth
            customUsernameField.isEnabled = useAuth
            customPasswordField.isEnabled = useAuth
        }
        customEnableAuth.addActionListener(authChangeListenerCustom)
        customDisableAuth.addActionListener(authChangeListenerCustom)
    }

    /**
     * Sets visibility so that exactly one panel shows for a known id. Any other id falls through
     * every branch and changes nothing.
     */
    fun switchPanel(id: String) {
        if (id == CardType.USE_SYSTEM_PROXY.id) {
            useSystemProxyPanel.isVisible = true
            noProxyPanel.isVisible = false
            customProxyPanel.isVisible = false
        } else if (id == CardType.NO_PROXY.id) {
            useSystemProxyPanel.isVisible = false
            noProxyPanel.isVisible = true
            customProxyPanel.isVisible = false
        } else if (id == CardType.CUSTOM_PROXY.id) {
            useSystemProxyPanel.isVisible = false
            noProxyPanel.isVisible = false
            customProxyPanel.isVisible = true
        }
    }

    private fun createVerticalPanel(): JPanel {
        val panel = JPanel()
        panel.layout = BoxLayout(panel, BoxLayout.Y_AXIS)
        return panel
    }

    /**
     * Each form row is a BorderLayout with a fixed-width label on the west and the input stretched
     * over the rest.
     */
    private fun createInputPanel(labelText: String, inputComponent: JComponent): JPanel {
        val panel = JPanel(BorderLayout())
        panel.add(createLabelPanel(labelText), BorderLayout.WEST)
        panel.add(inputComponent, BorderLayout.CENTER)
        return panel
    }

    private fun createLabelPanel(text: String): JPanel {
        val panel = JPanel(BorderLayout())
        // The width of 100 fixes the label column so inputs line up across rows. The height of 0
        // lets BorderLayout give the label the row's height instead.
        panel.preferredSize = Dimension(100, 0)
        panel.add(JLabel(text))
        return panel
    }
    /**
     * Returns the row panel together with both buttons, because callers need the buttons to read
     * and set the selection.
     */
    private fun createAuthenticationPanel(): Triple<JPanel,JRadioButton,JRadioButton> {
        val (panel, enableAuth,disableAuth) = createRadioButtonPanel()
        val res = JPanel(BorderLayout())
        res.add(createLabelPanel(MyBundle.message("app.setting.CardPanel.AuthenticationPanel")), BorderLayout.WEST)
        res.add(panel, BorderLayout.CENTER)
        return Triple(res, enableAuth,disableAuth)
    }

    private fun createRadioButtonPanel(): Triple<JPanel,JRadioButton,JRadioButton> {
        val panel = JPanel().apply {
            layout = BoxLayout(this, BoxLayout.X_AXIS)
        }
        val enableAuth = JRadioButton(MyBundle.message("app.setting.CardPanel.AuthenticationPanelStart"))
        val disableAuth = JRadioButton(MyBundle.message("app.setting.CardPanel.AuthenticationPanelStop"))
        // Grouping the pair makes selecting one clear the other, which both the listeners and the
        // set methods rely on.
        ButtonGroup().apply {
            add(enableAuth)
            add(disableAuth)
        }
        // A strut is added after each button, including the last.
        listOf(enableAuth, disableAuth).forEach {
            panel.add(it)
            addHorizontalSpace(panel, 8)
        }
        return Triple(panel,enableAuth,disableAuth)
    }

    private fun createCheckBox(text: String): JCheckBox {
        return JCheckBox(text)
    }

    private fun addVerticalSpace(panel: JPanel, space: Int) {
        panel.add(Box.createVerticalStrut(space))
    }

    private fun addHorizontalSpace(panel: JPanel, space: Int) {
        panel.add(Box.createHorizontalStrut(space))
    }

    /**
     * Builds a new UseSystemProxy from the widgets and leaves proxyDataServer untouched. The
     * password field's characters are turned into a String and stored as-is in encryptedPassword.
     */
    fun getUseSystemProxy():UseSystemProxy {
        val useSystemProxy = UseSystemProxy()
        useSystemProxy.useHttpProxy = systemProxyCheckBox.isSelected
        useSystemProxy.useAuthentication = systemEnableAuth.isSelected
        useSystemProxy.userName = systemUsernameField.text
        useSystemProxy.encryptedPassword = String(systemPasswordField.password)
        return useSystemProxy
    }

    /**
     * Reads every custom widget into a new UseCustomProxy. Host and port are copied as raw text,
     * so an empty or non-numeric port is passed on unchanged.
     */
    fun getUseCustomProxy():UseCustomProxy {
        val useCustomProxy = UseCustomProxy()
        useCustomProxy.interfaceTypeHttp = httpCheckBox.isSelected
        useCustomProxy.interfaceTypeHttps = httpsCheckBox.isSelected
        useCustomProxy.useAuthentication = customEnableAuth.isSelected
        useCustomProxy.userName = customUsernameField.text
        useCustomProxy.encryptedPassword = String(customPasswordField.password)
        useCustomProxy.host = proxyHostField.text
        useCustomProxy.port = proxyPortField.text
        useCustomProxy.proxyBypass = proxyBypassArea.text
        return useCustomProxy
    }

    /**
     * Setting isSelected on a radio button fires no ActionListener, so the enabled state of the
     * credential fields is set here by hand to match.
     */
    fun setUseSystemProxy(useSystemProxy:UseSystemProxy) {
        systemProxyCheckBox.isSelected = useSystemProxy.useHttpProxy
        if (useSystemProxy.useAuthentication) {
            systemEnableAuth.isSelected=true
            systemUsernameField.isEnabled = true
            systemPasswordField.isEnabled = true
        } else {
            systemDisableAuth.isSelected=true
            systemUsernameField.isEnabled = false
            systemPasswordField.isEnabled = false
        }
        // The credential text is loaded after the enable state, so disabled fields still show the
        // stored values.
        systemUsernameField.text = useSystemProxy.userName
        systemPasswordField.text = useSystemProxy.encryptedPassword
    }

    /**
     * Same pattern as setUseSystemProxy, and it also fills the host, port and bypass text from the
     * given object.
     */
    fun setUseCustomProxy(useCustomProxy:UseCustomProxy) {
        httpCheckBox.isSelected = useCustomProxy.interfaceTypeHttp
        httpsCheckBox.isSelected = useCustomProxy.interfaceTypeHttps
        // 初始化 RadioButton 的选择状态
        if (useCustomProxy.useAuthentication) {
            customEnableAuth.isSelected=true
            customUsernameField.isEnabled = true
            customPasswordField.isEnabled = true
        } else {
            customDisableAuth.isSelected=true
            customUsernameField.isEnabled = false
            customPasswordField.isEnabled = false
        }
        proxyHostField.text = useCustomProxy.host
        proxyPortField.text = useCustomProxy.port
        customUsernameField.text = useCustomProxy.userName
        customPasswordField.text = useCustomProxy.encryptedPassword
        proxyBypassArea.text = useCustomProxy.proxyBypass
    }
}
