package com.bytedance.adsdk.script.path.lexer.matcher;

import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.expression.core.parser.MatcherChain;
import com.bytedance.adsdk.expression.core.parser.matcher.Matcher2;
import com.bytedance.adsdk.expression.core.util.CharUtils;

import java.util.Deque;

/**
 * Base of the word matchers: reads a name (not starting with a digit) and lets the subclass take
 * it or hand the position on.
 */
abstract class NameMatcher extends Matcher2 {

    /** The token for word, or null when this matcher does not take it; next is the char after it. */
    protected abstract Token accept(String word, char next);

    /** Extra characters allowed inside the word besides name characters. */
    protected boolean isWordChar(char ch) {
        return CharUtils.isNameChar(ch);
    }

    @Override
    public int parse(String expr, int index, Deque<Token> outQueue, MatcherChain chain) {
        char first = charAt(index, expr);
        if (!CharUtils.isNameChar(first) || CharUtils.isDigit(first)) {
            return chain.match(expr, index, outQueue);
        }
        int end = index;
        while (end < expr.length() && isWordChar(expr.charAt(end))) {
            end++;
        }
        int next = end;
        while (Character.isWhitespace(charAt(next, expr))) {
            next++;
        }
        Token token = accept(expr.substring(index, end), charAt(next, expr));
        if (token == null) {
            return chain.match(expr, index, outQueue);
        }
        outQueue.push(token);
        return end;
    }
}
