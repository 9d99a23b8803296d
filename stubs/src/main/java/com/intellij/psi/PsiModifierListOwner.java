// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiModifierListOwner extends PsiElement {
    PsiModifierList getModifierList();

    boolean hasModifierProperty(String name);

    default PsiAnnotation[] getAnnotations() {
        PsiModifierList list = getModifierList();
        return list == null ? PsiAnnotation.EMPTY_ARRAY : list.getAnnotations();
    }

    default PsiAnnotation getAnnotation(String qualifiedName) {
        PsiModifierList list = getModifierList();
        return list == null ? null : list.findAnnotation(qualifiedName);
    }

    default boolean hasAnnotation(String qualifiedName) {
        return getAnnotation(qualifiedName) != null;
    }
}
