/*
 * Holds the content-provider authority string that ProviderHelper puts at the start of every URI
 * it builds, made of a decoded prefix, the host package name and a decoded suffix. Both static
 * fields start from a fixed package name and are rebuilt from the application context when the
 * class loads and on each later refreshAuthority call.
 */
package com.bytedance.sdk.component.provider;

import android.content.Context;

import com.bytedance.sdk.component.storage.AppContextHolder;
import com.common.decrypt_string;

public class ProviderAuthority {

    public static String packageName = "com.bytedance.openadsdk";
    /**
     * Used until a context is found, and built the same way as in refreshAuthority, so only the
     * package name in the middle changes.
     */
    public static String authority = decrypt_string.decrypt(new int[]{46660, 39, 43, 42, 48, 33, 42, 48, 126, 107, 107}) + ProviderAuthority.packageName + decrypt_string.decrypt(new int[]{10718, 240, 138, 138, 147, 171, 178, 170, 183, 142, 172, 177, 168, 183, 186, 187, 172});

    // Runs after the field defaults above so the real package name replaces them.
    static {
        refreshAuthority();
    }

    /**
     * ProviderHelper.getContext itself reads AppContextHolder, so the fallback repeats the same
     * lookup; with no context, both fields keep their previous values.
     */
    public static void refreshAuthority() {
        Context context = ProviderHelper.getContext();
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        if (context == null) {
            return;
        }
        String newPackageName = context.getPackageName();
        packageName = newPackageName;
        authority = decrypt_string.decrypt(new int[]{17925, 102, 106, 107, 113, 96, 107, 113, 63, 42, 42}) + newPackageName + decrypt_string.decrypt(new int[]{29185, 47, 85, 85, 76, 116, 109, 117, 104, 81, 115, 110, 119, 104, 101, 100, 115});
    }
}
