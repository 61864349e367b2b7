/*
 * Wraps one JSON entry of an ad's item list and reads a type, title and url from it. It keeps the
 * original JSON, which both getJson and getPayload return, so AdExtraConfig.fillJson writes the
 * entry back as it was received. The selected flag is not read from JSON: it starts false and
 * changes only through setSelected.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.bytedance.sdk.openadsdk.core.ugeno.express.LinkInfo;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdItem {
    private int type;
    private String title;
    private String url;
    private JSONObject json;
    private boolean selected;

    public AdItem(JSONObject json) {
        // With a null JSON the fields keep Java defaults: type 0 and a null title, url and json.
        if (json != null) {
            this.json = json;
            this.type = json.optInt(decrypt_string.decrypt(new int[]{36184, 60, 49, 57, 52, 55, 63, 7, 44, 33, 40, 61}));
            this.title = json.optString(decrypt_string.decrypt(new int[]{54006, 130, 147, 155, 134, 154, 151, 130, 147, 169, 131, 132, 154}));
            this.url = json.optString(decrypt_string.decrypt(new int[]{22575, 91, 74, 66, 95, 67, 78, 91, 74, 112, 66, 75, 26}));
        }

        LinkInfo link = new LinkInfo();
        link.setUrl(getUrl());
        link.setTitle(getTitle());
    }

    public JSONObject getJson() {
        return json;
    }

    public JSONObject getPayload() {
        return json;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
