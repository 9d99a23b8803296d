// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.awt.RelativePoint;

public interface JBPopup {
    void show(RelativePoint point);
}
