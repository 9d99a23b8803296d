/*
 * Implements RuleParser with an empty class body, adding no members.
 */
package com.lannovia.idea.plugin.rule

import com.lannovia.intellij.config.rule.RuleParser

class SuvRuleParser : RuleParser
