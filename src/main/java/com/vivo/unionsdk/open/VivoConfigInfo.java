package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.Map;

/**
 * The game's SDK settings: its app type (0 game, 1 app, ...), whether the player accepted the
 * privacy terms, the process the SDK runs in, and the game's start-up listener. They travel as a
 * string map between the loader and the client.
 */
public class VivoConfigInfo {
    static final String KEY_APP_TYPE = "appType";
    static final String KEY_PASS_PRIVACY = "passPrivacy";
    static final String KEY_PROCESS_NAME = "processName";

    private int appType;
    private boolean passPrivacy;
    private String processName;
    private InitCallback initCallback;
    private boolean selfCheck;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    /** Whether the SDK checks itself again after a failed start (off unless the game asks). */
    public boolean isSelfCheck() {
        return selfCheck;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void appendToMap(Map<String, String> map) {
        map.put(KEY_APP_TYPE, String.valueOf(appType));
        map.put(KEY_PASS_PRIVACY, String.valueOf(passPrivacy));
        if (processName != null) {
            map.put(KEY_PROCESS_NAME, processName);
        }
    }

    /** Takes the settings from a map made by appendToMap; missing entries keep their values. */
    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        String type = map.get(KEY_APP_TYPE);
        if (!TextUtils.isEmpty(type)) {
            try {
                appType = Integer.parseInt(type);
            } catch (NumberFormatException e) {
                // keeps the previous type
            }
        }
        if (map.containsKey(KEY_PASS_PRIVACY)) {
            passPrivacy = Boolean.parseBoolean(map.get(KEY_PASS_PRIVACY));
        }
        if (map.containsKey(KEY_PROCESS_NAME)) {
            processName = map.get(KEY_PROCESS_NAME);
        }
    }
}
