package com.bytedance.adsdk.expression.core.type;

/**
 * Kind of a token: a NodeType, the FunctionType or an Operator.
 */
public interface TokenType {
}
