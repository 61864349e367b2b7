/*
 * Calls a named function at evaluation time. Each argument token is evaluated against the same
 * value map, and the results are stored in a fresh FunctionContext. The function that
 * FunctionFactory returns for the name then receives one map entry together with the argument
 * values. setArgs must be called before evaluate, since evaluate reads args.length.
 */
package com.bytedance.adsdk.f.f.f.node;

import com.bytedance.adsdk.script.FunctionFactory;
import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.expression.core.function.FunctionContext;
import com.bytedance.adsdk.expression.core.type.FunctionType;
import com.bytedance.adsdk.expression.core.type.TokenType;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class FunctionNode implements Token {

    private String functionName;
    private Token[] args;
    private FunctionContext context;

    public FunctionNode(String functionName) {
        this.functionName = functionName;
    }

    public void setArgs(Token[] args) {
        this.args = args;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> values) {
        //传值
        context = new FunctionContext();
        context.setName(functionName);
        // Null argument slots are skipped and stay null, so each position in argValues matches the
        // same position in args.
        Object[] argValues = new Object[args.length];
        for (int i = 0; i < args.length; ++i) {
            if (args[i] != null) {
                argValues[i] = args[i].evaluate(values);
            }
        }
        context.setArgs(argValues);
        //执行
        return FunctionFactory.create(functionName)
                .call(values.get(decrypt_string.decrypt(new int[]{29905, 181, 180, 183, 176, 164, 189, 165, 142, 186, 180, 168})), argValues);
    }

    @Override
    public TokenType getType() {
        return FunctionType.FUNCTION;
    }

    @Override
    public String describe() {
        // Appends the name, a decoded opener, each argument's description followed by a decoded
        // separator, and a decoded closer. The separator also follows the last argument.
        StringBuilder sb = new StringBuilder();
        sb.append(functionName).append(decrypt_string.decrypt(new int[]{9258, 2}));
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                sb.append(args[i].describe()).append(decrypt_string.decrypt(new int[]{24193, 173}));
            }
        }
        sb.append(decrypt_string.decrypt(new int[]{19324, 85}));
        return sb.toString();
    }
}
