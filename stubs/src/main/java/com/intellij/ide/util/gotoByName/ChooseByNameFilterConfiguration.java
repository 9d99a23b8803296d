// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ide.util.gotoByName;

import com.intellij.openapi.components.PersistentStateComponent;

import java.util.LinkedHashMap;
import java.util.Map;

/** Which filter values of a goto popup are switched on, by name (all at first). */
public abstract class ChooseByNameFilterConfiguration<T> implements PersistentStateComponent<ChooseByNameFilterConfiguration.Items> {
    private Items items = new Items();

    public static class Items {
        public Map<String, Boolean> filteringMap = new LinkedHashMap<>();
    }

    protected abstract String nameForElement(T type);

    public void setVisible(T type, boolean value) {
        items.filteringMap.put(nameForElement(type), value);
    }

    public boolean isFileTypeVisible(T type) {
        return items.filteringMap.getOrDefault(nameForElement(type), true);
    }

    @Override
    public Items getState() {
        return items;
    }

    @Override
    public void loadState(Items state) {
        items = state;
    }
}
