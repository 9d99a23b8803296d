// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

/** A reference to a class or type parameter, with its type arguments. */
public abstract class PsiClassType extends PsiType {
    public static final PsiClassType[] EMPTY_ARRAY = new PsiClassType[0];

    public interface ClassResolveResult {
        PsiClass getElement();

        PsiSubstitutor getSubstitutor();

        default boolean isValidResult() {
            return getElement() != null;
        }
    }

    /** The class (or type parameter) named, or null when it is unknown. */
    public abstract PsiClass resolve();

    public abstract String getClassName();

    public abstract PsiType[] getParameters();

    public int getParameterCount() {
        return getParameters().length;
    }

    public boolean hasParameters() {
        return getParameters().length > 0;
    }

    public boolean isRaw() {
        PsiClass resolved = resolve();
        return resolved != null && resolved.hasTypeParameters() && !hasParameters();
    }

    public abstract PsiClassType rawType();

    /** The class and the map from its type parameters to this type's arguments. */
    public abstract ClassResolveResult resolveGenerics();
}
