// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.util.ui;

/** One column of a table over items: its name and the value it shows for an item. */
public abstract class ColumnInfo<Item, Aspect> {
    private final String name;

    public ColumnInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract Aspect valueOf(Item item);

    public Class<?> getColumnClass() {
        return String.class;
    }
}
