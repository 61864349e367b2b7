/*
 * Returns true only when SDKStatus reports exactly the decoded expected version string; a null
 * reported version gives false.
 */
package com.vivo.mobilead.util.sdkversion;

import com.common.decrypt_string;
import com.qq.e.comm.managers.status.SDKStatus;

public class GdtVersionChecker {
    public static boolean isSdkVersionMatched() {
        String sdkVersion = SDKStatus.getSDKVersion();
        return decrypt_string.decrypt(new int[]{63174, 242, 232, 243, 254, 246}).equals(sdkVersion);
    }
}
