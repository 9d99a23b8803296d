// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;

/** The stand-in has one scope per project: the project folder's sources plus the library classes they name. */
public class GlobalSearchScope {
    private final Project project;

    protected GlobalSearchScope(Project project) {
        this.project = project;
    }

    public static GlobalSearchScope allScope(Project project) {
        return new GlobalSearchScope(project);
    }

    /**
     * Same scope as allScope here, unlike IntelliJ, where projectScope leaves out library classes.
     */
    public static GlobalSearchScope projectScope(Project project) {
        return new GlobalSearchScope(project);
    }

    public Project getProject() {
        return project;
    }
}
