// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiParameter extends PsiVariable {
    PsiParameter[] EMPTY_ARRAY = new PsiParameter[0];

    PsiElement getDeclarationScope();

    boolean isVarArgs();
}
