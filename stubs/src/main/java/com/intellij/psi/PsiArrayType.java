// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

/**
 * Arrays do not override getSuperTypes, so it stays empty here; IntelliJ derives array supertypes
 * from the component type's supertypes.
 */
public class PsiArrayType extends PsiType {
    private final PsiType componentType;

    public PsiArrayType(PsiType componentType) {
        this.componentType = componentType;
    }

    public PsiType getComponentType() {
        return componentType;
    }

    @Override
    public String getCanonicalText() {
        return componentType.getCanonicalText() + "[]";
    }

    @Override
    public String getPresentableText() {
        return componentType.getPresentableText() + "[]";
    }

    @Override
    public int getArrayDimensions() {
        return componentType.getArrayDimensions() + 1;
    }

    @Override
    public PsiType getDeepComponentType() {
        return componentType.getDeepComponentType();
    }
}
