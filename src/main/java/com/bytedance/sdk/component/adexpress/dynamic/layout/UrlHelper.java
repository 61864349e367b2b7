package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.text.TextUtils;

import com.common.decrypt_string;

public class UrlHelper {
    /**
     * Prefixes the given name with the base address and adds the suffix
     * unless the name already contains the marker past its first character.
     */
    public static String appendParams(String name) {
        // A null or empty name comes back as is, without the base address or the suffix.
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        StringBuilder builder = new StringBuilder(decrypt_string.decrypt(new int[]{34611, 91, 71, 71, 67, 64, 9, 28, 28, 64, 85, 0, 30, 85, 86, 30, 71, 92, 64, 29, 67, 84, 95, 64, 71, 82, 71, 67, 30, 71, 92, 70, 71, 90, 82, 92, 29, 80, 92, 94, 28, 92, 81, 89, 28, 82, 87, 30, 67, 82, 71, 71, 86, 65, 93, 28, 64, 71, 82, 71, 90, 80, 28, 90, 94, 82, 84, 86, 64, 28}));
        // A match at index 0 does not count, so a name that starts with the marker still gets the
        // suffix.
        if (name.indexOf(decrypt_string.decrypt(new int[]{38774, 88})) > 0) {
            builder.append(name);
        } else {
            builder.append(name).append(decrypt_string.decrypt(new int[]{37578, 228, 186, 164, 173}));
        }
        return builder.toString();
    }
}
