// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class ModuleUtilCore {
    /** The deepest module whose folder holds the element's file. */
    public static Module findModuleForPsiElement(PsiElement element) {
        VirtualFile file = null;
        if (element instanceof PsiDirectory) {
            file = ((PsiDirectory) element).getVirtualFile();
        } else {
            PsiFile psiFile = element.getContainingFile();
            if (psiFile != null) file = psiFile.getVirtualFile();
        }
        return file == null ? null : findModuleForFile(file, element.getProject());
    }

    /**
     * The module whose folder is the longest ancestor path of the file wins. For example, a/b
     * beats a for a/b/X.java. The IntelliJ Platform asks the project's file index instead.
     */
    public static Module findModuleForFile(VirtualFile file, Project project) {
        Module best = null;
        int bestLength = -1;
        for (Module module : ModuleManager.getInstance(project).getModules()) {
            VirtualFile dir = module.getModuleDir();
            if (dir != null && VfsUtilCore.isAncestor(dir, file, false) && dir.getPath().length() > bestLength) {
                best = module;
                bestLength = dir.getPath().length();
            }
        }
        return best;
    }
}
