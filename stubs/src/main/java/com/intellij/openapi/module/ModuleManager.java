// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/** Finds the modules of a project: its folder and every sub-folder that holds a build file. */
public class ModuleManager {
    private static final Map<Project, ModuleManager> INSTANCES = new WeakHashMap<>();
    private static final Set<String> BUILD_FILES = Set.of("pom.xml", "build.gradle", "build.gradle.kts");
    private static final Set<String> OUTPUT_DIRS = Set.of("target", "build", "out");

    private final Project project;
    private Module[] modules;

    private ModuleManager(Project project) {
        this.project = project;
    }

    public static ModuleManager getInstance(Project project) {
        synchronized (INSTANCES) {
            return INSTANCES.computeIfAbsent(project, ModuleManager::new);
        }
    }

    /**
     * Modules are found once, by scanning the folders for build files, and then cached for the
     * life of the manager, so folders added later are never seen. The IntelliJ Platform takes its
     * modules from the project model.
     */
    public synchronized Module[] getModules() {
        if (modules == null) {
            List<Module> found = new ArrayList<>();
            String base = project.getBasePath();
            if (base != null && new File(base).isDirectory()) {
                File root = new File(base).getAbsoluteFile();
                found.add(new ModuleImpl(root));
                scan(root, found);
            }
            modules = found.toArray(new Module[0]);
        }
        return modules;
    }

    /** True for a directory that is a build tool's output or hidden, and so holds no sources. */
    public static boolean isExcluded(File dir) {
        String name = dir.getName();
        if (name.startsWith(".") || name.equals("node_modules")) return true;
        return OUTPUT_DIRS.contains(name) && hasBuildFile(dir.getParentFile());
    }

    static boolean hasBuildFile(File dir) {
        if (dir == null) return false;
        for (String name : BUILD_FILES) {
            if (new File(dir, name).isFile()) return true;
        }
        return false;
    }

    private void scan(File dir, List<Module> found) {
        File[] children = dir.listFiles(File::isDirectory);
        if (children == null) return;
        java.util.Arrays.sort(children);
        for (File child : children) {
            if (isExcluded(child)) continue;
            if (hasBuildFile(child)) found.add(new ModuleImpl(child));
            scan(child, found);
        }
    }

    private final class ModuleImpl implements Module {
        private final File dir;

        ModuleImpl(File dir) {
            this.dir = dir;
        }

        @Override
        public String getName() {
            return dir.getName();
        }

        @Override
        public Project getProject() {
            return project;
        }

        @Override
        public VirtualFile getModuleDir() {
            return LocalFileSystem.getInstance().findFileByIoFile(dir);
        }

        @Override
        public String toString() {
            return "Module: '" + getName() + "'";
        }
    }
}
