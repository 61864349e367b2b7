package com.tencent.turingfd.sdk.ams.au;

// Counter handed to the native packer and parser with each request.
public class Date {
    public static volatile int counter;
}
