package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.CacheUtils;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.jsbridge.PageBridge;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.tracker.WebProgressListener;
import com.bytedance.sdk.openadsdk.core.widget.webchrome.AdWebChromeClient;
import com.bytedance.sdk.openadsdk.core.widget.webchrome.AdWebViewClient;
import com.bytedance.sdk.openadsdk.core.widget.webchrome.WebViewSetup;
import com.bytedance.sdk.openadsdk.listener.CloseListener;

/**
 * The landing page of an ad: a title bar (back, close, the page's title) over the ad's web page.
 * The page's loading and time in view are reported for the ad; Back goes back in the page first.
 * Without a URL there is nothing to show and the page closes.
 */
public class TTWebPageActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_EVENT_TAG = "event_tag";
    public static final String EXTRA_AD_KEY = "ad_key";
    public static final String EXTRA_SOURCE_TYPE = "source_type";

    protected SSWebView webView;
    protected AdInfoModel model;
    protected WebProgressListener progressListener;
    protected AdInfo adInfo;
    protected String url;
    protected String eventTag;
    private String adKey;
    private TextView titleView;

    /** The intent that opens a page for the URL; the ad is handed over inside this process. */
    public static Intent createIntent(Context context, Class<? extends Activity> page, String url, AdInfo adInfo,
                                      String eventTag) {
        Intent intent = new Intent(context, page);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_EVENT_TAG, eventTag);
        if (adInfo != null) {
            String key = "landing_ad_" + System.identityHashCode(adInfo);
            CacheUtils.put(key, adInfo);
            intent.putExtra(EXTRA_AD_KEY, key);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        eventTag = intent.getStringExtra(EXTRA_EVENT_TAG);
        adKey = intent.getStringExtra(EXTRA_AD_KEY);
        adInfo = CacheUtils.get(adKey, AdInfo.class);

        webView = new SSWebView(this);
        setContentView(buildContent());
        setupWebView();
        webView.loadUrl(url);
    }

    /** The page's views: the title bar over the web page. */
    protected View buildContent() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(buildTitleBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPxInt(this, 48)));
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    protected View buildTitleBar() {
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barButton("\u2190");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView close = barButton("\u2715");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = new TextView(this);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bar.addView(back);
        bar.addView(close);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return bar;
    }

    private TextView barButton(String text) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        int size = ViewUtils.dpToPxInt(this, 48);
        button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return button;
    }

    protected void setupWebView() {
        WebViewSetup.create(this).setZoomEnabled(false).configure(webView.getWebView());
        model = new AdInfoModel(this).setWebView(webView).setMaterial(adInfo).setEventTag(eventTag)
                .setCloseListener(new CloseListener() {
                    @Override
                    public void onClose() {
                        finish();
                    }
                });
        PageBridge.register(this, model, webView, adInfo);
        progressListener = new WebProgressListener(adInfo, webView).setNeedReport(true);
        progressListener.setPlayType(getClass().getSimpleName());
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(new AdWebChromeClient(model, progressListener) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        });
    }

    protected WebViewClient createWebViewClient() {
        return new AdWebViewClient(this, model, url, progressListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeWebView();
            progressListener.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseWebView();
            progressListener.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            progressListener.destroy();
            model.destroy();
            webView.release();
            webView = null;
        }
        CacheUtils.remove(adKey);
    }
}
