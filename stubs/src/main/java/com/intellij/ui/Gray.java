// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui;

import java.awt.Color;

public final class Gray extends Color {
    /**
     * Only three levels here; IntelliJ's Gray defines _0 through _255.
     */
    public static final Gray _68 = new Gray(68);
    public static final Gray _128 = new Gray(128);
    public static final Gray _218 = new Gray(218);

    private Gray(int level) {
        super(level, level, level);
    }
}
