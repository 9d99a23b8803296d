// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.pom;

public interface Navigatable {
    Navigatable[] EMPTY_NAVIGATABLE_ARRAY = new Navigatable[0];

    void navigate(boolean requestFocus);

    boolean canNavigate();

    boolean canNavigateToSource();
}
