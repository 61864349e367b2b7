/*
 * Recognises a numeric literal at the current position of an expression and pushes it as a
 * NumberNode onto the output deque; otherwise it passes the position to the next matcher in the
 * chain. isNumberStart decides whether a leading minus sign belongs to the number, and parse then
 * scans the digits and at most one decimal point. The returned value is the index just past the
 * consumed text.
 */
package com.bytedance.adsdk.expression.core.parser.matcher;

import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.expression.core.ast.node.NumberNode;
import com.bytedance.adsdk.expression.core.parser.MatcherChain;
import com.bytedance.adsdk.expression.core.type.Operator;
import com.bytedance.adsdk.expression.core.util.CharUtils;
import com.common.decrypt_string;

import java.util.Deque;

public class NumberParser extends Matcher2 {

    /**
     * 判断是否是数字
     */
    private boolean isNumberStart(String expr, int index, Deque<Token> outQueue) {
        if ('-' == charAt(index, expr)) {
            if (outQueue.peek() != null && !Operator.isOperator(outQueue.peek().getType())) {
                return false;
            }
            char next = charAt(index + 1, expr);
            if (!CharUtils.isDigit(next)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{25163, 30, 37, 57, 46, 40, 36, 44, 37, 34, 49, 46, 47, 107, 102, 107, 56, 50, 38, 41, 36, 39, 103, 107, 37, 36, 63, 107, 42, 107, 37, 46, 44, 42, 63, 34, 61, 46, 107, 37, 62, 38, 41, 46, 57, 107, 36, 57, 107, 36, 59, 46, 57, 42, 63, 36, 57, 103, 107, 59, 57, 36, 41, 39, 46, 38, 107, 57, 42, 37, 44, 46, 113}) + expr.substring(0, index));
            }
            return true;
        } else {
            return CharUtils.isDigit(charAt(index, expr));
        }
    }


    @Override
    public int parse(String expr, int index, Deque<Token> outQueue, MatcherChain chain) {


        if (!isNumberStart(expr, index, outQueue)) {
            return chain.match(expr, index, outQueue);
        }
        int start = index;
        if (charAt(index, expr) == '-') {
            ++index;
        }
        boolean isEFloat = false;
        char ch;
        // Digits and a single dot are accepted, and a second dot ends the loop: for "-3.5.2" the
        // sign is skipped, "3.5" is consumed, and the loop stops at index 4 with ch == '.'.
        while (CharUtils.isDigit(ch = charAt(index, expr)) || (!isEFloat && ch == '.')) {
            ++index;
            if (ch == '.') {
                isEFloat = true;
            }
            //继续往下判断
        }
        // A dot at the stop position can only be a second decimal point, so it is rejected. A dot
        // followed by a non-digit, as in "7.+1", is not caught here, and "7." becomes the pushed
        // value.
        if (ch == '.') {
            String errMsg = decrypt_string.decrypt(new int[]{4391, 110, 75, 75, 66, 64, 70, 75, 7, 73, 66, 64, 70, 83, 78, 81, 66, 7, 73, 82, 74, 69, 66, 85, 7, 65, 72, 85, 74, 70, 83, 11, 7, 87, 85, 72, 69, 75, 66, 74, 7, 78, 73, 83, 66, 85, 81, 70, 75, 29}) + expr.substring(start, index);
            throw new IllegalArgumentException(errMsg);
        }
        String value = expr.substring(start, index);
        outQueue.push(new NumberNode(value));
        return index;
    }
}
