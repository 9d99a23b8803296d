// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.actionSystem;

/** Where an action event comes from. */
public enum ActionUiKind {
    NONE, TOOLBAR, POPUP
}
