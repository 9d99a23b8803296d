// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiJavaCodeReferenceElement extends PsiElement {
    PsiElement resolve();

    String getReferenceName();

    /** The resolved target's qualified name (class, or class + "." + member), else the text. */
    String getQualifiedName();

    default String getCanonicalText() {
        return getQualifiedName();
    }
}
