// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiTypeParameterListOwner extends PsiMember {
    PsiTypeParameter[] getTypeParameters();

    default boolean hasTypeParameters() {
        return getTypeParameters().length > 0;
    }
}
