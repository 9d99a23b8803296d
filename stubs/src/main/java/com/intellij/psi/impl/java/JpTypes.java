// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.ast.type.ArrayType;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.IntersectionType;
import com.github.javaparser.ast.type.PrimitiveType;
import com.github.javaparser.ast.type.Type;
import com.github.javaparser.ast.type.UnionType;
import com.github.javaparser.ast.type.VoidType;
import com.github.javaparser.ast.type.WildcardType;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiWildcardType;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;

/** Builds PsiTypes from JavaParser types (resolved at a context element) and from reflection types. */
public final class JpTypes {
    private JpTypes() {
    }

    public static PsiType of(JavaModel model, Type type, PsiElement context) {
        if (type instanceof PrimitiveType) return PsiPrimitiveType.byName(((PrimitiveType) type).getType().asString());
        if (type instanceof VoidType) return PsiType.VOID;
        if (type instanceof ArrayType) return new PsiArrayType(of(model, ((ArrayType) type).getComponentType(), context));
        if (type instanceof WildcardType) {
            WildcardType wildcard = (WildcardType) type;
            if (wildcard.getExtendedType().isPresent()) {
                return PsiWildcardType.createExtends(null, of(model, wildcard.getExtendedType().get(), context));
            }
            if (wildcard.getSuperType().isPresent()) {
                return PsiWildcardType.createSuper(null, of(model, wildcard.getSuperType().get(), context));
            }
            return PsiWildcardType.createUnbounded(null);
        }
        if (type instanceof ClassOrInterfaceType) {
            ClassOrInterfaceType classType = (ClassOrInterfaceType) type;
            List<PsiType> parameters = new ArrayList<>();
            classType.getTypeArguments().ifPresent(arguments -> arguments.forEach(a -> parameters.add(of(model, a, context))));
            return reference(model, context, classType.getNameWithScope(), parameters.toArray(PsiType.EMPTY_ARRAY));
        }
        // An intersection type A & B is reduced to its first element, whereas IntelliJ models it
        // as a PsiIntersectionType of all its elements.
        if (type instanceof IntersectionType) return of(model, ((IntersectionType) type).getElements().get(0), context);
        // A multi-catch union A | B likewise keeps only its first element, whereas IntelliJ builds
        // a PsiDisjunctionType.
        if (type instanceof UnionType) return of(model, ((UnionType) type).getElements().get(0), context);
        return reference(model, context, type.asString(), PsiType.EMPTY_ARRAY);
    }

    public static PsiType of(JavaModel model, java.lang.reflect.Type type) {
        if (type instanceof Class) {
            Class<?> aClass = (Class<?>) type;
            if (aClass.isPrimitive()) return PsiPrimitiveType.byName(aClass.getName());
            if (aClass.isArray()) return new PsiArrayType(of(model, aClass.getComponentType()));
            return classType(model, model.library(aClass.getName(), aClass), PsiType.EMPTY_ARRAY);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            List<PsiType> parameters = new ArrayList<>();
            for (java.lang.reflect.Type argument : parameterized.getActualTypeArguments()) parameters.add(of(model, argument));
            return classType(model, model.library(raw.getName(), raw), parameters.toArray(PsiType.EMPTY_ARRAY));
        }
        if (type instanceof TypeVariable) {
            TypeVariable<?> variable = (TypeVariable<?>) type;
            GenericDeclaration owner = variable.getGenericDeclaration();
            if (owner instanceof Class) {
                for (PsiTypeParameter parameter : model.library(((Class<?>) owner).getName(), (Class<?>) owner).getTypeParameters()) {
                    if (parameter.getName().equals(variable.getName())) return classType(model, parameter, PsiType.EMPTY_ARRAY);
                }
            }
            return reference(model, null, variable.getName(), PsiType.EMPTY_ARRAY);
        }
        if (type instanceof java.lang.reflect.WildcardType) {
            java.lang.reflect.WildcardType wildcard = (java.lang.reflect.WildcardType) type;
            if (wildcard.getLowerBounds().length > 0) return PsiWildcardType.createSuper(null, of(model, wildcard.getLowerBounds()[0]));
            java.lang.reflect.Type upper = wildcard.getUpperBounds().length > 0 ? wildcard.getUpperBounds()[0] : Object.class;
            return upper == Object.class ? PsiWildcardType.createUnbounded(null) : PsiWildcardType.createExtends(null, of(model, upper));
        }
        if (type instanceof GenericArrayType) return new PsiArrayType(of(model, ((GenericArrayType) type).getGenericComponentType()));
        return reference(model, null, type.getTypeName(), PsiType.EMPTY_ARRAY);
    }

    /** A type naming a known class. */
    public static PsiClassType classType(JavaModel model, PsiClass aClass, PsiType[] parameters) {
        return new JpClassType(model, aClass, null, null, parameters);
    }

    /** A type naming a class as written; resolved at the context on first use (null context: a qualified name). */
    public static PsiClassType reference(JavaModel model, PsiElement context, String name, PsiType[] parameters) {
        return new JpClassType(model, null, context, name, parameters);
    }

    public static PsiType fromText(JavaModel model, String text, PsiElement context) {
        PsiPrimitiveType primitive = PsiPrimitiveType.byName(text.trim());
        if (primitive != null) return primitive;
        Type parsed = model.parseType(text.trim());
        // Unparsable text throws IllegalArgumentException here, whereas IntelliJ's element factory
        // reports bad type text with IncorrectOperationException.
        if (parsed == null) throw new IllegalArgumentException("Incorrect type: " + text);
        return of(model, parsed, context);
    }
}
