/*
 * Base class of the plug-in's settings pages; a subclass supplies only its GUI. Each page builds
 * its own injection context, binding the project when one is given and binding SettingBinder to
 * one XmlSettingBinder. createComponent must run first: before it, and after disposeUIResources,
 * reset, isModified and apply return without effect. isModified compares the Gson JSON of the
 * stored settings with a copy the GUI has written into, so any differing field counts as a change.
 */
package com.lannovia.idea.plugin.configurable

import com.google.gson.Gson
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.lannovia.idea.plugin.api.javaCodeStyle.MultiVersionCompatibility
import com.lannovia.idea.plugin.settings.SettingBinder
import com.lannovia.idea.plugin.settings.XmlSettingBinder
import com.lannovia.intellij.context.ActionContext
import com.lannovia.intellij.extend.guice.singleton
import com.lannovia.intellij.extend.guice.with
import javax.swing.JComponent

/**
 * A settings page on its GUI: the GUI's fields are injected, it shows the stored settings (brought to
 * the running version first) and apply stores what it holds through the SettingBinder.
 */
abstract class AbstractEasyApiConfigurable(private val myProject: Project?) : Configurable {

    private var gui: AbstractEasyApiSettingGUI? = null

    private val actionContext: ActionContext by lazy {
        val builder = ActionContext.builder()
        myProject?.let { builder.bindInstance(Project::class, it) }
        builder.bind(SettingBinder::class) { it.with(XmlSettingBinder::class).singleton() }
        builder.build()
    }

    private val settingBinder: SettingBinder get() = actionContext.instance(SettingBinder::class)

    protected abstract fun createGUI(): AbstractEasyApiSettingGUI

    override fun createComponent(): JComponent? {
        val gui = actionContext.init(createGUI())
        this.gui = gui
        gui.onCreate()
        return gui.getRootPanel()
    }

    override fun reset() {
        gui?.setSettings(MultiVersionCompatibility.handlerSetting(settingBinder.read(), settingBinder))
    }

    override fun isModified(): Boolean {
        val gui = gui ?: return false
        val stored = settingBinder.read()
        // Works on a copy, so checking for changes never writes into the stored object.
        val edited = stored.copy().also { gui.readSettings(it) }
        return Gson().toJson(stored) != Gson().toJson(edited)
    }

    override fun apply() {
        val gui = gui ?: return
        // Fields the GUI leaves untouched keep their stored values.
        settingBinder.save(settingBinder.read().also { gui.readSettings(it) })
    }

    override fun disposeUIResources() {
        gui = null
    }
}
