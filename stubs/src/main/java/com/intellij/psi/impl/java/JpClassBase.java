// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.ast.Node;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/** What every kind of class (source, library, type parameter) shares: supers and lookups over them. */
abstract class JpClassBase extends JpElement implements PsiClass {
    JpClassBase(JavaModel model, PsiElement parent, Node node) {
        super(model, parent, node);
    }

    /** The super class type as declared, or null when there is none written. */
    PsiClassType declaredSuperClassType() {
        return isInterface() ? null : first(getExtendsListTypes());
    }

    private static PsiClassType first(PsiClassType[] types) {
        return types.length == 0 ? null : types[0];
    }

    @Override
    public PsiClass getSuperClass() {
        if ("java.lang.Object".equals(getQualifiedName())) return null;
        PsiClassType declared = declaredSuperClassType();
        if (declared != null) return declared.resolve();
        if (isEnum()) return model.library("java.lang.Enum");
        if (isRecord()) return model.library("java.lang.Record");
        return model.library("java.lang.Object");
    }

    @Override
    public PsiClass[] getInterfaces() {
        List<PsiClass> result = new ArrayList<>();
        for (PsiClassType type : isInterface() ? getExtendsListTypes() : getImplementsListTypes()) {
            PsiClass resolved = type.resolve();
            if (resolved != null) result.add(resolved);
        }
        return result.toArray(PsiClass.EMPTY_ARRAY);
    }

    @Override
    public PsiClass[] getSupers() {
        List<PsiClass> result = new ArrayList<>();
        if (!isInterface()) {
            PsiClass superClass = getSuperClass();
            if (superClass != null) result.add(superClass);
        }
        result.addAll(List.of(getInterfaces()));
        if (result.isEmpty() && isInterface()) result.add(model.library("java.lang.Object"));
        return result.toArray(PsiClass.EMPTY_ARRAY);
    }

    @Override
    public PsiClassType[] getSuperTypes() {
        List<PsiClassType> result = new ArrayList<>();
        if (isInterface()) {
            result.addAll(List.of(getExtendsListTypes()));
        } else if (!"java.lang.Object".equals(getQualifiedName())) {
            PsiClassType declared = declaredSuperClassType();
            if (declared == null) {
                PsiClass superClass = getSuperClass();
                // The implicit super type of an enum is built raw here, as java.lang.Enum with no
                // type argument, whereas IntelliJ gives java.lang.Enum parameterized with the enum
                // itself.
                if (superClass != null) declared = JpTypes.classType(model, superClass, PsiType.EMPTY_ARRAY);
            }
            if (declared != null) result.add(declared);
        }
        result.addAll(List.of(isInterface() ? PsiClassType.EMPTY_ARRAY : getImplementsListTypes()));
        if (result.isEmpty() && isInterface()) {
            result.add(JpTypes.classType(model, model.library("java.lang.Object"), PsiType.EMPTY_ARRAY));
        }
        return result.toArray(PsiClassType.EMPTY_ARRAY);
    }

    @Override
    public PsiMethod[] getConstructors() {
        List<PsiMethod> result = new ArrayList<>();
        for (PsiMethod method : getMethods()) {
            if (method.isConstructor()) result.add(method);
        }
        return result.toArray(PsiMethod.EMPTY_ARRAY);
    }

    /** This class and all its supers, nearest first, each once. */
    Set<PsiClass> hierarchy() {
        Set<PsiClass> result = new LinkedHashSet<>();
        List<PsiClass> queue = new ArrayList<>(List.of(this));
        while (!queue.isEmpty()) {
            PsiClass next = queue.remove(0);
            if (result.add(next)) queue.addAll(List.of(next.getSupers()));
        }
        return result;
    }

    private <T> List<T> collect(Function<PsiClass, T[]> members) {
        List<T> result = new ArrayList<>();
        for (PsiClass aClass : hierarchy()) result.addAll(List.of(members.apply(aClass)));
        return result;
    }

    @Override
    public PsiMethod[] getAllMethods() {
        return collect(PsiClass::getMethods).toArray(PsiMethod.EMPTY_ARRAY);
    }

    @Override
    public PsiField[] getAllFields() {
        return collect(PsiClass::getFields).toArray(PsiField.EMPTY_ARRAY);
    }

    @Override
    public PsiClass[] getAllInnerClasses() {
        return collect(PsiClass::getInnerClasses).toArray(PsiClass.EMPTY_ARRAY);
    }

    @Override
    public PsiField findFieldByName(String name, boolean checkBases) {
        for (PsiField field : checkBases ? getAllFields() : getFields()) {
            if (name.equals(field.getName())) return field;
        }
        return null;
    }

    @Override
    public PsiMethod[] findMethodsByName(String name, boolean checkBases) {
        List<PsiMethod> result = new ArrayList<>();
        for (PsiMethod method : checkBases ? getAllMethods() : getMethods()) {
            if (name.equals(method.getName())) result.add(method);
        }
        return result.toArray(PsiMethod.EMPTY_ARRAY);
    }

    @Override
    public PsiClass findInnerClassByName(String name, boolean checkBases) {
        for (PsiClass inner : checkBases ? getAllInnerClasses() : getInnerClasses()) {
            if (name.equals(inner.getName())) return inner;
        }
        return null;
    }

    @Override
    public boolean isInheritor(PsiClass baseClass, boolean checkDeep) {
        if (baseClass == null) return false;
        if (!checkDeep) {
            for (PsiClass superClass : getSupers()) {
                if (same(superClass, baseClass)) return true;
            }
            return false;
        }
        for (PsiClass aClass : hierarchy()) {
            if (aClass != this && same(aClass, baseClass)) return true;
        }
        return false;
    }

    private static boolean same(PsiClass a, PsiClass b) {
        return a == b || (a.getQualifiedName() != null && a.getQualifiedName().equals(b.getQualifiedName()));
    }
}
