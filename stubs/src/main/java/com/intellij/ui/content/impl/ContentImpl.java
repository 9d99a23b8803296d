// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui.content.impl;

import com.intellij.ui.content.Content;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ContentImpl implements Content {
    private final JComponent component;
    private final String displayName;

    public ContentImpl(JComponent component, String displayName) {
        this.component = component == null ? new JPanel() : component;
        this.displayName = displayName;
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
