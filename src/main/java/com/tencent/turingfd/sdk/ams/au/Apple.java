package com.tencent.turingfd.sdk.ams.au;

public class Apple {

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
