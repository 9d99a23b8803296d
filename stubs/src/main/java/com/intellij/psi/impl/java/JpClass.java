// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.AnnotationDeclaration;
import com.github.javaparser.ast.body.AnnotationMemberDeclaration;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.EnumConstantDeclaration;
import com.github.javaparser.ast.body.EnumDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.RecordDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.TypeParameter;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.javadoc.PsiDocComment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A class declared in a project .java file (top-level or member class). */
final class JpClass extends JpClassBase {
    private final TypeDeclaration<?> declaration;
    private final String qualifiedName;
    private final JpModifierList modifierList;
    private final JpIdentifier nameIdentifier;
    private final PsiTypeParameter[] typeParameters;
    private final PsiField[] fields;
    private final PsiMethod[] methods;
    private final PsiClass[] innerClasses;
    private final PsiDocComment docComment;
    private volatile PsiClassType[] extendsTypes;
    private volatile PsiClassType[] implementsTypes;

    JpClass(JavaModel model, PsiElement parent, TypeDeclaration<?> declaration, String qualifiedName) {
        super(model, parent, declaration);
        this.declaration = declaration;
        this.qualifiedName = qualifiedName;
        PsiClass outer = parent instanceof PsiClass ? (PsiClass) parent : null;
        Set<String> implicit = new HashSet<>();
        if (outer != null && outer.isInterface()) implicit.addAll(Set.of(PsiModifier.PUBLIC, PsiModifier.STATIC));
        if (outer != null && (isInterface() || isEnum() || isRecord())) implicit.add(PsiModifier.STATIC);
        if (isInterface()) implicit.add(PsiModifier.ABSTRACT);
        // Enums get no implicit final here, while the platform reports final for an enum whose
        // constants have no class bodies.
        if (isRecord()) implicit.add(PsiModifier.FINAL);
        modifierList = new JpModifierList(model, this, declaration.getModifiers(), declaration.getAnnotations(), implicit);
        nameIdentifier = new JpIdentifier(model, this, declaration.getName());
        NodeList<TypeParameter> declared = declaration instanceof ClassOrInterfaceDeclaration
                ? ((ClassOrInterfaceDeclaration) declaration).getTypeParameters()
                : declaration instanceof RecordDeclaration ? ((RecordDeclaration) declaration).getTypeParameters() : new NodeList<>();
        typeParameters = JpTypeParameter.of(model, this, declared);
        List<PsiField> fieldList = new ArrayList<>();
        List<PsiMethod> methodList = new ArrayList<>();
        List<PsiClass> innerList = new ArrayList<>();
        if (declaration instanceof EnumDeclaration) {
            for (EnumConstantDeclaration constant : ((EnumDeclaration) declaration).getEntries()) {
                fieldList.add(JpField.create(model, this, constant, null));
            }
        }
        for (BodyDeclaration<?> member : declaration.getMembers()) {
            if (member instanceof FieldDeclaration) {
                for (VariableDeclarator variable : ((FieldDeclaration) member).getVariables()) {
                    fieldList.add(JpField.create(model, this, member, variable));
                }
            } else if (member instanceof CallableDeclaration || member instanceof AnnotationMemberDeclaration) {
                methodList.add(JpMethod.create(model, this, member));
            } else if (member instanceof TypeDeclaration) {
                TypeDeclaration<?> inner = (TypeDeclaration<?>) member;
                innerList.add(new JpClass(model, this, inner, qualifiedName + "." + inner.getNameAsString()));
            }
        }
        fields = fieldList.toArray(PsiField.EMPTY_ARRAY);
        methods = methodList.toArray(PsiMethod.EMPTY_ARRAY);
        innerClasses = innerList.toArray(PsiClass.EMPTY_ARRAY);
        docComment = JpDocComment.of(model, this, declaration);
    }

    @Override
    public String getName() {
        return declaration.getNameAsString();
    }

    @Override
    public String getQualifiedName() {
        return qualifiedName;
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
    public boolean isInterface() {
        return declaration instanceof AnnotationDeclaration
                || (declaration instanceof ClassOrInterfaceDeclaration && ((ClassOrInterfaceDeclaration) declaration).isInterface());
    }

    @Override
    public boolean isAnnotationType() {
        return declaration instanceof AnnotationDeclaration;
    }

    @Override
    public boolean isEnum() {
        return declaration instanceof EnumDeclaration;
    }

    @Override
    public boolean isRecord() {
        return declaration instanceof RecordDeclaration;
    }

    @Override
    public PsiClassType[] getExtendsListTypes() {
        // Enums and records get an empty extends list here, where the platform gives
        // java.lang.Enum<E> or java.lang.Record.
        if (extendsTypes == null) {
            extendsTypes = types(declaration instanceof ClassOrInterfaceDeclaration
                    ? ((ClassOrInterfaceDeclaration) declaration).getExtendedTypes() : new NodeList<>());
        }
        return extendsTypes.clone();
    }

    @Override
    public PsiClassType[] getImplementsListTypes() {
        if (implementsTypes == null) {
            NodeList<ClassOrInterfaceType> list = new NodeList<>();
            if (declaration instanceof ClassOrInterfaceDeclaration) list = ((ClassOrInterfaceDeclaration) declaration).getImplementedTypes();
            if (declaration instanceof EnumDeclaration) list = ((EnumDeclaration) declaration).getImplementedTypes();
            if (declaration instanceof RecordDeclaration) list = ((RecordDeclaration) declaration).getImplementedTypes();
            implementsTypes = types(list);
        }
        return implementsTypes.clone();
    }

    private PsiClassType[] types(NodeList<ClassOrInterfaceType> list) {
        List<PsiClassType> result = new ArrayList<>();
        for (ClassOrInterfaceType type : list) result.add((PsiClassType) JpTypes.of(model, type, this));
        return result.toArray(PsiClassType.EMPTY_ARRAY);
    }

    @Override
    public PsiMethod[] getMethods() {
        return methods.clone();
    }

    @Override
    public PsiField[] getFields() {
        return fields.clone();
    }

    @Override
    public PsiClass[] getInnerClasses() {
        return innerClasses.clone();
    }

    @Override
    public PsiTypeParameter[] getTypeParameters() {
        return typeParameters.clone();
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
        return parent instanceof PsiClass ? (PsiClass) parent : null;
    }

    @Override
    public PsiElement[] getChildren() {
        // The children are the type parameters themselves, with no extends or implements lists and
        // no keyword or brace tokens. On the platform, a type parameter list element and reference
        // lists appear among a class's children instead.
        List<PsiElement> children = new ArrayList<>();
        if (docComment != null) children.add(docComment);
        children.add(modifierList);
        children.add(nameIdentifier);
        children.addAll(List.of(typeParameters));
        children.addAll(List.of(fields));
        children.addAll(List.of(methods));
        children.addAll(List.of(innerClasses));
        return children.toArray(PsiElement.EMPTY_ARRAY);
    }
}
