// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.MemberValuePair;
import com.github.javaparser.ast.expr.NormalAnnotationExpr;
import com.github.javaparser.ast.expr.SingleMemberAnnotationExpr;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiAnnotationMethod;
import com.intellij.psi.PsiAnnotationOwner;
import com.intellij.psi.PsiAnnotationParameterList;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameValuePair;

/** An annotation with its attribute values; its type resolves through the file's imports. */
final class JpAnnotation extends JpElement implements PsiAnnotation {
    private final JpReference nameReference;
    private final ParameterList parameterList;

    JpAnnotation(JavaModel model, PsiElement parent, AnnotationExpr annotation) {
        super(model, parent, annotation);
        nameReference = new JpReference(model, this, annotation.getName(), true);
        parameterList = new ParameterList(model, this);
        if (annotation instanceof SingleMemberAnnotationExpr) {
            parameterList.pairs = new PsiNameValuePair[]{
                    new Pair(model, parameterList, null, ((SingleMemberAnnotationExpr) annotation).getMemberValue(), null)};
        } else if (annotation instanceof NormalAnnotationExpr) {
            var nodes = ((NormalAnnotationExpr) annotation).getPairs();
            parameterList.pairs = new PsiNameValuePair[nodes.size()];
            for (int i = 0; i < nodes.size(); i++) {
                MemberValuePair pair = nodes.get(i);
                parameterList.pairs[i] = new Pair(model, parameterList, pair.getNameAsString(), pair.getValue(), pair);
            }
        }
    }

    @Override
    public String getQualifiedName() {
        PsiElement resolved = nameReference.resolve();
        return resolved instanceof PsiClass && ((PsiClass) resolved).getQualifiedName() != null
                ? ((PsiClass) resolved).getQualifiedName() : nameReference.getText();
    }

    @Override
    public PsiJavaCodeReferenceElement getNameReferenceElement() {
        return nameReference;
    }

    @Override
    public PsiAnnotationParameterList getParameterList() {
        return parameterList;
    }

    @Override
    public PsiAnnotationMemberValue findDeclaredAttributeValue(String attributeName) {
        String name = attributeName == null ? "value" : attributeName;
        for (PsiNameValuePair pair : parameterList.pairs) {
            if (name.equals(pair.getAttributeName())) return pair.getValue();
        }
        return null;
    }

    @Override
    public PsiAnnotationMemberValue findAttributeValue(String attributeName) {
        PsiAnnotationMemberValue declared = findDeclaredAttributeValue(attributeName);
        if (declared != null) return declared;
        PsiClass type = resolveAnnotationType();
        if (type == null) return null;
        for (PsiMethod method : type.findMethodsByName(attributeName == null ? "value" : attributeName, false)) {
            if (method instanceof PsiAnnotationMethod) return ((PsiAnnotationMethod) method).getDefaultValue();
        }
        return null;
    }

    @Override
    public PsiAnnotationOwner getOwner() {
        return parent instanceof PsiAnnotationOwner ? (PsiAnnotationOwner) parent : null;
    }

    @Override
    public PsiElement[] getChildren() {
        return new PsiElement[]{nameReference, parameterList};
    }

    @Override
    public String toString() {
        return "PsiAnnotation:" + getQualifiedName();
    }

    static final class ParameterList extends JpElement implements PsiAnnotationParameterList {
        PsiNameValuePair[] pairs = PsiNameValuePair.EMPTY_ARRAY;

        ParameterList(JavaModel model, PsiElement annotation) {
            super(model, annotation, null);
        }

        @Override
        public PsiNameValuePair[] getAttributes() {
            return pairs.clone();
        }

        @Override
        public PsiElement[] getChildren() {
            return getAttributes();
        }

        @Override
        public String getText() {
            String text = parent.getText();
            int open = text.indexOf('(');
            return open < 0 ? "" : text.substring(open);
        }
    }

    static final class Pair extends JpElement implements PsiNameValuePair {
        private final String name;
        private final JpIdentifier nameIdentifier;
        private final PsiAnnotationMemberValue value;

        Pair(JavaModel model, PsiElement list, String name, com.github.javaparser.ast.expr.Expression value, MemberValuePair node) {
            super(model, list, node != null ? node : value);
            this.name = name;
            this.nameIdentifier = node == null ? null : new JpIdentifier(model, this, node.getName());
            this.value = JpValues.of(model, value, this);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public com.intellij.psi.PsiIdentifier getNameIdentifier() {
            return nameIdentifier;
        }

        @Override
        public PsiAnnotationMemberValue getValue() {
            return value;
        }

        @Override
        public String getLiteralValue() {
            if (value instanceof com.intellij.psi.PsiLiteralExpression) {
                Object literal = ((com.intellij.psi.PsiLiteralExpression) value).getValue();
                return literal instanceof String ? (String) literal : null;
            }
            return null;
        }

        @Override
        public PsiElement[] getChildren() {
            return nameIdentifier == null ? new PsiElement[]{value} : new PsiElement[]{nameIdentifier, value};
        }
    }
}
