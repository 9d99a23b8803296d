// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiFile extends PsiFileSystemItem {
    PsiFile[] EMPTY_ARRAY = new PsiFile[0];

    PsiDirectory getContainingDirectory();

    @Override
    PsiDirectory getParent();

    default PsiFile getOriginalFile() {
        return this;
    }
}
