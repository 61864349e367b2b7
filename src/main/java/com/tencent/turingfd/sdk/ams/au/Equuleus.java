package com.tencent.turingfd.sdk.ams.au;

public class Equuleus {

    public static boolean isEqual(int a, int b) {
        return a == b;
    }
}
