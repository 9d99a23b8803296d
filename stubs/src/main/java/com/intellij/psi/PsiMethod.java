// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiMethod extends PsiNameIdentifierOwner, PsiDocCommentOwner, PsiTypeParameterListOwner {
    PsiMethod[] EMPTY_ARRAY = new PsiMethod[0];

    @Override
    String getName();

    /** Null for a constructor. */
    PsiType getReturnType();

    PsiTypeElement getReturnTypeElement();

    PsiParameterList getParameterList();

    boolean isConstructor();

    boolean isVarArgs();

    /** The methods this one overrides or implements, nearest first. */
    PsiMethod[] findSuperMethods();

    /**
     * checkAccess is ignored in this stub, unlike IntelliJ.
     */
    default PsiMethod[] findSuperMethods(boolean checkAccess) {
        return findSuperMethods();
    }

    PsiMethod[] findDeepestSuperMethods();

    default boolean hasParameters() {
        return !getParameterList().isEmpty();
    }
}
