/*
 * Static checks used before values are accepted. isValidUrl rejects empty input, and input lacking
 * a fixed substring, before matching the whole string against a fixed regular expression.
 * isValidCode matches the whole code against another fixed pattern.
 */
package com.vivo.sdkplugin.validation;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.regex.Pattern;

/**
 * 描述：第三方中调用的规则验证
 */
public class Validator2 {
    /**
     * 校验 url
     */
    public static boolean isValidUrl(String serverUrl) {
        // This cheap substring test returns false before any pattern is compiled.
        if (TextUtils.isEmpty(serverUrl) || !serverUrl.contains(decrypt_string.decrypt(new int[]{60292, 196}))) {
            return false;
        }
        // matches() requires the entire string to fit the pattern, not just a part of it; the
        // pattern is compiled again on each call.
        return Pattern.compile(decrypt_string.decrypt(new int[]{57932, 18, 23, 45, 97, 54, 13, 97, 22, 124, 97, 117, 17,
                23, 16, 59, 16, 98, 97, 17, 102, 23, 45, 97, 54, 13, 97, 22, 124, 97, 117, 17, 12, 23, 45, 97, 54, 13,
                97, 22, 124, 97, 117, 17, 23, 16, 59, 16, 98, 97, 17, 102, 23, 45, 97, 54, 13, 97, 22, 124, 97, 117, 17,
                16, 98, 23, 45, 97, 54, 13, 97, 22, 17, 23, 45, 97, 54, 13, 97, 22, 16, 98, 17, 102, 23, 45, 97, 54, 13,
                97, 22, 17, 104})).matcher(serverUrl).matches();
    }

    /**
     * 校验 code
     */
    public static boolean isValidCode(String code) {
        // There is no empty or null check here, and Pattern.matcher throws NullPointerException
        // for a null code.
        return Pattern.compile(decrypt_string.decrypt(new int[]{36380, 66, 71, 44, 49, 37, 65, 103, 45, 45, 97, 56})).matcher(code).matches();
    }

}
