package com.tencent.turingfd.sdk.ams.au;

public class Cygnus {

    public static String concat(String text, int value) {
        return text + value;
    }
}
