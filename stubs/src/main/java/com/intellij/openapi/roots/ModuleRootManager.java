// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

/** A module's roots: its folder is the one content root; the Maven/Gradle standard folders that exist are its source folders. */
public class ModuleRootManager {
    private static final String[][] SOURCE_DIRS = {
            {"src/main/java", "false"}, {"src/main/kotlin", "false"}, {"src/main/resources", "false"},
            {"src/test/java", "true"}, {"src/test/kotlin", "true"}, {"src/test/resources", "true"}};

    private final Module module;

    private ModuleRootManager(Module module) {
        this.module = module;
    }

    /**
     * Each call makes a new manager, where the IntelliJ Platform returns the module's single
     * instance.
     */
    public static ModuleRootManager getInstance(Module module) {
        return new ModuleRootManager(module);
    }

    public VirtualFile[] getContentRoots() {
        VirtualFile dir = module.getModuleDir();
        return dir == null ? new VirtualFile[0] : new VirtualFile[]{dir};
    }

    public ContentEntry[] getContentEntries() {
        VirtualFile dir = module.getModuleDir();
        if (dir == null) return new ContentEntry[0];
        List<SourceFolder> folders = new ArrayList<>();
        ContentEntry entry = new ContentEntry(dir, folders);
        for (String[] source : SOURCE_DIRS) {
            VirtualFile file = dir.findFileByRelativePath(source[0]);
            if (file != null && file.isDirectory()) {
                folders.add(new SourceFolder(file, Boolean.parseBoolean(source[1])));
            }
        }
        return new ContentEntry[]{entry};
    }

    public VirtualFile[] getSourceRoots() {
        return getSourceRoots(true);
    }

    public VirtualFile[] getSourceRoots(boolean includingTests) {
        List<VirtualFile> roots = new ArrayList<>();
        for (ContentEntry entry : getContentEntries()) {
            for (SourceFolder folder : entry.getSourceFolders()) {
                if (includingTests || !folder.isTestSource()) roots.add(folder.getFile());
            }
        }
        return roots.toArray(new VirtualFile[0]);
    }
}
