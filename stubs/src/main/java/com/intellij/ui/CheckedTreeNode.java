// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui;

import javax.swing.tree.DefaultMutableTreeNode;

/** A tree node with a check box, checked at first. */
public class CheckedTreeNode extends DefaultMutableTreeNode {
    private boolean checked = true;

    public CheckedTreeNode(Object userObject) {
        super(userObject);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
