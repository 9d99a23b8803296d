package com.lannovia.idea.plugin.api.export.condition

import com.lannovia.intellij.context.ActionContext

/**
 * The exporter is used only in a context marked by markAsTree.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ConditionOnTree

const val MARK_AS_TREE = "export.mark.as.tree"

fun ActionContext.ActionContextBuilder.markAsTree() {
    // Binds true under MARK_AS_TREE; CompositeClassExporter reads it under that name.
    bindInstance(MARK_AS_TREE, true)
}

/**
 * Java callers use the name markBuilderAsTree.
 */
@JvmName("markBuilderAsTree")
fun markAsTree(builder: ActionContext.ActionContextBuilder) = builder.markAsTree()
