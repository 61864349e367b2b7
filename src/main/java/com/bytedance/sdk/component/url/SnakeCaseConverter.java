/*
 * Converts camel-case identifiers to lower snake case, optionally after dropping the first
 * character, which is how AnnotationMapper derives keys from field names. Empty input, and any
 * failure during conversion, returns a fixed fallback string instead.
 */
package com.bytedance.sdk.component.url;

import android.text.TextUtils;

import com.common.decrypt_string;

public class SnakeCaseConverter {

    public static String toSnakeCase(String input) {
        if (TextUtils.isEmpty(input)) return decrypt_string.decrypt(new int[]{52798});
        try {
            StringBuilder builder = new StringBuilder();
            int length = input.length();
            for (int i = 0; i < length; i++) {
                char c = input.charAt(i);
                // Only ASCII capitals change: adding 32 gives the lowercase letter, with an
                // underscore before it unless it starts the output, so userId becomes user_id and
                // URL becomes u_r_l.
                if (c >= 'A' && c <= 'Z') {// A-Z
                    if (builder.length() > 0) builder.append('_');
                    builder.append((char) (c + 32));
                } else {
                    builder.append(c);
                }
            }
            return builder.toString();
        } catch (Throwable t) {
            return decrypt_string.decrypt(new int[]{52798});
        }
    }

    public static String toSnakeCaseStripFirst(String field, boolean stripFirst) {
        if (TextUtils.isEmpty(field)) return decrypt_string.decrypt(new int[]{60357});
        // A one-character field leaves an empty string, which toSnakeCase answers with its
        // fallback.
        String subField = stripFirst ? field.substring(1) : field;
        return toSnakeCase(subField);
    }
}
