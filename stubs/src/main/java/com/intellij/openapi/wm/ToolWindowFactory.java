// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

/** Named by plugin.xml; the host calls it once to fill the tool window. */
public interface ToolWindowFactory {
    void createToolWindowContent(Project project, ToolWindow toolWindow);
}
