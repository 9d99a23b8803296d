// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

import java.awt.event.InputEvent;

public class AnActionEvent {
    private final DataContext dataContext;
    private final Presentation presentation;
    private final InputEvent inputEvent;

    /**
     * The place, UI kind, modifiers and action manager are dropped in this stub, unlike the
     * platform, whose event keeps them for getPlace and the like.
     */
    public AnActionEvent(DataContext dataContext, Presentation presentation, String place, ActionUiKind uiKind,
                         InputEvent inputEvent, int modifiers, ActionManager actionManager) {
        this.dataContext = dataContext;
        this.presentation = presentation;
        this.inputEvent = inputEvent;
    }

    public static AnActionEvent createFromAnAction(AnAction action, InputEvent event, String place, DataContext dataContext) {
        return new AnActionEvent(dataContext, action.getTemplatePresentation().clone(), place, ActionUiKind.NONE,
                event, event == null ? 0 : event.getModifiersEx(), ActionManager.getInstance());
    }

    public Project getProject() {
        return getData(CommonDataKeys.PROJECT);
    }

    public <T> T getData(DataKey<T> key) {
        return key.getData(dataContext);
    }

    public DataContext getDataContext() {
        return dataContext;
    }

    public Presentation getPresentation() {
        return presentation;
    }

    public InputEvent getInputEvent() {
        return inputEvent;
    }
}
