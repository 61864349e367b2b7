package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Handles one command number sent back by the service app. It is registered with CommandClient
 * when made; each arriving command fills the parameters from its JSON and runs doExec.
 */
public abstract class Callback {
    private final int commandNo;
    private JSONObject params = new JSONObject();

    protected Callback(int commandNo) {
        this.commandNo = commandNo;
        CommandClient.getInstance().register(this);
    }

    public int getCommandNo() {
        return commandNo;
    }

    protected abstract void doExec(Context context, boolean isAppAlive);

    void exec(Context context, String json, boolean isAppAlive) {
        try {
            params = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            params = new JSONObject();
        }
        doExec(context, isAppAlive);
    }

    /** A parameter of the last command, null when it has none. */
    protected String getParam(String key) {
        return params.has(key) ? params.optString(key) : null;
    }
}
