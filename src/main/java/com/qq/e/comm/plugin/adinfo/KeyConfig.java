package com.qq.e.comm.plugin.adinfo;

import org.json.JSONObject;

/**
 * The download button texts an ad brings (its settings block); an ad without one gets an empty
 * config. The text keys are the server's and not known here, so the texts read as unset (null)
 * and the views keep their own default texts.
 */
public class KeyConfig {

    final JSONObject json;

    /** The text shown before a download starts, and again after it failed or was cancelled. */
    private String appKey;

    public KeyConfig() {
        this(null);
    }

    public KeyConfig(JSONObject json) {
        this.json = json;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getProgressText() {
        return null;
    }

    public String getPausedText() {
        return null;
    }

    public String getCompletedText() {
        return null;
    }

    public String getInstalledText() {
        return null;
    }
}
