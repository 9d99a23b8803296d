/*
 * Puts a percent sign before each plus and equals sign.
 */
package com.lannovia.httpfile.data

private fun encodeComponent(component: String): String {
    return component
        .replace("+", "%+")
        .replace("=", "%=")
}
