// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui.treeStructure.treetable;

import javax.swing.tree.TreeModel;

/** A tree whose nodes also have column values; the column of class TreeTableModel shows the tree. */
public interface TreeTableModel extends TreeModel {
    int getColumnCount();

    String getColumnName(int column);

    Class<?> getColumnClass(int column);

    Object getValueAt(Object node, int column);
}
