/*
 * In debug builds only, appends the config's title to a non-empty URL once for each configured
 * item the URL contains. Otherwise the URL comes back unchanged.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.settings2.ConfigParser;
import com.common.decrypt_string;

public class UrlParamAppender {
    public static String appendParams(String urlString) {
        if (!LogUtils.isDebug()) {
            return urlString;
        }
        if (TextUtils.isEmpty(urlString)) {
            return urlString;
        }
        ConfigParser parser = new ConfigParser(AdSdkManager.getInstance().getConfig());
        StringBuilder urlStringBuild = new StringBuilder(urlString);
        // Containment is checked against the growing builder, so two matches append the title
        // twice and later items may match text appended earlier.
        for (String str : parser.getItems()) {
            if (urlStringBuild.toString().contains(str)) {
                // Once the first separator appears, even from an earlier append in this loop, the
                // other separator is used.
                if (urlStringBuild.toString().contains(decrypt_string.decrypt(new int[]{6293, 170}))) {
                    urlStringBuild.append(decrypt_string.decrypt(new int[]{13103, 9})).append(parser.getTitle());
                } else {
                    urlStringBuild.append(decrypt_string.decrypt(new int[]{6293, 170})).append(parser.getTitle());
                }
            }
        }
        return urlStringBuild.toString();
    }
}
