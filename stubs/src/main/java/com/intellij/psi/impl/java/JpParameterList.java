// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.Parameter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;

import java.util.List;

final class JpParameterList extends JpElement implements PsiParameterList {
    private final PsiParameter[] parameters;

    JpParameterList(JavaModel model, PsiElement method, NodeList<Parameter> nodes) {
        super(model, method, null);
        parameters = new PsiParameter[nodes.size()];
        for (int i = 0; i < parameters.length; i++) parameters[i] = new JpParameter(model, this, nodes.get(i));
    }

    @Override
    public PsiParameter[] getParameters() {
        return parameters.clone();
    }

    @Override
    public int getParameterIndex(PsiParameter parameter) {
        return List.of(parameters).indexOf(parameter);
    }

    @Override
    public int getParametersCount() {
        return parameters.length;
    }

    @Override
    public PsiElement[] getChildren() {
        return getParameters();
    }

    @Override
    public String getText() {
        StringBuilder text = new StringBuilder("(");
        // Rebuilt from each parameter's text with ", " between them, so spacing can differ from
        // the source, unlike IntelliJ, which returns the source text.
        for (PsiParameter parameter : parameters) text.append(text.length() > 1 ? ", " : "").append(parameter.getText());
        return text.append(')').toString();
    }
}
