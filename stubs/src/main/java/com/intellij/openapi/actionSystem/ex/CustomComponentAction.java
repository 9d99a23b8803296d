// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.JComponent;

/** An action that a toolbar shows through its own component instead of a button. */
public interface CustomComponentAction {
    JComponent createCustomComponent(Presentation presentation, String place);
}
