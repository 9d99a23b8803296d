// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.javadoc;

import com.intellij.psi.PsiElement;

public interface PsiDocTagValue extends PsiElement {
}
