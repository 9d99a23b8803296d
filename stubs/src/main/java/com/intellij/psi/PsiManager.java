// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.java.JavaModel;

import java.util.Objects;

/** PSI of the project folder: .java files parsed by JavaParser (cached), other files as plain text. */
public class PsiManager {
    private final JavaModel model;

    private PsiManager(JavaModel model) {
        this.model = model;
    }

    public static PsiManager getInstance(Project project) {
        return JavaModel.of(project).component(PsiManager.class, PsiManager::new);
    }

    public Project getProject() {
        return model.getProject();
    }

    public PsiFile findFile(VirtualFile file) {
        return file == null || file.isDirectory() || !file.exists() ? null : model.file(file);
    }

    public PsiDirectory findDirectory(VirtualFile file) {
        return file == null || !file.isDirectory() ? null : model.directory(file);
    }

    /**
     * Only equals in this stub; IntelliJ also asks isEquivalentTo.
     */
    public boolean areElementsEquivalent(PsiElement element1, PsiElement element2) {
        return Objects.equals(element1, element2);
    }
}
