// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.actionSystem;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.impl.ActionPopupMenuImpl;
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Registry of actions by id (filled from plugin.xml) and factory of toolbars and popup menus. */
public class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();
    private final Map<String, AnAction> actions = new ConcurrentHashMap<>();

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public AnAction getAction(String id) {
        return actions.get(id);
    }

    public void registerAction(String id, AnAction action) {
        // A repeated id replaces the earlier action; the platform reports an error and keeps the
        // first.
        actions.put(id, action);
    }

    public ActionToolbar createActionToolbar(String place, ActionGroup group, boolean horizontal) {
        return new ActionToolbarImpl(place, group, horizontal);
    }

    public ActionPopupMenu createActionPopupMenu(String place, ActionGroup group) {
        return new ActionPopupMenuImpl(place, group);
    }

    public void tryToExecute(AnAction action, InputEvent inputEvent, Component contextComponent, String place, boolean now) {
        AnActionEvent event = new AnActionEvent(DataManager.getInstance().getDataContext(contextComponent),
                action.getTemplatePresentation().clone(), place == null ? "unknown" : place, ActionUiKind.NONE,
                inputEvent, inputEvent == null ? 0 : inputEvent.getModifiersEx(), this);
        // Skips update(), which the platform runs first, so disabled actions run too.
        if (now && EventQueue.isDispatchThread()) action.actionPerformed(event);
        else EventQueue.invokeLater(() -> action.actionPerformed(event));
    }
}
