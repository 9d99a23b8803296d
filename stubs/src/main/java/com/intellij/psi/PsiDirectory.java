// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiDirectory extends PsiFileSystemItem {
    PsiDirectory[] EMPTY_ARRAY = new PsiDirectory[0];

    PsiDirectory getParentDirectory();

    @Override
    PsiDirectory getParent();

    PsiDirectory[] getSubdirectories();

    PsiFile[] getFiles();

    PsiFile findFile(String name);

    PsiDirectory findSubdirectory(String name);
}
