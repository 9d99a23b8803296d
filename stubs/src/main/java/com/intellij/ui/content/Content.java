// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui.content;

import javax.swing.JComponent;

/** One tab of a tool window. */
public interface Content {
    JComponent getComponent();

    String getDisplayName();
}
