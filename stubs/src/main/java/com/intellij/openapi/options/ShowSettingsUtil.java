// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.options;

import com.intellij.openapi.options.ex.SettingsDialog;
import com.intellij.openapi.project.Project;

public class ShowSettingsUtil {
    private static final ShowSettingsUtil INSTANCE = new ShowSettingsUtil();

    public static ShowSettingsUtil getInstance() {
        return INSTANCE;
    }

    /** Opens the Settings dialog on the page of that class (the first page when null). */
    public <T extends Configurable> void showSettingsDialog(Project project, Class<T> configurableClass) {
        new SettingsDialog(project, configurableClass == null ? null : configurableClass.getName()).show();
    }
}
