// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

/** The type of a varargs parameter: String... */
public class PsiEllipsisType extends PsiArrayType {
    public PsiEllipsisType(PsiType componentType) {
        super(componentType);
    }

    public PsiArrayType toArrayType() {
        return new PsiArrayType(getComponentType());
    }

    @Override
    public String getCanonicalText() {
        return getComponentType().getCanonicalText() + "...";
    }

    @Override
    public String getPresentableText() {
        return getComponentType().getPresentableText() + "...";
    }
}
