// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiNameValuePair extends PsiElement {
    PsiNameValuePair[] EMPTY_ARRAY = new PsiNameValuePair[0];

    /** Null for the single unnamed value, as in @A("x"). */
    String getName();

    default String getAttributeName() {
        String name = getName();
        return name == null ? "value" : name;
    }

    PsiIdentifier getNameIdentifier();

    PsiAnnotationMemberValue getValue();

    /** The value when it is a string literal, else null. */
    String getLiteralValue();
}
