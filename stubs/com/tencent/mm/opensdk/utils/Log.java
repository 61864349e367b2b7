// Stand-in for the WeChat open SDK's log wrapper (com.tencent.mm.opensdk.utils.Log, not part of the
// project): hands each line to android.util.Log.
package com.tencent.mm.opensdk.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
