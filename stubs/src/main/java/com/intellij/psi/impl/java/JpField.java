// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.EnumConstantDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.javadoc.PsiDocComment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A field (one per variable of a field declaration) or an enum constant of a source class. */
class JpField extends JpElement implements PsiField {
    private final VariableDeclarator variable;
    private final JpModifierList modifierList;
    private final JpIdentifier nameIdentifier;
    private final JpTypeElement typeElement;
    private final PsiExpression initializer;
    private final PsiDocComment docComment;

    private JpField(JavaModel model, PsiClass owner, BodyDeclaration<?> declaration, VariableDeclarator variable) {
        // The node is the whole declaration, so with several variables, as in int a, b;, each
        // field's text and range cover the full declaration, where IntelliJ gives each field its
        // own part.
        super(model, owner, declaration);
        this.variable = variable;
        Set<String> implicit = new HashSet<>();
        if (owner.isInterface() || variable == null) implicit.addAll(Set.of(PsiModifier.PUBLIC, PsiModifier.STATIC, PsiModifier.FINAL));
        if (variable != null) {
            FieldDeclaration field = (FieldDeclaration) declaration;
            modifierList = new JpModifierList(model, this, field.getModifiers(), field.getAnnotations(), implicit);
            nameIdentifier = new JpIdentifier(model, this, variable.getName());
            typeElement = new JpTypeElement(model, this, variable.getType());
            initializer = variable.getInitializer().map(e -> JpValues.expression(model, e, this)).orElse(null);
        } else {
            EnumConstantDeclaration constant = (EnumConstantDeclaration) declaration;
            modifierList = new JpModifierList(model, this, new com.github.javaparser.ast.NodeList<>(), constant.getAnnotations(), implicit);
            nameIdentifier = new JpIdentifier(model, this, constant.getName());
            typeElement = null;
            initializer = null;
        }
        docComment = JpDocComment.of(model, this, declaration);
    }

    static JpField create(JavaModel model, PsiClass owner, BodyDeclaration<?> declaration, VariableDeclarator variable) {
        return variable == null ? new EnumConstant(model, owner, declaration) : new JpField(model, owner, declaration, variable);
    }

    static final class EnumConstant extends JpField implements PsiEnumConstant {
        EnumConstant(JavaModel model, PsiClass owner, BodyDeclaration<?> declaration) {
            super(model, owner, declaration, null);
        }
    }

    @Override
    public String getName() {
        return nameIdentifier.getText();
    }

    @Override
    public PsiIdentifier getNameIdentifier() {
        return nameIdentifier;
    }

    @Override
    public int getTextOffset() {
        return nameIdentifier.getTextOffset();
    }

    /** The declared type; for an enum constant, its enum. */
    @Override
    public PsiType getType() {
        return typeElement != null ? typeElement.getType() : JpTypes.classType(model, getContainingClass(), PsiType.EMPTY_ARRAY);
    }

    @Override
    public PsiTypeElement getTypeElement() {
        return typeElement;
    }

    @Override
    public PsiExpression getInitializer() {
        return initializer;
    }

    /** The initializer's constant value when the field is final, else null. */
    @Override
    public Object computeConstantValue() {
        return hasModifierProperty(PsiModifier.FINAL) && initializer != null ? JpValues.evaluate(initializer, 0) : null;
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
    public PsiDocComment getDocComment() {
        return docComment;
    }

    @Override
    public PsiClass getContainingClass() {
        return (PsiClass) parent;
    }

    @Override
    public PsiElement[] getChildren() {
        List<PsiElement> children = new ArrayList<>();
        if (docComment != null) children.add(docComment);
        children.add(modifierList);
        if (typeElement != null) children.add(typeElement);
        children.add(nameIdentifier);
        if (initializer != null) children.add(initializer);
        return children.toArray(PsiElement.EMPTY_ARRAY);
    }
}
