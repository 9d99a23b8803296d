package com.lannovia.intellij.extend

/**
 * This value as an example, or null when it is blank.
 */
fun String.takeIfSpecial(): String? = takeIf { it.isNotBlank() }
