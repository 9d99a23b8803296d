// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPopupMenu;
import com.intellij.openapi.actionSystem.ActionUiKind;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Separator;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.InputEvent;

/** A Swing popup menu built from an action group: popup groups become sub-menus. */
public class ActionPopupMenuImpl implements ActionPopupMenu {
    private final String place;
    private final ActionGroup group;
    private JPopupMenu menu;

    public ActionPopupMenuImpl(String place, ActionGroup group) {
        this.place = place;
        this.group = group;
    }

    @Override
    public JPopupMenu getComponent() {
        if (menu == null) {
            menu = new JPopupMenu();
            fill(menu, group, place);
        }
        return menu;
    }

    /** Adds the items of the group to a popup menu, a menu or a menu bar's menu. */
    public static void fill(JComponent menu, ActionGroup group, String place) {
        // Items keep the template text and icon and no action's update is ever called, so nothing
        // is hidden or disabled here, unlike platform menus, which update each action and leave
        // invisible ones out.
        for (AnAction action : group.getChildren(null)) {
            if (action instanceof Separator) {
                menu.add(new JPopupMenu.Separator());
            } else if (action instanceof ActionGroup && ((ActionGroup) action).isPopup()) {
                JMenu sub = new JMenu(action.getTemplatePresentation().getText());
                fill(sub, (ActionGroup) action, place);
                menu.add(sub);
            } else if (action instanceof ActionGroup) {
                fill(menu, (ActionGroup) action, place);
            } else {
                menu.add(item(action, place));
            }
        }
    }

    private static JMenuItem item(AnAction action, String place) {
        JMenuItem item = new JMenuItem(action.getTemplatePresentation().getText(), action.getTemplatePresentation().getIcon());
        item.addActionListener(e -> {
            AWTEvent current = EventQueue.getCurrentEvent();
            InputEvent input = current instanceof InputEvent ? (InputEvent) current : null;
            action.actionPerformed(new AnActionEvent(DataManager.getInstance().getDataContext(item),
                    action.getTemplatePresentation().clone(), place, ActionUiKind.POPUP, input,
                    input == null ? 0 : input.getModifiersEx(), ActionManager.getInstance()));
        });
        return item;
    }
}
