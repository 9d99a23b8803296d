// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.navigation;

import javax.swing.Icon;

public interface ItemPresentation {
    String getPresentableText();

    String getLocationString();

    Icon getIcon(boolean unused);
}
