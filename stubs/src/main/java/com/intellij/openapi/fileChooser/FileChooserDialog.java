// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface FileChooserDialog {
    /** The chosen files; empty when cancelled. */
    VirtualFile[] choose(Project project, VirtualFile... toSelect);
}
