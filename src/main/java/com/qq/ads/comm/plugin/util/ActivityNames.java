/*
 * Returns the component class names for the ad screens and the download service. Each getter asks
 * CustomPkgConstants for a configured name and falls back to a built-in name from
 * decrypt_string.decrypt only when that call returns null.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.constants.CustomPkgConstants;

public class ActivityNames {
    public static String getAdActivityName() {
        String name = CustomPkgConstants.getADActivityName();
        // Only null selects the built-in default. A non-null name from CustomPkgConstants is
        // returned as is, even when it is empty.
        return null == name ? decrypt_string.decrypt(new int[]{50788, 7, 11, 9, 74, 21, 21, 74, 1, 74, 5, 0, 23, 74, 37, 32, 37, 7,
                16, 13, 18, 13, 16, 29}) : name;
    }

    public static String getDownloadServiceName() {
        String name = CustomPkgConstants.getDownLoadServiceName();
        // This follows the same null-only fallback as the activity getters, but the default here
        // names a service rather than an activity.
        return null == name ? decrypt_string.decrypt(new int[]{29180, 159, 147, 145, 210, 141, 141, 210, 153, 210, 159, 147, 145,
                145, 210, 184, 147, 139, 146, 144, 147, 157, 152, 175, 153, 142, 138, 149, 159, 153}) : name;
    }

    public static String getLandscapeAdActivityName() {
        String name = CustomPkgConstants.getLandscapeADActivityName();
        return null == name ? decrypt_string.decrypt(new int[]{12692, 247, 251, 249, 186, 229, 229, 186, 241, 186, 245, 240, 231,
                186, 216, 245, 250, 240, 231, 247, 245, 228, 241, 213, 208, 213, 247, 224, 253, 226, 253, 224, 237}) : name;
    }

    public static String getPortraitAdActivityName() {
        String name = CustomPkgConstants.getPortraitADActivityName();
        return null == name ? decrypt_string.decrypt(new int[]{41280, 35, 47, 45, 110, 49, 49, 110, 37, 110, 33, 36, 51, 110, 16,
                47, 50, 52, 50, 33, 41, 52, 1, 4, 1, 35, 52, 41, 54, 41, 52, 57}) : name;
    }
}
