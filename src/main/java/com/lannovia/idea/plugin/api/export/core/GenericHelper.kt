package com.lannovia.idea.plugin.api.export.core

import com.google.inject.Singleton
import com.lannovia.idea.plugin.api.account.WithoutPackage
import com.lannovia.idea.plugin.settings.DefaultSettingBinder

@Singleton
class GenericHelper {

    /**
     * The type name as the settings want it shown: with SIMPLE_CLASS_NAME every qualified name in
     * it loses its package, e.g. "java.util.List<com.a.User>" gives "List<User>".
     */
    fun getRead(settingBinder: DefaultSettingBinder, typeName: String?): String? {
        // A null name, or any other setting, is returned unchanged.
        if (typeName == null || settingBinder.read().withoutPackage != WithoutPackage.SIMPLE_CLASS_NAME) {
            return typeName
        }
        // Only dotted names change: "int[]" and "String" stay, "a.b.C$D" gives "C$D".
        return QUALIFIED_NAME.replace(typeName) { it.value.substringAfterLast('.') }
    }

    /**
     * The element type of an array or generic type: "X[]" and "java.util.List<X>" give "X".
     */
    fun unwrapTypename(typeName: String): String {
        return when {
            typeName.endsWith("[]") -> typeName.removeSuffix("[]")
            // Strips only the outer level: "Map<K,V>" gives "K,V", "X[][]" gives "X[]".
            typeName.endsWith(">") -> typeName.substringAfter("<").removeSuffix(">")
            else -> typeName
        }
    }

    companion object {
        private val QUALIFIED_NAME = Regex("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)+")
    }
}
