package com.bytedance.adsdk.script.path.tree;

import com.bytedance.adsdk.expression.core.ast.ConditionalToken;
import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.expression.core.type.Operator;
import com.bytedance.adsdk.f.f.f.node.AddNode;
import com.bytedance.adsdk.f.f.f.node.BinaryOperatorNode;
import com.bytedance.adsdk.f.f.f.node.ConditionalNode;
import com.bytedance.adsdk.f.f.f.node.FunctionNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the evaluation tree from the tokens in source order: conditional (right-associative)
 * over binary operators by priority (left-associative), brackets and function calls.
 */
public class TokenBuilder {
    private final List<Token> tokens;
    private final String path;
    private int pos;

    private TokenBuilder(List<Token> tokens, String path) {
        this.tokens = tokens;
        this.path = path;
    }

    public static Token build(List<Token> tokens, String path, int position) {
        TokenBuilder builder = new TokenBuilder(tokens, path);
        Token root = builder.conditional();
        if (builder.pos != tokens.size()) {
            throw builder.error();
        }
        return root;
    }

    private Token conditional() {
        Token condition = binary(1);
        if (!take(Operator.QUESTION)) {
            return condition;
        }
        ConditionalToken node = new ConditionalNode();
        node.setCondition(condition);
        node.setTrueBranch(conditional());
        expect(Operator.COLON);
        node.setFalseBranch(conditional());
        return node;
    }

    private Token binary(int minPriority) {
        Token left = primary();
        while (pos < tokens.size() && tokens.get(pos).getType() instanceof Operator) {
            Operator operator = (Operator) tokens.get(pos).getType();
            if (!operator.isBinary() || operator.getPriority() < minPriority) {
                break;
            }
            pos++;
            BinaryOperatorNode node = operator == Operator.ADD ? new AddNode() : new BinaryOperatorNode(operator);
            node.setOperands(left, binary(operator.getPriority() + 1));
            left = node;
        }
        return left;
    }

    private Token primary() {
        if (pos >= tokens.size()) {
            throw error();
        }
        if (take(Operator.LEFT_BRACKET)) {
            Token inner = conditional();
            expect(Operator.RIGHT_BRACKET);
            return inner;
        }
        Token token = tokens.get(pos++);
        if (token.getType() instanceof Operator) {
            throw error();
        }
        if (token instanceof FunctionNode) {
            expect(Operator.LEFT_BRACKET);
            List<Token> args = new ArrayList<>();
            if (!take(Operator.RIGHT_BRACKET)) {
                do {
                    args.add(conditional());
                } while (take(Operator.COMMA));
                expect(Operator.RIGHT_BRACKET);
            }
            ((FunctionNode) token).setArgs(args.toArray(new Token[0]));
        }
        return token;
    }

    private boolean take(Operator operator) {
        if (pos < tokens.size() && tokens.get(pos).getType() == operator) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(Operator operator) {
        if (!take(operator)) {
            throw error();
        }
    }

    private IllegalArgumentException error() {
        return new IllegalArgumentException(path + " @" + pos);
    }
}
