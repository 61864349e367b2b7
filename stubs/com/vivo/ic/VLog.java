// Stand-in for the log class of vivo's "ic" support library (com.vivo.ic.VLog, not part of the
// project): writes to the Android log.
package com.vivo.ic;

import android.util.Log;

public class VLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
