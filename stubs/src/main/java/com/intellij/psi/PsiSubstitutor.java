// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

import com.intellij.psi.impl.java.JpSubstitutor;

import java.util.Map;

/** Maps type parameters to types. */
public interface PsiSubstitutor {
    PsiSubstitutor EMPTY = JpSubstitutor.EMPTY;

    PsiType substitute(PsiTypeParameter typeParameter);

    PsiType substitute(PsiType type);

    PsiSubstitutor put(PsiTypeParameter typeParameter, PsiType mapping);

    Map<PsiTypeParameter, PsiType> getSubstitutionMap();
}
