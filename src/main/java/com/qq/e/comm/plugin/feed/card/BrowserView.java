/*
 * Hosts an ad's landing page in a vertical layout, with a title bar above a PageView, and reports
 * the page's load and display lifecycle. Page callbacks record the first outcome in pageFinished,
 * while show, showWithVisibility and onPlayerStateChanged mark the view shown. Whichever side
 * arrives second sends one shown or show-failed report, guarded by exposureReported. TouchHandler
 * feeds page clicks back through onClicked, and onDestroy sends the closing reports and stops the
 * back-button poll.
 */
package com.qq.e.comm.plugin.feed.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdDataProvider;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.placeholder.FrameInfo;
import com.qq.e.comm.plugin.progress.ProgressBarLayout;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.config.ViewTracker;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.WebLoadReporter;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.UrlHelper;
import com.qq.ads.comm.plugin.util.ViewHelper;
import com.qq.e.comm.plugin.cache5.ChromeListener;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.cache5.PageViewBuilder;

/**
 * Shows a 45dp title bar above a web page. The URL is loaded only on the first show,
 * showWithVisibility or onPlayerStateChanged call.
 */
class BrowserView extends LinearLayout implements AdOverlay, TouchHandler.TouchListener {
    private final AdRecord adItem;
    private final ReportParams reportParams;
    private PageView webView;
    private ProgressBarLayout titleBar;
    private AdListener listener;
    /**
     * Set by either show method and read by the page callbacks to decide whether the display
     * report can go out now or must wait.
     */
    private boolean shown;
    /**
     * Stops the page being loaded more than once across the three entry points; onDestroy also
     * uses it to spot a loaded but never shown page.
     */
    private boolean pageInitialized;
    /**
     * Handed to PageView.setUserTouched once, during setup.
     */
    private final boolean autoLoad;
    /**
     * A second guard inside loadUrl, so a direct call after the first load is ignored.
     */
    private boolean urlLoaded;
    /**
     * Shared by reportExposure and reportClose, so at most one of the shown and show-failed
     * reports is sent per view.
     */
    private boolean exposureReported;
    /**
     * Three states: null while no outcome has arrived, TRUE when the page finished first, FALSE
     * when an error came first. Later callbacks never change it.
     */
    private Boolean pageFinished;
    /**
     * Polls every 500 ms until the page has history to go back to, then reveals the left button
     * and stops rescheduling itself; onDestroy removes a pending run.
     */
    private final Runnable backCheckTask = new Runnable() {
        @Override
        public void run() {
            if(webView.canGoBack()) {
                titleBar.showLeftButton();
            } else {
                ThreadUtil.postDelayed(this, 500L);
            }
        }
    };

    BrowserView(Context context, AdRecord adItem) {
        super(context);
        this.setBackgroundColor(Color.BLACK);
        this.adItem = adItem;
        this.reportParams = new ReportParams();
        ConfigCache configCache = PluginManager.getInstance().getStatistics();
        String posId = adItem.getPosId();
        // A missing config value yields 0, so auto load is off unless the value is exactly 1.
        this.autoLoad = configCache.getInt(decrypt_string.decrypt(new int[]{28693, 113, 98, 116, 127, 98, 121}), posId, 0) == 1;
        initViews(adItem);
    }

    /**
     * Sends the show-failed report, at most once, sharing its flag with reportClose.
     */
    private void reportExposure() {
        if(!exposureReported) {
            WebLoadReporter.reportShowFailed(ReportCallback.create(adItem), 3, 9001, reportParams);
            exposureReported = true;
        }
    }

