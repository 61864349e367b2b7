package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's persistent store: the remote config values (text, in their own file, as ConfigStore
 * keeps them) and, apart from them, the flags kept per package and the times and ids the SDK must
 * remember across launches. A flag may share its key with a config value (the vivo-phone list and
 * the flag derived from it), so the two never share a file.
 */
public class AccountManager {
    private static final String PREFS = "unionsdk_store";
    private static final String KEY_LAST_CONFIG_UPDATE = "last_config_update";
    private static final String KEY_LAST_UPDATE = "last_shortcut_update";
    private static final String KEY_LAST_CHECK = "last_plugin_check";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_DAILY_COUNTER = "daily_counter";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_CHANNEL_STATE = "channel_state";
    private static final String KEY_USER_TOKEN = "user_token";
    private static final String PREFIX_LOGIN = "login_";
    private static final String PREFIX_ALLOWED = "allowed_";
    private static final String PREFIX_ENABLED = "enabled_";

    private static volatile AccountManager instance;
    private final SharedPreferences prefs;
    private final SharedPreferences config;
    private SharedPreferences.Editor batch;

    private AccountManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        config = context.getApplicationContext().getSharedPreferences(PREFS + "_config", Context.MODE_PRIVATE);
    }

    public static AccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager(context);
                }
            }
        }
        return instance;
    }

    /** Config writes until commitEdit are kept and stored together. */
    public synchronized void beginEdit() {
        batch = config.edit();
    }

    public synchronized void commitEdit() {
        if (batch != null) {
            batch.apply();
            batch = null;
        }
    }

    private synchronized void write(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    public String getString(String key, String def) {
        return config.getString(key, def);
    }

    public synchronized void putString(String key, String value) {
        SharedPreferences.Editor editor = batch != null ? batch : config.edit();
        editor.putString(key, value);
        if (batch == null) {
            editor.apply();
        }
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        write(key, value);
    }

    /** A config switch is on when its stored value is "true" (or a stored true). */
    public boolean isSwitchOn(String key) {
        Object value = prefs.getAll().get(key);
        return Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value));
    }

    public void setPackageFlag(String key, boolean value) {
        write(key, value);
    }

    /** Marks the package's first-launch report as sent. */
    public void markReported(String packageName) {
        write(packageName, true);
    }

    public boolean checkLogin(String packageName, boolean def) {
        return prefs.getBoolean(PREFIX_LOGIN + packageName, def);
    }

    public boolean isPackageAllowed(String packageName, boolean def) {
        return prefs.getBoolean(PREFIX_ALLOWED + packageName, def);
    }

    public boolean isPackageEnabled(String packageName, boolean def) {
        return prefs.getBoolean(PREFIX_ENABLED + packageName, def);
    }

    public String getUserToken() {
        return prefs.getString(KEY_USER_TOKEN, null);
    }

    public long getLastConfigUpdateTime() {
        return prefs.getLong(KEY_LAST_CONFIG_UPDATE, 0L);
    }

    public void setLastConfigUpdateTime(long time) {
        write(KEY_LAST_CONFIG_UPDATE, time);
    }

    /** When the shortcut list was last loaded. */
    public long getLastUpdateTime() {
        return prefs.getLong(KEY_LAST_UPDATE, 0L);
    }

    public void setLastUpdateTime(long time) {
        write(KEY_LAST_UPDATE, time);
    }

    /** When the plugin update was last checked. */
    public long getLastCheckTime() {
        return prefs.getLong(KEY_LAST_CHECK, 0L);
    }

    public void setLastCheckTime(long time) {
        write(KEY_LAST_CHECK, time);
    }

    public String getSavedUuid() {
        return prefs.getString(KEY_UUID, null);
    }

    public void saveUuid(String uuid) {
        write(KEY_UUID, uuid);
    }

    public String getDailyCounterJson() {
        return prefs.getString(KEY_DAILY_COUNTER, null);
    }

    public void saveDailyCounter(String json) {
        write(KEY_DAILY_COUNTER, json);
    }

    public String getCachedChannel() {
        return prefs.getString(KEY_CHANNEL, null);
    }

    public void setCachedChannel(String channel) {
        write(KEY_CHANNEL, channel);
    }

    public int getChannelState() {
        return prefs.getInt(KEY_CHANNEL_STATE, 0);
    }

    public void setChannelState(int state) {
        write(KEY_CHANNEL_STATE, state);
    }
}
