package com.bytedance.adsdk.script.path.lexer.matcher;

import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.f.f.f.node.ConstantNode;

/**
 * The words true and false (any case) as constants.
 */
public class BooleanParser extends NameMatcher {
    @Override
    protected Token accept(String word, char next) {
        return "true".equalsIgnoreCase(word) || "false".equalsIgnoreCase(word) ? new ConstantNode(word) : null;
    }
}
