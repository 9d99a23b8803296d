// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

import com.intellij.pom.Navigatable;

public interface NavigatablePsiElement extends PsiElement, Navigatable {
}
