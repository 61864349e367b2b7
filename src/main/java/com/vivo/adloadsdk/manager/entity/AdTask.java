package com.vivo.adloadsdk.manager.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One ad SDK plugin version known to the loader: where it comes from, where its file is, how it ranks
 * against other versions and whether it is downloaded and enabled.
 */
public class AdTask {
    public int versionCode;
    public String appName;
    public int priority;
    /** Version codes this plugin works with. */
    public List<Integer> codes;
    public JSONObject config;
    public int status;
    public String fileName;
    public int errorCode;
    /** Seconds of the last update answer. */
    public int timestamp;
    public String downloadUrl;
    public String packageName;
    public String filePath;
    public boolean enabled;
    public String title;
    /** URLs of the plugin's material files. */
    public List<String> materials;
    public List<String> tags;
    public boolean downloaded;
    /** MD5 (hex) of the plugin file, from the update answer. */
    public String md5;

    /**
     * Fills the task from an update answer: a JSON object with the fields' names as keys. Fields the
     * answer doesn't name keep their values; unreadable text changes nothing.
     */
    public void parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            versionCode = o.optInt("versionCode", versionCode);
            appName = o.optString("appName", appName);
            priority = o.optInt("priority", priority);
            fileName = o.optString("fileName", fileName);
            timestamp = o.optInt("timestamp", timestamp);
            downloadUrl = o.optString("downloadUrl", downloadUrl);
            packageName = o.optString("packageName", packageName);
            filePath = o.optString("filePath", filePath);
            enabled = o.optBoolean("enabled", enabled);
            title = o.optString("title", title);
            md5 = o.optString("md5", md5);
            JSONObject c = o.optJSONObject("config");
            if (c != null) {
                config = c;
            }
        } catch (JSONException ignored) {
            // not an answer: the task stays as it was
        }
    }

    public int getTimestamp() {
        return timestamp;
    }

    public boolean isDownloaded() {
        return downloaded;
    }
}
