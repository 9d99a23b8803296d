// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public class SourceFolder {
    private final VirtualFile file;
    private final boolean testSource;

    SourceFolder(VirtualFile file, boolean testSource) {
        this.file = file;
        this.testSource = testSource;
    }

    public VirtualFile getFile() {
        return file;
    }

    public boolean isTestSource() {
        return testSource;
    }
}
