package com.lannovia.idea.plugin.api.export.spring

import com.google.inject.Singleton
import com.lannovia.idea.condition.annotation.ConditionOnClass
import com.lannovia.idea.fastRequest.export.spring.TreeSpringRequestClassExporter
import com.lannovia.idea.plugin.api.export.condition.ConditionOnDoc

/**
 * The Spring exporter for API docs ("request"), outside the tree.
 */
@Singleton
@ConditionOnDoc("request")
@ConditionOnClass(SpringClassName.REQUEST_MAPPING)
class SpringRequestClassExporter : TreeSpringRequestClassExporter()
