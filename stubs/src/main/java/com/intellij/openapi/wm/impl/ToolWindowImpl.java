// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowType;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.impl.ContentManagerImpl;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.Window;
import java.util.List;

/** A titled panel over the tabs of its content manager; docked where the host put it, or floating in its own window. */
public class ToolWindowImpl implements ToolWindow {
    private final String id;
    private final ContentManagerImpl contentManager = new ContentManagerImpl();
    private final JPanel component = new JPanel(new BorderLayout());
    private final JPanel header = new JPanel(new BorderLayout());
    private ToolWindowType type = ToolWindowType.DOCKED;
    private JDialog floating;
    private Container dockParent;
    private Object dockConstraints;

    public ToolWindowImpl(String id) {
        this.id = id;
        JLabel title = new JLabel(id);
        title.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        header.add(title, BorderLayout.WEST);
        component.add(header, BorderLayout.NORTH);
        component.add(contentManager.getComponent(), BorderLayout.CENTER);
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    @Override
    public ContentManager getContentManager() {
        return contentManager;
    }

    /**
     * This does nothing here because there is no stripe. In IntelliJ it shows or hides the tool
     * window's stripe button.
     */
    @Override
    public void setShowStripeButton(boolean show) {
    }

    /**
     * The split flag is ignored and only the callback runs. In IntelliJ the flag moves the tool
     * window into the split part of its side.
     */
    @Override
    public void setSplitMode(boolean split, Runnable runnable) {
        if (runnable != null) runnable.run();
    }

    @Override
    public void setTitleActions(List<? extends AnAction> actions) {
        DefaultActionGroup group = new DefaultActionGroup();
        actions.forEach(group::add);
        ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("ToolwindowTitle", group, true);
        toolbar.setTargetComponent(component);
        header.add(toolbar.getComponent(), BorderLayout.EAST);
        header.revalidate();
    }

    @Override
    public void show(Runnable runnable) {
        component.setVisible(true);
        if (floating != null) floating.setVisible(true);
        if (runnable != null) runnable.run();
    }

    @Override
    public void activate(Runnable runnable) {
        show(null);
        Window window = SwingUtilities.getWindowAncestor(component);
        if (window != null) window.toFront();
        component.requestFocusInWindow();
        if (runnable != null) runnable.run();
    }

    @Override
    public boolean isActive() {
        Window window = SwingUtilities.getWindowAncestor(component);
        return component.isShowing() && window != null && window.isActive();
    }

    @Override
    public ToolWindowType getType() {
        return type;
    }

    @Override
    public void setType(ToolWindowType newType, Runnable runnable) {
        if (newType != type) {
            if (newType == ToolWindowType.FLOATING) {
                dockParent = component.getParent();
                if (dockParent != null) {
                    LayoutManager layout = dockParent.getLayout();
                    dockConstraints = layout instanceof BorderLayout ? ((BorderLayout) layout).getConstraints(component) : null;
                    dockParent.remove(component);
                    dockParent.revalidate();
                    dockParent.repaint();
                }
                floating = new JDialog(dockParent == null ? null : SwingUtilities.getWindowAncestor(dockParent), id);
                floating.add(component);
                floating.setSize(Math.max(component.getWidth(), 600), Math.max(component.getHeight(), 500));
                floating.setLocationRelativeTo(floating.getOwner());
                floating.setVisible(true);
            } else {
                floating.remove(component);
                floating.dispose();
                floating = null;
                if (dockParent != null) {
                    dockParent.add(component, dockConstraints);
                    dockParent.revalidate();
                    dockParent.repaint();
                }
            }
            type = newType;
        }
        if (runnable != null) runnable.run();
    }
}
