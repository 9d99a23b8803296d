// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ide.util.gotoByName;

import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;

import java.util.Collection;

/** A goto model that keeps only items whose filter value is among the chosen ones. */
public abstract class FilteringGotoByModel<T> extends ContributorsBasedGotoByModel {
    private volatile Collection<T> filterItems;

    protected FilteringGotoByModel(Project project, ChooseByNameContributor[] contributors) {
        super(project, contributors);
    }

    public void setFilterItems(Collection<T> filterItems) {
        this.filterItems = filterItems;
    }

    protected abstract T filterValueFor(NavigationItem item);

    @Override
    protected boolean acceptItem(NavigationItem item) {
        Collection<T> chosen = filterItems;
        T value;
        return chosen == null || (value = filterValueFor(item)) == null || chosen.contains(value);
    }
}
