// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiParameterList extends PsiElement {
    PsiParameter[] getParameters();

    int getParameterIndex(PsiParameter parameter);

    int getParametersCount();

    default PsiParameter getParameter(int index) {
        PsiParameter[] parameters = getParameters();
        return index >= 0 && index < parameters.length ? parameters[index] : null;
    }

    default boolean isEmpty() {
        return getParametersCount() == 0;
    }
}
