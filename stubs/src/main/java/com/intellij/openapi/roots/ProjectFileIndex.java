// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Which files belong to a project: its content is everything under the project folder. */
public class ProjectFileIndex {
    private final Project project;

    private ProjectFileIndex(Project project) {
        this.project = project;
    }

    public static ProjectFileIndex getInstance(Project project) {
        return new ProjectFileIndex(project);
    }

    public boolean isInContent(VirtualFile file) {
        String base = project.getBasePath();
        return base != null && (file.getPath().equals(base) || file.getPath().startsWith(base + "/"));
    }
}
