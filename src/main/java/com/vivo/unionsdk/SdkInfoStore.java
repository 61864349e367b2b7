package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the SDK keeps of the signed-in account between launches: the account id (the uid or title
 * the service returned at the last login event), the assist view's position and when the pay
 * prompt was last shown.
 */
public class SdkInfoStore {
    private static final String PREFS = "unionsdk_account";
    private static final String KEY_UID = "uid";
    private static final String KEY_ASSIT_X = "assit_x";
    private static final String KEY_ASSIT_Y = "assit_y";
    private static final String KEY_LAST_PROMPT = "last_prompt_time";

    private static volatile SdkInfoStore instance;
    private final SharedPreferences prefs;

    private SdkInfoStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SdkInfoStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SdkInfoStore.class) {
                if (instance == null) {
                    instance = new SdkInfoStore(context);
                }
            }
        }
        return instance;
    }

    public void saveUid(String uid) {
        prefs.edit().putString(KEY_UID, uid).apply();
    }

    public void saveTitle(String title) {
        saveUid(title);
    }

    public String getOpenId() {
        return prefs.getString(KEY_UID, null);
    }

    public String getAccountId() {
        return getOpenId();
    }

    public String getLastLoginOpenId() {
        return getOpenId();
    }

    /** {x, y}, or null when never saved. */
    public int[] getAssitViewPosition() {
        if (!prefs.contains(KEY_ASSIT_X)) {
            return null;
        }
        return new int[]{prefs.getInt(KEY_ASSIT_X, 0), prefs.getInt(KEY_ASSIT_Y, 0)};
    }

    public void saveAssitViewPosition(int x, int y) {
        prefs.edit().putInt(KEY_ASSIT_X, x).putInt(KEY_ASSIT_Y, y).apply();
    }

    public void setLastPromptTime(long time) {
        prefs.edit().putLong(KEY_LAST_PROMPT, time).apply();
    }
}
