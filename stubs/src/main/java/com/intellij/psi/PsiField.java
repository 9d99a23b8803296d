// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiField extends PsiMember, PsiVariable, PsiDocCommentOwner {
    PsiField[] EMPTY_ARRAY = new PsiField[0];
}
