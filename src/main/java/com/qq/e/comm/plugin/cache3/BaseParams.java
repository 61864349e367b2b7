package com.qq.e.comm.plugin.cache3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stat record before it is stored: the event id (or the raw payload a caller already built),
 * the ad's report context, the free-form params and the fields each kind adds under its type key.
 * The stored row is made from it by ItemBatcher.obtainItem / PayloadBatcher.obtainPayload.
 */
public abstract class BaseParams {

    private final int id;
    private final String msg;
    private final JSONObject values = new JSONObject();
    private ReportCallback callback;
    private ReportParams params;
    private String filterHashes;

    protected BaseParams(int id) {
        this.id = id;
        this.msg = null;
    }

    protected BaseParams(String msg) {
        this.id = 0;
        this.msg = msg;
    }

    /**
     * Key under which this kind's own fields are put in the stored record.
     */
    protected abstract String getTypeKey();

    protected void putValue(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException ignore) {
        }
    }

    public int getId() {
        return id;
    }

    public ReportCallback getReportCallback() {
        return callback;
    }

    public void setCallback(ReportCallback callback) {
        this.callback = callback;
    }

    public ReportParams getParams() {
        return params;
    }

    /** A value this kind put under key (putValue); 0 when none. */
    protected int optInt(String key) {
        return values.optInt(key);
    }

    public void setParams(ReportParams params) {
        this.params = params;
    }

    public void setFilterHashes(String filterHashes) {
        this.filterHashes = filterHashes;
    }
}
