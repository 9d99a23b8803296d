// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiBinaryExpression extends PsiPolyadicExpression {
    default PsiExpression getLOperand() {
        return getOperands()[0];
    }

    /**
     * Throws with fewer than two operands in this stub; IntelliJ returns null.
     */
    default PsiExpression getROperand() {
        return getOperands()[1];
    }
}
