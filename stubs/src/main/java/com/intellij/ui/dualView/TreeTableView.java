// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui.dualView;

import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns;
import com.intellij.ui.treeStructure.treetable.TreeTable;

public class TreeTableView extends TreeTable {
    public TreeTableView(ListTreeTableModelOnColumns model) {
        super(model);
    }
}
