package com.tencent.turingfd.sdk.ams.au;

// When the module was loaded, in milliseconds.
public class Startup {
    public static final long startTime = System.currentTimeMillis();
}
