// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.ex.CustomComponentAction;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import java.awt.Dimension;

/** A row (or column) of action buttons; its actions take their data from the target component. */
public class ActionToolbarImpl extends JPanel implements ActionToolbar, DataProvider {
    private JComponent targetComponent;

    public ActionToolbarImpl(String place, ActionGroup group, boolean horizontal) {
        setLayout(new BoxLayout(this, horizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
        // The buttons are built once from the group and never rebuilt, unlike the platform's
        // toolbar, which keeps re-reading its group and updating its actions.
        for (AnAction action : group.getChildren(null)) {
            if (action instanceof Separator) {
                JSeparator separator = new JSeparator(horizontal ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL);
                separator.setMaximumSize(horizontal ? new Dimension(6, 24) : new Dimension(24, 6));
                add(separator);
            } else if (action instanceof CustomComponentAction) {
                add(((CustomComponentAction) action).createCustomComponent(action.getTemplatePresentation().clone(), place));
            } else {
                add(new ActionButton(action, action.getTemplatePresentation().clone(), place, new Dimension(22, 22)));
            }
        }
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void setTargetComponent(JComponent component) {
        targetComponent = component;
    }

    @Override
    public JComponent getTargetComponent() {
        return targetComponent;
    }

    @Override
    public Object getData(String dataId) {
        return targetComponent == null ? null : DataManager.getInstance().getDataContext(targetComponent).getData(dataId);
    }
}
