package com.ss.android.download.api.util;

import android.text.TextUtils;

import com.ss.android.downloadlib.util.AdSettings;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONObject;

import java.util.Iterator;

/** JSON helpers of the download API: merging event parameters, reading numbers that may come as strings. */
public class JsonMerger {

    /** The value as a long, also when it is stored as a numeric string; 0 when absent or not a number. */
    public static long getLong(JSONObject json, String key) {
        if (json == null) {
            return 0L;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        return 0L;
    }

    /** Copies every key of source into target (source wins) and returns target; a null target gets a copy of source. */
    public static JSONObject mergeJson(JSONObject source, JSONObject target) {
        if (target == null) {
            return parseJson(source);
        }
        if (source != null) {
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    target.put(key, source.opt(key));
                } catch (Exception ignored) {
                }
            }
        }
        return target;
    }

    /** A shallow copy (an empty object for null). */
    public static JSONObject parseJson(JSONObject json) {
        JSONObject copy = new JSONObject();
        mergeJson(json, copy);
        return copy;
    }

    /** A new object with the keys of all the given ones; a later one wins on the same key. */
    public static JSONObject joinJson(JSONObject... jsons) {
        JSONObject result = new JSONObject();
        if (jsons != null) {
            for (JSONObject json : jsons) {
                mergeJson(json, result);
            }
        }
        return result;
    }

    /** The first non-empty string (a value, then its fallbacks); "" when all are empty. */
    public static String joinStrings(String... parts) {
        if (parts != null) {
            for (String part : parts) {
                if (!TextUtils.isEmpty(part)) {
                    return part;
                }
            }
        }
        return "";
    }

    /** Whether a finished download of this type is handled before completion: it needs a type and the ad setting on. */
    public static boolean shouldHandle(DownloadSettings settings, String mimeType) {
        return !TextUtils.isEmpty(mimeType) && AdSettings.isDownloadSettingEnabled(settings);
    }
}
