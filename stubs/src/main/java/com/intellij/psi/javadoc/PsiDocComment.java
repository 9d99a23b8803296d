// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.javadoc;

import com.intellij.psi.PsiDocCommentOwner;
import com.intellij.psi.PsiElement;

/** A doc comment: its description and block tags. */
public interface PsiDocComment extends PsiElement {
    PsiDocCommentOwner getOwner();

    /** Description text lines, with "\n" elements between them. */
    PsiElement[] getDescriptionElements();

    PsiDocTag[] getTags();

    PsiDocTag findTagByName(String name);

    PsiDocTag[] findTagsByName(String name);
}
