// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.pom;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Opens a file at an offset through the opener the launcher sets (nothing happens without one). */
public class PsiNavigationSupport {
    /** Set by the host to show a file; offset -1 means no place in it. */
    public interface Opener {
        void open(Project project, VirtualFile file, int offset, boolean requestFocus);
    }

    private static volatile Opener opener;

    public static void setOpener(Opener value) {
        opener = value;
    }

    public static void open(Project project, VirtualFile file, int offset, boolean requestFocus) {
        Opener current = opener;
        if (current != null && file != null) current.open(project, file, offset, requestFocus);
    }
}
