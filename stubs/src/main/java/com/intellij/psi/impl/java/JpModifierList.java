// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;

import java.util.HashSet;
import java.util.Set;

/** Modifiers written on a declaration plus those implied by where it stands; its annotations. */
final class JpModifierList extends JpElement implements PsiModifierList {
    private final Set<String> explicit = new HashSet<>();
    private final Set<String> implicit;
    private final PsiAnnotation[] annotations;

    JpModifierList(JavaModel model, PsiElement owner, NodeList<Modifier> modifiers, NodeList<AnnotationExpr> annotationNodes,
                   Set<String> implicit) {
        super(model, owner, null);
        for (Modifier modifier : modifiers) explicit.add(modifier.getKeyword().asString());
        this.implicit = implicit;
        annotations = new PsiAnnotation[annotationNodes.size()];
        for (int i = 0; i < annotations.length; i++) annotations[i] = new JpAnnotation(model, this, annotationNodes.get(i));
    }

    @Override
    public boolean hasModifierProperty(String name) {
        if (PsiModifier.PACKAGE_LOCAL.equals(name)) {
            return !hasModifierProperty(PsiModifier.PUBLIC) && !hasModifierProperty(PsiModifier.PROTECTED)
                    && !hasModifierProperty(PsiModifier.PRIVATE);
        }
        return explicit.contains(name) || implicit.contains(name);
    }

    @Override
    public boolean hasExplicitModifier(String name) {
        return explicit.contains(name);
    }

    @Override
    public PsiAnnotation[] getAnnotations() {
        return annotations.clone();
    }

    @Override
    public PsiAnnotation findAnnotation(String qualifiedName) {
        for (PsiAnnotation annotation : annotations) {
            if (qualifiedName.equals(annotation.getQualifiedName())) return annotation;
        }
        return null;
    }

    @Override
    public PsiElement[] getChildren() {
        // Only the annotations, while IntelliJ also lists the modifier keywords.
        return getAnnotations();
    }

    @Override
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (PsiAnnotation annotation : annotations) text.append(annotation.getText()).append(' ');
        // The modifiers come after the annotations, in hash-set order and single-spaced rather
        // than as written, unlike IntelliJ, which returns the source text.
        for (String modifier : explicit) text.append(modifier).append(' ');
        return text.toString().trim();
    }
}
