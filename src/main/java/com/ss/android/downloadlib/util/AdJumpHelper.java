package com.ss.android.downloadlib.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.database.AdEventSender;

import org.json.JSONObject;

/**
 * Jumps of an ad to its app page (JumpKllkActivity, TTDelegateActivity, the compliance result): a jump
 * opens its deep link or URL; the download and install notes of a jump are sent as the ad's events,
 * labelled with the note's type and carrying what the note names (under the names it came with).
 */
public class AdJumpHelper {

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

    /** A note with its own data (json, unreadable json sends none) and a name. */
    public static void handleWithJson(Context context, String type, long id, String name, String json) {
        JSONObject data;
        try {
            data = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            data = new JSONObject();
        }
        PackageUtils2.putJsonSafely(data, decrypt_string.decrypt(new int[]{61096, 216, 201, 218, 201, 197}), name);
        AdEventSender.getInstance().sendEventById(type, data, id);
    }

    public static void handleDownloadStart(Context context, String type, long id, String name) {
        JSONObject data = new JSONObject();
        PackageUtils2.putJsonSafely(data, decrypt_string.decrypt(new int[]{20595, 29, 22, 22, 23, 44, 16, 28, 30, 30, 22, 29, 7}), name);
        AdEventSender.getInstance().sendEventById(type, data, id);
    }

    public static void handleDownloadFinish(Context context, String type, long id, String path) {
        JSONObject data = new JSONObject();
        PackageUtils2.putJsonSafely(data, decrypt_string.decrypt(new int[]{22896, 29, 17, 2, 27, 21, 4, 47, 17, 0, 0, 47, 25, 20}), path);
        AdEventSender.getInstance().sendEventById(type, data, id);
    }

    public static void handleInstall(Context context, String type, long id) {
        AdEventSender.getInstance().sendEventById(type, null, id);
    }

    public static void handleInstallFinish(Context context, String type, long id) {
        AdEventSender.getInstance().sendEventById(type, null, id);
    }
}
