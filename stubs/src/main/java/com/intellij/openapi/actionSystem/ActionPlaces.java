// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.actionSystem;

public abstract class ActionPlaces {
    public static final String PROJECT_VIEW_POPUP = "ProjectViewPopup";
}
