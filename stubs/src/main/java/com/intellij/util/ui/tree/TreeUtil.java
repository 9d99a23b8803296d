// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.util.ui.tree;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeUtil {
    public static void expandAll(JTree tree) {
        for (int row = 0; row < tree.getRowCount(); row++) tree.expandRow(row);
    }

    /** Collapses every node deeper than the given level (0 = the root's children stay visible). */
    public static void collapseAll(JTree tree, int keepSelectionLevel) {
        for (int row = tree.getRowCount() - 1; row >= 0; row--) {
            TreePath path = tree.getPathForRow(row);
            if (path.getPathCount() > keepSelectionLevel + 1) tree.collapseRow(row);
        }
    }
}
