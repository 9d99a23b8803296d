// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public final class PsiTypes {
    public static PsiPrimitiveType byteType() { return PsiType.BYTE; }

    public static PsiPrimitiveType charType() { return PsiType.CHAR; }

    public static PsiPrimitiveType doubleType() { return PsiType.DOUBLE; }

    public static PsiPrimitiveType floatType() { return PsiType.FLOAT; }

    public static PsiPrimitiveType intType() { return PsiType.INT; }

    public static PsiPrimitiveType longType() { return PsiType.LONG; }

    public static PsiPrimitiveType shortType() { return PsiType.SHORT; }

    public static PsiPrimitiveType booleanType() { return PsiType.BOOLEAN; }

    public static PsiPrimitiveType voidType() { return PsiType.VOID; }

    public static PsiPrimitiveType nullType() { return PsiType.NULL; }
}
