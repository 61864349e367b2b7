package com.tencent.turingfd.sdk.ams.au;

public class Chamaeleon {

    // What it read is not in the project (no caller or sibling shows it); answers "".
    public static String read() {
        return "";
    }
}
