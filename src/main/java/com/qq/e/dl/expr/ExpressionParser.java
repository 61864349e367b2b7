/*
 * Turns raw JSON values into ActionData expressions and memoizes them in one static map shared by
 * every parse method. parse and parseDataSource run parseTemplate, which uses splitTemplate to cut
 * text into literal, ${...} and ;{...} pieces. It parses each piece with parseExpression and wraps
 * several pieces in a ConcatExpression. parseExpression is a stack parser that builds
 * PathExpression leaves, constant leaves and TernaryExpression nodes.
 */
package com.qq.e.dl.expr;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressionParser {
    /**
     * Keyed by the raw input object, so one key may hold a template, path or constant entry.
     * parsePath, parseConstant and parseDataSource check the entry's type before reusing it; parse
     * returns whatever is cached.
     */
    private static final Map<Object, ActionData> cache = new ConcurrentHashMap<Object, ActionData>(20);

    public static ActionData parse(Object object) {
        if (JSONObject.NULL.equals(object)) {
            return null;
        }
        ActionData expression = cache.get(object);
        if (expression != null) {
            // A hit returns the entry's getExpression(), which for ConcatExpression and
            // PathExpression is the entry itself.
            return expression.getExpression();
        }
        ActionData ret = null;
        if (object instanceof String) {
            ret = parseTemplate((String) object);
        }
        if (object instanceof JSONArray) {
            ret = parseTemplate(object.toString());
        }
        // Any input without a parsable template becomes a constant, including numbers, objects and
        // strings whose template fails to parse.
        if (ret == null) {
            ret = new JsonSource(object);
        }
        cache.put(object, ret);
        return ret;
    }

    public static boolean containsTemplate(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Only tests for either marker substring; balance and syntax are checked later by
        // parseExpression.
        return text.contains(decrypt_string.decrypt(new int[]{0x7BB2, 0x96, 0xC9})) || text.contains(decrypt_string.decrypt(new int[]{0x30F3, 0xC8, 0x88}));
    }

    public static DataSource parseDataSource(Object object) {
        ActionData expression = cache.get(object);
        if (expression instanceof DataSource) {
            return (DataSource) expression;
        }
        if (expression != null) {
            return null;
        }

        final String raw;
        ActionData ret = null;
        if (object instanceof String) {
            raw = (String) object;
            ret = parseTemplate(raw);
        } else if (object instanceof JSONArray) {
            raw = object.toString();
            ret = parseTemplate(raw);
        }
        if (ret != null) {
            cache.put(object, ret);
        }
        return (DataSource) ret;
    }

    private static PathExpression parsePath(String path) {
        if (path == null) {
            return null;
        }
        // A same-text cache entry of another type is overwritten by the new PathExpression.
        ActionData ret = cache.get(path);
        if (ret instanceof PathExpression) {
            return (PathExpression) ret;
        }

        ret = new PathExpression(path);
        cache.put(path, ret);
        return (PathExpression) ret;
    }

    public static JsonSource parseConstant(Object object) {
        if (JSONObject.NULL.equals(object)) {
            // JSON null gets a fresh NullExpression on each call and is never cached.
            return new NullExpression();
        }
        // only strings and numbers are cached
        if (!(object instanceof String) && !(object instanceof Number)) {
            JsonSource ret = new JsonSource(object);
            return ret;
        }

        ActionData cachedExpression = cache.get(object);
        if (cachedExpression instanceof JsonSource) {
            return (JsonSource) cachedExpression;
        }
        JsonSource ret = new JsonSource(object);
        cache.put(object, ret);
        return ret;
    }

    /**
     * Cuts text into plain runs, ${...} spans ending at the first following closing brace, and
     * ;{...} spans ending at their matching brace. Example: a;{${c}?x:y}b gives a, ;{${c}?x:y} and
     * b, and a${k}b gives a, ${k} and b.
     */
    private static List<String> splitTemplate(String text) {
        List<String> splitResults = new ArrayList<String>();
        StringBuilder normalPart = new StringBuilder();
        int length = text.length();

        boolean inTernaryState = false;
        int ternaryIndex = 0;
        int braceLevel = 0; // 用于处理嵌套的三目表达式
        for (int i = 0; i < length; ++i) {
            char ch = text.charAt(i);
            // Inside a ternary span a dollar-brace stays ordinary text, so the nested block
            // remains one piece; a dollar-brace with no later closing brace is also kept as text.
            if (ch == '$' && i + 1 < length && text.charAt(i + 1) == '{' && !inTernaryState) {
                int endIndex = text.indexOf('}', i + 2);
                if (endIndex != -1) {
                    if (normalPart.length() > 0) {
                        splitResults.add(normalPart.toString());
                        normalPart.setLength(0);
                    }
                    splitResults.add(text.substring(i, endIndex + 1));
                    i = endIndex;
                    continue;
                }
            } else if (ch == ';' && i + 1 < length && text.charAt(i + 1) == '{') {
                if (normalPart.length() > 0) {
                    splitResults.add(normalPart.toString());
                    normalPart.setLength(0);
                }
                normalPart.append(ch);
                inTernaryState = true;
                ternaryIndex = i;
                continue;
            } else if (ch == '{' && inTernaryState) {
                braceLevel++;
            } else if (ch == '}' && inTernaryState && braceLevel > 1) {
                braceLevel--;
            } else if (ch == '}' && inTernaryState && braceLevel == 1) {
                braceLevel--;
                normalPart.append(ch);
                if (normalPart.length() > 0) {
                    // The piece is cut straight from the source between ternaryIndex and this
                    // brace; normalPart only signals that the span is non-empty.
                    splitResults.add(text.substring(ternaryIndex, i + 1));
                    normalPart.setLength(0);
                }
                inTernaryState = false;
                continue;
            }
            normalPart.append(ch);
        }
        if (normalPart.length() > 0) {
            splitResults.add(normalPart.toString());
        }
        return splitResults;
    }

    /**
     * Returns null when the text has no marker or any piece fails to parse, so callers fall back
     * to a constant. A single piece is parsed directly without a ConcatExpression wrapper.
     */
    private static ActionData parseTemplate(String text) {
        if (!containsTemplate(text)) {
            return null;
        }

        List<String> list = splitTemplate(text);
        if (list.isEmpty()) {
            return null;
        }

        if (list.size() == 1) {
            return parseExpression(text);
        }

        List<ActionData> list2 = new ArrayList<ActionData>();
        for (String item : list) {
            ActionData ret = parseExpression(item);
            if (ret == null) {
                return null;
            }
            list2.add(ret);
        }
        return new ConcatExpression(list2);
    }

    /**
     * Parse data expression in template.
     * <p>
     * 表达式 : ${...} 或 ;{...}?{...}:{...}
     * 常量、数据路径及表达式可以作为子表达式嵌套。
     *
     * @param expression the source {@link String}
     * @return a new {@link ActionData} contains the parsed expression, or {@code NULL} if the
     * inputs are invalid.
     */
    private static ActionData parseExpression(String expression) {
        if (TextUtils.isEmpty(expression)) {
            return null;
        }
        if (!containsTemplate(expression)) {
            return new JsonSource(expression);
        }

        final int len = expression.length();
        if (len < 4) { // 至少 4 个字符，容纳 ${} 或 ;{}
            return new JsonSource(expression);
        }

        // exprStack holds finished sub-expressions, newest first; opStack holds the operator of
        // each enclosing block, so a nested block can return to it.
        final Deque<ActionData> exprStack = new LinkedList<ActionData>();
        final Deque<Character> opStack = new LinkedList<Character>();

        // $ ; } { : ?
        Character op = null;
        // Marker character just seen; any other character clears it, so a brace opens a block only
        // when it immediately follows a marker.
        Character lastOp = null;
        // Start of the pending literal or path text, or null when nothing is pending, as right
        // after a closing brace.
        Integer startIndex = null;

        for (int i = 0; i < len; ++i) {
            char ch = expression.charAt(i);
            if (ch == '$' || ch == ';') {
                lastOp = ch;
                continue;
            }
            Character stashedOp;
            switch (ch) {
                case '?':
                    // Accepted only directly inside a conditional block and right after a closed
                    // sub-expression, so the condition must itself be a ${...} or nested block.
                    if (startIndex != null || op == null || op != ';') {
                        return null;
                    }
                    startIndex = i + 1;
                    break;
                case '{':
                    if (lastOp == null) {
                        return null;
                    }
                    startIndex = i + 1; // 下一个字符
                    // 先保存当前运算符
                    if (op != null) {
                        opStack.offerFirst(op);
                    }
                    op = lastOp;
                    lastOp = null;
                    break;
                case '}':
                    if (op == null) {
                        return null;
                    }
                    if ('$' == op) {
                        if (startIndex == null || startIndex == i) {
                            return null;
                        }
                        exprStack.offerFirst(parsePath(expression.substring(startIndex, i)));
                    } else if (';' == op) {
                        // 检查是否常量表达式
                        if (startIndex != null) {
                            if (startIndex == i) {
                                return null;
                            }
                            exprStack.offerFirst(parseConstant(expression.substring(startIndex, i)));
                        }
                        // 三目
                        ActionData cond = exprStack.pollFirst();
                        ActionData exp1 = exprStack.pollFirst();
                        ActionData exp2 = exprStack.pollFirst();
                        if (exp2 == null || cond == null) {
                            return null;
                        }
                        TernaryExpression te = new TernaryExpression(exp2, exp1, cond, expression);
                        exprStack.offerFirst(te);
                    }
                    // 运算结束，弹出操作符
                    stashedOp = opStack.pollFirst();
                    op = stashedOp;
                    startIndex = null;

                    break;
                case ':':
                    if (op == null) {
                        return null;
                    }
                    if (op != ';') {
                        return null;
                    }
                    if (startIndex != null) {
                        if (startIndex != i) {
                            exprStack.offerFirst(parseConstant(expression.substring(startIndex, i)));
                        } else {
                            exprStack.offerFirst(null);
                        }
                    }
                    startIndex = i + 1;
                    // 保留运算符 op
                    break;

                default:
                    // 其他字符
                    lastOp = null;
                    break;
            }
        }

        // Success needs an empty operator stack and exactly one finished expression; two top-level
        // blocks, or none, give null.
        if (opStack.isEmpty()) {
            if (exprStack.size() == 1) {
                return exprStack.pollFirst();
            }
        }

        return null;
    }

}
