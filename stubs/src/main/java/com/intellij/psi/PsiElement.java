// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

public interface PsiElement {
    PsiElement[] EMPTY_ARRAY = new PsiElement[0];

    Project getProject();

    PsiManager getManager();

    PsiElement getParent();

    PsiElement[] getChildren();

    PsiFile getContainingFile();

    TextRange getTextRange();

    int getTextOffset();

    int getTextLength();

    String getText();

    boolean isValid();

    default PsiElement getNavigationElement() {
        return this;
    }

    default PsiElement getOriginalElement() {
        return this;
    }

    /**
     * Always true here unless overridden; IntelliJ reports false for non-physical elements, such
     * as files made from text without events.
     */
    default boolean isPhysical() {
        return true;
    }
}
