/*
 * Keeps one shared static set of non-empty URLs and submits a report when a URL that was added
 * earlier is removed. addUrl only records the URL. removeUrl checks membership, drops the entry
 * and hands EventReporter2 a ReportCallable whose build() puts the URL into a JSON object that
 * becomes the report's package-name field. reportAdEvent does not use the set; it submits a report
 * tagged with the ad's session id.
 */
package com.bytedance.sdk.openadsdk.core.nativeview;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.core.report.Reportable;
import com.bytedance.sdk.openadsdk.stats.task.ReportCallable;
import com.common.decrypt_string;

import java.util.HashSet;

import org.json.JSONObject;

public class PendingUrlTracker {

    /**
     * Adding the same URL twice leaves one entry, so one removeUrl reports it once no matter how
     * often it was added.
     */
    static HashSet<String> pendingUrls = new HashSet<>();

    public static void addUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            pendingUrls.add(url);
        }
    }

    public static void removeUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only URLs still in the set produce a report, so a second removeUrl for the same URL, or
        // one for a URL never added, does nothing.
        if (pendingUrls.contains(url)) {
            pendingUrls.remove(url);
            // build() runs when the reporter executes the task; url is final so the callable still
            // holds the removed value then.
            EventReporter2.getInstance().submitWith(new ReportCallable() {
                @Override
                public Reportable build() throws Exception {
                    JSONObject params = new JSONObject();
                    params.put(decrypt_string.decrypt(new int[]{9953, 148, 143, 136, 142, 143, 190, 138, 132, 152}), url);
                    return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{48752, 28, 25, 3, 4, 21, 30, 21, 2, 47, 0, 2, 31, 19, 21, 3, 3, 47, 18, 5, 4, 47, 30, 31, 4, 47, 2, 21, 23, 25, 3, 4, 21, 2})).setPkgName(params.toString());
                }
            }, decrypt_string.decrypt(new int[]{2125, 33, 36, 62, 57, 40, 35, 40, 63, 18, 61, 63, 34, 46, 40, 62, 62, 18, 47, 56, 57, 18, 35, 34, 57, 18, 63, 40, 42, 36, 62, 57, 40, 63}));
        }
    }

    /**
     * Submits a report that carries only the ad's session id and an empty extra JSON. The id is
     * read when the task builds the event, not at submit time.
     */
    public static void reportAdEvent(final AdInfo ad) {
        EventReporter2.getInstance().submitWith(new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                JSONObject params = new JSONObject();
                return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{18807, 27, 30, 4, 3, 18, 25, 18, 5, 40, 7, 5, 24, 20, 18, 4, 4, 40, 21, 2, 3, 40, 25, 24, 40, 22, 19, 22, 7, 3, 18, 5})).setSessionId(ad.getSessionId()).setPkgName(params.toString());
            }
        }, decrypt_string.decrypt(new int[]{26044, 208, 213, 207, 200, 217, 210, 217, 206, 227, 204, 206, 211, 223, 217, 207, 207, 227, 222, 201, 200, 227, 210, 211, 227, 221, 216, 221, 204, 200, 217, 206}));
    }

}
