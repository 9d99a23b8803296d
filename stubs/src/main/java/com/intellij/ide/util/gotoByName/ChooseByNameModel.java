// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ide.util.gotoByName;

/** What a goto popup shows: its texts, the names to match and the elements behind them. */
public interface ChooseByNameModel {
    String getPromptText();

    String getNotInMessage();

    String getNotFoundMessage();

    String getCheckBoxName();

    boolean loadInitialCheckBoxState();

    void saveInitialCheckBoxState(boolean state);

    String[] getSeparators();

    String getFullName(Object element);

    boolean willOpenEditor();

    String[] getNames(boolean checkBoxState);

    Object[] getElementsByName(String name, boolean checkBoxState, String pattern);

    String getElementName(Object element);
}
