// Stand-in for the template view engine com.vivo.advv (a VirtualView fork bundled in the vivo ad SDK, not held by
// the project): only the members the SDK calls, with the plain behaviour their names and callers show. No
// template binary can be read here, so loadBinFileSync loads nothing and getContainer builds no view.
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {
    /** dp to pixels with the system density. */
    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /** A template value that is an expression ("${...}") to be bound from data later. */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }
}
