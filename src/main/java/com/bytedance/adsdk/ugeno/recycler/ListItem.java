package com.bytedance.adsdk.ugeno.recycler;

import org.json.JSONObject;

/**
 * One list entry: its data and its type, the hash of the tag of the item template it is shown with.
 */
public class ListItem {
    private final JSONObject data;
    private final int type;

    public ListItem(JSONObject data, int type) {
        this.data = data;
        this.type = type;
    }

    public JSONObject getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
