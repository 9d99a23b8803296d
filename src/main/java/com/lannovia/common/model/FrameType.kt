package com.lannovia.common.model

import com.intellij.psi.PsiParameter

/**
 * The web framework a request was exported from, where it matters to the formatters.
 */
enum class FrameType {
    /** JAX-RS (jakarta.ws.rs): the first method parameter without a JAX-RS annotation is the body. */
    JAKARTA;

    /**
     * The check goes by package prefix, so any annotation under javax.ws.rs or jakarta.ws.rs
     * counts, not a fixed list.
     */
    companion object {
        /** Whether the parameter carries a javax.ws.rs or jakarta.ws.rs annotation, such as @PathParam, so it is not the body. */
        fun isJaxRsParam(psi: PsiParameter): Boolean = psi.annotations.any { a ->
            a.qualifiedName?.let { it.startsWith("javax.ws.rs.") || it.startsWith("jakarta.ws.rs.") } == true
        }
    }
}
