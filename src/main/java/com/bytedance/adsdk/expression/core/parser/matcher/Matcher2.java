package com.bytedance.adsdk.expression.core.parser.matcher;

import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.expression.core.parser.MatcherChain;

import java.util.Deque;

/**
 * One link of the tokenizer: consumes a token at index and pushes it on outQueue, or hands the
 * position to the rest of the chain.
 */
public abstract class Matcher2 {

    public abstract int parse(String expr, int index, Deque<Token> outQueue, MatcherChain chain);

    /** The character at index, 0 past the end. */
    protected char charAt(int index, String expr) {
        return index >= 0 && index < expr.length() ? expr.charAt(index) : 0;
    }
}
