/*
 * Maps a function name to a new Function instance and can run it straight from a FunctionContext.
 * Names are matched with a switch on hashCode, and each case confirms the name with equals so that
 * a hash collision cannot select the wrong function. evaluate always passes null as the data
 * object, so a JsonLookupFunction run this way with at least three arguments returns its fallback
 * argument.
 */
package com.bytedance.adsdk.script;

import android.text.TextUtils;

import com.bytedance.adsdk.expression.core.function.FunctionContext;
import com.common.decrypt_string;

public class FunctionFactory {
    public static Object evaluate(FunctionContext functionContext) {
        if (functionContext == null) {
            return null;
        }
        // A null or unknown name returns null here, so evaluate returns null without calling
        // anything.
        Function function = FunctionFactory.create(functionContext.getName());
        if (function == null) {
            return null;
        }
        return function.call(null, functionContext.getArgs());
    }

    public static Function create(String name) {
        if (TextUtils.isEmpty((CharSequence)name)) {
            return null;
        }
        // n stays -1 when no case matches or equals fails after a hash hit, and -1 falls through
        // the second switch to return null.
        int n = -1;
        switch (name.hashCode()) {
            case 1052832078: {
                if (!name.equals(decrypt_string.decrypt(new int[]{54668, 248, 254, 237, 226, 255, 224, 237, 248, 233}))) break;
                n = 2;
                break;
            }
            case 96955127: {
                if (!name.equals(decrypt_string.decrypt(new int[]{7059, 246, 235, 250, 224, 231}))) break;
                n = 1;
                break;
            }
            case 2056988195: {
                if (!name.equals(decrypt_string.decrypt(new int[]{30008, 81, 75, 124, 81, 95, 81, 76}))) break;
                n = 3;
                break;
            }
            // This is the last case, so the missing break only exits the switch.
            case 3143097: {
                if (!name.equals(decrypt_string.decrypt(new int[]{10027, 77, 66, 69, 79}))) break;
                n = 0;
            }
        }
        // Each call builds a fresh instance, so callers never share function objects.
        switch (n) {
            case 3: {
                return new ValueFunction();
            }
            case 2: {
                return new JsonLookupFunction();
            }
            case 1: {
                return new FirstNonEmptyFunction();
            }
            case 0: {
                return new TextFunction();
            }
        }
        return null;
    }
}
