package com.ss.android.socialbase.downloader.constants;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Values the downloader is configured with at start. The vendor names come from init or
 * DownloadManager2.initDefaultConstants; an empty value turns off what depends on it (the retry
 * scheduler, the default notification host, the vendor ROM and power settings checks).
 */
public class DownloadConstants {
    public static String lowerCaseName = "";
    public static String upperCaseName = "";
    public static String VENDOR_ROM_NAME = "";
    public static String VENDOR_ROM_KEY = "";
    public static String MANUFACTURER_KEYWORD = "";
    public static String RETRY_MIME_TYPE = "";
    public static String DEFAULT_HOST = "";
    public static final JSONObject DEFAULT_SETTINGS = new JSONObject();

    /** Sets the vendor name; an empty name leaves the names as they are. */
    public static void init(String name) {
        if (!TextUtils.isEmpty(name)) {
            lowerCaseName = name.toLowerCase();
            upperCaseName = name.toUpperCase();
        }
    }
}
