// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

/** A class, interface, enum or annotation type: from the project's sources, or a body-less library class. */
public interface PsiClass extends PsiNameIdentifierOwner, PsiDocCommentOwner, PsiTypeParameterListOwner {
    PsiClass[] EMPTY_ARRAY = new PsiClass[0];

    String getQualifiedName();

    boolean isInterface();

    boolean isAnnotationType();

    boolean isEnum();

    /**
     * Always false in this stub; IntelliJ reports true for records.
     */
    default boolean isRecord() {
        return false;
    }

    PsiClassType[] getExtendsListTypes();

    PsiClassType[] getImplementsListTypes();

    PsiClass getSuperClass();

    PsiClass[] getInterfaces();

    PsiClass[] getSupers();

    PsiClassType[] getSuperTypes();

    /** Methods declared here, constructors included. */
    PsiMethod[] getMethods();

    PsiMethod[] getConstructors();

    PsiField[] getFields();

    PsiClass[] getInnerClasses();

    PsiMethod[] getAllMethods();

    PsiField[] getAllFields();

    PsiClass[] getAllInnerClasses();

    PsiField findFieldByName(String name, boolean checkBases);

    PsiMethod[] findMethodsByName(String name, boolean checkBases);

    PsiClass findInnerClassByName(String name, boolean checkBases);

    boolean isInheritor(PsiClass baseClass, boolean checkDeep);
}
