// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.actionSystem;

import javax.swing.JPopupMenu;

public interface ActionPopupMenu {
    JPopupMenu getComponent();
}
