// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.java.JavaModel;
import com.intellij.psi.search.GlobalSearchScope;

public class JavaPsiFacade {
    private final JavaModel model;
    private final PsiElementFactory elementFactory;
    private final PsiConstantEvaluationHelper evaluationHelper = new PsiConstantEvaluationHelper();

    private JavaPsiFacade(JavaModel model) {
        this.model = model;
        this.elementFactory = new PsiElementFactory(model);
    }

    public static JavaPsiFacade getInstance(Project project) {
        return JavaModel.of(project).component(JavaPsiFacade.class, JavaPsiFacade::new);
    }

    public Project getProject() {
        return model.getProject();
    }

    /**
     * A class of the project's sources; else a library class (no body) when it is a JDK class or one that a
     * project file imports; else null.
     */
    public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
        // The scope is ignored in this stub; IntelliJ searches only within it.
        return model.findClass(qualifiedName);
    }

    public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
        PsiClass found = findClass(qualifiedName, scope);
        return found == null ? PsiClass.EMPTY_ARRAY : new PsiClass[]{found};
    }

    public PsiElementFactory getElementFactory() {
        return elementFactory;
    }

    public PsiConstantEvaluationHelper getConstantEvaluationHelper() {
        return evaluationHelper;
    }
}
