package com.lannovia.intellij.file

import java.io.File

/**
 * Files kept under one cache folder.
 */
interface LocalFileRepository {

    /** The cache folder. */
    fun root(): File

    /**
     * The file at [path] under [root], created empty (with its folders) when missing.
     */
    fun getOrCreateFile(path: String): File {
        val file = File(root(), path)
        // An existing file is returned as is; its content is never truncated.
        if (!file.exists()) {
            file.parentFile.mkdirs()
            // Throws IOException when the file cannot be created.
            file.createNewFile()
        }
        return file
    }
}
