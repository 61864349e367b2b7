/*
 * Persists a list of ResumeRecord objects in a named SharedPreferences entry as one JSON object,
 * keyed by each record's curBytes, with each record's own JSON as the value. loadRecords parses
 * that entry into a new CopyOnWriteArrayList. saveRecords rewrites the whole entry from a list.
 * clearRecords overwrites the entry with a fixed value. The caller supplies the preference file
 * name and key to all three.
 */
package com.ss.android.downloadlib.addownload.prompt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.ResumeRecord;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

class DownloadRecordStore {

    /**
     * Never throws. A missing entry, bad JSON or a failure partway through returns the records
     * added before the error, which may be none.
     */
    CopyOnWriteArrayList<ResumeRecord> loadRecords(String preferenceName, String key) {
        CopyOnWriteArrayList<ResumeRecord> records = new CopyOnWriteArrayList<>();
        try {
            Context context = DownloadGlobals.getContext();
            SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            String jsonData = preferences.getString(key, decrypt_string.decrypt(new int[]{39244}));
            // The default above is used when the key is absent; only a non-empty string is parsed.
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject recordsJson = new JSONObject(jsonData);
                Iterator<String> timeKeys = recordsJson.keys();
                while (timeKeys.hasNext()) {
                    String timeKey = timeKeys.next();
                    JSONObject recordJson = recordsJson.optJSONObject(timeKey);
                    ResumeRecord resumeRecord = ResumeRecord.fromJson(recordJson);
                    // Records for which fromJson returns null are left out of the result.
                    if (resumeRecord != null) {
                        records.add(resumeRecord);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }

    /**
     * Replaces the stored entry with the whole list instead of merging. Records that share a
     * curBytes value collapse to one JSON key, and the later one in list order wins; two records
     * with curBytes 7 are stored as one entry. An empty list stores an empty JSON object, and a
     * null list leaves the entry untouched.
     */
    void saveRecords(String preferenceName, String key, CopyOnWriteArrayList<ResumeRecord> records) {
        if (records == null) {
            return;
        }
        JSONObject recordsJson = new JSONObject();
        try {
            for (ResumeRecord record : records) {
                if (record != null) {
                    recordsJson.put(String.valueOf(record.curBytes), record.toJson());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building the JSON fails partway, the entries already put are still written.
        Context context = DownloadGlobals.getContext();
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // apply() commits in the background, so this returns before the value reaches disk.
        preferences.edit().putString(key, recordsJson.toString()).apply();
    }

    void clearRecords(String preferenceName, String key) {
        // Nothing is written when either name is empty.
        if (TextUtils.isEmpty(preferenceName) || TextUtils.isEmpty(key)) {
            return;
        }
        Context context = DownloadGlobals.getContext();
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        preferences.edit().putString(key, decrypt_string.decrypt(new int[]{24708})).apply();
    }
}
