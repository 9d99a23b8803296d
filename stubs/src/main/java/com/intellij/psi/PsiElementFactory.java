// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.java.JavaModel;
import com.intellij.psi.impl.java.JpTypes;
import com.intellij.psi.search.GlobalSearchScope;

public class PsiElementFactory {
    private final JavaModel model;

    PsiElementFactory(JavaModel model) {
        this.model = model;
    }

    public static PsiElementFactory getInstance(Project project) {
        return JavaPsiFacade.getInstance(project).getElementFactory();
    }

    public PsiClassType createType(PsiClass aClass) {
        return JpTypes.classType(model, aClass, PsiType.EMPTY_ARRAY);
    }

    public PsiClassType createType(PsiClass aClass, PsiType... parameters) {
        return JpTypes.classType(model, aClass, parameters);
    }

    public PsiClassType createTypeByFQClassName(String qualifiedName) {
        return JpTypes.reference(model, null, qualifiedName, PsiType.EMPTY_ARRAY);
    }

    /**
     * The scope is ignored in this stub, unlike IntelliJ.
     */
    public PsiClassType createTypeByFQClassName(String qualifiedName, GlobalSearchScope scope) {
        return createTypeByFQClassName(qualifiedName);
    }

    /** Parses a type as written in Java; names resolve as they would at the context element. */
    public PsiType createTypeFromText(String text, PsiElement context) {
        return JpTypes.fromText(model, text, context);
    }
}
