// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.actionSystem.AnAction;

import javax.swing.Icon;

/** What the gutter shows for a marker: its icon, tooltip and right-click action. */
public abstract class GutterIconRenderer {
    public enum Alignment {
        LEFT, RIGHT, CENTER
    }

    public abstract Icon getIcon();

    public String getTooltipText() {
        return null;
    }

    public AnAction getRightButtonClickAction() {
        return null;
    }
}
