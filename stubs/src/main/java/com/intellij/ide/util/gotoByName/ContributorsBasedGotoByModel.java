// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ide.util.gotoByName;

import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A goto model over contributors: their names, and their items that the model accepts. */
public abstract class ContributorsBasedGotoByModel implements ChooseByNameModel {
    protected final Project myProject;
    private final ChooseByNameContributor[] contributors;

    protected ContributorsBasedGotoByModel(Project project, ChooseByNameContributor[] contributors) {
        this.myProject = project;
        this.contributors = contributors;
    }

    @Override
    public String[] getNames(boolean checkBoxState) {
        Set<String> names = new LinkedHashSet<>();
        for (ChooseByNameContributor contributor : contributors) {
            names.addAll(Arrays.asList(contributor.getNames(myProject, checkBoxState)));
        }
        return names.toArray(new String[0]);
    }

    @Override
    public Object[] getElementsByName(String name, boolean checkBoxState, String pattern) {
        List<Object> items = new ArrayList<>();
        for (ChooseByNameContributor contributor : contributors) {
            for (NavigationItem item : contributor.getItemsByName(name, pattern, myProject, checkBoxState)) {
                if (acceptItem(item)) items.add(item);
            }
        }
        return items.toArray();
    }

    @Override
    public String getElementName(Object element) {
        // Anything that is not a NavigationItem gives null here, unlike the platform's model,
        // which treats such an element as an error.
        return element instanceof NavigationItem ? ((NavigationItem) element).getName() : null;
    }

    protected boolean acceptItem(NavigationItem item) {
        return true;
    }
}
