// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class ActionUtil {
    public static void invokeAction(AnAction action, AnActionEvent event, Runnable onDone) {
        action.actionPerformed(event);
        if (onDone != null) onDone.run();
    }
}
