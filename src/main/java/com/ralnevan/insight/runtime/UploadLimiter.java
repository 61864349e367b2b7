package com.ralnevan.insight.runtime;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Daily cap on uploads by crash kind: at most 10 reports of one kind a day. Counts are kept in
 * memory during one upload run and stored by commit.
 */
public class UploadLimiter {
    private static final String PREFS = "npth_upload_counts";
    private static final int DAILY_LIMIT = 10;
    private static final long DAY_MS = 86400000L;

    private final SharedPreferences prefs;
    private final String day;
    private final Map<String, Integer> counts = new HashMap<>();

    public UploadLimiter(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        day = String.valueOf(System.currentTimeMillis() / DAY_MS);
    }

    public boolean isAllowed(String kind) {
        Integer count = counts.get(kind);
        if (count == null) {
            count = prefs.getInt(day + '/' + kind, 0);
        }
        if (count >= DAILY_LIMIT) {
            return false;
        }
        counts.put(kind, count + 1);
        return true;
    }

    public void commit() {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            editor.putInt(day + '/' + entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
