/*
 * Returns true only when KsAdSDK reports exactly the decoded expected version string; a null
 * reported version gives false.
 */
package com.vivo.mobilead.util.sdkversion;

import com.common.decrypt_string;
import com.kwad.sdk.api.KsAdSDK;

public class KsVersionChecker {
    public static boolean isSdkVersionMatched() {
        String sdkVersion = KsAdSDK.getSDKVersion();
        return decrypt_string.decrypt(new int[]{17629, 238, 243, 238, 243, 232, 236, 243, 236}).equals(sdkVersion);
    }
}
