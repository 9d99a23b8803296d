package com.lannovia.intellij.util

import java.io.File

object FileUtils {

    /**
     * Writes [bytes] to [path], creating missing folders and replacing any existing file.
     */
    fun forceSave(path: String, bytes: ByteArray) {
        val file = File(path)
        // absoluteFile gives a parent even for a bare name like "out.json".
        file.absoluteFile.parentFile?.mkdirs()
        file.writeBytes(bytes)
    }
}
