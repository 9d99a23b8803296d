// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

import com.intellij.psi.javadoc.PsiDocComment;

public interface PsiDocCommentOwner extends PsiMember {
    PsiDocComment getDocComment();

    default boolean isDeprecated() {
        return hasAnnotation("java.lang.Deprecated")
                || (getDocComment() != null && getDocComment().findTagByName("deprecated") != null);
    }
}
