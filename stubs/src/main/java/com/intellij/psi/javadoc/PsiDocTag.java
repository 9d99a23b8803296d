// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.javadoc;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

public interface PsiDocTag extends PsiNamedElement {
    PsiDocTag[] EMPTY_ARRAY = new PsiDocTag[0];

    /** The tag name without "@", e.g. "param". */
    @Override
    String getName();

    PsiDocComment getContainingComment();

    /** The parameter or exception name of @param / @throws / @exception, else null. */
    PsiDocTagValue getValueElement();

    /** The value element (if any), then the text lines. */
    PsiElement[] getDataElements();
}
