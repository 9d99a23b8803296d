// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.ast.type.Type;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;

/** A type as written; its names resolve at this place on first use. */
class JpTypeElement extends JpElement implements PsiTypeElement {
    private volatile PsiType type;

    JpTypeElement(JavaModel model, PsiElement parent, Type node) {
        super(model, parent, node);
    }

    @Override
    public PsiType getType() {
        if (type == null) type = JpTypes.of(model, (Type) node, this);
        return type;
    }
}
