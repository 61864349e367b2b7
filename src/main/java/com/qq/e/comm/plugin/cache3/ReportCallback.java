package com.qq.e.comm.plugin.cache3;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The report context of a stat event: which app, placement, ad, request and ad type it is about,
 * plus fields that report builders put. Setters chain.
 */
public class ReportCallback {

    private final JSONObject fields;
    private AdType adType;
    private AdRecord adRecord;

    public ReportCallback() {
        this.fields = new JSONObject();
    }

    /**
     * Starts from a copy of another context's fields; a null one starts empty.
     */
    public ReportCallback(ReportCallback other) {
        JSONObject copy;
        try {
            copy = other == null ? new JSONObject() : new JSONObject(other.fields.toString());
        } catch (JSONException e) {
            copy = new JSONObject();
        }
        this.fields = copy;
        this.adType = other == null ? null : other.adType;
        this.adRecord = other == null ? null : other.adRecord;
    }

    /**
     * The context of an ad: its placement, ad id, request id and type. A null record gives an
     * empty context.
     */
    public static ReportCallback create(AdRecord record) {
        ReportCallback callback = new ReportCallback();
        callback.adRecord = record;
        if (record != null) {
            callback.setPosId(record.getPlacementId());
            callback.setId(record.getAdId());
            callback.setRequestId(record.getRequestId());
            callback.setAdType(record.getAdLoader());
        }
        return callback;
    }

    /**
     * A null key or value is not stored.
     */
    public ReportCallback put(String key, Object value) {
        if (key != null && value != null) {
            try {
                fields.put(key, value);
            } catch (JSONException ignore) {
            }
        }
        return this;
    }

    public ReportCallback setAppId(String appId) {
        return put("appid", appId);
    }

    public ReportCallback setPosId(String posId) {
        return put("posid", posId);
    }

    /** The placement id, or null when none is set. */
    public String getPosId() {
        return fields.optString("posid", null);
    }

    public String getRequestId() {
        return fields.optString("reqid", null);
    }

    /** The ad this context was made from (create); null otherwise. */
    public AdRecord getAdRecord() {
        return adRecord;
    }

    // Fields of the edge-analytics event rows that no present report builder puts (put(key, value)).
    public Integer getSceneType() {
        return fields.has("scene") ? fields.optInt("scene") : null;
    }

    public Integer getRenderType() {
        return fields.has("render") ? fields.optInt("render") : null;
    }

    public Integer getAppType() {
        return fields.has("apptype") ? fields.optInt("apptype") : null;
    }

    public String getTraceId() {
        return fields.optString("traceid", null);
    }

    public String getExtra() {
        return fields.optString("extra", null);
    }

    public ReportCallback setId(String id) {
        return put("adid", id);
    }

    /**
     * Attaches the ad's JSON as it came from the server.
     */
    public ReportCallback setAdData(JSONObject adData) {
        return put("ad", adData);
    }

    public ReportCallback setFlag(int flag) {
        return put("flag", flag);
    }

    /**
     * The package name of the app the ad is about.
     */
    public ReportCallback withPackage(String packageName) {
        return put("pkg", packageName);
    }

    public ReportCallback setRequestId(String requestId) {
        return put("reqid", requestId);
    }

    public ReportCallback setTraceId(String traceId) {
        return put("traceid", traceId);
    }

    public ReportCallback setAdType(AdType adType) {
        this.adType = adType;
        return put("adtype", adType == null ? null : adType.getId());
    }

    public AdType getAdType() {
        return adType;
    }

    /**
     * The ad type's code, or null when no type is set.
     */
    public Integer getType() {
        return adType == null ? null : adType.getId();
    }

    public JSONObject toJson() {
        return fields;
    }
}
