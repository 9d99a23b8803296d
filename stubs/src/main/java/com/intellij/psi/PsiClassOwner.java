// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiClassOwner extends PsiFile {
    PsiClass[] getClasses();

    String getPackageName();
}
