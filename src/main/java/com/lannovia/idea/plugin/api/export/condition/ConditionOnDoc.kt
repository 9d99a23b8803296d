package com.lannovia.idea.plugin.api.export.condition

/**
 * The exporter is used only when the bound ExportDoc is one of these.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ConditionOnDoc(vararg val value: String)
