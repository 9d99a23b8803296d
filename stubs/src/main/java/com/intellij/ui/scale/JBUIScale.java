// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui.scale;

/** The stand-in draws at scale 1. */
public class JBUIScale {
    public static int scale(int i) {
        return i;
    }
}
