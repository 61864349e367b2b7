package com.bytedance.adsdk.expression.core.type;

import com.bytedance.adsdk.f.f.ci.u.AddOperator;
import com.bytedance.adsdk.f.f.ci.u.ModOperator;
import com.bytedance.adsdk.f.f.ci.u.DivideOperator;
import com.bytedance.adsdk.f.f.ci.u.MultiplyOperator;
import com.bytedance.adsdk.f.f.ci.u.GreaterThanOperator;
import com.bytedance.adsdk.operator.EqualOperator;
import com.bytedance.adsdk.operator.LessThanOperator;
import com.bytedance.adsdk.operator.SubtractOperator;

/**
 * Operator symbols of the expression language. priority orders the binary operators (higher binds
 * tighter); brackets, the comma and the conditional's two marks have none.
 */
public enum Operator implements TokenType {
    OR("||", 1),
    AND("&&", 2),
    EQUAL("==", 3),
    NOT_EQUAL("!=", 3),
    GREATER(">", 4),
    LESS("<", 4),
    GREATER_EQUAL(">=", 4),
    LESS_EQUAL("<=", 4),
    ADD("+", 5),
    SUBTRACT("-", 5),
    MULTIPLY("*", 6),
    DIVIDE("/", 6),
    MOD("%", 6),
    LEFT_BRACKET("(", 0),
    RIGHT_BRACKET(")", 0),
    COMMA(",", 0),
    QUESTION("?", 0),
    COLON(":", 0);

    private final String symbol;
    private final int priority;

    Operator(String symbol, int priority) {
        this.symbol = symbol;
        this.priority = priority;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isBinary() {
        return priority > 0;
    }

    public static Operator fromSymbol(String symbol) {
        for (Operator operator : values()) {
            if (operator.symbol.equals(symbol)) {
                return operator;
            }
        }
        return null;
    }

    /**
     * True where a following minus starts a negative number: after any operator mark except a
     * closing bracket, which ends an operand.
     */
    public static boolean isOperator(TokenType type) {
        return type instanceof Operator && type != RIGHT_BRACKET;
    }

    /**
     * Applies a binary operator to two evaluated operands (never null: the node answers null first).
     */
    public Object apply(Object left, Object right) {
        switch (this) {
            case OR:
                return (Boolean) left || (Boolean) right;
            case AND:
                return (Boolean) left && (Boolean) right;
            case EQUAL:
            case NOT_EQUAL:
                boolean equal = left instanceof Number && right instanceof Number
                        ? EqualOperator.equal((Number) left, (Number) right) : left.equals(right);
                return this == EQUAL ? equal : !equal;
            case GREATER:
                return GreaterThanOperator.greaterThan(left, (Number) right);
            case LESS:
                return LessThanOperator.lessThan(left, (Number) right);
            case GREATER_EQUAL:
                return !(Boolean) LessThanOperator.lessThan(left, (Number) right);
            case LESS_EQUAL:
                return !(Boolean) GreaterThanOperator.greaterThan(left, (Number) right);
            case ADD:
                return AddOperator.add((Number) left, (Number) right);
            case SUBTRACT:
                return SubtractOperator.subtract((Number) left, (Number) right);
            case MULTIPLY:
                return MultiplyOperator.multiply((Number) left, (Number) right);
            case DIVIDE:
                return DivideOperator.divide((Number) left, (Number) right);
            case MOD:
                return ModOperator.mod((Number) left, (Number) right);
            default:
                throw new UnsupportedOperationException(symbol);
        }
    }
}
