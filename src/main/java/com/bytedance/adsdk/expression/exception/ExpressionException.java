package com.bytedance.adsdk.expression.exception;

public class ExpressionException extends RuntimeException {
    public ExpressionException(String message, String expression) {
        super(message + expression);
    }
}
