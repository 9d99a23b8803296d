package com.lannovia.idea.plugin.api.cache

import com.google.inject.Inject
import com.google.inject.Singleton
import com.intellij.openapi.project.Project
import com.lannovia.intellij.file.DefaultLocalFileRepository
import java.io.File

/**
 * The project's cache folder, <project>/.idea/<plugin.name>; the tool window's SQLite file lives
 * here.
 */
@Singleton
class ProjectCacheRepository : DefaultLocalFileRepository() {

    @Inject
    private lateinit var project: Project

    /**
     * A null basePath leaves only the child path, relative to the working directory.
     */
    override fun root(): File = File(project.basePath, ".idea" + File.separator + pluginName)
}
