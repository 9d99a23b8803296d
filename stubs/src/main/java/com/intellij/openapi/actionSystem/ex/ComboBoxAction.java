// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.impl.ActionPopupMenuImpl;

import javax.swing.JButton;
import javax.swing.JComponent;

/** A toolbar button that opens the menu of its popup group. */
public abstract class ComboBoxAction extends AnAction implements CustomComponentAction {
    protected abstract DefaultActionGroup createPopupActionGroup(JComponent button);

    @Override
    public JComponent createCustomComponent(Presentation presentation, String place) {
        return new ComboBoxButton(presentation);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
    }

    protected class ComboBoxButton extends JButton {
        public ComboBoxButton(Presentation presentation) {
            super(presentation.getText(), presentation.getIcon());
            addActionListener(e -> new ActionPopupMenuImpl("popup", createPopupActionGroup(this))
                    .getComponent().show(this, 0, getHeight()));
        }
    }
}
