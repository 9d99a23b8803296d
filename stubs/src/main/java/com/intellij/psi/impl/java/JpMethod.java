// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.AnnotationMemberDeclaration;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.nodeTypes.NodeWithModifiers;
import com.github.javaparser.ast.nodeTypes.NodeWithSimpleName;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiAnnotationMethod;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.javadoc.PsiDocComment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A method, constructor or annotation element (with its default value) of a source class. */
class JpMethod extends JpElement implements PsiMethod {
    private final BodyDeclaration<?> declaration;
    private final JpModifierList modifierList;
    private final JpIdentifier nameIdentifier;
    private final PsiTypeParameter[] typeParameters;
    private final JpParameterList parameterList;
    private final JpTypeElement returnTypeElement;
    final PsiAnnotationMemberValue defaultValue;
    private final PsiDocComment docComment;

    private JpMethod(JavaModel model, PsiClass owner, BodyDeclaration<?> declaration) {
        super(model, owner, declaration);
        this.declaration = declaration;
        Set<String> implicit = new HashSet<>();
        if (owner.isInterface()) {
            boolean body = declaration instanceof MethodDeclaration && ((MethodDeclaration) declaration).getBody().isPresent();
            if (!((NodeWithModifiers<?>) declaration).hasModifier(Modifier.Keyword.PRIVATE)) implicit.add(PsiModifier.PUBLIC);
            if (!body) implicit.add(PsiModifier.ABSTRACT);
        }
        if (owner.isEnum() && declaration instanceof ConstructorDeclaration) implicit.add(PsiModifier.PRIVATE);
        if (declaration instanceof AnnotationMemberDeclaration) {
            AnnotationMemberDeclaration member = (AnnotationMemberDeclaration) declaration;
            modifierList = new JpModifierList(model, this, member.getModifiers(), member.getAnnotations(), implicit);
            nameIdentifier = new JpIdentifier(model, this, member.getName());
            typeParameters = PsiTypeParameter.EMPTY_ARRAY;
            parameterList = new JpParameterList(model, this, new NodeList<>());
            returnTypeElement = new JpTypeElement(model, this, member.getType());
            defaultValue = member.getDefaultValue().map(v -> JpValues.of(model, v, this)).orElse(null);
        } else {
            CallableDeclaration<?> callable = (CallableDeclaration<?>) declaration;
            modifierList = new JpModifierList(model, this, callable.getModifiers(), callable.getAnnotations(), implicit);
            nameIdentifier = new JpIdentifier(model, this, callable.getName());
            typeParameters = JpTypeParameter.of(model, this, callable.getTypeParameters());
            parameterList = new JpParameterList(model, this, callable.getParameters());
            returnTypeElement = callable instanceof MethodDeclaration
                    ? new JpTypeElement(model, this, ((MethodDeclaration) callable).getType()) : null;
            defaultValue = null;
        }
        docComment = JpDocComment.of(model, this, declaration);
    }

    @Override
    public String getName() {
        return ((NodeWithSimpleName<?>) declaration).getNameAsString();
    }

    @Override
    public PsiIdentifier getNameIdentifier() {
        return nameIdentifier;
    }

    @Override
    public int getTextOffset() {
        return nameIdentifier.getTextOffset();
    }

    @Override
    public PsiType getReturnType() {
        return returnTypeElement == null ? null : returnTypeElement.getType();
    }

    @Override
    public PsiTypeElement getReturnTypeElement() {
        return returnTypeElement;
    }

    @Override
    public PsiParameterList getParameterList() {
        return parameterList;
    }

    @Override
    public boolean isConstructor() {
        return declaration instanceof ConstructorDeclaration;
    }

    @Override
    public boolean isVarArgs() {
        PsiParameter[] parameters = parameterList.getParameters();
        return parameters.length > 0 && parameters[parameters.length - 1].isVarArgs();
    }

    @Override
    public PsiTypeParameter[] getTypeParameters() {
        return typeParameters.clone();
    }

    @Override
    public PsiModifierList getModifierList() {
        return modifierList;
    }

    @Override
    public boolean hasModifierProperty(String name) {
        return modifierList.hasModifierProperty(name);
    }

    @Override
    public PsiDocComment getDocComment() {
        return docComment;
    }

