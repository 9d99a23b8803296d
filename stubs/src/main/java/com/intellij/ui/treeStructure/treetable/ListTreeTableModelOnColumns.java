// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.ColumnInfo;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class ListTreeTableModelOnColumns extends DefaultTreeModel implements TreeTableModel {
    private final ColumnInfo<?, ?>[] columns;

    public ListTreeTableModelOnColumns(TreeNode root, ColumnInfo<?, ?>[] columns) {
        super(root);
        this.columns = columns;
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column].getName();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return columns[column].getColumnClass();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object getValueAt(Object node, int column) {
        return ((ColumnInfo) columns[column]).valueOf(node);
    }
}
