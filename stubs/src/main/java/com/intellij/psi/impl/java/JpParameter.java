// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.ast.body.Parameter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiEllipsisType;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;

import java.util.Set;

final class JpParameter extends JpElement implements PsiParameter {
    private final Parameter parameter;
    private final JpModifierList modifierList;
    private final JpIdentifier nameIdentifier;
    private final JpTypeElement typeElement;

    JpParameter(JavaModel model, JpParameterList list, Parameter parameter) {
        super(model, list, parameter);
        this.parameter = parameter;
        modifierList = new JpModifierList(model, this, parameter.getModifiers(), parameter.getAnnotations(), Set.of());
        nameIdentifier = new JpIdentifier(model, this, parameter.getName());
        typeElement = new JpTypeElement(model, this, parameter.getType()) {
            @Override
            public PsiType getType() {
                PsiType type = super.getType();
                return parameter.isVarArgs() ? new PsiEllipsisType(type) : type;
            }
        };
    }

    @Override
    public String getName() {
        return parameter.getNameAsString();
    }

    @Override
    public PsiIdentifier getNameIdentifier() {
        return nameIdentifier;
    }

    @Override
    public int getTextOffset() {
        return nameIdentifier.getTextOffset();
    }

    @Override
    public PsiType getType() {
        return typeElement.getType();
    }

    @Override
    public PsiTypeElement getTypeElement() {
        return typeElement;
    }

    @Override
    public PsiExpression getInitializer() {
        return null;
    }

    @Override
    public Object computeConstantValue() {
        return null;
    }

    @Override
    public PsiElement getDeclarationScope() {
        return parent.getParent();
    }

    @Override
    public boolean isVarArgs() {
        return parameter.isVarArgs();
    }

    @Override
    public PsiModifierList getModifierList() {
        return modifierList;
    }

    @Override
    public boolean hasModifierProperty(String name) {
        return modifierList.hasModifierProperty(name);
    }

    @Override
    public PsiElement[] getChildren() {
        // Only these three children, while IntelliJ also lists the whitespace between them.
        return new PsiElement[]{modifierList, typeElement, nameIdentifier};
    }
}
