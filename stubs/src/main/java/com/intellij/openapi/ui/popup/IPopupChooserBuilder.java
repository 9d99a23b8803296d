// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.ui.popup;

import javax.swing.ListCellRenderer;
import java.util.function.Consumer;

public interface IPopupChooserBuilder<T> {
    IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback);

    IPopupChooserBuilder<T> setRenderer(ListCellRenderer<? super T> renderer);

    JBPopup createPopup();
}
