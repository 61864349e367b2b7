/*
 * Compiles a path expression once into a Token tree and evaluates it later against JSON objects
 * stored under string keys. A static chain of nine matchers lexes the path from left to right,
 * with each matcher pushing tokens onto a shared deque. The constructor runs parse immediately.
 * parse drains the deque into a list and passes it to TokenBuilder, which produces the result
 * token. Instances come only from compile, and every evaluate call reuses the one built tree.
 */
package com.bytedance.adsdk.script.path;

import com.bytedance.adsdk.script.exception.PathException;
import com.bytedance.adsdk.expression.core.parser.MatcherChain;
import com.bytedance.adsdk.script.path.lexer.matcher.BooleanParser;
import com.bytedance.adsdk.script.path.lexer.matcher.BracketParser;
import com.bytedance.adsdk.script.path.lexer.matcher.IdentifierParser;
import com.bytedance.adsdk.script.path.lexer.matcher.KeywordParser;
import com.bytedance.adsdk.expression.core.parser.matcher.Matcher2;
import com.bytedance.adsdk.script.path.lexer.matcher.NullParser;
import com.bytedance.adsdk.expression.core.parser.matcher.NumberParser;
import com.bytedance.adsdk.expression.core.parser.matcher.OperatorParser;
import com.bytedance.adsdk.expression.core.parser.matcher.QuotedStringParser;
import com.bytedance.adsdk.script.path.lexer.matcher.SpaceParser;
import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.script.path.tree.TokenBuilder;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsonPathParser {
    /**
     * Shared by every instance and built once in the static block, with index 0 outermost.
     */
    private static final MatcherChain rootMatcher;
    /**
     * Root of the built tree, set at the end of parse. It is null only if parse did not finish,
     * and in that case the constructor has already thrown.
     */
    private Token result;
    /**
     * Token stack filled by the matchers during parse and dropped to null once the tree is built.
     */
    private Deque<Token> pending = new LinkedList<>();
    private final MatcherChain matcher;
    private String path;

    /**
     * Any failure while lexing or building, including the stall error in parse, is rethrown as
     * PathException carrying the path text.
     */
    private JsonPathParser(String path, MatcherChain matcherChain) {
        this.matcher = matcherChain;
        this.path = path;
        try {
            this.parse();
            return;
        } catch (Exception exception) {
            throw new PathException(path, exception);
        }
    }

    public static JsonPathParser compile(String path) {
        return new JsonPathParser(path, rootMatcher);
    }

    private void parse() {
        int length = this.path.length();
        int position = 0;
        while (position < length) {
            int next = this.matcher.match(this.path, position, this.pending);
            // A pass that consumes nothing means no matcher accepted the current character,
            // because the terminal link returns its start. Without this check the loop would never
            // end. The message shows the prefix consumed so far.
            if (next == position) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{1172, 193, 250, 230, 241, 247, 251, 243, 250, 253, 238, 241, 240, 180, 241, 236, 228, 230, 241, 231, 231, 253, 251, 250, 184, 180, 225, 250, 230, 241, 247, 251, 243, 250, 253, 238, 241, 240, 180, 247, 252, 245, 230, 245, 247, 224, 241, 230, 231, 180, 241, 250, 247, 251, 225, 250, 224, 241, 230, 241, 240, 180, 240, 225, 230, 253, 250, 243, 180, 228, 245, 230, 231, 253, 250, 243, 174}) + this.path.substring(0, position));
            }
            position = next;
        }
        // pollFirst takes tokens from the head and add(0) inserts each one at the front, so the
        // list is in reverse deque order. For example, a deque a, b, c from head to tail becomes
        // the list c, b, a.
        List<Token> list = new ArrayList<>();
        while (true) {
            Token token;
            if ((token = this.pending.pollFirst()) == null) {
                break;
            }
            list.add(0, token);
        }
        this.result = TokenBuilder.build(list, this.path, position);
        // Releases the deque. parse is called only from the constructor, so it is never needed
        // again.
        this.pending = null;
    }

    public <T> T evaluateJson(JSONObject jsonObject) {
        HashMap<String, JSONObject> hashMap = new HashMap<String, JSONObject>();
        // Puts the object under one fixed key, and path evaluation resolves against that entry.
        hashMap.put(decrypt_string.decrypt(new int[]{33508, 128, 129, 130, 133, 145, 136, 144, 187, 143, 129, 157}), jsonObject);
        return this.evaluate(hashMap);
    }

    @SuppressWarnings("unchecked")
    public <T> T evaluate(Map<String, JSONObject> map) {
        // The unchecked cast is checked only when the caller stores the value, so a wrong T
        // surfaces there as a ClassCastException.
        return (T) this.result.evaluate(map);
    }

    static {
        // Array order sets priority: SpaceParser is tried first and OperatorParser last.
        Matcher2[] matchers = new Matcher2[9];
        matchers[0] = new SpaceParser();
        matchers[1] = new BracketParser();
        matchers[2] = new KeywordParser();
        matchers[3] = new QuotedStringParser();
        matchers[4] = new BooleanParser();
        matchers[5] = new NullParser();
        matchers[6] = new NumberParser();
        matchers[7] = new IdentifierParser();
        matchers[8] = new OperatorParser();
        // End of the chain: consumes nothing
        MatcherChain matcherChain = new MatcherChain(){

            // Returning start unchanged is the signal that parse treats as "nothing matched".
            @Override
            public int match(String text, int start, Deque<Token> deque) {
                return start;
            }
        };
        // Each link tries its matcher first and falls back to the rest of the chain
        for (int i = 8; i > -1; --i) {
            // Copies into final locals so the anonymous class can capture them. next holds the
            // link built in the previous iteration, so each new link wraps the chain built before
            // it, and none refers to itself.
            final Matcher2 current = matchers[i];
            final MatcherChain next = matcherChain;
            matcherChain = new MatcherChain(){

                @Override
                public int match(String text, int start, Deque<Token> deque) {
                    return current.parse(text, start, deque, next);
                }
            };
        }
        // After the loop, the outermost link wraps matchers[0], so matching begins with
        // SpaceParser.
        rootMatcher = matcherChain;
    }

}
