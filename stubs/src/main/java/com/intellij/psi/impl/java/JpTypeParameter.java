// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.TypeParameter;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiTypeParameterListOwner;
import com.intellij.psi.javadoc.PsiDocComment;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** A type parameter (T of Result<T>): of a source class or method, or of a JDK class. */
final class JpTypeParameter extends JpClassBase implements PsiTypeParameter {
    private final String name;
    private final int index;
    private final JpIdentifier nameIdentifier;
    private final Supplier<PsiClassType[]> boundSource;
    private volatile PsiClassType[] bounds;

    private JpTypeParameter(JavaModel model, PsiTypeParameterListOwner owner, TypeParameter node, String name, int index,
                            Supplier<PsiClassType[]> boundSource) {
        super(model, owner, node);
        this.name = name;
        this.index = index;
        this.nameIdentifier = node == null ? null : new JpIdentifier(model, this, node.getName());
        this.boundSource = boundSource;
    }

    static PsiTypeParameter[] of(JavaModel model, PsiTypeParameterListOwner owner, NodeList<TypeParameter> nodes) {
        List<PsiTypeParameter> result = new ArrayList<>();
        for (TypeParameter node : nodes) {
            JpTypeParameter[] self = new JpTypeParameter[1];
            self[0] = new JpTypeParameter(model, owner, node, node.getNameAsString(), result.size(), () -> {
                List<PsiClassType> types = new ArrayList<>();
                for (ClassOrInterfaceType bound : node.getTypeBound()) types.add((PsiClassType) JpTypes.of(model, bound, self[0]));
                return types.toArray(PsiClassType.EMPTY_ARRAY);
            });
            result.add(self[0]);
        }
        return result.toArray(PsiTypeParameter.EMPTY_ARRAY);
    }

    static PsiTypeParameter[] of(JavaModel model, PsiTypeParameterListOwner owner, TypeVariable<?>[] variables) {
        List<PsiTypeParameter> result = new ArrayList<>();
        for (TypeVariable<?> variable : variables) {
            result.add(new JpTypeParameter(model, owner, null, variable.getName(), result.size(), () -> {
                List<PsiClassType> types = new ArrayList<>();
                for (Type bound : variable.getBounds()) {
                    PsiType type = JpTypes.of(model, bound);
                    if (type instanceof PsiClassType && !type.equalsToText("java.lang.Object")) types.add((PsiClassType) type);
                }
                return types.toArray(PsiClassType.EMPTY_ARRAY);
            }));
        }
        return result.toArray(PsiTypeParameter.EMPTY_ARRAY);
    }

    @Override
    public PsiTypeParameterListOwner getOwner() {
        return (PsiTypeParameterListOwner) parent;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getQualifiedName() {
        return null;
    }

    @Override
    public PsiIdentifier getNameIdentifier() {
        return nameIdentifier;
    }

    @Override
    public boolean isInterface() {
        return false;
    }

    @Override
    public boolean isAnnotationType() {
        return false;
    }

    @Override
    public boolean isEnum() {
        return false;
    }

    /** The bounds (T extends A & B). */
    @Override
    public PsiClassType[] getExtendsListTypes() {
        if (bounds == null) bounds = boundSource.get();
        return bounds.clone();
    }

    @Override
    public PsiClassType[] getImplementsListTypes() {
        return PsiClassType.EMPTY_ARRAY;
    }

    @Override
    public PsiMethod[] getMethods() {
        return PsiMethod.EMPTY_ARRAY;
    }

    @Override
    public PsiField[] getFields() {
        return PsiField.EMPTY_ARRAY;
    }

    @Override
    public PsiClass[] getInnerClasses() {
        return PsiClass.EMPTY_ARRAY;
    }

    @Override
    public PsiTypeParameter[] getTypeParameters() {
        return PsiTypeParameter.EMPTY_ARRAY;
    }

    @Override
    public PsiModifierList getModifierList() {
        return null;
    }

    @Override
    public boolean hasModifierProperty(String name) {
        return false;
    }

    @Override
    public PsiDocComment getDocComment() {
        return null;
    }

    @Override
    public PsiClass getContainingClass() {
        return null;
    }

    @Override
    public PsiElement[] getChildren() {
        // Only the name identifier is listed as a child, whereas in IntelliJ a type parameter's
        // children also include its extends list, which is present even when empty.
        return nameIdentifier == null ? PsiElement.EMPTY_ARRAY : new PsiElement[]{nameIdentifier};
    }
}
