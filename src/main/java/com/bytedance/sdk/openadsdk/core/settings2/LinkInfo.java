/*
 * Mutable holder for a link's URL, title and description; toJson turns the three values into a
 * flat JSON object.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class LinkInfo {

    private String linkUrl;
    private String linkTitle;
    private String linkDesc;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkDesc() {
        return linkDesc;
    }

    public void setLinkDesc(String linkDesc) {
        this.linkDesc = linkDesc;
    }

    /**
     * Each getter's value goes under its own fixed key. Android's JSONObject.put removes the key
     * for a null value, so unset fields are left out rather than written as null. A failure is
     * logged and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{1211,220,201,212,206,203,228,210,223}), getLinkUrl());
            jsonObject.put(decrypt_string.decrypt(new int[]{20492,107,126,99,121,124,83,120,109,107}), getLinkTitle());
            jsonObject.put(decrypt_string.decrypt(new int[]{25489,242,240,227,245,206,229,240,246}), getLinkDesc());
        } catch (Exception e) {
            LogUtils.log(e.toString());
        }
        return jsonObject;
    }
}
