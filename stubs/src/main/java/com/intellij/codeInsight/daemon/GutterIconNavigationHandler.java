// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

import java.awt.event.MouseEvent;

/** Runs on a left click on a marker's icon. */
public interface GutterIconNavigationHandler<T extends PsiElement> {
    void navigate(MouseEvent e, T elt);
}
