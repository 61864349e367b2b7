package com.bytedance.sdk.openadsdk.core.stats.event;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.report.decor.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one ad event from its parts (the ad's id and log extra, where it happened, what
 * happened) and sends it through AdEventReporter; the callback fills the event's extra data.
 */
public class AdRequestBuilder {
    private String adId;
    private String meta;
    private String tag;
    private String label;
    private String category;
    private String value;
    private String extra;

    public AdRequestBuilder setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    /** The ad's log extra. */
    public AdRequestBuilder setMeta(String meta) {
        this.meta = meta;
        return this;
    }

    public AdRequestBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public AdRequestBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    /** The event's category, value and extra, sent with its data. */
    public AdRequestBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public AdRequestBuilder setValue(String value) {
        this.value = value;
        return this;
    }

    public AdRequestBuilder setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    /** A failing callback leaves the extra data as far as it got. */
    public void send(JsonCallback extra) {
        JSONObject data = new JSONObject();
        if (extra != null) {
            try {
                extra.fill(data);
            } catch (Exception e) {
                LogUtils.d("AdRequestBuilder", e.getMessage());
            }
        }
        try {
            data.putOpt("category", category);
            data.putOpt("value", value);
            data.putOpt("extra", this.extra);
        } catch (JSONException e) {
            LogUtils.d("AdRequestBuilder", e.getMessage());
        }
        AdEventReporter.report(adId, meta, tag, label, data);
    }
}
