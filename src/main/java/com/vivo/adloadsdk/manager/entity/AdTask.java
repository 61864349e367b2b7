package com.vivo.adloadsdk.manager.entity;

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

    public int getTimestamp() {
        return timestamp;
    }

    public boolean isDownloaded() {
        return downloaded;
    }
}
