package com.bytedance.adsdk.expression.core.parser;

import com.bytedance.adsdk.expression.core.ast.Token;

import java.util.Deque;

/**
 * The rest of the matcher chain: returns the position after what it consumed, start for nothing.
 */
public interface MatcherChain {
    int match(String text, int start, Deque<Token> deque);
}
