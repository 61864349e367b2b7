package com.syraria;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One shared-preferences file for the SDK, opened on first use from NetworkScanner.appContext.
 */
public class PrefsHolder {

    private static volatile PrefsHolder instance;

    public final SharedPreferences preferences;

    private PrefsHolder(Context context) {
        this.preferences = context.getSharedPreferences("com.syraria", Context.MODE_PRIVATE);
    }

    public static PrefsHolder getInstance() {
        if (instance == null) {
            synchronized (PrefsHolder.class) {
                if (instance == null) {
                    instance = new PrefsHolder(NetworkScanner.appContext);
                }
            }
        }
        return instance;
    }
}
