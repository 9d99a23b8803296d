package com.lannovia.idea.plugin.api.export.core

import com.google.inject.Inject
import com.google.inject.Singleton
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Computable
import com.lannovia.idea.psi.PsiResource
import com.lannovia.intellij.jvm.DocHelper

@Singleton
class DefaultFormatFolderHelper {

    @Inject
    private lateinit var docHelper: DocHelper

    class Folder(val name: String)

    /**
     * An API's folder: the first line of its class's doc comment, else the class's simple name.
     */
    fun resolveFolder(resource: Any): Folder? {
        /**
         * Anything but a PsiResource, or one without a class, has no folder.
         */
        val cls = (resource as? PsiResource)?.resourceClass() ?: return null
        return ApplicationManager.getApplication().runReadAction(Computable {
            // A doc comment "Users\nCRUD" gives "Users"; no comment and no class name give "".
            Folder(docHelper.getAttrOfDocComment(cls)?.lines()?.first() ?: cls.name.orEmpty())
        })
    }

    /**
     * Schemas are not put in folders.
     */
    fun resolveSchemaFolder(resource: Any): Folder? = null
}
