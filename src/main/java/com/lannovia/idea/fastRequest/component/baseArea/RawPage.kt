/*
 * Editor page backed by a plain-text document, for content that should get no language-specific
 * highlighting or formatting.
 */
package com.lannovia.idea.fastRequest.component.baseArea

import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project

class RawPage(text: String = "", project: Project, isUseSoftWraps:Boolean = true):AbstractEditPage(text,project,isUseSoftWraps){
    override fun getFileType(): FileType {
        return ComplexEditor.TEXT_FILE_TYPE
    }
}