    private void initViews(AdRecord adItem) {
        this.setOrientation(VERTICAL);
        titleBar = new ProgressBarLayout(getContext());
        // -1 is MATCH_PARENT, so the bar spans the full width at a fixed 45dp height; 48 is
        // Gravity.TOP.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, DensityUtil2.dpToPx(getContext(), 45));
        params.gravity = 48;
        titleBar.setLayoutParams(params);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigates inside the page while it has history; on the first page it acts
                // like the close button.
                if(webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if(listener != null) {
                        listener.onCloseClicked();
                    }
                }
            }
        });
        titleBar.setRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onCloseClicked();
                }
            }
        });
        addView(titleBar);
        webView = new PageViewBuilder(getContext(), adItem).build();
        webView.setChromeListener(new ChromeListener() {
            @Override
            public void onProgressChanged(int newProgress) {

            }

            @Override
            public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback,
                                             Intent fileChooserParams) {
                return false;
            }

            @Override
            public void onOpenFileChooser(ValueCallback<Uri> filePathCallback,
                                          Intent acceptType) {

            }

            @Override
            public void onReceivedTitle(String title) {
                if(titleBar != null) {
                    titleBar.setTitle(title);
                }
            }

            @Override
            public void onPageLoadStart() {
            }

            @Override
            public void onPageStarted(String url, Bitmap icon) {

            }

            @Override
            public void onPageFinished(String url) {
                // Stores the URL in reportParams, which later error and show-failed reports also
                // carry.
                reportParams.put(decrypt_string.decrypt(new int[]{9771, 92, 94}), url);
                StatReporter.report(1020051, ReportCallback.create(adItem));
                // Only the first outcome counts. For example, an error followed by a finish leaves
                // pageFinished false, so no success report is sent.
                if(pageFinished == null) {
                    WebLoadReporter.reportLoadSucceeded(ReportCallback.create(adItem), 3);
                    pageFinished = true;
                    // If the view is already shown, the deferred shown report goes out now;
                    // otherwise show sends it later.
                    if(shown) {
                        reportClose();
                    }
                }
            }

            @Override
            public void onUrlLoading(String url) {

            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                reportParams.put(decrypt_string.decrypt(new int[]{30950, 145, 147}), failingUrl);
                // These error statistics go out on every error, not only the first.
                StatReporter.report(1020052, ReportCallback.create(adItem), errorCode, reportParams);
                WebLoadReporter.reportLoadFailed(ReportCallback.create(adItem), 3, errorCode, reportParams);
                if(pageFinished == null) {
                    pageFinished = false;
                    if(shown) {
                        reportExposure();
                    }
                }
            }
        });
        webView.setUserTouched(autoLoad);

        TouchHandler touchHandler = new TouchHandler(adItem, webView);
        touchHandler.setListener(this);
        // The inner web view's touches pass through TouchHandler, so page clicks reach onClicked.
        webView.getWebView().setOnTouchListener(touchHandler);
        addView(webView.getWebView(), new RelativeLayout.LayoutParams(-1, -1));
        ViewHelper.setLayerMode(this, View.LAYER_TYPE_NONE);
        ViewTracker.getInstance().register(this, adItem);
        // Starts the back-button poll, which runs until canGoBack turns true or onDestroy removes
        // it.
        ThreadUtil.postDelayed(backCheckTask, 500L);
    }

    /**
     * Sends the shown report, sharing its once-only flag with reportExposure.
     */
    private void reportClose() {
        if(!exposureReported) {
            WebLoadReporter.reportShown(ReportCallback.create(adItem), 3);
            exposureReported = true;
        }
    }

    @Override
    public void attachTo(ViewGroup holder) {
        // addView throws for a child that already has a parent, so repeated attaches are skipped.
        if(getParent() == null) {
            holder.addView(this, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClicked(AdEventHub event) {
        StatReporter.report(1020050, ReportCallback.create(adItem));
        StatReporter.report(1403017, ReportCallback.create(adItem));
        if(listener != null) {
            // Page clicks carry no duration.
            event.hasDuration = false;
            listener.onEvent(event, true);
        }
    }

    @Override
    public void onTouchEnd() {
    }

    @Override
    public void hideOverlay() {
        this.setVisibility(GONE);
    }

    @Override
    public void showOverlay() {
        // The listener hears onDismiss before the page is shown.
        if(listener != null) {
            listener.onDismiss();
        }
        show();
    }

    public void loadUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            // An empty URL is only logged. Callers still set pageInitialized, so later show calls
            // do not retry.
            String TAG = decrypt_string.decrypt(new int[]{16786, 222, 243, 252, 246, 251, 252, 245, 194, 243, 245, 247, 196, 251, 247, 229});
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{46461, 17, 18, 28, 25, 93, 8, 15, 17, 93, 20, 14, 93, 19, 8, 17, 17}));
        } else {
            // For positions in UrlHelper's id list, an extra parameter is appended before the ad
            // parameters.
            if(UrlHelper.isInIdList(adItem.getPosId(), adItem.getAdSubType())) {
                url = UrlHelper.appendParam(url, decrypt_string.decrypt(new int[]{2865, 3}));
            }

            url = UrlHelper.appendAdParams(url, adItem, false);
            // The URL is rebuilt on each call, but only the first call loads it.
            if(webView != null && !urlLoaded) {
                webView.loadUrl(url);
                urlLoaded = true;
                WebLoadReporter.reportLoadStarted(ReportCallback.create(adItem), 3);
            }
        }
    }

    @Override
    public void show() {
        // Example: if show runs before the page finishes, pageFinished is still null and neither
        // report is sent here; onPageFinished later sees shown and sends the shown report.
        shown = true;
        this.setVisibility(VISIBLE);
        if(adItem instanceof AdDataProvider && !pageInitialized) {
            AdDataProvider dataProvider = (AdDataProvider) this.adItem;
            this.loadUrl(dataProvider.getPageUrl());
            pageInitialized = true;
        }
        titleBar.setVisibility(VISIBLE);
        if(listener != null) {
            listener.onShow();
        }
        // The show-started report goes out on every call, unlike the once-only reports after it.
        WebLoadReporter.reportShowStarted(ReportCallback.create(adItem), 3);
        if(Boolean.TRUE.equals(pageFinished)) {
            reportClose();
        } else if(Boolean.FALSE.equals(pageFinished)) {
            reportExposure();
        }
    }

    /**
     * Same flow as show, except that the title bar's visibility follows the argument.
     */
    public void showWithVisibility(boolean show) {
        shown = true;
        this.setVisibility(VISIBLE);
        if(adItem instanceof AdDataProvider && !pageInitialized) {
            AdDataProvider dataProvider = (AdDataProvider) this.adItem;
            this.loadUrl(dataProvider.getPageUrl());
            pageInitialized = true;
        }
        titleBar.setVisibility(show ? VISIBLE : GONE);
        if(listener != null) {
            listener.onShow();
        }
        WebLoadReporter.reportShowStarted(ReportCallback.create(adItem), 3);
        if(Boolean.TRUE.equals(pageFinished)) {
            reportClose();
        } else if(Boolean.FALSE.equals(pageFinished)) {
            reportExposure();
        }
    }


    @Override
    public boolean onPlayerStateChanged(FrameInfo info, long time, long accurateTime) {
        // Records that are not AdDataProvider are left untouched and false is returned.
        if(adItem instanceof AdDataProvider) {
            // The first player event of any kind starts loading the page, so the page is loading
            // before playback ends.
            if(!pageInitialized) {
                AdDataProvider dataProvider = (AdDataProvider) adItem;
                loadUrl(dataProvider.getPageUrl());
                pageInitialized = true;
            }
            // Only the completed, error and stopped states bring the page on screen.
            if(info == FrameInfo.COMPLETED || info == FrameInfo.ERROR || info == FrameInfo.STOPPED) {
                String TAG = decrypt_string.decrypt(new int[]{4295, 139, 166, 169, 163, 174, 169, 160, 151, 166, 160, 162, 145, 174, 162, 176});
                Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{1260, 159, 132, 131, 155}));
                show();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if(webView != null) {
            webView.destroy();
        }
        ViewTracker.getInstance().unregister(this);
        // A null pageFinished means neither a finish nor an error ever arrived.
        if(pageFinished == null) {
            WebLoadReporter.reportNoResult(ReportCallback.create(adItem), 3);
        }
        // Covers a page that was loaded but never displayed.
        if(pageInitialized && !shown) {
            WebLoadReporter.reportNotShown(ReportCallback.create(adItem), 3);
        }
        ThreadUtil.removeCallbacks(backCheckTask);
    }
}
