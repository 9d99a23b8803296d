// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiEllipsisType;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiWildcardType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** An immutable map from type parameters to types. */
public final class JpSubstitutor implements PsiSubstitutor {
    public static final JpSubstitutor EMPTY = new JpSubstitutor(Map.of());

    private final Map<PsiTypeParameter, PsiType> map;

    private JpSubstitutor(Map<PsiTypeParameter, PsiType> map) {
        this.map = map;
    }

    /** The mapped type, or the type parameter's own type when it is not mapped. */
    @Override
    public PsiType substitute(PsiTypeParameter typeParameter) {
        PsiType mapped = map.get(typeParameter);
        // A parameter mapped to null gets its own type below, whereas IntelliJ's substitutor
        // returns null for it.
        if (mapped != null) return mapped;
        JavaModel model = typeParameter instanceof JpElement ? ((JpElement) typeParameter).model : null;
        return new JpClassType(model, typeParameter, null, typeParameter.getName(), PsiType.EMPTY_ARRAY);
    }

    @Override
    public PsiType substitute(PsiType type) {
        if (type instanceof PsiClassType) {
            PsiClassType classType = (PsiClassType) type;
            PsiClass target = classType.resolve();
            if (target instanceof PsiTypeParameter && map.containsKey(target)) return map.get(target);
            PsiType[] parameters = classType.getParameters();
            // Class types not built by this package keep their type arguments as they are, whereas
            // IntelliJ substitutes inside the arguments of any class type.
            if (parameters.length == 0 || !(classType instanceof JpClassType)) return type;
            PsiType[] substituted = new PsiType[parameters.length];
            for (int i = 0; i < parameters.length; i++) substituted[i] = substitute(parameters[i]);
            return ((JpClassType) classType).withParameters(substituted);
        }
        if (type instanceof PsiEllipsisType) return new PsiEllipsisType(substitute(((PsiArrayType) type).getComponentType()));
        if (type instanceof PsiArrayType) return new PsiArrayType(substitute(((PsiArrayType) type).getComponentType()));
        if (type instanceof PsiWildcardType) {
            PsiWildcardType wildcard = (PsiWildcardType) type;
            if (wildcard.isExtends()) return PsiWildcardType.createExtends(null, substitute(wildcard.getBound()));
            if (wildcard.isSuper()) return PsiWildcardType.createSuper(null, substitute(wildcard.getBound()));
        }
        return type;
    }

    @Override
    public PsiSubstitutor put(PsiTypeParameter typeParameter, PsiType mapping) {
        Map<PsiTypeParameter, PsiType> copy = new HashMap<>(map);
        copy.put(typeParameter, mapping);
        return new JpSubstitutor(copy);
    }

    @Override
    public Map<PsiTypeParameter, PsiType> getSubstitutionMap() {
        return Collections.unmodifiableMap(map);
    }
}
