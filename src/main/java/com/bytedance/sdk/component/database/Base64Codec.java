/*
 * Converts strings to and from URL-safe, unwrapped Base64 through android.util.Base64, using the
 * platform default charset. Null or empty input skips the codec and returns a fixed value from
 * decrypt_string.decrypt.
 */
package com.bytedance.sdk.component.database;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;

/**
 * Base64 编解码（URL 安全，不换行）
 */
public class Base64Codec {

    public static String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return decrypt_string.decrypt(new int[]{49280});
        }
        return Base64.encodeToString(text.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return decrypt_string.decrypt(new int[]{22334});
        }
        return new String(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP));
    }
}
