// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.navigation;

import com.intellij.openapi.project.Project;

/** Supplies the names a goto popup offers and the items behind each name. */
public interface ChooseByNameContributor {
    String[] getNames(Project project, boolean includeNonProjectItems);

    NavigationItem[] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems);
}
