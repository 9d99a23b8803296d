package com.lannovia.common.utils

object ResourceUtils {

    /**
     * Reads a classpath resource as UTF-8 text; a missing resource gives "".
     */
    fun readResource(path: String): String {
        // The leading "/" is dropped because ClassLoader paths are relative to the root.
        val stream = ResourceUtils::class.java.classLoader.getResourceAsStream(path.removePrefix("/")) ?: return ""
        return stream.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
