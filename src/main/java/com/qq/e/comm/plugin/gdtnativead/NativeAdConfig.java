package com.qq.e.comm.plugin.gdtnativead;

import org.json.JSONObject;

/**
 * Per-position settings of native (template) ads. The server's config that would hold them is not
 * in the project: no position has any, so none is enabled and getConfig gives null (AdStrategy then
 * skips the preload, its own fallback).
 */
public class NativeAdConfig {

    private NativeAdConfig() {
    }

    public static boolean isEnabled(String positionId) {
        return getConfig(positionId) != null;
    }

    public static JSONObject getConfig(String positionId) {
        return null;
    }
}
