// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;

import java.util.List;

public class WindowManager {
    private static final WindowManager INSTANCE = new WindowManager();

    public static WindowManager getInstance() {
        return INSTANCE;
    }

    /** The frame of the project, or of the last opened project when none is given. */
    public IdeFrame getIdeFrame(Project project) {
        List<Project> open = ProjectImpl.getOpenProjects();
        Project p = project != null ? project : open.isEmpty() ? null : open.get(0);
        return p == null ? null : () -> p;
    }
}
