// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiMember extends PsiModifierListOwner, NavigatablePsiElement {
    PsiMember[] EMPTY_ARRAY = new PsiMember[0];

    PsiClass getContainingClass();
}
