// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.javadoc.PsiDocComment;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A class outside the project's sources, like a compiled library class without its members: a JDK class
 * (kind, supers and type parameters read by reflection) or a class that project files name (name only).
 */
final class JpLibraryClass extends JpClassBase {
    private final String qualifiedName;
    private final Class<?> type;
    private volatile PsiTypeParameter[] typeParameters;
    private volatile PsiClassType[] extendsTypes;
    private volatile PsiClassType[] implementsTypes;

    JpLibraryClass(JavaModel model, String name, Class<?> type) {
        super(model, null, null);
        this.type = type;
        this.qualifiedName = type != null && type.getCanonicalName() != null ? type.getCanonicalName() : name;
    }

    @Override
    public String getQualifiedName() {
        return qualifiedName;
    }

    @Override
    public String getName() {
        return type != null ? type.getSimpleName() : qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
    }

    @Override
    public PsiIdentifier getNameIdentifier() {
        return null;
    }

    @Override
    public boolean isInterface() {
        return type != null && type.isInterface();
    }

    @Override
    public boolean isAnnotationType() {
        return type != null && type.isAnnotation();
    }

    @Override
    public boolean isEnum() {
        return type != null && type.isEnum();
    }

    @Override
    public boolean isRecord() {
        return type != null && type.isRecord();
    }

    @Override
    public PsiClassType[] getExtendsListTypes() {
        if (extendsTypes == null) {
            List<Type> list = new ArrayList<>();
            if (type != null && type.isInterface()) list.addAll(List.of(type.getGenericInterfaces()));
            else if (type != null && type.getGenericSuperclass() != null && type.getSuperclass() != Object.class) {
                list.add(type.getGenericSuperclass());
            }
            extendsTypes = classTypes(list);
        }
        return extendsTypes.clone();
    }

    @Override
    public PsiClassType[] getImplementsListTypes() {
        if (implementsTypes == null) {
            implementsTypes = classTypes(type == null || type.isInterface() ? List.of() : List.of(type.getGenericInterfaces()));
        }
        return implementsTypes.clone();
    }

    private PsiClassType[] classTypes(List<Type> types) {
        List<PsiClassType> result = new ArrayList<>();
        for (Type t : types) {
            PsiType converted = JpTypes.of(model, t);
            if (converted instanceof PsiClassType) result.add((PsiClassType) converted);
        }
        return result.toArray(PsiClassType.EMPTY_ARRAY);
    }

    @Override
    public PsiTypeParameter[] getTypeParameters() {
        if (typeParameters == null) {
            typeParameters = type == null ? PsiTypeParameter.EMPTY_ARRAY : JpTypeParameter.of(model, this, type.getTypeParameters());
        }
        return typeParameters.clone();
    }

    /**
     * Returns no methods in this stub, and getFields and getInnerClasses below return none either,
     * unlike IntelliJ, where a compiled library class lists its members. So no super method, field
     * or nested class is ever found through such a class.
     */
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
    public PsiModifierList getModifierList() {
        return null;
    }

    @Override
    public PsiAnnotation[] getAnnotations() {
        return PsiAnnotation.EMPTY_ARRAY;
    }

    @Override
    public boolean hasModifierProperty(String name) {
        // A class known only by name counts as public and nothing else, and any class answers
        // false for package-local and for any modifier outside the six below. IntelliJ instead
        // reports the modifiers the class actually has.
        if (type == null) return PsiModifier.PUBLIC.equals(name);
        int modifiers = type.getModifiers();
        switch (name) {
            case PsiModifier.PUBLIC: return Modifier.isPublic(modifiers);
            case PsiModifier.PROTECTED: return Modifier.isProtected(modifiers);
            case PsiModifier.PRIVATE: return Modifier.isPrivate(modifiers);
            case PsiModifier.STATIC: return Modifier.isStatic(modifiers);
            case PsiModifier.ABSTRACT: return Modifier.isAbstract(modifiers);
            case PsiModifier.FINAL: return Modifier.isFinal(modifiers);
            default: return false;
        }
    }

    @Override
    public PsiDocComment getDocComment() {
        return null;
    }

    @Override
    public PsiClass getContainingClass() {
        Class<?> enclosing = type == null ? null : type.getEnclosingClass();
        return enclosing == null ? null : model.library(enclosing.getName(), enclosing);
    }

    @Override
    public PsiElement[] getChildren() {
        return PsiElement.EMPTY_ARRAY;
    }

    @Override
    public String getText() {
        return "";
    }
}
