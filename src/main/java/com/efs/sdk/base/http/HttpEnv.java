package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.http.HttpUtil;

/** Holds the HTTP client; HttpUtil unless the app puts in its own. */
public final class HttpEnv {
    private static final HttpEnv INSTANCE = new HttpEnv();
    private volatile IHttpUtil httpUtil = HttpUtil.getInstance();

    private HttpEnv() {
    }

    public static HttpEnv getInstance() {
        return INSTANCE;
    }

    public IHttpUtil getHttpUtil() {
        return httpUtil;
    }
}
