// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiPolyadicExpression extends PsiExpression {
    PsiExpression[] getOperands();

    /** The operator, e.g. "+" (the real platform gives a token type). */
    String getOperationSign();
}
