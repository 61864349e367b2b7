package com.valtevio.rhsdk.bean;

/**
 * Shared login state of the SDK.
 */
public class UConfigs {
    /** Own URL scheme that the web pages use to call back into the SDK. */
    public static final String FLAG = "ydsdk://";

    /** Login state: 2 init, 3 logging in, 4 logged out or failed, 5 waits for confirmation, 6 authenticated. */
    public static int state = 0;

    public static int loginErrorNum = 0;

    public static boolean isHWNewLogin = false;
}
