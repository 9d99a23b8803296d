package com.lannovia.idea.plugin.api.export.yapi

import com.google.inject.Inject
import com.google.inject.Singleton
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiField
import com.lannovia.idea.plugin.api.account.ParamSort
import com.lannovia.idea.plugin.api.account.SonSort
import com.lannovia.idea.plugin.settings.SettingBinder
import com.lannovia.intellij.jvm.PsiClassHelper

@Singleton
class YapiPsiClassHelper : PsiClassHelper() {

    @Inject
    private lateinit var settingBinder: SettingBinder

    /**
     * The type model built earlier for this type text, if any.
     */
    fun getTypeObjectCache(key: String): Any? = typeObjectCache[key]

    /**
     * The exported fields in the account page's order: by name (A to Z or Z to A), then the class's own or its
     * parents' fields first; "as in the code" keeps the class's order.
     */
    override fun orderFields(cls: PsiClass, fields: List<PsiField>): List<PsiField> {
        val settings = settingBinder.read()
        val byName = when (settings.paramSortComboBox) {
            // sortedBy is stable, so equal names keep the class's order.
            ParamSort.IN_ALPHABETICAL_ORDER -> fields.sortedBy { it.name }
            ParamSort.IN_REVERSE_ALPHABETICAL_ORDER -> fields.sortedByDescending { it.name }
            else -> fields
        }
        // Own means declared in cls, compared by qualified name.
        val own = { field: PsiField -> field.containingClass?.qualifiedName == cls.qualifiedName }
        return when (settings.sonSortComboBox) {
            // false sorts first, so own fields lead; the stable sort keeps the name order within
            // each group. Parent field b and own field a give a, b.
            SonSort.FIELD_ORDER_CHILD_FIRST -> byName.sortedBy { !own(it) }
            SonSort.FIELD_ORDER_PARENT_FIRST -> byName.sortedBy { own(it) }
            else -> byName
        }
    }
}
