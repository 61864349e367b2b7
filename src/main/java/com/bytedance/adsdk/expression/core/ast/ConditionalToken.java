package com.bytedance.adsdk.expression.core.ast;

/**
 * The "condition ? a : b" node, filled by TokenBuilder.
 */
public interface ConditionalToken extends Token {
    void setCondition(Token condition);

    void setTrueBranch(Token trueBranch);

    void setFalseBranch(Token falseBranch);
}