    @Override
    public PsiClass getContainingClass() {
        return (PsiClass) parent;
    }

    @Override
    public PsiMethod[] findSuperMethods() {
        Set<PsiMethod> result = new LinkedHashSet<>();
        // Super methods declared in library classes are never found here, because those classes
        // list no methods; IntelliJ finds, for example, Object.toString for a toString override.
        for (PsiClass superClass : getContainingClass().getSupers()) findIn(superClass, result, new HashSet<>(), false);
        return result.toArray(PsiMethod.EMPTY_ARRAY);
    }

    @Override
    public PsiMethod[] findDeepestSuperMethods() {
        Set<PsiMethod> result = new LinkedHashSet<>();
        for (PsiClass superClass : getContainingClass().getSupers()) findIn(superClass, result, new HashSet<>(), true);
        return result.toArray(PsiMethod.EMPTY_ARRAY);
    }

    /** Nearest (or, when deepest, farthest) methods in the class and its supers that this one overrides. */
    private void findIn(PsiClass aClass, Set<PsiMethod> result, Set<PsiClass> visited, boolean deepest) {
        if (isConstructor() || hasModifierProperty(PsiModifier.STATIC) || !visited.add(aClass)) return;
        PsiMethod match = null;
        for (PsiMethod candidate : aClass.getMethods()) {
            if (overrides(candidate)) match = candidate;
        }
        if (match != null && !deepest) {
            result.add(match);
            return;
        }
        int before = result.size();
        for (PsiClass superClass : aClass.getSupers()) findIn(superClass, result, visited, deepest);
        if (match != null && result.size() == before) result.add(match);
    }

    /**
     * A candidate counts when the names and parameter counts match and each pair of parameters has
     * equal erased type text, so List<String> and List<Integer> both become List and match; a
     * parameter typed by a type variable matches any type. IntelliJ instead compares the
     * signatures after substituting the super type's type arguments, so neither of those two cases
     * counts there.
     */
    private boolean overrides(PsiMethod candidate) {
        if (!getName().equals(candidate.getName()) || candidate.isConstructor()
                || candidate.hasModifierProperty(PsiModifier.PRIVATE) || candidate.hasModifierProperty(PsiModifier.STATIC)) {
            return false;
        }
        PsiParameter[] mine = parameterList.getParameters();
        PsiParameter[] theirs = candidate.getParameterList().getParameters();
        if (mine.length != theirs.length) return false;
        for (int i = 0; i < mine.length; i++) {
            PsiType theirType = theirs[i].getType();
            if (theirType instanceof PsiClassType && ((PsiClassType) theirType).resolve() instanceof PsiTypeParameter) continue;
            if (!erased(mine[i].getType()).equals(erased(theirType))) return false;
        }
        return true;
    }

    private static String erased(PsiType type) {
        String text = type.getCanonicalText();
        int generic = text.indexOf('<');
        return generic < 0 ? text : text.substring(0, generic) + text.substring(text.lastIndexOf('>') + 1);
    }

    @Override
    public PsiElement[] getChildren() {
        // Children are only these declaration parts, with no body, keywords or whitespace, unlike
        // IntelliJ, whose method children include the code block and every token.
        List<PsiElement> children = new ArrayList<>();
        if (docComment != null) children.add(docComment);
        children.add(modifierList);
        children.addAll(List.of(typeParameters));
        if (returnTypeElement != null) children.add(returnTypeElement);
        children.add(nameIdentifier);
        children.add(parameterList);
        if (defaultValue != null) children.add(defaultValue);
        return children.toArray(PsiElement.EMPTY_ARRAY);
    }

    static JpMethod create(JavaModel model, PsiClass owner, BodyDeclaration<?> declaration) {
        return declaration instanceof AnnotationMemberDeclaration
                ? new AnnotationMethod(model, owner, declaration) : new JpMethod(model, owner, declaration);
    }

    /** An element of an annotation type, e.g. String[] value() default {}. */
    static final class AnnotationMethod extends JpMethod implements PsiAnnotationMethod {
        AnnotationMethod(JavaModel model, PsiClass owner, BodyDeclaration<?> declaration) {
            super(model, owner, declaration);
        }

        @Override
        public PsiAnnotationMemberValue getDefaultValue() {
            return defaultValue;
        }
    }
}
