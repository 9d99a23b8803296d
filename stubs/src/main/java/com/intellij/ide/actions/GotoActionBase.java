// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ide.actions;

import com.intellij.ide.util.gotoByName.ChooseByNameFilter;
import com.intellij.ide.util.gotoByName.ChooseByNameModel;
import com.intellij.ide.util.gotoByName.ChooseByNamePopup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

/** An action that opens a goto popup. */
public abstract class GotoActionBase extends AnAction {
    @Override
    public void actionPerformed(AnActionEvent e) {
        gotoActionPerformed(e);
    }

    protected abstract void gotoActionPerformed(AnActionEvent e);

    /**
     * The event is not read here, unlike the platform's version, which takes the project from it.
     */
    protected <T> void showNavigationPopup(AnActionEvent e, ChooseByNameModel model, GotoActionCallback<T> callback) {
        ChooseByNamePopup popup = new ChooseByNamePopup(model);
        popup.show(callback.createFilter(popup), element -> callback.elementChosen(popup, element));
    }

    public abstract static class GotoActionCallback<T> {
        protected ChooseByNameFilter<T> createFilter(ChooseByNamePopup popup) {
            return null;
        }

        public abstract void elementChosen(ChooseByNamePopup popup, Object element);
    }
}
