// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiVariable extends PsiModifierListOwner, PsiNameIdentifierOwner {
    PsiType getType();

    PsiTypeElement getTypeElement();

    PsiExpression getInitializer();

    default boolean hasInitializer() {
        return getInitializer() != null;
    }

    Object computeConstantValue();
}
