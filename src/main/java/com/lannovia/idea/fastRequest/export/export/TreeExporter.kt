/*
 * Exports the project's API tree through the class exporter helper and returns each entry as a
 * Request.
 */
package com.lannovia.idea.fastRequest.export.export

import com.google.inject.Inject
import com.google.inject.Singleton
import com.intellij.openapi.project.Project
import com.lannovia.common.model.Request
import com.lannovia.idea.plugin.api.ClassApiExporterHelper

@Singleton
class TreeExporter {

    @Inject
    private lateinit var classApiExporterHelper: ClassApiExporterHelper

    fun exportToolWindow(project: Project): List<Request> {
        // This is a hard cast on each element, so any entry that is not a Request throws
        // ClassCastException.
        return classApiExporterHelper.exportTree(project).map { it as Request }
    }
}
