// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.vfs;

import java.io.File;

public class VfsUtilCore {
    public static File virtualToIoFile(VirtualFile file) {
        return file.toNioPath().toFile();
    }

    public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
        String a = ancestor.getPath(), f = file.getPath();
        return f.equals(a) ? !strict : f.startsWith(a.endsWith("/") ? a : a + "/");
    }
}
