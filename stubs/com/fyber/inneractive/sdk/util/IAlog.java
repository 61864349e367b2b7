// Stand-in for the Fyber (Inneractive) ad SDK's log (com.fyber.inneractive.sdk.util.IAlog, not part of the project):
// f logs a formatted debug line.
package com.fyber.inneractive.sdk.util;

import android.util.Log;

public final class IAlog {
    private IAlog() {
    }

    public static void f(String format, Object... args) {
        Log.d("IAlog", format + (args.length > 0 ? " " + java.util.Arrays.toString(args) : ""));
    }
}
