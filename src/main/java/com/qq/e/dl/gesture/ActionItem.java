package com.qq.e.dl.gesture;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An action of a template node as it runs: its type (1 a click, ...), its name and its parameters
 * (the template's arguments with the node's data filled in).
 */
public class ActionItem {
    public final int type;
    public final String name;
    public final JSONObject json;
    public JSONObject extra;
    // Marks a cached action (BasePlayerController notes whether any action bound to it is); no
    // template sets it here
    public boolean cached;

    public ActionItem(int type, String name) {
        this(type, name, new JSONObject());
    }

    public ActionItem(int type, String name, JSONObject params) {
        this.type = type;
        this.name = name;
        this.json = params == null ? new JSONObject() : params;
    }

    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // a null key or a non-finite number: not set
        }
    }
}
