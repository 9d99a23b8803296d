package com.lannovia.idea.plugin.configurable

import com.lannovia.idea.plugin.settings.Settings
import javax.swing.JComponent

/**
 * The panel of a settings page: shows settings (setSettings) and writes its values back (readSettings).
 */
abstract class AbstractEasyApiSettingGUI {

    abstract fun getRootPanel(): JComponent?

    /** Called once, after the fields are injected and before the first setSettings. */
    open fun onCreate() {
    }

    /**
     * Both default to doing nothing, so a page with no fields needs no override.
     */
    open fun setSettings(settings: Settings) {
    }

    open fun readSettings(settings: Settings) {
    }
}
