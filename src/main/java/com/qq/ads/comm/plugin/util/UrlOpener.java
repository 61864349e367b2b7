/*
 * Sends a GET request to a URL taken from an ad request's JSON or from an ad record, doing nothing
 * for null inputs or an empty URL.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.request.AdRequestConfig;

import org.json.JSONObject;

public class UrlOpener {
    public static void openLink(AdRequestConfig adRequestConfig, JSONObject json) {
        // Skips the request when the retry count is exactly 1; optString returns an empty string
        // for a missing key, so nothing is sent then.
        if (adRequestConfig != null && json != null && adRequestConfig.getRetryCount() != 1) {
            openLink(json.optString(decrypt_string.decrypt(new int[]{48014, 231, 254, 209, 254, 231, 224, 233, 209, 251, 252, 226})));
        }
    }
    public static void openLink(AdRecord adRecord) {
        // Only clicked records are followed, and the URL comes from getSubTitle.
        if (adRecord != null && adRecord.isClicked()) {
            openLink(adRecord.getSubTitle());
        }
    }

    private static void openLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpRequestHelper.sendGetRequest(url, true);
    }

}
