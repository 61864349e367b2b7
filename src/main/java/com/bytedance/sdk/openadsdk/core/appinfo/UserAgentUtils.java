/*
 * Builds a user-agent string by prefixing the configured user agent, or a fixed default when none
 * is set, to the given text.
 */
package com.bytedance.sdk.openadsdk.core.appinfo;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.common.decrypt_string;

public class UserAgentUtils {

    /**
     * 在给定内容前加上配置的 userAgent，未配置时使用默认值
     *
     * @return 拼接后的 userAgent
     */
    public static String prependUserAgent(String commBridgeUserAgent) {
        String userAgent = AdSdkManager.getInstance().getUserAgent();
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = decrypt_string.decrypt(new int[]{40256, 40, 52, 52, 48, 51, 122, 111, 111, 51, 38, 115, 109, 38, 37, 109, 52, 47, 51, 110, 48, 39, 44, 51, 52, 33, 52, 48, 109, 52, 47, 53, 52, 41, 33, 47, 110, 35, 47, 45, 111, 47, 34, 42, 111, 35, 51, 42, 109, 51, 36, 43, 109, 51, 52, 33, 52, 41, 35, 111, 35, 51, 42, 31, 33, 51, 51, 37, 52, 51, 111});
        }
        // No separator is inserted, and a null argument is appended as the text "null".
        userAgent = userAgent + commBridgeUserAgent;
        return userAgent;
    }
}
