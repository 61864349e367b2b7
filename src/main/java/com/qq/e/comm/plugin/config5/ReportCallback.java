/*
 * Passes true to ConfigManager.setFlag for its code on any status callback, on a null result
 * object, or when a result's integer field is positive; errorCode and success are ignored.
 */
package com.qq.e.comm.plugin.config5;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsListener;

import org.json.JSONObject;

class ReportCallback implements EdgeAnalyticsListener {
    final ConfigManager manager;
    final int code;
    ReportCallback(ConfigManager manager, int code) {
        this.manager = manager;
        this.code = code;
    }
    @Override
    public void onStatus(int errorCode) {
        ConfigManager.setFlag(manager, code, true);
    }
    @Override
    public void onResult(boolean success, JSONObject object) {
        if (object == null) {
            ConfigManager.setFlag(manager, code, true);
            return;
        }
        // optInt yields 0 for a missing field, so such a result, like any value of 0 or below,
        // leaves the flag untouched.
        if (object.optInt(decrypt_string.decrypt(new int[]{35196, 9, 12, 24, 29, 8, 25})) > 0) {
            ConfigManager.setFlag(manager, code, true);
        }
    }
}
