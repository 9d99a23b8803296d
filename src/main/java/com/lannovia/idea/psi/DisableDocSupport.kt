/*
 * Turns off doc-comment reading: bind makes DocHelper resolve to a single EmptyDocHelper instance.
 */
package com.lannovia.idea.psi

import com.intellij.psi.PsiElement
import com.lannovia.intellij.context.ActionContext
import com.lannovia.intellij.extend.guice.singleton
import com.lannovia.intellij.extend.guice.with
import com.lannovia.intellij.jvm.DocHelper

/**
 * Binds a DocHelper that reads no doc comments.
 */
object DisableDocSupport {

    fun bind(builder: ActionContext.ActionContextBuilder) {
        builder.bind(DocHelper::class) { it.with(EmptyDocHelper::class).singleton() }
    }

    class EmptyDocHelper : DocHelper() {
        /**
         * Returns null, not an empty list, for every element, so callers see no doc at all.
         */
        override fun docLines(element: PsiElement): List<String>? = null
    }
}
