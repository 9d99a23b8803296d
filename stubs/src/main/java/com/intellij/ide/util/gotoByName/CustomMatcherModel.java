// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ide.util.gotoByName;

/** A model that decides itself which names match the typed pattern. */
public interface CustomMatcherModel {
    boolean matches(String popupItem, String userPattern);
}
