package com.lannovia.idea.plugin.api.export.yapi

import com.google.inject.Singleton
import com.lannovia.intellij.jvm.PsiClassHelper

@Singleton
class YapiPsiClassHelper : PsiClassHelper() {

    /**
     * The type model built earlier for this type text, if any.
     */
    fun getTypeObjectCache(key: String): Any? = typeObjectCache[key]
}
