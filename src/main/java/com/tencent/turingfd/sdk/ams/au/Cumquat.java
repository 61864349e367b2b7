package com.tencent.turingfd.sdk.ams.au;

public class Cumquat {

    // What it collected is not in the project (no caller or sibling shows it); answers "".
    public static String collect() {
        return "";
    }
}
