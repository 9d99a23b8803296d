// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;

import java.util.StringJoiner;

/** A class type: a known class, or a name as written that resolves at its context on first use. */
final class JpClassType extends PsiClassType {
    private final JavaModel model;
    private final PsiElement context;
    private final String name;
    private final PsiType[] parameters;
    private volatile PsiClass resolved;
    private volatile boolean resolveDone;

    JpClassType(JavaModel model, PsiClass resolved, PsiElement context, String name, PsiType[] parameters) {
        this.model = model;
        this.resolved = resolved;
        this.resolveDone = resolved != null;
        this.context = context;
        this.name = name;
        this.parameters = parameters;
    }

    @Override
    public PsiClass resolve() {
        if (!resolveDone) {
            resolved = context == null ? model.findClass(name) : model.resolveClass(name, context);
            resolveDone = true;
        }
        return resolved;
    }

    @Override
    public String getClassName() {
        PsiClass target = resolve();
        if (target != null) return target.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    @Override
    public PsiType[] getParameters() {
        return parameters.clone();
    }

    @Override
    public PsiClassType rawType() {
        return new JpClassType(model, resolved, context, name, PsiType.EMPTY_ARRAY);
    }

    PsiClassType withParameters(PsiType[] newParameters) {
        return new JpClassType(model, resolve(), context, name, newParameters);
    }

    @Override
    public ClassResolveResult resolveGenerics() {
        PsiClass target = resolve();
        PsiSubstitutor substitutor = PsiSubstitutor.EMPTY;
        if (target != null) {
            PsiTypeParameter[] typeParameters = target.getTypeParameters();
            // A raw reference, or one whose argument count differs from the class's type
            // parameters, keeps the empty substitutor here, so type parameters stay unsubstituted
            // rather than being marked raw as IntelliJ's raw substitutor marks them.
            if (typeParameters.length == parameters.length) {
                for (int i = 0; i < parameters.length; i++) substitutor = substitutor.put(typeParameters[i], parameters[i]);
            }
        }
        PsiSubstitutor result = substitutor;
        return new ClassResolveResult() {
            @Override
            public PsiClass getElement() {
                return target;
            }

            @Override
            public PsiSubstitutor getSubstitutor() {
                return result;
            }
        };
    }

    @Override
    public String getCanonicalText() {
        PsiClass target = resolve();
        String base = target == null ? name : target instanceof PsiTypeParameter || target.getQualifiedName() == null
                ? target.getName() : target.getQualifiedName();
        return base + arguments(true);
    }

    @Override
    public String getPresentableText() {
        return getClassName() + arguments(false);
    }

    private String arguments(boolean canonical) {
        if (parameters.length == 0) return "";
        StringJoiner joiner = new StringJoiner(canonical ? "," : ", ", "<", ">");
        for (PsiType parameter : parameters) joiner.add(canonical ? parameter.getCanonicalText() : parameter.getPresentableText());
        return joiner.toString();
    }
}
