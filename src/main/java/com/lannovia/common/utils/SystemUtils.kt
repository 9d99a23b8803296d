/*
 * Returns the current user's home directory from the JVM system property.
 */
package com.lannovia.common.utils

object SystemUtils {

    fun getUserHome(): String = System.getProperty("user.home")
}
