package com.tencent.turingfd.sdk.ams.au;

// Build values of the module: its version number and the tag in its file names. The shipped
// values are not in the project.
public class Bilberry {
    public static int sdkVersion;
    public static String tag = "";
}
