/*
 * Rule keys read during class export, each paired with a parser from the rule's text to its value.
 */
package com.lannovia.idea.plugin.api.export.core

import com.lannovia.intellij.config.rule.RuleKey

object ClassExportRuleKeys {
    /**
     * Parsed with toBoolean, so only "true" in any letter case counts as true.
     */
    val IS_SPRING_CTRL = RuleKey("class.is.spring.ctrl") { it.toBoolean() }
    val IS_FEIGN_CTRL = RuleKey("class.is.feign.ctrl") { it.toBoolean() }
    val PARAM_HTTP_TYPE = RuleKey("param.http.type") { it }
    val PATH_MULTI = RuleKey("path.multi") { it }
    val CLASS_SCHEMA_DESCRIPTION = RuleKey("class.schema.description") { it }
    val CLASS_SCHEMA_TITLE = RuleKey("class.schema.title") { it }
}
