package com.qq.e.comm.plugin.request;

import android.content.Context;

import org.json.JSONObject;

/**
 * The signed-in user of the host app, as the host hands it over (none is: the host API has no
 * account hook, so all fields stay null and the account block is left empty).
 */
public class ClientInfo {

    public static volatile String userId;
    public static volatile String userName;
    public static volatile String userType;
    public static volatile String userRegion;
    public static volatile String userTag;

    private ClientInfo() {
    }

    /** The account's device block; the host gives none, so null (left out). */
    public static JSONObject getDeviceInfo(Context context) {
        return null;
    }
}
