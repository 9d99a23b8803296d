// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.vfs;

import java.io.File;

public class VfsUtil extends VfsUtilCore {
    public static VirtualFile findFileByIoFile(File file, boolean refreshIfNeeded) {
        // refreshIfNeeded is ignored in this stub; the platform refreshes its file system to find
        // a file it does not yet know.
        return LocalFileSystem.getInstance().findFileByIoFile(file);
    }
}
