/*
 * Returns the string form of the first argument that is neither empty nor equal to one fixed
 * marker string. The data object is ignored. Arguments are converted with String.valueOf, so a
 * null element becomes the text null. The result is null when there are no arguments or none
 * qualify.
 */
package com.bytedance.adsdk.script;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

public class FirstNonEmptyFunction implements Function {
    @Override
    public Object call(JSONObject data, Object[] args) {
        if (args == null || args.length <= 0) {
            return null;
        }
        for (int i = 0; i < args.length; ++i) {
            String string = String.valueOf(args[i]);
            if (TextUtils.isEmpty(string) || TextUtils.equals(string, decrypt_string.decrypt(new int[]{27599, 161, 186, 163, 163}))) continue;
            return string;
        }
        return null;
    }
}
