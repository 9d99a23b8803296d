// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** A module: the project folder or a sub-folder holding a build file; named after its folder. */
public interface Module {
    String getName();

    Project getProject();

    /** The module's folder (stand-in helper behind ModuleRootManager). */
    VirtualFile getModuleDir();
}
