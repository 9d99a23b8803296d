/*
 * An export context for a class field, chained under a parent context; its type is the field's
 * declared type wrapped as a DuckType.
 */
package com.lannovia.idea.plugin.api.export.jaxrs

import com.intellij.psi.PsiField
import com.lannovia.idea.plugin.api.export.core.ExportContext
import com.lannovia.intellij.jvm.duck.DuckType

class JAXRSRequestClassExporter {

    class FieldExportContext(parent: ExportContext, private val field: PsiField) : ExportContext(parent) {

        override fun psi(): PsiField = field

        fun type(): DuckType = DuckType.of(field.type)
    }
}
