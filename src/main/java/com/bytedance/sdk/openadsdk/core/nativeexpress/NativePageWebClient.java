package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.tracker.WebProgressListener;
import com.bytedance.sdk.openadsdk.core.widget.webchrome.AdWebViewClient;

/**
 * The web client of a native landing page. Unlike other ad pages, none of its loads is blocked by
 * the landing-page link checks (AdWebViewClient skips them for this client).
 */
public class NativePageWebClient extends AdWebViewClient {
    public NativePageWebClient(Context context, AdInfoModel model, String pageUrl, WebProgressListener listener) {
        super(context, model, pageUrl, listener);
    }
}
