package com.bytedance.adsdk.script.path.lexer.matcher;

import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.f.f.f.node.JsonPathNode;

/**
 * A variable: a dotted JSON path with optional [index] parts, looked up in the data.
 */
public class IdentifierParser extends NameMatcher {
    @Override
    protected boolean isWordChar(char ch) {
        return super.isWordChar(ch) || ch == '.' || ch == '[' || ch == ']';
    }

    @Override
    protected Token accept(String word, char next) {
        return new JsonPathNode(word);
    }
}
