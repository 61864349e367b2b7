/*
 * Returns true only when the TTAdSdk ad manager reports exactly the decoded expected version; a
 * null version gives false.
 */
package com.vivo.mobilead.util.sdkversion;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.common.decrypt_string;

public class TtVersionChecker {
    public static boolean isSdkVersionMatched() {
        String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        return decrypt_string.decrypt(new int[]{39452, 42, 50, 40, 50, 42, 50, 42}).equals(sdkVersion);
    }
}
