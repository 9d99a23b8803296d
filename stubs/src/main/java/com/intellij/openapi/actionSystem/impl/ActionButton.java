// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUiKind;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;
import javax.swing.JButton;
import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.event.InputEvent;

/** A toolbar button: shows the presentation (its text where there is no icon to see) and runs the action. */
public class ActionButton extends JButton {
    private final Presentation presentation;

    public ActionButton(AnAction action, Presentation presentation, String place, Dimension minimumSize) {
        this.presentation = presentation;
        setMargin(new Insets(2, 2, 2, 2));
        setFocusable(false);
        setMinimumSize(minimumSize);
        update();
        presentation.addPropertyChangeListener(e -> EventQueue.invokeLater(this::update));
        addActionListener(e -> {
            if (action instanceof ActionGroup && ((ActionGroup) action).isPopup()) {
                new ActionPopupMenuImpl(place, (ActionGroup) action).getComponent().show(this, 0, getHeight());
                return;
            }
            AWTEvent current = EventQueue.getCurrentEvent();
            InputEvent input = current instanceof InputEvent ? (InputEvent) current : null;
            // The action runs at once, with no update call and no enabled check first, unlike the
            // platform, which updates the action and skips a disabled one.
            action.actionPerformed(new AnActionEvent(DataManager.getInstance().getDataContext(this), presentation, place,
                    ActionUiKind.TOOLBAR, input, input == null ? 0 : input.getModifiersEx(), ActionManager.getInstance()));
        });
    }

    private void update() {
        Icon icon = presentation.getIcon();
        boolean blank = icon == null || icon instanceof EmptyIcon;
        setIcon(blank ? null : icon);
        setText(blank ? presentation.getText() : null);
        String description = presentation.getDescription();
        setToolTipText(description == null ? presentation.getText() : presentation.getText() + ": " + description);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        Dimension min = getMinimumSize();
        return new Dimension(Math.max(size.width, min.width), Math.max(size.height, min.height));
    }
}
