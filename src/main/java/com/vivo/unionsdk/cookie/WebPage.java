/*
 * Hosts a full-screen WebView page that loads a URL taken from the page parameters, with a thin
 * progress bar and a tap-to-retry error overlay, and exposes a JavaScript bridge for login,
 * payment and cookie callbacks. onCreate builds the views, configures the WebView, reads the
 * action type, loads the page and reads a kill-on-back flag, in that order. The bridge is attached
 * only when the first URL passes isTrustedUrl, and most bridge methods recheck currentUrl, which
 * loadPage and shouldOverrideUrlLoading keep updated. On destroy, handleCloseAction reports an
 * unfinished login or a pending payment according to actionType before the WebView is torn down.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.sdkplugin.PluginUpdater;
import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.account.CookieSyncManager2;
import com.vivo.unionsdk.account.LoginStateManager;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebPage extends BasePage {
    /**
     * Overlay that covers the WebView; it is shown on a main-frame load error and hidden again by
     * a tap, which also reloads the page.
     */
    private TextView errorView;
    private ProgressBar progressBar;
    /**
     * One-shot flag set by the bridge's clearHistory for a nonzero type; the next
     * doUpdateVisitedHistory callback clears history once and resets it.
     */
    private boolean clearHistoryPending;
    /**
     * Volatile because bridge methods read it on the WebView's JavaScript thread, while loadPage
     * and the WebViewClient write it on the UI thread.
     */
    private volatile String currentUrl;
    /**
     * The first URL with the extra query parameter appended; the logout callback reuses it to hand
     * device info to CookieHelper again after cookies are cleared.
     */
    private String loadedUrl;
    /**
     * Set by the login callback on the bridge thread and read in handleCloseAction on the UI
     * thread, hence atomic.
     */
    private AtomicBoolean loggedIn = new AtomicBoolean(false);
    /**
     * Stays -1 unless the params supply a number; on close, 0 selects the login path, 1 the
     * payment path, and any other value does nothing.
     */
    private int actionType = -1;
    private boolean killOnBack = false;
    private WebView webView;

    public WebPage(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    /**
     * Stacks the WebView, the error overlay and a 2 dp progress bar in that add order, so the bar
     * draws on top of both. ADJUST_RESIZE makes the window shrink for the soft keyboard instead of
     * covering page inputs.
     */
    private void initViews() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 1. WebView (full screen)
        RelativeLayout layout = new RelativeLayout(activity);
        webView = new WebView(activity);
        layout.addView(webView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        errorView = new TextView(activity);
        RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        errorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(errorView, errorParams);
        errorView.setText(decrypt_string.decrypt(new int[]{
                11084, 106683, 82828, 85161, 87069, 87440, 84314, 86337, 98114, 96961, 106649
        }));
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);

        // While the overlay is visible every touch is consumed, so the page underneath gets none;
        // only ACTION_UP hides it and reloads, so one tap retries once rather than once per move
        // event. When the overlay is hidden, returning false leaves touches to the WebView.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (errorView.getVisibility() != View.VISIBLE) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    errorView.setVisibility(View.GONE);
                    if (webView != null) {
                        webView.reload();
                    }
                }

                return true;
            }
        });

        // 2. progress
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        layout.addView(progressBar, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 2.0F)));
        // Replaces the activity's content, so this must follow the requestWindowFeature call in
        // onCreate, which Android requires before content is set.
        activity.setContentView(layout);
    }

    /**
     * Must run after initViews, since every step uses the webView it creates.
     */
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName(decrypt_string.decrypt(new int[]{
                19002, 79, 78, 92, 23, 2
        }));
        webSettings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAppCacheEnabled(true);
        // This later call replaces the LOAD_DEFAULT mode set above, so pages are loaded with
        // LOAD_NO_CACHE.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Three named JavaScript interfaces are removed before any page loads, so page script
        // cannot reach objects under those names on this WebView.
        webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{
                18932, 135, 145, 149, 134, 151, 156, 182, 155, 140, 190, 149, 130, 149, 182, 134, 157, 144, 147, 145, 171
        }));
        webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{
                5330, 179, 177, 177, 183, 161, 161, 187, 176, 187, 190, 187, 166, 171
        }));
        webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{
                24823, 150, 148, 148, 146, 132, 132, 158, 149, 158, 155, 158, 131, 142, 163, 133, 150, 129, 146, 133, 132, 150, 155
        }));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clears only when the bridge asked for a deferred clear, then resets the flag so
                // later navigations keep their history.
                if (clearHistoryPending && webView != null) {
                    clearHistoryPending = false;
                    webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String tag = decrypt_string.decrypt(new int[]{
                        62570, 61, 15, 8, 43, 9, 30, 3, 28, 3, 30, 19
                });
                String msg = decrypt_string.decrypt(new int[]{
                        21781, 122, 123, 69, 116, 114, 112, 83, 124, 123, 124, 102, 125, 112, 113
                }) + url;
                LOG.d(tag, msg);
                // Hidden on finish and shown again in onPageStarted, so the bar appears once per
                // page load.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                String tag = decrypt_string.decrypt(new int[]{
                        51989, 66, 112, 119, 84, 118, 97, 124, 99, 124, 97, 108
                });
                String msg = decrypt_string.decrypt(new int[]{
                        38749, 50, 51, 15, 56, 62, 56, 52, 43, 56, 57, 24, 47, 47, 50, 47, 113, 125, 57, 50, 51, 125, 51, 50, 41, 125, 57, 56, 60, 49
                });
                LOG.d(tag, msg);
                // Only main-frame failures, or a callback without a request, show the overlay;
                // failed subresources such as images leave the page visible.
                if (request == null || request.isForMainFrame()) {
                    errorView.setVisibility(View.VISIBLE);
                }
                try {
                    // getErrorCode and getDescription exist on WebResourceError only from API 23,
                    // hence the version check; the logging sits inside try so a failure there
                    // never escapes the callback.
                    if (error != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        LOG.e(tag, decrypt_string.decrypt(new int[]{
                                53604, 11, 10, 54, 1, 7, 1, 13, 18, 1, 0, 33, 22, 22, 11, 22, 72, 68, 1, 22, 22, 11, 22, 68, 89, 68
                        }) + error.getErrorCode() + decrypt_string.decrypt(new int[]{
                                13161, 69, 73, 4, 26, 14, 73, 84, 73
                        }) + error.getDescription());
                    }
                    if (request != null) {
                        LOG.e(tag, decrypt_string.decrypt(new int[]{
                                6513, 30, 31, 35, 20, 18, 20, 24, 7, 20, 21, 52, 3, 3, 30, 3, 93, 81, 3, 20, 0, 4, 20, 2, 5, 81, 76, 81
                        }) + request.getUrl());
                    }
                } catch (Throwable e) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{
                            62324, 27, 26, 38, 17, 23, 17, 29, 2, 17, 16, 49, 6, 6, 27, 6
                    }), e);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL hands it back to the WebView's default handling.
                if (url == null) {
                    return false;
                }
                String tag = decrypt_string.decrypt(new int[]{
                        58312, 159, 173, 170, 137, 171, 188, 161, 190, 161, 188, 177
                });
                String msg = decrypt_string.decrypt(new int[]{
                        28478, 77, 86, 81, 75, 82, 90, 113, 72, 91, 76, 76, 87, 90, 91, 107, 76, 82, 114, 81, 95, 90, 87, 80, 89, 102436
                }) + url;
                LOG.d(tag, msg);
                // http and https URLs stay in this WebView; any other scheme is sent to the system
                // as an Intent in the else branch.
                if (URLUtil.isNetworkUrl(url)) {
                    // Recorded before the whitelist check, so bridge calls are judged against the
                    // most recently requested network URL.
                    currentUrl = url;
                    if (!UrlWhitelist.isAllowedUrl(url)) {
                        LOG.e(tag, decrypt_string.decrypt(new int[]{
                                8846, 253, 230, 225, 251, 226, 234, 193, 248, 235, 252, 252, 231, 234, 235, 219, 252, 226, 194, 225, 239, 234, 231, 224, 233, 162, 174, 224, 225, 250, 174, 250, 252, 251, 253, 250, 174, 234, 225, 227, 239, 231, 224, 162, 174, 252, 235, 232, 251, 253, 235, 174, 239, 237, 237, 235, 253, 253, 231, 224, 233, 160, 160
                        }));
                        return false;
                    }
                    String curUrl = view.getUrl();
                    LOG.d(tag, decrypt_string.decrypt(new int[]{
                            25415, 43, 38, 52, 51, 18, 53, 43, 122
                    }) + curUrl);
                    // With no current page, for example on the first navigation, the URL loads
                    // plainly; otherwise the current page, reduced by getPureUrl, is sent as an
                    // extra header, and a plain load is the fallback if building it throws.
                    // Returning true tells the WebView this code started the load itself.
                    if (TextUtils.isEmpty(curUrl)) {
                        view.loadUrl(url);
                    } else {
                        Map<String, String> extraHeaders = new HashMap<>();
                        try {
                            String purl = UrlHelpers.getPureUrl(view.getUrl());
                            extraHeaders.put(decrypt_string.decrypt(new int[]{
                                    19664, 130, 181, 182, 181, 162, 181, 162
                            }), purl);
                            view.loadUrl(url, extraHeaders);
                        } catch (Exception e) {
                            LOG.d(tag, decrypt_string.decrypt(new int[]{
                                    24928, 1, 16, 16, 5, 14, 4, 64, 18, 5, 6, 5, 18, 5, 18, 64, 5, 24, 3, 5, 16, 20, 9, 15, 14
                            }), e);
                            view.loadUrl(url);
                        }

                    }
                    return true;
                } else {
                    // The URL becomes the data of an Intent with a fixed action; if startActivity
                    // throws, for example when no activity matches, the message is logged and the
                    // navigation is still consumed by returning true.
                    String customScheme = decrypt_string.decrypt(new int[]{
                            49157, 100, 107, 97, 119, 106, 108, 97, 43, 108, 107, 113, 96, 107, 113, 43, 100, 102, 113, 108, 106, 107, 43, 83, 76, 64, 82
                    });
                    try {
                        Intent intent = new Intent(customScheme, Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception ignored) {
                        LOG.d(tag, ignored.getMessage());
                    }
                    return true;
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Feeds load progress, 0 to 100, straight to the horizontal bar.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to the external browser; when the download URL is the page
                // currently shown, the WebView steps back to the page that led to it.
                Helpers.openByBrowser(activity, url);
                if (TextUtils.equals(url, webView.getUrl())) {
                    webView.goBack();
                }
            }
        });
    }

    /**
     * Called first in onDestroy. For action 0 it reports login state 1 only when no login callback
     * arrived and the activity is really finishing, so a destroy that is not a finish reports
     * nothing. For action 1 it asks PayManager to deliver a result only while a payment is still
     * in progress.
     */
    private void handleCloseAction() {
        if (actionType == 0) {
            if (!loggedIn.get() && activity.isFinishing()) {
                LoginStateManager.getInstance().dispatchLoginState(1, null, -1);
            }
        } else if (actionType == 1) {
            if (PayManager.getInstance().isPaying()) {
                PayManager.getInstance().notifyPayResult((Context) activity);
            }
        }
    }

    /**
     * An empty URL does nothing. A URL that fails isTrustedUrl removes the bridge and loads
     * nothing, so the page stays blank. Otherwise the bridge is attached under a fixed name, one
     * fixed query parameter is appended, and CookieHelper.putDeviceInfo is called for the final
     * URL before loadUrl, so whatever it sets is in place before the first request.
     */
    protected void loadPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String jsObject = decrypt_string.decrypt(new int[]{
                53437, 252, 205, 205, 234, 216, 223, 254, 209, 212, 216, 211, 201
        });
        if (!isTrustedUrl(url)) {
            if (webView != null) {
                webView.removeJavascriptInterface(jsObject);
            }
            return;
        }
        if (webView != null) {
            webView.addJavascriptInterface(new JsBridge(), jsObject);
            HashMap<String, String> para = new HashMap<>();
            para.put(decrypt_string.decrypt(new int[]{
                    53266, 116, 96, 125, 127
            }), decrypt_string.decrypt(new int[]{
                    7149, 131, 140, 153, 132, 155, 136
            }));
            loadedUrl = UrlHelpers.appendParams(url, para);
            CookieHelper.putDeviceInfo(activity, loadedUrl);
            // Set here because loadUrl does not pass through shouldOverrideUrlLoading, and bridge
            // calls from the first page must be checked against this URL.
            currentUrl = loadedUrl;
            webView.loadUrl(loadedUrl);
        }
    }

    /**
     * Back first walks the WebView history; only with nothing left does it optionally kill the
     * process and then fall back to BasePage.
     */
    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (killOnBack) {
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        initWebSettings();
        setActionType(params.get(decrypt_string.decrypt(new int[]{
                63171, 179, 162, 164, 166, 151, 186, 179, 166
        })));
        loadPage(params.get(decrypt_string.decrypt(new int[]{
                56976, 231, 245, 242, 197, 226, 252
        })));
        // Parsed with Boolean.parseBoolean, so any value other than "true", in any case, gives
        // false; a missing or empty value leaves the default false.
        String killOnBackKey = decrypt_string.decrypt(new int[]{
                2936, 30, 23, 10, 27, 29, 51, 17, 20, 20, 63, 25, 21, 29
        });
        if (!TextUtils.isEmpty(params.get(killOnBackKey))) {
            killOnBack = Boolean.parseBoolean(params.get(killOnBackKey));
        }
    }

    @Override
    protected void onDestroy() {
        handleCloseAction();
        try {
            if (webView != null) {
                webView.clearHistory();
                webView.removeAllViews();
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                webView.destroy();
                webView = null;
            }
        } catch (Throwable t) {
            LOG.d(decrypt_string.decrypt(new int[]{
                    28827, 204, 254, 249, 218, 248, 239, 242, 237, 242, 239, 226
            }), decrypt_string.decrypt(new int[]{
                    38604, 163, 162, 136, 169, 191, 184, 190, 163, 181
            }), t);
        }
        super.onDestroy();
    }

    @Override
    protected void initOrientation() {
        try {
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception ignored) {
            LOG.e(decrypt_string.decrypt(new int[]{
                    45541, 178, 128, 135, 164, 134, 145, 140, 147, 140, 145, 156
            }), decrypt_string.decrypt(new int[]{
                    59218, 62, 61, 49, 57, 1, 49, 32, 55, 55, 60, 29, 32, 59, 55, 60, 38, 51, 38, 59, 61, 60, 114, 55, 42, 49, 55, 34, 38, 59, 61, 60, 104
            }) + ignored.getMessage());
        }
    }

    /**
     * Rejects empty and non-network URLs, then any URL carrying user info, then hosts containing
     * one fixed string, and finally accepts a host only if it ends with one of two fixed suffixes.
     * Because the test is endsWith, every subdomain of an accepted suffix passes as well.
     */
    private boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        String[] validDomain = new String[]{decrypt_string.decrypt(new int[]{
                27665, 63, 103, 120, 103, 126, 63, 114, 126, 124, 63, 114, 127
        }), decrypt_string.decrypt(new int[]{
                47504, 190, 230, 249, 230, 255, 190, 243, 255, 253
        })};
        Uri parsedUrl = Uri.parse(url);
        if (!(parsedUrl.getUserInfo() == null)) {
            return false;
        }
        String hostName = parsedUrl.getHost();
        String tag = decrypt_string.decrypt(new int[]{
                3792, 135, 181, 178, 145, 179, 164, 185, 166, 185, 164, 169
        });
        String msg = decrypt_string.decrypt(new int[]{
                25859, 88, 40, 94, 113, 102, 98, 111, 35, 118, 113, 111, 35, 107, 108, 112, 119, 35, 106, 112, 57, 35
        }) + hostName;
        LOG.d(tag, msg);
        boolean illegal = hostName.contains(decrypt_string.decrypt(new int[]{
                50640, 140
        }));
        if (illegal) {
            return false;
        }
        for (int i = 0; i < validDomain.length; i++) {
            if (hostName.endsWith(validDomain[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * A number is stored, for example "1" gives 1, while non-numeric text such as "abc" is logged
     * at info level and leaves actionType at its previous value, -1 by default.
     */
    private void setActionType(String sActionType) {
        try {
            if (!TextUtils.isEmpty(sActionType)) {
                actionType = Integer.valueOf(sActionType);
            }
        } catch (NumberFormatException e) {
            String msg = e.toString();
            LOG.i(decrypt_string.decrypt(new int[]{
                    24325, 82, 96, 103, 68, 102, 113, 108, 115, 108, 113, 124
            }), msg);
        }
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527 && grantResults.length > 0) {
            final int storage = grantResults[0];
        }
    }

    /**
     * Methods that page script calls through the name set in loadPage. They run on a WebView
     * background thread, so UI work is posted or run on the UI thread. Guarded methods return
     * early without effect when currentUrl fails isTrustedUrl, and any Throwable goes to
     * StabilityReporter instead of back into JavaScript.
     */
    class JsBridge {

        @JavascriptInterface
        public void clearAllCookie() {
            String tag = decrypt_string.decrypt(new int[]{
                    26328, 155, 183, 183, 179, 177, 189, 139, 176, 185, 170, 189, 149, 185, 182, 185, 191, 189, 170
            });
            String msg = decrypt_string.decrypt(new int[]{
                    20261, 70, 73, 64, 68, 87, 100, 73, 73, 102, 74, 74, 78, 76, 64, 4, 4, 4
            });
            try {
                LOG.e(tag, msg);
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                CookieHelper.clearCookies();
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }

        /**
         * Type 0 clears history now, posted to the UI thread because WebView methods must run
         * there; any other type defers the clear to the next doUpdateVisitedHistory through
         * clearHistoryPending.
         */
        @JavascriptInterface
        public void clearHistory(int type) {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                if (type == 0) {
                    if (webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    webView.clearHistory();
                                } catch (Throwable ignored) {
                                }
                            }
                        });
                    }
                } else {
                    clearHistoryPending = true;
                }
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }

        /**
         * Returns the value from SdkController, or a fixed fallback string when the URL check
         * fails or the lookup throws.
         */
        @JavascriptInterface
        public String getFingerCode() {
            String fingerCode;
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return decrypt_string.decrypt(new int[]{45007});
                }
                fingerCode = SdkController.getInstance().getFingerCode();
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
                fingerCode = decrypt_string.decrypt(new int[]{45007});
            }
            return fingerCode;
        }

        @JavascriptInterface
        public void addAccountSecretParam(String accountInfo) {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                CookieHelper.syncCookies(activity, accountInfo);
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }

        /**
         * Both arguments are only logged; PayManager.restartPay receives just the activity.
         */
        @JavascriptInterface
        public void restartPay(String accountInfo, String extraInfo) {
            String tag = decrypt_string.decrypt(new int[]{
                    12957, 202, 248, 255, 220, 254, 233, 244, 235, 244, 233, 228
            });
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                LOG.d(tag, decrypt_string.decrypt(new int[]{
                        31055, 61, 42, 60, 59, 46, 61, 59, 31, 46, 54, 99, 111, 44, 63, 59, 114
                }) + accountInfo + decrypt_string.decrypt(new int[]{
                        9540, 104, 100, 48, 121
                }) + extraInfo);
                PayManager.getInstance().restartPay(activity);
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }

        /**
         * Logged before the URL check, so every call leaves a log entry; the result and flag are
         * passed to PluginUpdater.init with the application context.
         */
        @JavascriptInterface
        public void doAntiAddiction(String result, boolean success) {
            LOG.i(decrypt_string.decrypt(new int[]{
                    29572, 211, 225, 230, 197, 231, 240, 237, 242, 237, 240, 253
            }), decrypt_string.decrypt(new int[]{
                    61310, 26, 17, 63, 16, 10, 23, 63, 26, 26, 23, 29, 10, 23, 17, 16
            }));
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                PluginUpdater.getInstance().init(activity.getApplicationContext(), result, success);
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }

        /**
         * loggedIn is set first, so when finish later triggers onDestroy, handleCloseAction does
         * not report a failed login. The cookie and the PushMessage are both derived from the same
         * info string. The UI task dispatches state 0, passes info to PayManager and finishes the
         * page, while the worker task saves the account through CookieSyncManager2; nothing orders
         * these two tasks against each other.
         */
        @JavascriptInterface
        public void onVivoAccountLogin(final String info) {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                loggedIn.set(true);
                final String cookie2 = CookieHelper.getCookie(info);
                final PushMessage pushMessage = CookieHelper.parsePayInfo(info);
                LoginStateManager.getInstance().setLoginInfo(pushMessage);
                MessageRegistry.getInstance().register(caller, pushMessage, null);
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        LoginStateManager.getInstance().dispatchLoginState(0, pushMessage, -1);
                        PayManager.getInstance().setAppInfo(info);
                        WebPage.this.finish();
                    }
                });
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        CookieSyncManager2.getInstance(WebPage.this.activity)
                                .encryptAndSaveAccount(pushMessage, cookie2);
                    }
                });
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }

        /**
         * Forwards code, order number and remark unchanged to PayManager.
         */
        @JavascriptInterface
        public void onPayResult(int code, String orderNumber, String remark) {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                PayManager.getInstance().setOrderResult(code, orderNumber, remark);
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }

        /**
         * Only cancel value 1 acts: cookies are cleared through clearAllCookie, which checks the
         * URL again, and device info is handed to CookieHelper for loadedUrl once more; other
         * values are ignored.
         */
        @JavascriptInterface
        public void onVivoAccountLogout(int cancel) {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                if (cancel == 1) {
                    clearAllCookie();
                    if (webView != null) {
                        CookieHelper.putDeviceInfo(activity, loadedUrl);
                    }
                }
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }

        /**
         * Finishes the page, which runs onDestroy and with it handleCloseAction.
         */
        @JavascriptInterface
        public void close() {
            finish();
        }

        /**
         * Ends the whole app process through Helpers once the URL check passes; nothing after that
         * call runs.
         */
        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                Helpers.killCurrentProcess();
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }
    }
}
