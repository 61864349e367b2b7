/*
 * Validates live-ad JSON and classifies ads. check scans an array for objects whose field read
 * into fun names one of three decrypted values. isEcMallAd combines LiveFilter.isLiveAd with live
 * type 3, and hasExtOptions tests one key in the ugeno data. The methods share no state.
 */
package com.bytedance.sdk.openadsdk.core.live.check;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.list.UgenoModel;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播广告 JSON 校验器。
 */
public class LiveJsonChecker {

    /**
     * 检查广告数据是否合格，如果合格，则返回true，如果不合格，则返回false。
     *
     * @param liveAdJSON ad返回的json数组。
     * @return true-合格；false-不合格；
     */
    public static boolean check(String liveAdJSON) {
        // Null or empty input counts as passing.
        if (TextUtils.isEmpty(liveAdJSON)) {
            return true;
        }
        try {
            JSONArray array = new JSONArray(liveAdJSON);
            for (int i = 0; i < array.length(); i++) {
                // A non-object element makes getJSONObject throw. The catch then ends the scan and
                // the result is true.
                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                // A missing field yields null, which equals none of the three names.
                String fun = jsonObject.optString(decrypt_string.decrypt(new int[]{17785, 23, 24, 20, 28}), null);
                if (TextUtils.equals(fun, decrypt_string.decrypt(new int[]{19931, 190, 184, 132, 169, 190, 172, 186, 169, 191, 132, 188, 180, 183, 191}))
                        || TextUtils.equals(fun, decrypt_string.decrypt(new int[]{11266, 112, 103, 117, 99, 112, 102, 93, 101, 109, 110, 102}))
                        || TextUtils.equals(fun, decrypt_string.decrypt(new int[]{26873, 152, 140, 141, 145, 166, 139, 156, 142, 152, 139, 157, 166, 158, 150, 149, 157}))) {
                    // The first match decides; for a two-element array whose second object
                    // matches, false is returned at index 1.
                    return false;
                }
            }
        } catch (Throwable e) {
            // 解析失败时视为合格
        }
        return true;
    }

    /**
     * An e-commerce live ad: a live ad whose room is shown as a page (live type 3: no video to
     * play), so its feed view is the room's web page.
     */
    public static boolean isEcMallAd(AdInfo adInfo) {
        // isLiveAd returns false for a null ad, so getLiveType is never called on null.
        return LiveFilter.isLiveAd(adInfo) && adInfo.getLiveType() == 3;
    }

    /**
     * 检查广告的 ugeno 数据中是否包含指定字段。
     */
    public static boolean hasExtOptions(AdInfo adInfo) {
        // adInfo is dereferenced directly here, so callers must pass a non-null ad.
        UgenoModel uGeno = adInfo.getUgenoModel();
        if (uGeno != null) {
            JSONObject uGenoData = uGeno.getData();
            // opt returns JSONObject.NULL for an explicit JSON null, so such a key still counts as
            // present.
            return uGenoData != null && uGenoData.opt(decrypt_string.decrypt(new int[]{2066, 97, 113, 122, 119, 127, 115, 77, 127, 115, 98})) != null;
        }
        return false;
    }
}
