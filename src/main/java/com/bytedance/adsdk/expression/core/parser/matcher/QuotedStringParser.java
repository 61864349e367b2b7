/*
 * Reads a single-quoted string literal and pushes its inner text as a StringNode; any other
 * starting character is passed to the next matcher. The return value is the index just after the
 * closing quote.
 */
package com.bytedance.adsdk.expression.core.parser.matcher;

import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.f.f.f.node.StringNode;
import com.bytedance.adsdk.expression.core.parser.MatcherChain;
import com.bytedance.adsdk.expression.exception.ExpressionException;
import com.common.decrypt_string;

import java.util.Deque;

/**
 * 字符串解析
 */
public class QuotedStringParser extends Matcher2 {
    @Override
    public int parse(String expr, int index, Deque<Token> outQueue, MatcherChain chain) {
        //是否以单引号开始
        if ('\'' != charAt(index, expr)) {
            //否则交给下一个匹配器
            return chain.match(expr, index, outQueue);
        }
        // index now points past the opening quote, and i scans forward to the next quote. For
        // "'ab'" at 0, the word is substring(1, 3) = "ab" and 4 is returned. No escapes are
        // recognised, so the first quote found ends the literal.
        int i = ++index;
        int exprLength = expr.length();
        while (i < exprLength && '\'' != charAt(i, expr)) {
            ++i;
        }
        //是结束符，判断是否结束了
        if ('\'' == charAt(i, expr)) {
            //获取中间的字符串部分
            String word = expr.substring(index, i);
            outQueue.push(new StringNode(word));
        } else {
            //没有结束
            String errMsg = expr.substring(index - 1);
            throw new ExpressionException(decrypt_string.decrypt(new int[]{34521, 138, 173, 171, 176, 183, 190, 249, 188, 161, 169, 171, 188, 170, 170, 176, 182, 183, 249, 183, 182, 173, 249, 170, 172, 171, 171, 182, 172, 183, 189, 188, 189, 249, 187, 160, 249, 254}), errMsg);
        }
        return i + 1;
    }
}
