package com.bytedance.sdk.openadsdk.core.jsbridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page that asks for the SDK's status, once the SDK is started, hears the SDK's run-time status. */
@RunWith(RobolectricTestRunner.class)
public class WebViewStatusHandlerTest {
    @Test
    public void startedSdkTellsThePageItsStatus() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TTAdSdk.init(context, new TTAdConfig.Builder().appId("5001").build());
        SSWebView webView = new SSWebView(context);

        new WebViewStatusHandler(webView, null).handle(new JSONObject(), null);

        String script = shadowOf(webView.getWebView()).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"state\":2,\"data\":{\"initialized\":true,\"pending\":false"));
    }
}
