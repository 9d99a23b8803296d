// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public class PsiWildcardType extends PsiType {
    private final PsiType bound;
    private final boolean isExtends;

    private PsiWildcardType(PsiType bound, boolean isExtends) {
        this.bound = bound;
        this.isExtends = isExtends;
    }

    public static PsiWildcardType createUnbounded(PsiManager manager) {
        return new PsiWildcardType(null, false);
    }

    public static PsiWildcardType createExtends(PsiManager manager, PsiType bound) {
        return new PsiWildcardType(bound, true);
    }

    public static PsiWildcardType createSuper(PsiManager manager, PsiType bound) {
        return new PsiWildcardType(bound, false);
    }

    public boolean isBounded() {
        return bound != null;
    }

    public boolean isExtends() {
        return bound != null && isExtends;
    }

    public boolean isSuper() {
        return bound != null && !isExtends;
    }

    public PsiType getBound() {
        return bound;
    }

    /** The extends bound, or null when unbounded or super-bounded (the real platform gives Object then). */
    public PsiType getExtendsBound() {
        return isExtends() ? bound : null;
    }

    public PsiType getSuperBound() {
        // A wildcard that is not super-bounded gives null here, while the platform gives the null
        // type.
        return isSuper() ? bound : null;
    }

    @Override
    public String getCanonicalText() {
        return bound == null ? "?" : "? " + (isExtends ? "extends " : "super ") + bound.getCanonicalText();
    }

    @Override
    public String getPresentableText() {
        return bound == null ? "?" : "? " + (isExtends ? "extends " : "super ") + bound.getPresentableText();
    }
}
