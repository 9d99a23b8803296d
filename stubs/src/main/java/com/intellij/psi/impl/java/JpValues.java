// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.ArrayInitializerExpr;
import com.github.javaparser.ast.expr.BinaryExpr;
import com.github.javaparser.ast.expr.BooleanLiteralExpr;
import com.github.javaparser.ast.expr.CharLiteralExpr;
import com.github.javaparser.ast.expr.ClassExpr;
import com.github.javaparser.ast.expr.DoubleLiteralExpr;
import com.github.javaparser.ast.expr.EnclosedExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.IntegerLiteralExpr;
import com.github.javaparser.ast.expr.LiteralExpr;
import com.github.javaparser.ast.expr.LongLiteralExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.NullLiteralExpr;
import com.github.javaparser.ast.expr.StringLiteralExpr;
import com.github.javaparser.ast.expr.TextBlockLiteralExpr;
import com.github.javaparser.ast.expr.UnaryExpr;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiBinaryExpression;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiPolyadicExpression;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiVariable;

import java.util.ArrayList;
import java.util.List;

/** Annotation values and initializers: literals, names, arrays, X.class, a + b; and constant evaluation. */
public final class JpValues {
    private JpValues() {
    }

    static PsiAnnotationMemberValue of(JavaModel model, Expression expression, PsiElement parent) {
        if (expression instanceof EnclosedExpr) return of(model, ((EnclosedExpr) expression).getInner(), parent);
        if (expression instanceof ArrayInitializerExpr) return new ArrayInitializer(model, parent, (ArrayInitializerExpr) expression);
        if (expression instanceof AnnotationExpr) return new JpAnnotation(model, parent, (AnnotationExpr) expression);
        return expression(model, expression, parent);
    }

    static PsiExpression expression(JavaModel model, Expression expression, PsiElement parent) {
        if (expression instanceof EnclosedExpr) return expression(model, ((EnclosedExpr) expression).getInner(), parent);
        if (expression instanceof LiteralExpr) return new Literal(model, parent, (LiteralExpr) expression);
        if (expression instanceof NameExpr || expression instanceof FieldAccessExpr) return new JpReference(model, parent, expression, false);
        if (expression instanceof ClassExpr) return new ClassAccess(model, parent, (ClassExpr) expression);
        if (expression instanceof BinaryExpr) return Polyadic.of(model, parent, (BinaryExpr) expression);
        return new Other(model, parent, expression);
    }

    /** The constant value of a literal, a final variable's initializer, -number, or + of constants; else null. */
    public static Object evaluate(PsiElement element, int depth) {
        // Evaluation gives null past 20 nested steps, which also ends a cycle of final variables
        // that refer to each other. Only literals, final-variable initializers, unary minus and
        // plus, and + chains are folded, whereas IntelliJ's constant evaluator also handles the
        // other operators, casts and conditional expressions.
        if (element == null || depth > 20) return null;
        if (element instanceof PsiLiteral) return ((PsiLiteral) element).getValue();
        if (element instanceof PsiReferenceExpression) {
            PsiElement target = ((PsiReferenceExpression) element).resolve();
            return target instanceof PsiVariable && ((PsiVariable) target).hasModifierProperty("final")
                    ? evaluate(((PsiVariable) target).getInitializer(), depth + 1) : null;
        }
        // Unary expressions arrive as Other. Here -5 gives -5 and +x gives x's value, but !, ~ and
        // increments fall through to null, so ~1 is not folded.
        if (element instanceof Other && ((Other) element).node instanceof UnaryExpr) {
            UnaryExpr unary = (UnaryExpr) ((Other) element).node;
            Object operand = evaluate(expression(((Other) element).model, unary.getExpression(), element), depth + 1);
            if (unary.getOperator() == UnaryExpr.Operator.MINUS) {
                if (operand instanceof Integer) return -(Integer) operand;
                if (operand instanceof Long) return -(Long) operand;
                if (operand instanceof Double) return -(Double) operand;
                if (operand instanceof Float) return -(Float) operand;
            }
            return unary.getOperator() == UnaryExpr.Operator.PLUS ? operand : null;
        }
        if (element instanceof PsiPolyadicExpression && "+".equals(((PsiPolyadicExpression) element).getOperationSign())) {
            Object sum = null;
            for (PsiExpression operand : ((PsiPolyadicExpression) element).getOperands()) {
                Object value = evaluate(operand, depth + 1);
                if (value == null) return null;
                sum = sum == null ? value : add(sum, value);
                if (sum == null) return null;
            }
            return sum;
        }
        return null;
    }

    private static Object add(Object a, Object b) {
        if (a instanceof String || b instanceof String) return String.valueOf(a) + b;
        if (a instanceof Character) a = (int) (Character) a;
        if (b instanceof Character) b = (int) (Character) b;
        if (!(a instanceof Number) || !(b instanceof Number)) return null;
        Number x = (Number) a, y = (Number) b;
        if (x instanceof Double || y instanceof Double) return x.doubleValue() + y.doubleValue();
        if (x instanceof Float || y instanceof Float) return x.floatValue() + y.floatValue();
        if (x instanceof Long || y instanceof Long) return x.longValue() + y.longValue();
        return x.intValue() + y.intValue();
    }

    static final class Literal extends JpElement implements PsiLiteralExpression {
        Literal(JavaModel model, PsiElement parent, LiteralExpr literal) {
            super(model, parent, literal);
        }

