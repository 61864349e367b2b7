// Stand-in for the set-up entry of vivo's "ic" support library (com.vivo.ic.BaseLib, not part of
// the project): keeps the application context and the caller's log tag.
package com.vivo.ic;

import android.content.Context;

public class BaseLib {
    private static Context context;
    private static String tag;

    public static void init(Context ctx, String logTag) {
        context = ctx == null ? null : ctx.getApplicationContext();
        tag = logTag;
    }
}
