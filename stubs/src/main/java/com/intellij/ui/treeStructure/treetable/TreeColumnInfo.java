// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.ColumnInfo;

/** The column that shows the tree itself. */
public class TreeColumnInfo extends ColumnInfo<Object, Object> {
    public TreeColumnInfo(String name) {
        super(name);
    }

    @Override
    public Object valueOf(Object node) {
        return node;
    }

    @Override
    public Class<?> getColumnClass() {
        return TreeTableModel.class;
    }
}
