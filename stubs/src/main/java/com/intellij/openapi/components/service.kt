// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.components

/** The service of class [T] held by this project or application. */
inline fun <reified T : Any> ComponentManager.service(): T = getService(T::class.java)
