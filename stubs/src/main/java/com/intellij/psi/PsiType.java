// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

/** A Java type; equal when of the same kind with the same canonical text. */
public abstract class PsiType {
    public static final PsiType[] EMPTY_ARRAY = new PsiType[0];
    public static final PsiPrimitiveType BYTE = new PsiPrimitiveType("byte", "java.lang.Byte");
    public static final PsiPrimitiveType CHAR = new PsiPrimitiveType("char", "java.lang.Character");
    public static final PsiPrimitiveType DOUBLE = new PsiPrimitiveType("double", "java.lang.Double");
    public static final PsiPrimitiveType FLOAT = new PsiPrimitiveType("float", "java.lang.Float");
    public static final PsiPrimitiveType INT = new PsiPrimitiveType("int", "java.lang.Integer");
    public static final PsiPrimitiveType LONG = new PsiPrimitiveType("long", "java.lang.Long");
    public static final PsiPrimitiveType SHORT = new PsiPrimitiveType("short", "java.lang.Short");
    public static final PsiPrimitiveType BOOLEAN = new PsiPrimitiveType("boolean", "java.lang.Boolean");
    public static final PsiPrimitiveType VOID = new PsiPrimitiveType("void", "java.lang.Void");
    public static final PsiPrimitiveType NULL = new PsiPrimitiveType("null", null);

    /** Fully qualified, generics without spaces: java.util.List<java.lang.String>. */
    public abstract String getCanonicalText();

    /** Simple names: List<String>. */
    public abstract String getPresentableText();

    public String getInternalCanonicalText() {
        return getCanonicalText();
    }

    public boolean equalsToText(String text) {
        return getCanonicalText().equals(text);
    }

    public PsiArrayType createArrayType() {
        return new PsiArrayType(this);
    }

    public int getArrayDimensions() {
        return 0;
    }

    public PsiType getDeepComponentType() {
        return this;
    }

    public PsiType[] getSuperTypes() {
        return EMPTY_ARRAY;
    }

    public boolean isValid() {
        return true;
    }

    /**
     * The scope is ignored here because createTypeByFQClassName drops it; IntelliJ resolves the
     * name only within the given scope.
     */
    public static PsiClassType getTypeByName(String qualifiedName, Project project, GlobalSearchScope scope) {
        return JavaPsiFacade.getInstance(project).getElementFactory().createTypeByFQClassName(qualifiedName, scope);
    }

    public static PsiClassType getJavaLangObject(PsiManager manager, GlobalSearchScope scope) {
        return getTypeByName("java.lang.Object", manager.getProject(), scope);
    }

    public static PsiClassType getJavaLangString(PsiManager manager, GlobalSearchScope scope) {
        return getTypeByName("java.lang.String", manager.getProject(), scope);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((PsiType) o).getCanonicalText().equals(getCanonicalText());
    }

    @Override
    public int hashCode() {
        return getCanonicalText().hashCode();
    }

    @Override
    public String toString() {
        return "PsiType:" + getPresentableText();
    }
}
