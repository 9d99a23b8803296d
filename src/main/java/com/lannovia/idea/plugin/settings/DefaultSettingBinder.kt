package com.lannovia.idea.plugin.settings

/**
 * The binder the exporters inject by class: the XML-backed settings.
 */
class DefaultSettingBinder : XmlSettingBinder()
