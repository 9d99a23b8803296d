// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.project;

/** The stand-in builds no indexes, so a project is never in dumb mode. */
public class DumbService {
    public static DumbService getInstance(Project project) {
        return project.getService(DumbService.class);
    }

    public static boolean isDumb(Project project) {
        return getInstance(project).isDumb();
    }

    public boolean isDumb() {
        return false;
    }

    public void runWhenSmart(Runnable runnable) {
        runnable.run();
    }
}
