// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

/** Named by plugin.xml; asked for a gutter marker for each element of an opened file. */
public interface LineMarkerProvider {
    LineMarkerInfo<?> getLineMarkerInfo(PsiElement element);
}
