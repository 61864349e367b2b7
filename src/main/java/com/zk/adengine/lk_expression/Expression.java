package com.zk.adengine.lk_expression;

import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_variable.ValueSource;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A numeric expression over the engine's variables, such as "#x + 10" or
 * "(#count > 3) && !#hidden". Variables are written with a leading '#' or '@' (a bare name is read
 * as a variable too); a variable whose value is not a number counts as 0. Operators, from the
 * lowest precedence: ||, &&, == !=, < <= > >=, + -, * / %, unary - and !. Comparisons and logic
 * give 1 or 0.
 *
 * The expression listens to every variable it reads and re-evaluates when one changes; its
 * listeners hear the new value under the expression's name. Without a source the value is the
 * default. A scaled expression is in layout units and gives pixels (value times engine.scale).
 */
public class Expression implements ValueSource {

    /** Told when the value of an expression changes, with the expression's name. */
    public interface ExpressionListener {
        void onValueChanged(String name, float value);
    }

    public String name;
    /** The source text, null when there is none. */
    public String text;
    /** The parsed source, null when there is no source or it does not parse. */
    public Node parsedExpression;

    private final LockScreenEngine engine;
    private final boolean scaled;
    private final ArrayList<ExpressionListener> listeners = new ArrayList<>();
    private float value;

    public Expression(LockScreenEngine engine, String name, String source, float defaultValue,
                      ExpressionListener listener, boolean scaled) {
        this.engine = engine;
        this.name = name;
        this.text = source;
        this.scaled = scaled;
        this.value = defaultValue;
        if (listener != null) {
            listeners.add(listener);
        }
        if (source != null && !source.trim().isEmpty()) {
            try {
                parsedExpression = new Parser(source).parse();
            } catch (RuntimeException e) {
                // A source that does not parse leaves the default value in place.
                parsedExpression = null;
            }
            if (parsedExpression != null) {
                HashSet<String> names = new HashSet<>();
                parsedExpression.collect(names);
                for (String variable : names) {
                    engine.putVariable(variable, this);
                }
                value = compute();
            }
        }
    }

