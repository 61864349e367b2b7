package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's own preferences file (values the SDK keeps between runs, e.g. a format's orientation).
 */
public class PrefsManager {
    private static final String PREFS = "vivo_ad_prefs";

    /** Needs the SDK's context: call after VivoAdHelper.applicationInit. */
    public static SharedPreferences getPreferences() {
        return VivoAdHelper.from().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
