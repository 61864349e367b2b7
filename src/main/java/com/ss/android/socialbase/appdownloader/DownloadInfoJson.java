/*
 * Holds five download fields (url, status, path, title, name) and converts them to and from JSON.
 * toJsonString and toJson build a new JSONObject through fillJson, which writes each field under a
 * key decoded at runtime by decrypt_string.decrypt. fromJson reads the fields back from a string,
 * using keys decoded the same way. status is written to JSON as a string and parsed back to an
 * int, and -1 means no status.
 */
package com.ss.android.socialbase.appdownloader;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

public class DownloadInfoJson {

    public String url;
    /**
     * -1 means no status. fromJson also falls back to -1 when the status entry is missing, empty
     * or not a valid integer.
     */
    public int status = -1;
    public String path;
    public String title;
    public String name;

    public DownloadInfoJson() {
    }

    /**
     * Goes through toJson, so every call builds and serializes a new JSONObject.
     */
    public String toJsonString() {
        return toJson().toString();
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        fillJson(jsonObject);
        return jsonObject;
    }

    /**
     * A null target does nothing. Fields are written in the order url, status, path, title, name.
     * If any put throws, the method returns at once and the later fields are not written, so the
     * object can end up holding only the first few. A null field value removes that key instead of
     * storing a JSON null.
     */
    public void fillJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{56954, 27, 18, 37, 10, 22, 27, 20, 37, 14, 3, 10, 31}),
                    url);
        } catch (Throwable exception) {
            return;
        }
        try {
            // status is stored as its decimal text: 3 becomes "3", and the initial -1 becomes
            // "-1".
            jsonObject.put(decrypt_string.decrypt(new int[]{35288, 189, 170, 170, 183, 170, 135, 187, 183, 188, 189}),
                    String.valueOf(status));
        } catch (Throwable exception) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{7082, 207, 216, 216, 197, 216, 245, 199, 217, 205}), path);
        } catch (Throwable exception) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{29028, 22, 1, 5, 8, 59, 0, 1, 18, 13, 7, 1, 59, 20, 8, 5,
                    10}), title);
        } catch (Throwable exception) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{38719, 91, 90, 73, 86, 92, 90, 96, 79, 83, 94, 81, 76}),
                    name);
        } catch (Throwable exception) {
        }
    }

    /**
     * Null or empty input returns null, not an empty object. Any failure, whether malformed JSON
     * or a non-numeric status, is caught by the outer catch and printed, and the partly filled
     * object is still returned. For example, valid JSON with status "abc" keeps name, title, path
     * and url, and status stays -1.
     */
    public static DownloadInfoJson fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        DownloadInfoJson downloadInfoJson = new DownloadInfoJson();
        try {
            JSONObject jsonObject = new JSONObject(json);
            try {
                // The null fallback leaves the field null when the key is absent, rather than
                // setting an empty string.
                downloadInfoJson.name = jsonObject.optString(decrypt_string.decrypt(new int[]{22785, 101, 100, 119,
                        104, 98, 100, 94, 113, 109, 96, 111, 114}), null);
            } catch (Throwable throwable) {
                throw throwable;
            }
            try {
                downloadInfoJson.title = jsonObject.optString(decrypt_string.decrypt(new int[]{12693, 231, 240, 244,
                        249, 202, 241, 240, 227, 252, 246, 240, 202, 229, 249, 244, 251}), null);
            } catch (Throwable throwable) {
                throw throwable;
            }
            try {
                downloadInfoJson.path = jsonObject.optString(decrypt_string.decrypt(new int[]{18503, 34, 53, 53, 40,
                        53, 24, 42, 52, 32}), null);
            } catch (Throwable throwable) {
                throw throwable;
            }
            try {
                downloadInfoJson.url = jsonObject.optString(decrypt_string.decrypt(new int[]{31364, 229, 236, 219,
                        244, 232, 229, 234, 219, 240, 253, 244, 225}), null);
            } catch (Throwable throwable) {
                throw throwable;
            }
            try {
                // This one-argument optString returns an empty string for a missing key, which the
                // check below turns into -1.
                String statusString = jsonObject.optString(decrypt_string.decrypt(new int[]{27154, 119, 96, 96, 125,
                        96, 77, 113, 125, 118, 119}));
                if (!TextUtils.isEmpty(statusString)) {
                    // parseInt throws on text such as "3.0" or "abc". The assignment is then
                    // skipped, and the outer catch leaves status at its initial -1.
                    downloadInfoJson.status = Integer.parseInt(statusString);
                } else {
                    downloadInfoJson.status = -1;
                }
            } catch (Throwable throwable) {
                throw throwable;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return downloadInfoJson;
    }
}
