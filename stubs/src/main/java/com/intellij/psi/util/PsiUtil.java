// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.util;

import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiWildcardType;

import java.util.HashSet;
import java.util.Set;

public class PsiUtil {
    public static PsiClass resolveClassInType(PsiType type) {
        if (type instanceof PsiArrayType) return resolveClassInType(((PsiArrayType) type).getComponentType());
        if (type instanceof PsiWildcardType) return resolveClassInType(((PsiWildcardType) type).getBound());
        return resolveClassInClassTypeOnly(type);
    }

    public static PsiClass resolveClassInClassTypeOnly(PsiType type) {
        return type instanceof PsiClassType ? ((PsiClassType) type).resolve() : null;
    }

    /** The element type of an Iterable type (List<User> gives User), else null. */
    public static PsiType extractIterableTypeParameter(PsiType type, boolean eraseTypeParameter) {
        return substituteTypeParameter(type, "java.lang.Iterable", 0, eraseTypeParameter);
    }

    /**
     * The type argument at index that the type gives to the named super class, following the super types
     * (ArrayList<User> as java.util.Collection, index 0, gives User); null when it does not inherit it.
     */
    public static PsiType substituteTypeParameter(PsiType type, String superClass, int index, boolean eraseTypeParameter) {
        if (!(type instanceof PsiClassType)) return null;
        PsiClassType.ClassResolveResult result = ((PsiClassType) type).resolveGenerics();
        PsiType found = find(result.getElement(), result.getSubstitutor(), superClass, index, new HashSet<>());
        // A wildcard result is unwrapped to its bound here; IntelliJ returns the wildcard type
        // itself.
        if (found instanceof PsiWildcardType) found = ((PsiWildcardType) found).getBound();
        // With the flag set, a type-parameter result gives null here; IntelliJ instead returns the
        // parameter's erasure when it is left unsubstituted.
        if (eraseTypeParameter && found instanceof PsiClassType && ((PsiClassType) found).resolve() instanceof PsiTypeParameter) {
            return null;
        }
        return found;
    }

    private static PsiType find(PsiClass aClass, PsiSubstitutor substitutor, String superClass, int index, Set<PsiClass> visited) {
        if (aClass == null || !visited.add(aClass)) return null;
        if (superClass.equals(aClass.getQualifiedName())) {
            PsiTypeParameter[] parameters = aClass.getTypeParameters();
            return index < parameters.length ? substitutor.substitute(parameters[index]) : null;
        }
        for (PsiClassType superType : aClass.getSuperTypes()) {
            PsiType substituted = substitutor.substitute(superType);
            if (!(substituted instanceof PsiClassType)) continue;
            PsiClassType.ClassResolveResult result = ((PsiClassType) substituted).resolveGenerics();
            PsiType found = find(result.getElement(), result.getSubstitutor(), superClass, index, visited);
            if (found != null) return found;
        }
        return null;
    }
}
