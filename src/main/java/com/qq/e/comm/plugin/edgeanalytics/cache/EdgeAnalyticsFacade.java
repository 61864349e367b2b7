package com.qq.e.comm.plugin.edgeanalytics.cache;

import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.edgeanalytics.EdgeCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The event store as the edge-analytics bridge (EdgeAnalyticsImpl) uses it. */
public class EdgeAnalyticsFacade {

    private final EdgeEventDatabase db;

    public EdgeAnalyticsFacade(EdgeEventDatabase db) {
        this.db = db;
    }

    /** The values the analytics cache (EdgeCache) holds under key, as JSON; null when it holds none. */
    public JSONObject getCachedJson(String key) {
        return EdgeCache.collectReport(key, null);
    }

    public JSONArray queryEvents(String sql) {
        return db.queryToJsonArray(sql);
    }

    /** Deletes the rows of table that match condition; the number deleted, -1 on failure. */
    public int countEventsByKey(String table, String condition) {
        return db.deleteRows(table, condition);
    }

    public int countEvents(String sql) {
        return db.execute(sql);
    }

    /** Inserts the rows of a JSON array into table; the last row id, -1 when nothing went in. */
    public int saveEventArray(String table, String json) {
        try {
            return db.insertJsonRows(table, new JSONArray(json));
        } catch (JSONException e) {
            Logger2.logException(e.getMessage(), e);
            return -1;
        }
    }

    /** Records an event of an app with its params; the row id as text. */
    public String processEvent(String appId, String event, JSONObject params) {
        return String.valueOf(db.insertRecord(appId, event, params == null ? null : params.toString(), System.currentTimeMillis()));
    }
}
