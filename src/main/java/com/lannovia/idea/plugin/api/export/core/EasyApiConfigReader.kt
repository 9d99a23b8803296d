package com.lannovia.idea.plugin.api.export.core

import com.google.inject.Inject
import com.intellij.openapi.project.Project
import com.lannovia.idea.plugin.settings.DefaultSettingBinder
import com.lannovia.intellij.config.ConfigReader
import java.io.File

/**
 * Rules as "key=value" lines: those of the settings' code-style config, then those of the file
 * .easy.api.config in the project's folder. Blank lines and lines starting with "#" are skipped.
 */
open class EasyApiConfigReader : ConfigReader {

    @Inject
    private lateinit var project: Project

    @Inject
    private lateinit var settingBinder: DefaultSettingBinder

    /**
     * Read once on first use; later edits to the settings or the file are not seen.
     */
    private val configs: Map<String, List<String>> by lazy {
        // No basePath means a path relative to the working directory.
        val file = File(project.basePath ?: "", CONFIG_FILE)
        val lines = settingBinder.read().javaText.toList() + (if (file.isFile) file.readLines() else emptyList())
        // Only the first "=" splits: "a = b=c" gives key "a", value "b=c". A repeated key keeps
        // every value, settings first.
        lines.map { it.trim() }.filter { it.contains("=") && !it.startsWith("#") }
            .groupBy({ it.substringBefore("=").trim() }, { it.substringAfter("=").trim() })
    }

    override fun read(key: String): List<String> = configs[key] ?: emptyList()

    companion object {
        const val CONFIG_FILE = ".easy.api.config"
    }
}
