/*
 * Builds a stable identifier for a PSI method by hashing its description. It collects the
 * qualified class name, the file path relative to the project root, the method name, the parameter
 * types and the return type into a MethodAcquire, then returns the MD5 of its toString(). Any
 * exception yields null instead of an id.
 */
package com.lannovia.idea.fastRequest.util

import com.intellij.psi.PsiMethod
import com.lannovia.idea.fastRequest.data.request.MethodAcquire

object Md5ToString {

    fun getMd5Id(psiMethod: PsiMethod): String? {
        return try {

            val className = psiMethod.containingClass?.qualifiedName
            var pathData = ""
            val psiFile = psiMethod.containingFile?.virtualFile
            val projectBasePath = psiMethod.project.basePath
            if (psiFile != null) {
                val fullPath = psiFile.path
                // If the project has no base path, the !! throws, the catch block runs and the
                // method returns null.
                if (fullPath.startsWith(projectBasePath!!)) {
                    // The extra character skips the separator, so base "/home/p" and file
                    // "/home/p/src/A.java" give "src/A.java".
                    pathData = fullPath.substring(projectBasePath.length + 1)
                }
            }
            val methodName = psiMethod.name
            // Canonical parameter types make overloads hash differently, e.g.
            // "java.lang.String,int".
            val parameter1 = psiMethod.parameterList.parameters.joinToString(",") {
                it.type.canonicalText
            }
            val response = psiMethod.returnType?.presentableText
            MethodAcquire(
                className ?: "",
                methodName,
                currentUrl = "",
                currentUrlType = "",
                parameter1,
                response ?: "",
                pathData,
                ""
            ).toString().toMD5()
        } catch (e: Exception) {
            null
        }

    }


}
