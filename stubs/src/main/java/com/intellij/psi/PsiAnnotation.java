// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

public interface PsiAnnotation extends PsiAnnotationMemberValue {
    PsiAnnotation[] EMPTY_ARRAY = new PsiAnnotation[0];

    /** The annotation type's qualified name, resolved through the file's imports; the name as written if it does not resolve. */
    String getQualifiedName();

    PsiJavaCodeReferenceElement getNameReferenceElement();

    PsiAnnotationParameterList getParameterList();

    /** The value given here, or the default declared by the annotation type; name null means "value". */
    PsiAnnotationMemberValue findAttributeValue(String attributeName);

    PsiAnnotationMemberValue findDeclaredAttributeValue(String attributeName);

    PsiAnnotationOwner getOwner();

    default boolean hasQualifiedName(String qualifiedName) {
        return qualifiedName.equals(getQualifiedName());
    }

    default PsiClass resolveAnnotationType() {
        PsiJavaCodeReferenceElement reference = getNameReferenceElement();
        PsiElement resolved = reference == null ? null : reference.resolve();
        return resolved instanceof PsiClass ? (PsiClass) resolved : null;
    }
}
