package com.qq.e.comm.plugin.device.info;

import android.content.Context;
import android.webkit.WebSettings;

import com.qq.e.comm.plugin.network.UserAgent;

/** The web view's user agent, read once; the SDK's own when no web view is there. */
public class UserAgentHelper {

    private static final UserAgentHelper INSTANCE = new UserAgentHelper();

    private volatile String userAgent;

    private UserAgentHelper() {
    }

    public static UserAgentHelper getInstance() {
        return INSTANCE;
    }

    /** The request field the user agent goes under; a server protocol name not known here, so null (left out). */
    public static String getKey() {
        return null;
    }

    public String getUserAgent(Context context) {
        if (userAgent == null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Throwable e) {
                userAgent = UserAgent.getUserAgent();
            }
        }
        return userAgent;
    }
}
