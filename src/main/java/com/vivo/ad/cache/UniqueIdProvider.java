package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id of this installation of the app, made once and kept in the SDK's preferences.
 */
public final class UniqueIdProvider {
    private static final String PREFS = "vivo_ad_unique";
    private static final String KEY = "unique_id";

    private UniqueIdProvider() {
    }

    public static synchronized String getUniqueId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
