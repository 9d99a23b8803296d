// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public class PsiPrimitiveType extends PsiType {
    private final String name;
    private final String boxedName;

    PsiPrimitiveType(String name, String boxedName) {
        this.name = name;
        this.boxedName = boxedName;
    }

    public String getName() {
        return name;
    }

    public String getKind() {
        return name;
    }

    /** E.g. java.lang.Integer for int; null for void's null type. */
    public String getBoxedTypeName() {
        return boxedName;
    }

    public PsiClassType getBoxedType(PsiElement context) {
        return boxedName == null ? null : getTypeByName(boxedName, context.getProject(), null);
    }

    @Override
    public String getCanonicalText() {
        return name;
    }

    @Override
    public String getPresentableText() {
        return name;
    }

    /** The primitive for a boxed type (java.lang.Integer gives int), else null. */
    public static PsiPrimitiveType getUnboxedType(PsiType type) {
        if (type == null) return null;
        String text = type.getCanonicalText();
        for (PsiPrimitiveType primitive : new PsiPrimitiveType[]{BYTE, CHAR, DOUBLE, FLOAT, INT, LONG, SHORT, BOOLEAN}) {
            if (text.equals(primitive.boxedName)) return primitive;
        }
        return null;
    }

    public static PsiType getOptionallyUnboxedType(PsiType type) {
        PsiPrimitiveType unboxed = getUnboxedType(type);
        return unboxed == null ? type : unboxed;
    }

    /** The primitive of that name (int, boolean, ..., void), else null. */
    public static PsiPrimitiveType byName(String name) {
        for (PsiPrimitiveType primitive : new PsiPrimitiveType[]{BYTE, CHAR, DOUBLE, FLOAT, INT, LONG, SHORT, BOOLEAN, VOID}) {
            if (primitive.name.equals(name)) return primitive;
        }
        return null;
    }
}
