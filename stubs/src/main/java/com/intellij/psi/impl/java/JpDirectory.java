// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.PsiNavigationSupport;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

/** A folder; build output and hidden folders are left out of its subdirectories. */
public final class JpDirectory extends JpElement implements PsiDirectory {
    private final VirtualFile virtualFile;

    JpDirectory(JavaModel model, VirtualFile virtualFile) {
        super(model, null, null);
        this.virtualFile = virtualFile;
    }

    @Override
    public VirtualFile getVirtualFile() {
        return virtualFile;
    }

    @Override
    public boolean isDirectory() {
        return true;
    }

    @Override
    public String getName() {
        return virtualFile.getName();
    }

    @Override
    public PsiDirectory getParentDirectory() {
        VirtualFile parentFile = virtualFile.getParent();
        return parentFile == null ? null : model.directory(parentFile);
    }

    @Override
    public PsiDirectory getParent() {
        return getParentDirectory();
    }

    @Override
    public PsiDirectory[] getSubdirectories() {
        List<PsiDirectory> result = new ArrayList<>();
        for (VirtualFile child : virtualFile.getChildren()) {
            if (child.isDirectory() && !ModuleManager.isExcluded(child.toNioPath().toFile())) {
                result.add(model.directory(child));
            }
        }
        return result.toArray(PsiDirectory.EMPTY_ARRAY);
    }

    @Override
    public PsiFile[] getFiles() {
        List<PsiFile> result = new ArrayList<>();
        for (VirtualFile child : virtualFile.getChildren()) {
            if (!child.isDirectory()) result.add(model.file(child));
        }
        return result.toArray(PsiFile.EMPTY_ARRAY);
    }

    @Override
    public PsiFile findFile(String name) {
        VirtualFile child = virtualFile.findChild(name);
        return child == null || child.isDirectory() ? null : model.file(child);
    }

    @Override
    public PsiDirectory findSubdirectory(String name) {
        VirtualFile child = virtualFile.findChild(name);
        return child != null && child.isDirectory() ? model.directory(child) : null;
    }

    @Override
    public PsiElement[] getChildren() {
        List<PsiElement> children = new ArrayList<>(List.of(getSubdirectories()));
        children.addAll(List.of(getFiles()));
        return children.toArray(PsiElement.EMPTY_ARRAY);
    }

    @Override
    public PsiFile getContainingFile() {
        return null;
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public void navigate(boolean requestFocus) {
        PsiNavigationSupport.open(getProject(), virtualFile, -1, requestFocus);
    }

    @Override
    public boolean canNavigate() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JpDirectory && ((JpDirectory) o).virtualFile.equals(virtualFile);
    }

    @Override
    public int hashCode() {
        return virtualFile.hashCode();
    }
}
