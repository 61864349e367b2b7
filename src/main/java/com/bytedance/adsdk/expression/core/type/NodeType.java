package com.bytedance.adsdk.expression.core.type;

public enum NodeType implements TokenType {
    CONSTANT,
    VARIABLE,
    STRING,
    NUMBER,
    CONDITIONAL
}
