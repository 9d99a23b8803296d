// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

/** Runs a change to documents/PSI; the stand-in has no undo stack and no locks, so it just runs it. */
public abstract class WriteCommandAction {
    public static void runWriteCommandAction(Project project, Runnable runnable) {
        runnable.run();
    }
}
