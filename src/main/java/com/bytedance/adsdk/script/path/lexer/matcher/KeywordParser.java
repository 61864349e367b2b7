package com.bytedance.adsdk.script.path.lexer.matcher;

import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.f.f.f.node.FunctionNode;

/**
 * A function name: a word followed by an opening bracket.
 */
public class KeywordParser extends NameMatcher {
    @Override
    protected Token accept(String word, char next) {
        return next == '(' ? new FunctionNode(word) : null;
    }
}
