/*
 * Implements the empty RuleComputeListener interface and adds no members.
 */
package com.lannovia.idea.utils

import com.lannovia.intellij.config.rule.RuleComputeListener

class RuleComputeListenerRegistry : RuleComputeListener
