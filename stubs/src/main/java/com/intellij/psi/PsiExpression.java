// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiExpression extends PsiAnnotationMemberValue {
    PsiExpression[] EMPTY_ARRAY = new PsiExpression[0];

    PsiType getType();
}
