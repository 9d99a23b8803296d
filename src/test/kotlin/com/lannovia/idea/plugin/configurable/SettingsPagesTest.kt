/*
 * Builds each settings page on a ProjectImpl rooted in a temporary folder and changes its Swing
 * controls as a user would. It then checks that apply writes the choice through XmlSettingBinder
 * and that a second page on the same project shows it after reset.
 */
package com.lannovia.idea.plugin.configurable

import com.api.helper.MyBundle
import com.intellij.openapi.project.impl.ProjectImpl
import com.lannovia.idea.plugin.dialog.component.proxy.data.CardType
import com.lannovia.idea.plugin.settings.XmlSettingBinder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.nio.file.Path
import javax.swing.JRadioButton
import javax.swing.JTextField

// What a settings page shows is saved through the SettingBinder on apply and shown again by a new page.
class SettingsPagesTest {
    @TempDir
    lateinit var dir: Path

    /**
     * Depth first, a container before its children, so the list follows the order in which
     * controls were added.
     */
    private fun all(c: Component): List<Component> = listOf(c) + ((c as? Container)?.components?.flatMap { all(it) } ?: emptyList())

    private inline fun <reified T : Component> find(c: Component): List<T> = all(c).filterIsInstance<T>()

    /**
     * Buttons are matched by their localized MyBundle label; first throws when no button carries
     * it.
     */
    private fun radio(c: Component, key: String) = find<JRadioButton>(c).first { it.text == MyBundle.message(key) }

    @Test
    fun accountPageSavesServerAndTokenAndShowsThemAgain() {
        val project = ProjectImpl(dir.toString())
        val page = AccountConfigurable(project)
        val panel = page.createComponent()!!
        page.reset()
        radio(panel, "app.setting.accountConfigurable.privateDeploymentJB.text").doClick()
        // Takes the first two text fields in tree order, address then token; another text field
        // placed before them would break this.
        val (address, token) = find<JTextField>(panel)
        address.text = "http://localhost:18099"
        // The surrounding spaces are not kept: the reopened page shows "secret".
        token.text = " secret "
        assertTrue(page.isModified)
        page.apply()

        assertEquals("http://localhost:18099", XmlSettingBinder().read().apiServer)
        val again = AccountConfigurable(project)
        val shown = find<JTextField>(again.createComponent()!!.also { again.reset() })
        assertEquals(listOf("http://localhost:18099", "secret"), shown.map { it.text })
        // After apply the page matches what was stored, so it no longer reports a change.
        assertFalse(page.isModified)
    }

    @Test
    fun proxyPageSavesTheChoiceAndShowsItAgain() {
        val project = ProjectImpl(dir.toString())
        val page = ProxyConfigurable(project)
        val panel = page.createComponent()!!
        page.reset()
        assertFalse(page.isModified)
        radio(panel, "app.setting.RadioPanel.customProxyButton").doClick()
        assertTrue(page.isModified)
        page.apply()

        assertEquals(CardType.CUSTOM_PROXY.id, XmlSettingBinder().read().proxyData.serverDefaultProxy.serverProxyType)
        val again = ProxyConfigurable(project)
        val shown = again.createComponent()!!.also { again.reset() }
        assertTrue(radio(shown, "app.setting.RadioPanel.customProxyButton").isSelected)
    }
}
