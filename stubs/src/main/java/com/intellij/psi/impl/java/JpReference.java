// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.Name;
import com.github.javaparser.ast.expr.NameExpr;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;

/**
 * A name: of an annotation type, or an expression like RequestMethod.GET or a constant. Fields resolve in the
 * enclosing classes, through static imports and through a class qualifier; names of types through imports.
 */
final class JpReference extends JpElement implements PsiReferenceExpression {
    private final boolean typeReference;
    private final String text;
    private final String referenceName;
    private final String qualifierText;
    private final Node qualifierNode;

    JpReference(JavaModel model, PsiElement parent, Node node, boolean typeReference) {
        super(model, parent, node);
        this.typeReference = typeReference;
        if (node instanceof Name) {
            Name name = (Name) node;
            text = name.asString();
            referenceName = name.getIdentifier();
            qualifierNode = name.getQualifier().orElse(null);
            qualifierText = qualifierNode == null ? null : ((Name) qualifierNode).asString();
        } else if (node instanceof FieldAccessExpr) {
            FieldAccessExpr access = (FieldAccessExpr) node;
            text = access.toString();
            referenceName = access.getNameAsString();
            qualifierNode = access.getScope();
            qualifierText = qualifierNode.toString();
        } else {
            text = ((NameExpr) node).getNameAsString();
            referenceName = text;
            qualifierNode = null;
            qualifierText = null;
        }
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getReferenceName() {
        return referenceName;
    }

    @Override
    public PsiExpression getQualifierExpression() {
        if (qualifierNode instanceof NameExpr || qualifierNode instanceof FieldAccessExpr || qualifierNode instanceof Name) {
            return new JpReference(model, this, qualifierNode, false);
        }
        return qualifierNode instanceof Expression ? JpValues.expression(model, (Expression) qualifierNode, this) : null;
    }

    private PsiClass qualifierClass() {
        return qualifierText == null ? null : model.resolveClass(qualifierText, this);
    }

    @Override
    public PsiElement resolve() {
        if (typeReference) return model.resolveClass(text, this);
        if (qualifierText != null) {
            PsiClass qualifier = qualifierClass();
            if (qualifier != null) {
                PsiField field = qualifier.findFieldByName(referenceName, true);
                return field != null ? field : qualifier.findInnerClassByName(referenceName, true);
            }
            return model.resolveClass(text, this);
        }
        // Unqualified names resolve only to fields and then to classes, never to local variables,
        // parameters or methods, which IntelliJ's reference resolution also returns.
        for (PsiElement e = this; e != null; e = e.getParent()) {
            if (e instanceof PsiClass && !(e instanceof PsiTypeParameter)) {
                PsiField field = ((PsiClass) e).findFieldByName(referenceName, true);
                if (field != null) return field;
            }
        }
        JpFile file = file();
        if (file == null) return null;
        String imported = file.staticImports.get(referenceName);
        if (imported != null) {
            PsiClass owner = model.resolveClass(imported, this);
            PsiField field = owner == null ? null : owner.findFieldByName(referenceName, true);
            if (field != null) return field;
        }
        for (String ownerName : file.staticOnDemandImports) {
            PsiClass owner = model.resolveClass(ownerName, this);
            PsiField field = owner == null ? null : owner.findFieldByName(referenceName, true);
            if (field != null) return field;
        }
        return model.resolveClass(referenceName, this);
    }

    @Override
    public String getQualifiedName() {
        PsiElement resolved = resolve();
        if (resolved instanceof PsiClass && ((PsiClass) resolved).getQualifiedName() != null) {
            return ((PsiClass) resolved).getQualifiedName();
        }
        if (resolved instanceof PsiField && ((PsiField) resolved).getContainingClass() != null) {
            return ((PsiField) resolved).getContainingClass().getQualifiedName() + "." + referenceName;
        }
        PsiClass qualifier = typeReference ? null : qualifierClass();
        return qualifier != null && qualifier.getQualifiedName() != null ? qualifier.getQualifiedName() + "." + referenceName : text;
    }

    /** The field's type; for a constant of a library class (RequestMethod.GET), that class. */
    @Override
    public PsiType getType() {
        if (typeReference) return null;
        PsiElement resolved = resolve();
        if (resolved instanceof PsiField) return ((PsiField) resolved).getType();
        if (resolved instanceof PsiClass) return null;
        // Library classes list no fields here, so the field stays unresolved and the qualifier's
        // own class is used as the type. A constant of another type, such as an int, still gets
        // that class type, where IntelliJ gives the field's declared type.
        PsiClass qualifier = qualifierClass();
        return qualifier instanceof JpLibraryClass ? JpTypes.classType(model, qualifier, PsiType.EMPTY_ARRAY) : null;
    }
}
