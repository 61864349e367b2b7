/*
 * Decides whether an ad is live by testing whether its extra-info key starts with either of two
 * decrypted prefixes. A null ad, null extra info or empty key gives false.
 */
package com.bytedance.sdk.openadsdk.core.live.check;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.settings2.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

/**
 * 直播广告筛选/判定。
 */
public class LiveFilter {

    public static boolean isLiveAd(AdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        // The null check above lets isLiveExtra be reached only with a real ad.
        return isLiveExtra(adInfo.getExtraInfo());
    }

    public static boolean isLiveExtra(AdExtraInfo extra) {
        if (extra == null) {
            return false;
        }
        String cellExtra = extra.getKey();
        if (TextUtils.isEmpty(cellExtra)) {
            return false;
        }
        // Either prefix is enough; a key matching neither gives false.
        return cellExtra.startsWith(decrypt_string.decrypt(new int[]{22152, 251, 230, 251, 251, 236, 227, 186, 187, 186, 177}))
                || cellExtra.startsWith(decrypt_string.decrypt(new int[]{31976, 155, 134, 155, 155, 140, 131, 217, 217, 218, 208}));
    }
}
