/*
 * Turns an operator at the current position into an OperatorNode on the output deque, and hands
 * any character that CharUtils does not treat as an operator character to the next matcher.
 * Two-character symbols are tried before single ones, so a known two-character symbol is never
 * split into two tokens.
 */
package com.bytedance.adsdk.expression.core.parser.matcher;

import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.expression.core.ast.node.OperatorNode;
import com.bytedance.adsdk.expression.core.parser.MatcherChain;
import com.bytedance.adsdk.expression.core.type.Operator;
import com.bytedance.adsdk.expression.core.util.CharUtils;
import com.common.decrypt_string;

import java.util.Deque;

/**
 * 运算解析器
 */
public class OperatorParser extends Matcher2 {

    @Override
    public int parse(String expr, int index, Deque<Token> outQueue, MatcherChain chain) {
        char ch = charAt(index, expr);
        if (!CharUtils.isOperatorChar(ch)) {
            return chain.match(expr, index, outQueue);
        }
        // The current and next characters form the candidate pair, and a known pair advances index
        // by two. Otherwise the lone character is tried and index advances by one; an unknown
        // single character throws, with the preceding expression text in the message.
        String opStr = new String(new char[]{ch, charAt(index + 1, expr)});
        Operator operator;
        if ((operator = Operator.fromSymbol(opStr)) != null) {
            //组装成节点
            outQueue.push(new OperatorNode(operator));
            return index + 2;
        } else {
            opStr = String.valueOf(charAt(index, expr));
            if ((operator = Operator.fromSymbol(opStr)) != null) {
                outQueue.push(new OperatorNode(operator));
                return index + 1;
            } else {
                String errMsg = decrypt_string.decrypt(new int[]{30799, 26, 33, 61, 42, 44, 32, 40, 33, 38, 53, 42, 43, 117}) + opStr + decrypt_string.decrypt(new int[]{10691, 166, 187, 162, 174, 170, 173, 166, 249}) + expr.substring(0, index);
                throw new IllegalArgumentException(errMsg);
            }
        }
    }

}
