// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.Range;
import com.github.javaparser.ast.Node;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.PsiNavigationSupport;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

/** Base of the PSI elements: a JavaParser node (may be null) under a parent element. */
public abstract class JpElement implements NavigatablePsiElement {
    final JavaModel model;
    final PsiElement parent;
    final Node node;

    JpElement(JavaModel model, PsiElement parent, Node node) {
        this.model = model;
        this.parent = parent;
        this.node = node;
    }

    /** The Java file this element is in, or null. */
    JpFile file() {
        for (PsiElement e = this; e != null; e = e.getParent()) {
            if (e instanceof JpFile) return (JpFile) e;
        }
        return null;
    }

    @Override
    public Project getProject() {
        return model.getProject();
    }

    @Override
    public PsiManager getManager() {
        return PsiManager.getInstance(getProject());
    }

    @Override
    public PsiElement getParent() {
        return parent;
    }

    @Override
    public PsiElement[] getChildren() {
        return EMPTY_ARRAY;
    }

    @Override
    public PsiFile getContainingFile() {
        for (PsiElement e = this; e != null; e = e.getParent()) {
            if (e instanceof PsiFile) return (PsiFile) e;
        }
        return null;
    }

    @Override
    public TextRange getTextRange() {
        JpFile file = file();
        Range range = node == null ? null : node.getRange().orElse(null);
        // An element with no node, or whose node has no range, takes its parent's range, so doc
        // comment text pieces report the span of their whole comment, where each IntelliJ element
        // has its own range.
        if (file == null || range == null) return parent == null ? null : parent.getTextRange();
        return new TextRange(file.offset(range.begin.line, range.begin.column),
                file.offset(range.end.line, range.end.column) + 1);
    }

    @Override
    public int getTextOffset() {
        TextRange range = getTextRange();
        return range == null ? -1 : range.getStartOffset();
    }

    @Override
    public int getTextLength() {
        return getText().length();
    }

    @Override
    public String getText() {
        JpFile file = file();
        TextRange range = node == null ? null : getTextRange();
        if (file == null || range == null) return node == null ? "" : node.toString();
        return file.text.substring(Math.min(range.getStartOffset(), file.text.length()),
                Math.min(range.getEndOffset(), file.text.length()));
    }

    @Override
    public boolean isValid() {
        // Always true in this stub, whereas IntelliJ elements become invalid once their file is
        // reparsed or deleted.
        return true;
    }

    @Override
    public void navigate(boolean requestFocus) {
        PsiFile file = getContainingFile();
        VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
        PsiNavigationSupport.open(getProject(), virtualFile, Math.max(getTextOffset(), 0), requestFocus);
    }

    @Override
    public boolean canNavigate() {
        PsiFile file = getContainingFile();
        return file != null && file.getVirtualFile() != null;
    }

    @Override
    public boolean canNavigateToSource() {
        return canNavigate();
    }

    @Override
    public String toString() {
        String kind = this instanceof com.intellij.psi.PsiClass ? "PsiClass" : this instanceof com.intellij.psi.PsiMethod ? "PsiMethod"
                : this instanceof com.intellij.psi.PsiField ? "PsiField" : this instanceof com.intellij.psi.PsiParameter ? "PsiParameter"
                : getClass().getSimpleName().replace("Jp", "Psi");
        return this instanceof com.intellij.psi.PsiNamedElement
                ? kind + ":" + ((com.intellij.psi.PsiNamedElement) this).getName() : kind;
    }
}
