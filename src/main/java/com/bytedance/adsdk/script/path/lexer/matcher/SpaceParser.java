package com.bytedance.adsdk.script.path.lexer.matcher;

import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.expression.core.parser.MatcherChain;
import com.bytedance.adsdk.expression.core.parser.matcher.Matcher2;

import java.util.Deque;

/**
 * Skips white space between tokens.
 */
public class SpaceParser extends Matcher2 {
    @Override
    public int parse(String expr, int index, Deque<Token> outQueue, MatcherChain chain) {
        int i = index;
        while (i < expr.length() && Character.isWhitespace(expr.charAt(i))) {
            i++;
        }
        return i > index ? i : chain.match(expr, index, outQueue);
    }
}
