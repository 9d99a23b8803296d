// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.util.containers

fun <T> Collection<T>?.isNullOrEmpty(): Boolean = this == null || isEmpty()
