package com.qq.e.ads.cfg;

/**
 * Whether the app runs the SDK in more than one process; this app uses a single process.
 */
public class MultiProcessFlag {

    private MultiProcessFlag() {
    }

    public static boolean isMultiProcess() {
        return false;
    }
}
