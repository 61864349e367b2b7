/*
 * Recognises two fixed code strings, either alone or only when AdExpressContext reports that it is
 * enabled.
 */
package com.bytedance.sdk.component.adexpress.image;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.AdExpressContext;
import com.common.decrypt_string;

public class SpecialValueChecker {

    public static boolean isMatchingCode(String code) {
        // TextUtils.equals compares the code against each decrypted string, so a code matching
        // either one returns true.
        return TextUtils.equals(code, decrypt_string.decrypt(new int[]{18385, 183, 164, 189, 189, 162, 178, 163, 180, 180, 191, 142, 184, 191, 165, 180, 163, 162, 165, 184, 165, 184, 176, 189, 142, 176, 181}))
                || TextUtils.equals(code, decrypt_string.decrypt(new int[]{55012, 150, 129, 147, 133, 150, 128, 129, 128, 187, 146, 141, 128, 129,
                139}));
    }

    public static boolean isEnabledAndMatch(String code) {
        // The enabled flag is checked first, so the string comparison is skipped when it is off.
        return AdExpressContext.isEnabled() && SpecialValueChecker.isMatchingCode(code);
    }
}
