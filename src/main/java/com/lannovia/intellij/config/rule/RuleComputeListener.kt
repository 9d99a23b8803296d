/*
 * Declares an empty interface, so an implementer has no methods to provide.
 */
package com.lannovia.intellij.config.rule

interface RuleComputeListener
