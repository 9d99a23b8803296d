package com.lannovia.intellij.config.rule

import com.google.inject.Inject
import com.google.inject.Singleton
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiModifierListOwner
import com.lannovia.intellij.config.ConfigReader
import com.lannovia.intellij.jvm.AnnotationHelper
import com.lannovia.intellij.jvm.element.ExplicitParameter

/**
 * A rule name in the config and the conversion of a rule's text to the key's value type.
 */
class RuleKey<T>(val name: String, val convert: (String) -> T?)

@Singleton
class RuleComputer {

    /**
     * Optional: without a bound reader every key computes to null.
     */
    @Inject(optional = true)
    private var configReader: ConfigReader? = null

    @Inject
    private lateinit var annotationHelper: AnnotationHelper

    /**
     * The first rule of the key that applies to the element gives the value; a key with no rule
     * gives null. A rule "@a.b.Ann" applies when the element carries that annotation and gives
     * "true"; "@a.b.Ann#attr" gives that attribute's value; any other rule is the value itself.
     */
    fun <T> computer(key: RuleKey<T>, element: PsiElement): T? {
        for (rule in configReader?.read(key.name) ?: return null) {
            // A rule that does not apply, or whose value does not convert, falls through to the
            // next rule.
            return key.convert(evaluate(rule.trim(), element) ?: continue) ?: continue
        }
        return null
    }

    private fun evaluate(rule: String, element: PsiElement): String? {
        if (!rule.startsWith("@")) {
            return rule
        }
        val owner = element as? PsiModifierListOwner ?: return null
        // The name drops the leading "@" and everything from "#": "@a.b.Ann#attr" looks up
        // "a.b.Ann".
        val attrs = annotationHelper.findAttrs(owner, rule.substring(1).substringBefore("#")) ?: return null
        if (!rule.contains("#")) {
            return "true"
        }
        // An attribute left unwritten gives null even with the annotation present; an array joins
        // as "GET,POST".
        return when (val value = attrs[rule.substringAfter("#")]) {
            null -> null
            is Array<*> -> value.joinToString(",")
            else -> value.toString()
        }
    }
}

/**
 * Rules for a parameter are evaluated on its PSI parameter, so its annotations count.
 */
fun <T> RuleComputer.computer(key: RuleKey<T>, element: ExplicitParameter): T? = computer(key, element.psi())
