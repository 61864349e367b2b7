package com.ss.android.downloadlib.util;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.downloadad.api.info.AdInfo;

import org.json.JSONObject;

/**
 * Jumps of an ad to its app page (JumpKllkActivity, TTDelegateActivity, the compliance result): a jump
 * opens its deep link or URL; the download and install notes of a jump are only logged here, no jump
 * service being present.
 */
public class AdJumpHelper {
    private static final String TAG = "AdJumpHelper";

    /** Opens the deep link, or the URL when it does not open. */
    public static boolean jumpWithParams(Context context, String url, long id, String deepLinkUrl, boolean fallback) {
        if (OpenResolver.openUrl(context, deepLinkUrl)) {
            return true;
        }
        return fallback && OpenResolver.openUrl(context, url);
    }

    public static boolean jumpByTemplate(Context context, String url, long id, boolean keepOpen) {
        return OpenResolver.openUrl(context, url);
    }

    /** Opens the URL that the compliance upload returned; true when it was opened. */
    public static boolean handleJumpResult(Context context, AdInfo adInfo, String openUrl, JSONObject extra, boolean fromClick, int position) {
        return !TextUtils.isEmpty(openUrl) && OpenResolver.openUrl(context, openUrl);
    }

    public static void handleWithJson(Context context, String type, long id, String name, String json) {
        ErrorLogger.log(TAG, type + " " + id + " " + name, null);
    }

    public static void handleDownloadStart(Context context, String type, long id, String name) {
        ErrorLogger.log(TAG, type + " " + id + " " + name, null);
    }

    public static void handleDownloadFinish(Context context, String type, long id, String path) {
        ErrorLogger.log(TAG, type + " " + id + " " + path, null);
    }

    public static void handleInstall(Context context, String type, long id) {
        ErrorLogger.log(TAG, type + " " + id, null);
    }

    public static void handleInstallFinish(Context context, String type, long id) {
        ErrorLogger.log(TAG, type + " " + id, null);
    }
}
