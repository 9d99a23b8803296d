/*
 * Declares an interface with no members, so implementing it takes no methods.
 */
package com.lannovia.intellij.config.rule

interface RuleParser
