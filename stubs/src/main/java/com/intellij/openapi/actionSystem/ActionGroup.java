// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.actionSystem;

/** Actions shown together: inline, or as a sub-menu when it is a popup group. */
public abstract class ActionGroup extends AnAction {
    private final boolean popup;

    protected ActionGroup() {
        this(null, false);
    }

    protected ActionGroup(String name, boolean popup) {
        super(name);
        this.popup = popup;
    }

    public boolean isPopup() {
        return popup;
    }

    public abstract AnAction[] getChildren(AnActionEvent e);

    @Override
    public void actionPerformed(AnActionEvent e) {
    }
}
