package com.valtevio.ydtxcore.thread;

/**
 * Access to the SDK's thread service.
 */
public class ThreadServiceUtil {

    public static ThreadService get() {
        return AppThreadService.getService();
    }
}
