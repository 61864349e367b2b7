package com.bytedance.sdk.openadsdk.core.activity.base;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativePageWebClient;
import com.bytedance.sdk.openadsdk.core.report.RenderReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.callback.UgenoRenderListener;
import com.bytedance.sdk.openadsdk.core.ugeno.touch.TouchHandler;

/**
 * The native landing page of an ad. Its web client never blocks the page's loads. An ad that names
 * a page template (its URL) shows its UGeno page (TouchHandler: the page's actions and click
 * report) over the web page once rendered; the web page stays when the template can't render.
 * When the page opens one of the SDK's own popups (beforeLaunch ... afterLaunch), the page stays
 * counted as in view: the popup doesn't end the user's visit.
 */
public class TTNativePageActivity extends TTWebPageActivity {
    private boolean launching;
    private TouchHandler touchPage;

    @Override
    protected View buildContent() {
        View content = super.buildContent();
        if (adInfo == null || TextUtils.isEmpty(adInfo.getTemplateUrl())) {
            return content;
        }
        final FrameLayout root = new FrameLayout(this);
        final FrameLayout page = new FrameLayout(this);
        page.setBackgroundColor(Color.WHITE);
        page.setVisibility(View.GONE);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        touchPage = new TouchHandler(this, page, new RenderReporter() {
            @Override
            public void onRenderFail(int code, String msg) {
                AdEventReporter.reportEventWithValue(adInfo, eventTag, "render_fail", String.valueOf(code));
            }

            @Override
            public void onRenderSuccess(long time) {
                AdEventReporter.reportEvent(adInfo, eventTag, "render_success");
            }
        }, adInfo, eventTag, getIntent().getIntExtra(EXTRA_SOURCE_TYPE, 0), null);
        touchPage.setCallback(new UgenoRenderListener() {
            @Override
            public void onRenderFail(int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(page);
                    }
                });
            }

            @Override
            public void onRenderSuccess(View view) {
                page.setVisibility(View.VISIBLE);
            }
        });
        touchPage.render();
        return root;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new NativePageWebClient(this, model, url, progressListener);
    }

    /** A popup of the SDK is about to cover the page. */
    public void beforeLaunch() {
        launching = true;
    }

    /** The popup was answered or dismissed; the page is the user's again. */
    public void afterLaunch() {
        launching = false;
        if (progressListener != null) {
            progressListener.onResume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (touchPage != null) {
            touchPage.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (touchPage != null) {
            touchPage.onPause();
        }
        super.onPause();
        if (launching && webView != null) {
            // The web view pauses, but the visit goes on.
            progressListener.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (touchPage != null) {
            touchPage.onDestroy();
        }
    }
}
