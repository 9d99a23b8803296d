package com.lannovia.idea.plugin.dialog

/**
 * The remote-config page: one config URL a line, "!" in front turns one off. None by default.
 */
class EasyApiSettingRemoteConfigGUI {
    companion object {
        /**
         * A compile-time constant, so callers get its value inlined.
         */
        const val DEFAULT_REMOTE_CONFIG: String = ""
    }
}
