/*
 * Finds a class by fully qualified name across the project and its libraries, returning null when
 * it is not found.
 */
package com.lannovia.idea.psi

import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.search.GlobalSearchScope

object PsiClassFinder {
    fun findClass(className: String, project: Project): PsiClass? {
        return JavaPsiFacade.getInstance(project).findClass(className, GlobalSearchScope.allScope(project))
    }
}