        @Override
        public Object getValue() {
            if (node instanceof StringLiteralExpr) return ((StringLiteralExpr) node).asString();
            if (node instanceof TextBlockLiteralExpr) return ((TextBlockLiteralExpr) node).asString();
            if (node instanceof IntegerLiteralExpr) return ((IntegerLiteralExpr) node).asNumber().intValue();
            if (node instanceof LongLiteralExpr) return ((LongLiteralExpr) node).asNumber().longValue();
            if (node instanceof DoubleLiteralExpr) {
                String text = ((DoubleLiteralExpr) node).getValue();
                double value = ((DoubleLiteralExpr) node).asDouble();
                return text.endsWith("f") || text.endsWith("F") ? (Object) (float) value : (Object) value;
            }
            if (node instanceof CharLiteralExpr) return ((CharLiteralExpr) node).asChar();
            if (node instanceof BooleanLiteralExpr) return ((BooleanLiteralExpr) node).getValue();
            return null;
        }

        @Override
        public PsiType getType() {
            Object value = getValue();
            if (value instanceof String) return JpTypes.classType(model, model.library("java.lang.String"), PsiType.EMPTY_ARRAY);
            if (node instanceof NullLiteralExpr) return PsiType.NULL;
            if (value instanceof Integer) return PsiType.INT;
            if (value instanceof Long) return PsiType.LONG;
            if (value instanceof Float) return PsiType.FLOAT;
            if (value instanceof Double) return PsiType.DOUBLE;
            if (value instanceof Character) return PsiType.CHAR;
            return value instanceof Boolean ? PsiType.BOOLEAN : null;
        }
    }

    static final class ArrayInitializer extends JpElement implements PsiArrayInitializerMemberValue {
        private final PsiAnnotationMemberValue[] initializers;

        ArrayInitializer(JavaModel model, PsiElement parent, ArrayInitializerExpr array) {
            super(model, parent, array);
            initializers = new PsiAnnotationMemberValue[array.getValues().size()];
            for (int i = 0; i < initializers.length; i++) initializers[i] = of(model, array.getValues().get(i), this);
        }

        @Override
        public PsiAnnotationMemberValue[] getInitializers() {
            return initializers.clone();
        }

        @Override
        public PsiElement[] getChildren() {
            return getInitializers();
        }
    }

    static final class ClassAccess extends JpElement implements PsiClassObjectAccessExpression {
        private final JpTypeElement operand;

        ClassAccess(JavaModel model, PsiElement parent, ClassExpr expression) {
            super(model, parent, expression);
            operand = new JpTypeElement(model, this, expression.getType());
        }

        @Override
        public PsiTypeElement getOperand() {
            return operand;
        }

        /** Class<X> (boxed for primitives). */
        @Override
        public PsiType getType() {
            PsiType operandType = operand.getType();
            if (operandType instanceof PsiPrimitiveType && ((PsiPrimitiveType) operandType).getBoxedTypeName() != null) {
                operandType = JpTypes.reference(model, null, ((PsiPrimitiveType) operandType).getBoxedTypeName(), PsiType.EMPTY_ARRAY);
            }
            return JpTypes.classType(model, model.library("java.lang.Class"), new PsiType[]{operandType});
        }

        @Override
        public PsiElement[] getChildren() {
            return new PsiElement[]{operand};
        }
    }

    /** a op b op c with one operator; two operands make a binary expression. */
    static class Polyadic extends JpElement implements PsiPolyadicExpression {
        private final PsiExpression[] operands;
        private final String sign;

        Polyadic(JavaModel model, PsiElement parent, BinaryExpr node, List<Expression> operandNodes) {
            super(model, parent, node);
            sign = node.getOperator().asString();
            operands = new PsiExpression[operandNodes.size()];
            for (int i = 0; i < operands.length; i++) operands[i] = expression(model, operandNodes.get(i), this);
        }

        static Polyadic of(JavaModel model, PsiElement parent, BinaryExpr node) {
            List<Expression> operandNodes = new ArrayList<>();
            flatten(node, node.getOperator(), operandNodes);
            return operandNodes.size() == 2 ? new Binary(model, parent, node, operandNodes) : new Polyadic(model, parent, node, operandNodes);
        }

        private static void flatten(Expression expression, BinaryExpr.Operator operator, List<Expression> out) {
            if (expression instanceof BinaryExpr && ((BinaryExpr) expression).getOperator() == operator) {
                flatten(((BinaryExpr) expression).getLeft(), operator, out);
                out.add(((BinaryExpr) expression).getRight());
            } else {
                out.add(expression);
            }
        }

        @Override
        public PsiExpression[] getOperands() {
            return operands.clone();
        }

        @Override
        public String getOperationSign() {
            return sign;
        }

        @Override
        public PsiType getType() {
            for (PsiExpression operand : operands) {
                PsiType type = operand.getType();
                if (type != null && type.equalsToText("java.lang.String")) return type;
            }
            // With no String operand, the first operand's type is used. So 1 + 2L reports int and
            // a < b reports the operand type, whereas IntelliJ gives long and boolean.
            return operands[0].getType();
        }

        @Override
        public PsiElement[] getChildren() {
            return getOperands();
        }
    }

    static final class Binary extends Polyadic implements PsiBinaryExpression {
        Binary(JavaModel model, PsiElement parent, BinaryExpr node, List<Expression> operandNodes) {
            super(model, parent, node, operandNodes);
        }
    }

    /** Any other expression: known by its text only. */
    static final class Other extends JpElement implements PsiExpression {
        Other(JavaModel model, PsiElement parent, Expression expression) {
            super(model, parent, expression);
        }

        @Override
        public PsiType getType() {
            // Calls, casts, conditionals, unary and all other expressions that land here report no
            // type, whereas IntelliJ computes one.
            return null;
        }
    }
}
