// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.options.Configurable;

/** The open Settings dialog, as its pages see it: they can find another page by id and go to it. */
public interface Settings {
    DataKey<Settings> KEY = DataKey.create("Settings");

    Configurable find(String id);

    void select(Configurable configurable, String text);
}
