package com.bytedance.adsdk.script.path.lexer.matcher;

import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.f.f.f.node.ConstantNode;

/**
 * The word null (any case) as a constant.
 */
public class NullParser extends NameMatcher {
    @Override
    protected Token accept(String word, char next) {
        return "null".equalsIgnoreCase(word) ? new ConstantNode(word) : null;
    }
}
