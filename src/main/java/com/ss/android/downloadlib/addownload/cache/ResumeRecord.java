/*
 * Carries one download's resume data (id, byte progress, URL, file location, package name and
 * timestamp) in public fields and converts it to and from a JSONObject. toJson builds a new object
 * on each call, and fromJson creates a fresh record and fills it from the object. The numeric
 * fields are read with PackageUtils2.getLong and the text fields with optString.
 */
package com.ss.android.downloadlib.addownload.cache;

import com.common.decrypt_string;
import com.ss.android.downloadlib.util.PackageUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeRecord {

    public long downloadId;
    public long curBytes;
    public long totalBytes;
    public String url;
    public String filePath;
    public String fileName;
    public String packageName;
    /**
     * Marked volatile so a timestamp written by one thread is seen by others reading this field;
     * the other fields have no such guarantee.
     */
    public volatile long timestamp;

    public ResumeRecord() {}

    /**
     * Sets every field except timestamp, which stays 0 until assigned.
     */
    public ResumeRecord(long downloadId, long curBytes, long totalBytes, String url, String filePath, String fileName, String packageName) {
        this.downloadId = downloadId;
        this.curBytes = curBytes;
        this.totalBytes = totalBytes;
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        this.packageName = packageName;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A JSONException is only printed; the object is still returned with whichever keys were
        // put before the failure.
        try {
            json.put(decrypt_string.decrypt(new int[]{39613, 208, 249, 210, 202, 211, 209, 210, 220, 217, 244, 217}), downloadId);
            json.put(decrypt_string.decrypt(new int[]{57908, 89, 117, 80, 125, 80}), curBytes);
            json.put(decrypt_string.decrypt(new int[]{7699, 126, 86, 107, 103, 69, 114, 127, 102, 118}), totalBytes);
            json.put(decrypt_string.decrypt(new int[]{38157, 96, 93, 108, 110, 102, 108, 106, 104, 67, 108, 96, 104}), url);
            json.put(decrypt_string.decrypt(new int[]{55089, 92, 112, 65, 65, 127, 80, 92, 84}), filePath);
            json.put(decrypt_string.decrypt(new int[]{56117, 88, 121, 90, 82, 112, 77, 65, 71, 84}), fileName);
            json.put(decrypt_string.decrypt(new int[]{37016, 245, 222, 241, 244, 253, 214, 249, 245, 253}), packageName);
            json.put(decrypt_string.decrypt(new int[]{50908, 177, 136, 181, 177, 185, 143, 168, 189, 177, 172}), this.timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static ResumeRecord fromJson(JSONObject json) {
        // A null input gives a null record rather than an empty one.
        if (json == null) {
            return null;
        }
        ResumeRecord record = new ResumeRecord();
        try {
            record.downloadId = PackageUtils2.getLong(json, decrypt_string.decrypt(new int[]{41963, 134, 175, 132, 156, 133, 135, 132, 138, 143, 162, 143}));
            record.curBytes = PackageUtils2.getLong(json, decrypt_string.decrypt(new int[]{8967, 106, 70, 99, 78, 99}));
            record.totalBytes = PackageUtils2.getLong(json, decrypt_string.decrypt(new int[]{59870, 179, 155, 166, 170, 136, 191, 178, 171, 187}));
            // optString yields an empty string, not null, when a key is absent, so missing text
            // fields come back as empty strings.
            record.url = json.optString(decrypt_string.decrypt(new int[]{49779, 30, 35, 18, 16, 24, 18, 20, 22, 61, 18, 30, 22}));
            record.filePath = json.optString(decrypt_string.decrypt(new int[]{3346, 127, 83, 98, 98, 92, 115, 127, 119}));
            record.fileName = json.optString(decrypt_string.decrypt(new int[]{47316, 185, 152, 187, 179, 145, 172, 160, 166, 181}));
            record.packageName = json.optString(decrypt_string.decrypt(new int[]{52251, 118, 93, 114, 119, 126, 85, 122, 118, 126}));
            record.timestamp = PackageUtils2.getLong(json, decrypt_string.decrypt(new int[]{64473, 180, 141, 176, 180, 188, 138, 173, 184, 180, 169}));
            return record;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
