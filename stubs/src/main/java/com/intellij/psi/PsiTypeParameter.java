// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiTypeParameter extends PsiClass {
    PsiTypeParameter[] EMPTY_ARRAY = new PsiTypeParameter[0];

    PsiTypeParameterListOwner getOwner();

    int getIndex();
}
