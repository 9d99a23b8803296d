package com.lannovia.idea.condition.annotation

/**
 * The exporter is used only when every named class can be found in the project.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ConditionOnClass(vararg val value: String)
