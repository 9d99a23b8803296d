// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.impl.ToolWindowImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The tool windows of one project (a project service). */
public class ToolWindowManager {
    private final Map<String, ToolWindow> toolWindows = new ConcurrentHashMap<>();

    public static ToolWindowManager getInstance(Project project) {
        return project.getService(ToolWindowManager.class);
    }

    public ToolWindow getToolWindow(String id) {
        return toolWindows.get(id);
    }

    public ToolWindow registerToolWindow(String id) {
        return toolWindows.computeIfAbsent(id, ToolWindowImpl::new);
    }
}
