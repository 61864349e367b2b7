package com.bytedance.adsdk.expression.core.util;

public class CharUtils {
    private static final String OPERATOR_CHARS = "+-*/%<>=!&|?:";

    public static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    public static boolean isOperatorChar(char ch) {
        return ch != 0 && OPERATOR_CHARS.indexOf(ch) >= 0;
    }

    /** Letters, digits, '_' and '$': the characters of names and path segments. */
    public static boolean isNameChar(char ch) {
        return Character.isLetterOrDigit(ch) || ch == '_' || ch == '$';
    }
}
