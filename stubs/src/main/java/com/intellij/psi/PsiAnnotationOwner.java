// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiAnnotationOwner {
    PsiAnnotation[] getAnnotations();

    PsiAnnotation findAnnotation(String qualifiedName);

    default PsiAnnotation[] getApplicableAnnotations() {
        return getAnnotations();
    }

    default boolean hasAnnotation(String qualifiedName) {
        return findAnnotation(qualifiedName) != null;
    }
}
