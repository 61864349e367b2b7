package com.bytedance.sdk.openadsdk.core.settings2;

import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad response: the server's status (code 0 and its message) and the ads it returned for the
 * requested slot, each read into an AdInfo that keeps the slot.
 */
public class AdResponse2 {
    private final int code;
    private final String message;
    private final String requestId;
    private final List<AdInfo> adList;

    private AdResponse2(int code, String message, String requestId, List<AdInfo> adList) {
        this.code = code;
        this.message = message;
        this.requestId = requestId;
        this.adList = adList;
    }

    /** Reads a response body: {"code", "message", "request_id", "ads": [ad, ...]}; the ads list may be missing. */
    public static AdResponse2 parse(JSONObject json, AdSlotConfig slot) {
        String requestId = json.optString("request_id", null);
        List<AdInfo> ads = new ArrayList<>();
        JSONArray array = json.optJSONArray("ads");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                AdInfo adInfo = AdModelParser.parse(array.optJSONObject(i));
                if (adInfo != null) {
                    adInfo.setAdSlot(slot);
                    ads.add(adInfo);
                }
            }
        }
        return new AdResponse2(json.optInt("code"), json.optString("message", null), requestId, ads);
    }

    /** 0 when the server served the request. */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<AdInfo> getAdList() {
        return adList;
    }

    /** The first ad, or null when there is none. */
    public AdInfo getAdInfo() {
        return adList.isEmpty() ? null : adList.get(0);
    }
}
