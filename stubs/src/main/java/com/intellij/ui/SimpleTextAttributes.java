// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui;

import java.awt.Color;

/** How a fragment of a renderer's text is drawn. */
public final class SimpleTextAttributes {
    public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(null);
    /**
     * Fixed gray here, not the platform's theme-dependent inactive text color.
     */
    public static final SimpleTextAttributes GRAYED_ATTRIBUTES = new SimpleTextAttributes(Color.GRAY);
    private final Color fgColor;

    public SimpleTextAttributes(Color fgColor) {
        this.fgColor = fgColor;
    }

    public Color getFgColor() {
        return fgColor;
    }
}
