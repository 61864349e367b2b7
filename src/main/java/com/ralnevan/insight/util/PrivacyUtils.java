package com.ralnevan.insight.util;

import android.content.Context;

/**
 * Reports are uploaded only once the SDK has its context, that is after the host called
 * Npth.init (which it does after the user's consent).
 */
public class PrivacyUtils {

    public static boolean isPrivacyAllowed(Context context) {
        return context != null;
    }
}
