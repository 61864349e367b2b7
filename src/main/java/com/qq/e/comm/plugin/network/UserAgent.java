/*
 * Builds User-Agent header values from a prefix holding the device version and a suffix holding a
 * system property. Optional caller text goes between the two, and both parts are computed once
 * when the class loads.
 */
package com.qq.e.comm.plugin.network;

public class UserAgent {
    private static java.lang.String uaPrefix = com.common.decrypt_string.decrypt(new int[]{48717, 10, 9, 25, 0, 34, 47, 30, 9, 6}) + com.qq.ads.comm.plugin.util.DeviceUtil.getVersion();

    private static java.lang.String uaSuffix = com.common.decrypt_string.decrypt(new int[]{12328, 5, 115}) + java.lang.System.getProperty(com.common.decrypt_string.decrypt(new int[]{4256, 200, 212, 212, 208, 142, 193, 199, 197, 206, 212})) + com.common.decrypt_string.decrypt(new int[]{26853, 184});

    private static java.lang.String headerName = "User-Agent";

    public static java.lang.String getUserAgent() {
        return uaPrefix + uaSuffix;
    }

    /**
     * The extra text is inserted as given with no separator added, so the caller supplies any
     * spacing.
     */
    public static java.lang.String buildUserAgent(java.lang.String extra) {
        return uaPrefix + extra + uaSuffix;
    }

    public static java.lang.String getHeaderName() {
        return headerName;
    }
}
