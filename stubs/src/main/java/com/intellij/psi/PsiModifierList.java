// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiModifierList extends PsiElement, PsiAnnotationOwner {
    boolean hasModifierProperty(String name);

    boolean hasExplicitModifier(String name);
}
