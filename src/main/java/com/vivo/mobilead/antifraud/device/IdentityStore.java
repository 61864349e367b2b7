package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.vivo.mobilead.antifraud.cellinfo.ContextHolder;

import java.util.UUID;

/**
 * The ids a report carries: the device's Android id, an id made once per installation (kept in the
 * SDK's preferences) and one made once per process.
 */
public final class IdentityStore {
    private static final String PREFS = "vivo_antifraud";
    private static final String KEY_INSTALL_ID = "install_id";
    private static final IdentityStore INSTANCE = new IdentityStore();

    private final String sessionId = UUID.randomUUID().toString();
    private String installId;

    private IdentityStore() {
    }

    public static IdentityStore getInstance() {
        return INSTANCE;
    }

    /** Null before VivoAntiFraud.init or when the id can't be read. */
    public String getDeviceId() {
        Context context = ContextHolder.context;
        if (context == null) {
            return null;
        }
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized String getInstallId() {
        if (installId != null) {
            return installId;
        }
        Context context = ContextHolder.context;
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        installId = prefs.getString(KEY_INSTALL_ID, null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTALL_ID, installId).apply();
        }
        return installId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
