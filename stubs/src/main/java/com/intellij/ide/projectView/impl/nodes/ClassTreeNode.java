// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.ViewSettings;
import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiClass;

/** A project view node of a class; navigating goes to the class. */
public class ClassTreeNode implements Navigatable {
    private final Project project;
    private final PsiClass value;
    private final ViewSettings settings;

    public ClassTreeNode(Project project, PsiClass value, ViewSettings viewSettings) {
        this.project = project;
        this.value = value;
        this.settings = viewSettings;
    }

    public PsiClass getValue() {
        return value;
    }

    public PsiClass getPsiClass() {
        return value;
    }

    public Project getProject() {
        return project;
    }

    public ViewSettings getSettings() {
        return settings;
    }

    @Override
    public void navigate(boolean requestFocus) {
        value.navigate(requestFocus);
    }

    @Override
    public boolean canNavigate() {
        return value.canNavigate();
    }

    @Override
    public boolean canNavigateToSource() {
        return value.canNavigateToSource();
    }

    @Override
    public String toString() {
        return value.getName();
    }
}
