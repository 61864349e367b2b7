package com.bytedance.adsdk.script.path.lexer.matcher;

import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.expression.core.ast.node.OperatorNode;
import com.bytedance.adsdk.expression.core.parser.MatcherChain;
import com.bytedance.adsdk.expression.core.parser.matcher.Matcher2;
import com.bytedance.adsdk.expression.core.type.Operator;

import java.util.Deque;

/**
 * Round brackets and the argument comma.
 */
public class BracketParser extends Matcher2 {
    @Override
    public int parse(String expr, int index, Deque<Token> outQueue, MatcherChain chain) {
        char ch = charAt(index, expr);
        if (ch != '(' && ch != ')' && ch != ',') {
            return chain.match(expr, index, outQueue);
        }
        outQueue.push(new OperatorNode(Operator.fromSymbol(String.valueOf(ch))));
        return index + 1;
    }
}
