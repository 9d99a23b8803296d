// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.file.Path;

/** A file or directory of the local disk. */
public abstract class VirtualFile {
    public abstract String getName();

    public abstract String getPath();

    public abstract boolean isDirectory();

    public abstract boolean exists();

    public abstract VirtualFile getParent();

    public abstract VirtualFile[] getChildren();

    public abstract byte[] contentsToByteArray() throws IOException;

    public abstract long getLength();

    public abstract long getTimeStamp();

    public abstract VirtualFile getCanonicalFile();

    public abstract Path toNioPath();

    public String getUrl() {
        return "file://" + getPath();
    }

    public VirtualFile findChild(String name) {
        for (VirtualFile child : getChildren()) {
            if (child.getName().equals(name)) return child;
        }
        return null;
    }

    public VirtualFile findFileByRelativePath(String relPath) {
        return LocalFileSystem.getInstance().findFileByPath(getPath() + "/" + relPath);
    }

    @Override
    public String toString() {
        return getUrl();
    }
}