    public void addListener(ExpressionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public float getValue() {
        return value;
    }

    /** Re-reads the variables and returns the fresh value. */
    public float evaluate() {
        if (parsedExpression != null) {
            value = compute();
        }
        return value;
    }

    /** Sets the value directly (in pixels for a scaled expression) and tells the listeners. */
    public void setValue(float newValue) {
        value = newValue;
        notifyListeners();
    }

    /** A variable read by this expression changed. */
    @Override
    public void update(String variable, String newValue) {
        if (parsedExpression == null) {
            return;
        }
        float old = value;
        value = compute();
        if (Float.compare(old, value) != 0) {
            notifyListeners();
        }
    }

    private void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged(name, value);
        }
    }

    private float compute() {
        float result = parsedExpression.eval(this);
        return scaled ? result * engine.scale : result;
    }

    float variable(String variableName) {
        String s = engine.variables.resolveValue(variableName);
        if (s == null) {
            return 0;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Splits an argument list at the commas that are not inside parentheses or quotes:
     * "a, f(b, c), 'd,e'" gives "a", "f(b, c)" and "'d,e'". Each piece is trimmed.
     */
    public static ArrayList<String> split(String list) {
        ArrayList<String> parts = new ArrayList<>();
        int depth = 0;
        char quote = 0;
        int start = 0;
        for (int i = 0; i < list.length(); i++) {
            char c = list.charAt(i);
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '\'' || c == '"') {
                quote = c;
            } else if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (c == ',' && depth == 0) {
                parts.add(list.substring(start, i).trim());
                start = i + 1;
            }
        }
        parts.add(list.substring(start).trim());
        return parts;
    }

    /** A node of the parsed expression. */
    public abstract static class Node {
        abstract float eval(Expression context);

        /** Adds the names of the variables this node reads. */
        public abstract void collect(HashSet<String> names);
    }

    private static final class Constant extends Node {
        private final float value;

        Constant(float value) {
            this.value = value;
        }

        @Override
        float eval(Expression context) {
            return value;
        }

        @Override
        public void collect(HashSet<String> names) {
        }
    }

    private static final class VariableRef extends Node {
        private final String variableName;

        VariableRef(String variableName) {
            this.variableName = variableName;
        }

        @Override
        float eval(Expression context) {
            return context.variable(variableName);
        }

        @Override
        public void collect(HashSet<String> names) {
            names.add(variableName);
        }
    }

    private static final class Unary extends Node {
        private final char op;
        private final Node operand;

        Unary(char op, Node operand) {
            this.op = op;
            this.operand = operand;
        }

        @Override
        float eval(Expression context) {
            float v = operand.eval(context);
            return op == '-' ? -v : (v == 0 ? 1 : 0);
        }

        @Override
        public void collect(HashSet<String> names) {
            operand.collect(names);
        }
    }

    private static final class Binary extends Node {
        private final String op;
        private final Node left;
        private final Node right;

        Binary(String op, Node left, Node right) {
            this.op = op;
            this.left = left;
            this.right = right;
        }

        @Override
        float eval(Expression context) {
            float a = left.eval(context);
            switch (op) {
                case "||":
                    return a != 0 || right.eval(context) != 0 ? 1 : 0;
                case "&&":
                    return a != 0 && right.eval(context) != 0 ? 1 : 0;
                default:
                    break;
            }
            float b = right.eval(context);
            switch (op) {
                case "+": return a + b;
                case "-": return a - b;
                case "*": return a * b;
                case "/": return a / b;
                case "%": return a % b;
                case "==": return a == b ? 1 : 0;
                case "!=": return a != b ? 1 : 0;
                case "<": return a < b ? 1 : 0;
                case "<=": return a <= b ? 1 : 0;
                case ">": return a > b ? 1 : 0;
                default: return a >= b ? 1 : 0;
            }
        }

        @Override
        public void collect(HashSet<String> names) {
            left.collect(names);
            right.collect(names);
        }
    }

    /** Recursive-descent parser; throws IllegalArgumentException on a malformed source. */
    private static final class Parser {
        private final String s;
        private int pos;

        Parser(String s) {
            this.s = s;
        }

        Node parse() {
            Node node = binary(0);
            skipSpaces();
            if (pos != s.length()) {
                throw new IllegalArgumentException("unexpected '" + s.charAt(pos) + "' in " + s);
            }
            return node;
        }

        private static final String[][] LEVELS = {
                {"||"}, {"&&"}, {"==", "!="}, {"<=", ">=", "<", ">"}, {"+", "-"}, {"*", "/", "%"}};

        private Node binary(int level) {
            if (level == LEVELS.length) {
                return unary();
            }
            Node left = binary(level + 1);
            while (true) {
                String op = operator(LEVELS[level]);
                if (op == null) {
                    return left;
                }
                left = new Binary(op, left, binary(level + 1));
            }
        }

        private String operator(String[] ops) {
            skipSpaces();
            for (String op : ops) {
                if (s.startsWith(op, pos)) {
                    pos += op.length();
                    return op;
                }
            }
            return null;
        }

        private Node unary() {
            skipSpaces();
            if (pos < s.length() && (s.charAt(pos) == '-' || s.charAt(pos) == '!')) {
                char op = s.charAt(pos++);
                return new Unary(op, unary());
            }
            return primary();
        }

        private Node primary() {
            skipSpaces();
            if (pos >= s.length()) {
                throw new IllegalArgumentException("unexpected end of " + s);
            }
            char c = s.charAt(pos);
            if (c == '(') {
                pos++;
                Node inner = binary(0);
                skipSpaces();
                if (pos >= s.length() || s.charAt(pos) != ')') {
                    throw new IllegalArgumentException("missing ')' in " + s);
                }
                pos++;
                return inner;
            }
            if (Character.isDigit(c) || c == '.') {
                int start = pos;
                while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
                    pos++;
                }
                return new Constant(Float.parseFloat(s.substring(start, pos)));
            }
            if (c == '#' || c == '@') {
                pos++;
            }
            int start = pos;
            while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_'
                    || s.charAt(pos) == '.')) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalArgumentException("unexpected '" + c + "' in " + s);
            }
            return new VariableRef(s.substring(start, pos));
        }

        private void skipSpaces() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }
    }
}
