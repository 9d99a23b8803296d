/*
 * Turns a PsiResource into the name of the IDE module that holds its element, and gives null for
 * any other object.
 */
package com.lannovia.idea.utils

import com.google.inject.Singleton
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.module.ModuleUtil
import com.intellij.openapi.util.Computable
import com.lannovia.idea.psi.PsiResource

@Singleton
class ModuleHelper {

    /**
     * The name of the module holding an API's source.
     */
    fun findModule(resource: Any): String? {
        val element = (resource as? PsiResource)?.resource() ?: return null
        // PSI may only be read inside a read action; an element that belongs to no module also
        // gives null.
        return ApplicationManager.getApplication().runReadAction(Computable { ModuleUtil.findModuleForPsiElement(element)?.name })
    }
}
