// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.actionSystem;

public class Separator extends AnAction {
    @Override
    public void actionPerformed(AnActionEvent e) {
    }
}
