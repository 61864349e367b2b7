package com.bytedance.adsdk.expression.core.type;

public enum FunctionType implements TokenType {
    FUNCTION
}
