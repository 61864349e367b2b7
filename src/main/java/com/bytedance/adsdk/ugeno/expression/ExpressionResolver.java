/*
 * Evaluates a string wrapped in fixed start and end markers as an expression against a JSON data
 * object, using the compiler from ImageLoaderFactory's singleton. Other input is returned
 * unchanged, as it is when the compiler or factory is missing. A Throwable during compiling,
 * evaluating or the String cast also returns the input as it is.
 */
package com.bytedance.adsdk.ugeno.expression;

import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.ImageLoaderFactory;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ExpressionResolver {
    public static String resolve(String str, JSONObject dataJson) {
        if (!(TextUtils.isEmpty(str) || dataJson == null)) {
            String start = decrypt_string.decrypt(new int[]{43145, 173, 242});
            String end = decrypt_string.decrypt(new int[]{36659, 78});
            try {
                if (str.startsWith(start) && str.endsWith(end)) {
                    ExpressionCompiler compiler = ImageLoaderFactory.getInstance().getExpressionCompiler();
                    if (compiler == null) {
                        return str;
                    }
                    // The inner expression is the input without its first two characters and its
                    // last one.
                    ExpressionCompiler.Factory factory = compiler.compile(str.substring(2, str.length() - 1));
                    if (factory == null) {
                        return str;
                    }
                    return (String) factory.evaluate(dataJson);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return str;
    }
}
