/*
 * The exporters in EXPORTERS are filtered once by their annotations and created through the action
 * context. Both export and isApiMethod are then delegated to the exporters that remain. The list
 * is fixed by lazy on first use, so the ExportDoc and the tree mark must be bound before any call.
 */
package com.lannovia.idea.plugin.api.export.core

import com.google.inject.Inject
import com.google.inject.Singleton
import com.google.inject.name.Named
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.lannovia.common.model.Request
import com.lannovia.idea.condition.annotation.ConditionOnClass
import com.lannovia.idea.fastRequest.export.openFeign.TreeOpenFeignRequestClassExporter
import com.lannovia.idea.fastRequest.export.spring.TreeSpringRequestClassExporter
import com.lannovia.idea.plugin.api.export.ExportDoc
import com.lannovia.idea.plugin.api.export.condition.ConditionOnDoc
import com.lannovia.idea.plugin.api.export.condition.ConditionOnTree
import com.lannovia.idea.plugin.api.export.condition.MARK_AS_TREE
import com.lannovia.idea.plugin.api.export.spring.SpringRequestClassExporter
import com.lannovia.idea.psi.PsiClassFinder
import com.lannovia.intellij.context.ActionContext
import kotlin.reflect.KClass

/**
 * Runs every exporter whose conditions hold in this context: @ConditionOnDoc (the bound
 * ExportDoc), @ConditionOnTree (markAsTree) and @ConditionOnClass (the classes exist in the
 * project). The exporters are chosen on first use, under the caller's read action.
 */
@Singleton
class CompositeClassExporter : ClassExporter {

    @Inject
    private lateinit var actionContext: ActionContext

    @Inject
    private lateinit var project: Project

    /**
     * When no ExportDoc is bound this stays null, and every exporter annotated with ConditionOnDoc
     * is then dropped, because a null doc is never in the annotation's values.
     */
    @Inject(optional = true)
    private var exportDoc: ExportDoc? = null

    /**
     * Bound by markAsTree under the name MARK_AS_TREE; when absent it is null, which drops the
     * exporters that are only for the tree.
     */
    @Inject(optional = true)
    @Named(MARK_AS_TREE)
    private var tree: Boolean? = null

    private val exporters: List<ClassExporter> by lazy {
        // Instances come from actionContext, so each exporter gets its injected fields; their
        // order follows EXPORTERS.
        EXPORTERS.filter { conditionsHold(it.java) }.map { actionContext.instance(it) }
    }

    private fun conditionsHold(exporter: Class<out ClassExporter>): Boolean {
        exporter.getAnnotation(ConditionOnDoc::class.java)?.let { if (exportDoc?.doc !in it.value) return false }
        if (exporter.isAnnotationPresent(ConditionOnTree::class.java) && tree != true) {
            return false
        }
        // An exporter without ConditionOnClass passes. With it, every named class must be found in
        // the project; an empty list of names passes.
        return exporter.getAnnotation(ConditionOnClass::class.java)?.value
            ?.all { PsiClassFinder.findClass(it, project) != null } ?: true
    }

    override fun export(cls: PsiClass, docHandle: (Request) -> Unit): Boolean {
        // map runs before any, so every exporter handles the class even after one has returned
        // true; any alone would stop at the first.
        return exporters.map { it.export(cls, docHandle) }.any { it }
    }

    override fun isApiMethod(method: PsiMethod): Boolean {
        return exporters.any { it.isApiMethod(method) }
    }

    companion object {
        private val EXPORTERS: List<KClass<out ClassExporter>> = listOf(
            SpringRequestClassExporter::class,
            TreeSpringRequestClassExporter::class,
            TreeOpenFeignRequestClassExporter::class
        )
    }
}
