// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

public class ContentEntry {
    private final VirtualFile file;
    private final List<SourceFolder> sourceFolders;

    ContentEntry(VirtualFile file, List<SourceFolder> sourceFolders) {
        this.file = file;
        this.sourceFolders = sourceFolders;
    }

    public VirtualFile getFile() {
        return file;
    }

    public SourceFolder[] getSourceFolders() {
        return sourceFolders.toArray(new SourceFolder[0]);
    }
}
