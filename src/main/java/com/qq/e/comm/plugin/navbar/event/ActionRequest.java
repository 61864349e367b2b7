/*
 * Immutable value for one bridge request: module, action, target, JSON params, an optional raw
 * token and a millisecond timestamp. The shorter constructors all chain to the six-argument one.
 * They fill a null token, and use the current time when no timestamp is given. toString joins all
 * six fields with fixed labels for logging.
 */
package com.qq.e.comm.plugin.navbar.event;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ActionRequest {
    private final String action;

    private final String target;

    /**
     * Set only by the six-argument constructor; DefaultUriHandler reads it as the raw parameter
     * text.
     */
    private final String token;

    private final JSONObject params;

    private final String module;

    private final long timestamp;

    /**
     * Only target is set; module, action and params are null, and the timestamp is the time of
     * construction.
     */
    public ActionRequest(String target) {
        this(null, null, target, null);
    }

    public ActionRequest(String module, String action, String target, JSONObject params) {
        this(module, action, target, params, null, System.currentTimeMillis());
    }

    public ActionRequest(String module, String action, String target, JSONObject params,
                         long timestamp) {
        this(module, action, target, params, null, timestamp);
    }

    /**
     * Values are stored as given, without null checks; params is kept by reference, so later
     * changes to that JSONObject show through getParams.
     */
    public ActionRequest(String module, String action, String target, JSONObject params, String token, long timestamp) {
        this.module = module;
        this.action = action;
        this.target = target;
        this.params = params;
        this.token = token;
        this.timestamp = timestamp;
    }

    public String getAction() {
        return action;
    }

    public String getTarget() {
        return target;
    }

    public String getToken() {
        return token;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getModule() {
        return module;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{43910,193,194,210,204,245,212,227,247,243,227,245,242,166,221,245,227,244,240,239,229,227,187})).append(module).append(decrypt_string.decrypt(new int[]{53862,74,70,7,5,18,15,9,8,91})).append(action).append(decrypt_string.decrypt(new int[]{6761,69,73,10,8,5,5,11,8,10,2,32,13,84}))
                .append(target).append(decrypt_string.decrypt(new int[]{61634,238,226,178,163,176,163,141,160,168,255})).append(params).append(decrypt_string.decrypt(new int[]{40597,185,181,248,224,249,225,252,212,246,225,252,250,251,197,244,231,244,175}))
                .append(token).append(decrypt_string.decrypt(new int[]{64780,32,120,101,97,105,95,120,109,97,124,54})).append(timestamp).append(decrypt_string.decrypt(new int[]{56353,124}));
        return sb.toString();
    }
}
