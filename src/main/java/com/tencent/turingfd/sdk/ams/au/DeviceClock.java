package com.tencent.turingfd.sdk.ams.au;

public class DeviceClock {

    // The device's wall clock in milliseconds.
    public static long value() {
        return System.currentTimeMillis();
    }
}
