package com.tencent.turingfd.sdk.ams.au;

public class RuntimeInfo {

    // Heap limit of this process in bytes and its core count.
    public static String get() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() + "," + runtime.availableProcessors();
    }
}
