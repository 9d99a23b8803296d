// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ide.projectView;

/** How the project view shows nodes; the stand-in has only the default settings. */
public interface ViewSettings {
    ViewSettings DEFAULT = new ViewSettings() {
    };
}
