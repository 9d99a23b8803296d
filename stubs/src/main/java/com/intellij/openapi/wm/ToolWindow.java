// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.wm;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.ui.content.ContentManager;

import javax.swing.JComponent;
import java.util.List;

public interface ToolWindow {
    JComponent getComponent();

    ContentManager getContentManager();

    void setShowStripeButton(boolean show);

    void setSplitMode(boolean split, Runnable runnable);

    void setTitleActions(List<? extends AnAction> actions);

    void show(Runnable runnable);

    void activate(Runnable runnable);

    boolean isActive();

    ToolWindowType getType();

    void setType(ToolWindowType type, Runnable runnable);
}
