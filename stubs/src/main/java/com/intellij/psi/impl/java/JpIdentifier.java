// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.ast.expr.SimpleName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiIdentifier;

/** The name of a class, method, field or parameter where it is declared. */
final class JpIdentifier extends JpElement implements PsiIdentifier {
    JpIdentifier(JavaModel model, PsiElement parent, SimpleName name) {
        super(model, parent, name);
    }

    @Override
    public String getText() {
        return ((SimpleName) node).getIdentifier();
    }

    @Override
    public String toString() {
        return "PsiIdentifier:" + getText();
    }
}
