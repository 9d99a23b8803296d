// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

import com.intellij.psi.impl.java.JpValues;

/** Computes compile-time constants: literals, final fields with constant initializers, + of constants. */
public class PsiConstantEvaluationHelper {
    public Object computeConstantExpression(PsiElement expression) {
        return JpValues.evaluate(expression, 0);
    }

    /**
     * The overflow flag is ignored in this stub, unlike IntelliJ.
     */
    public Object computeConstantExpression(PsiElement expression, boolean throwExceptionOnOverflow) {
        return computeConstantExpression(expression);
    }
}
