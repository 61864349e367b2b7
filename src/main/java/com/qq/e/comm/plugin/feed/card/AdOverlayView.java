/*
 * Hosts an ad's landing page in a web view that sits over a player, and decides when it starts
 * loading, when it appears, and when its close controls show. Player progress arrives through
 * onPlayerStateChanged, which calls checkExposure to start loadPage near the end of a video, or at
 * once for other ads, and calls show when playback completes, errors or stops. The chrome listener
 * records the page outcome in loaded, urlLoaded, loadResult and canShow, and showContent reads
 * these flags to choose between displaying the overlay and asking the listener to close. Most
 * steps also send statistics keyed by placement and scene, and onDestroy reports a load that never
 * finished or a page that was loaded but never shown.
 */
package com.qq.e.comm.plugin.feed.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdDataProvider;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.cache5.ChromeListener;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.cache5.PageViewBuilder;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.config.ViewTracker;
import com.qq.e.comm.plugin.tracking.ViewEventReporter;
import com.qq.e.comm.plugin.dialog.AdTextView.DownloadClickHandler;
import com.qq.e.comm.plugin.fs.cache.AdLauncher;
import com.qq.e.comm.plugin.fs.cache.CacheTimeHelper;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.placeholder.FrameInfo;
import com.qq.e.comm.plugin.request.SizeHelper;
import com.qq.ads.comm.plugin.rewardvideo.RewardVideoHelper;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ResourceHelper2;
import com.qq.ads.comm.plugin.util.UrlHelper;
import com.qq.ads.comm.plugin.util.ViewHelper;
import com.qq.ads.comm.plugin.util.WebLoadReporter;

/**
 * Black full-screen layout whose children are stacked in the order they are added: the web view,
 * then the optional AdCardView close button, then the close icon, then the scene-1 placeholder.
 * Later children draw above earlier ones.
 */
class AdOverlayView extends RelativeLayout implements AdOverlay, View.OnClickListener {

    private final PageView webView;
    private final AdStrategy adData;
    private final ReportCallback reportContext;
    private final ReportParams reportParams;
    private final AdRecord adInfo;
    private final int scene;
    private final ImageView closeIcon;
    private final String placement;
    private final int maxDuration;

    /**
     * Created by loadPage when a placeholder exists, and cancelled in onDestroy.
     */
    private CountDownTimer hideTimer;
    /**
     * Exists only when AdCardView.isEnabledFor(scene) holds. It starts GONE and is revealed by the
     * delayed runnable in loadPage, by a repeated load error, or by showContent when the page URL
     * is empty.
     */
    private AdCardView closeButton;

    /**
     * Both flags are set only in onReceivedError, together, on the first error. Until then,
     * showContent treats the page as usable.
     */
    private boolean loaded, urlLoaded;
    /**
     * Three states. Null means no result yet, true means finished and false means failed. Only the
     * first outcome is recorded and reported, and onDestroy reports a still-null value as no
     * result.
     */
    private Boolean loadResult;
    /**
     * Delay in seconds before the close icon appears, read by readDelayConfig. It stays 0 for
     * placements that config does not cover, and then the icon is visible from the start.
     */
    private int delaySeconds;
    private boolean loadStarted;
    /**
     * Latch that makes showContent run its body at most once.
     */
    private boolean exposureStarted;
    private AdListener listener;
    private boolean shown;
    /**
     * Keeps onPlayerStateChanged from calling show again on later completed, error or stopped
     * frames.
     */
    private boolean showedOnce;
    private PlaceholderView placeholderView;
    /**
     * Padding around the close icon glyph. It also serves as the value sent with the shown and
     * click statistics.
     */
    private SizeHelper.Margins iconPadding;

    /**
     * Becomes true when loadPage starts a load and false when any page finishes. The delayed
     * close-button runnable checks it, so that button appears only if the page is still unfinished
     * after the delay.
     */
    private volatile boolean canShow = true;

    /**
     * placement must be assigned before readDelayConfig runs, because that method calls
     * placement.equals. waitSeconds is already set by its field initializer by the time this body
     * runs.
     */
    AdOverlayView(Context context, AdRecord adInfo, String placement, int scene, AdStrategy adData) {
        super(context);

        setBackgroundColor(0xFF000000);

        this.placement = placement;
        this.scene = scene;
        this.adData = adData;
        this.reportParams = new ReportParams();
        this.adInfo = adInfo;
        this.maxDuration = RewardVideoHelper.getMaxDuration(adInfo);
        this.reportContext = ReportCallback.create(adInfo);

        readDelayConfig();

        // Web view built for this ad, with a download click handler registered on its event sink
        // before any page is loaded.
        webView = new PageViewBuilder(context, adInfo, true).build();
        webView.getEventSink().registerAction(new DownloadClickHandler(adInfo));
        webView.setChromeListener(new ChromeListener() {

            // Set in onPageStarted and used for the load-time statistic. If an error or finish
            // arrives without a prior onPageStarted, it is still 0, and the reported duration is
            // the whole current epoch time.
            long startMillis;

            @Override
            public void onPageLoadStart() {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{10897, 212, 255, 245, 210, 240, 227, 245, 199, 248, 244, 230, 177,
                        254, 255, 221, 244, 247, 229, 208, 225, 225, 253, 248, 242, 240, 229, 248, 254, 255}));
            }

            @Override
            public void onProgressChanged(int progress) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{45565, 184, 147, 153, 190, 156, 143, 153, 171, 148, 152, 138, 221,
                        146, 147, 173, 143, 146, 154, 143, 152, 142, 142, 190, 149, 156, 147, 154, 152, 153, 221, 199,
                        221}) + progress);
            }

            @Override
            public void onReceivedError(int errCode, String desc, String failingUrl) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{1529, 188, 151, 157, 186, 152, 139, 157, 175, 144, 156, 142, 217,
                        150, 151, 171, 156, 154, 156, 144, 143, 156, 157, 188, 139, 139, 150, 139, 217, 195, 217}) + desc);

                // A second error after the first has been handled only reveals the close button
                // when that button exists. It sends no further reports and does not notify the
                // listener again.
                if (loaded) {
                    if (AdCardView.isEnabledFor(scene) && closeButton != null) {
                        Logger2.logArgs(decrypt_string.decrypt(new int[]{19718, 67, 104, 98, 69, 103, 116, 98, 80, 111, 99, 113,
                                38, 117, 110, 105, 113, 38, 96, 103, 106, 106, 100, 103, 101, 109, 80, 111, 99, 113, 38}));
                        closeButton.setVisibility(VISIBLE);
                    }
                    return;
                }
                loaded = true;

                // urlLoaded limits this to one call to loadUrl with the failing URL, made on the
                // first error.
                if (!urlLoaded) {
                    if (null != webView) {
                        webView.loadUrl(failingUrl);
                    }
                    urlLoaded = true;
                }

                if (placeholderView != null) {
                    placeholderView.hide();
                }
                if (null != AdOverlayView.this.listener) {
                    AdOverlayView.this.listener.onPageLoadError();
                }

                // The null check keeps a failure from being recorded or reported if onPageFinished
                // already set loadResult to true.
                if (null == loadResult) {
                    loadResult = false;

                    long now = System.currentTimeMillis();
                    AdLauncher.reportAdEvent(placement, decrypt_string.decrypt(new int[]{40361, 236, 199, 205, 234, 200, 219, 205}), scene, now - startMillis,
                            failingUrl, desc, reportContext);

                    // The reports depend on placement. One placement adds the failing URL to the
                    // shared reportParams field, which keeps entries across calls. The other
                    // placement, and the generic and scene-2 reports, use a fresh map from
                    // buildReportParams.
                    if (placement.equals(decrypt_string.decrypt(new int[]{19852, 197, 226, 248, 233, 254, 255, 248, 229, 248, 229, 237, 224}))) {
                        reportParams.put(decrypt_string.decrypt(new int[]{49407, 136, 138}), failingUrl);
                        StatReporter.report(1030019, reportContext, scene, reportParams);
                    } else if (placement.equals(decrypt_string.decrypt(new int[]{25891, 113, 70, 84, 66, 81, 71}))) {
                        StatReporter.report(1020017, reportContext, scene, buildReportParams(failingUrl));
                    }

                    WebLoadReporter.reportLoadFailed(reportContext, scene, errCode, buildReportParams(failingUrl));

                    // Scene 2 sends one more report, which passes 0 as its scene argument.
                    if (scene == 2) {
                        StatReporter.report(1140004, reportContext, 0, buildReportParams(failingUrl));
                    }
                }
            }

            @Override
            public void onOpenFileChooser(ValueCallback<Uri> filePathCallback, Intent intent) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{39596, 233, 194, 200, 239, 205, 222, 200, 250, 197, 201, 219, 140,
                        195, 220, 201, 194, 234, 197, 192, 201, 239, 196, 195, 195, 223, 201, 222}));
            }

            @Override
            public void onReceivedTitle(String title) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{16712, 13, 38, 44, 11, 41, 58, 44, 30, 33, 45, 63, 104, 39, 38, 7,
                        62, 45, 58, 58, 33, 44, 45, 29, 58, 36, 4, 39, 41, 44, 33, 38, 47}));
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{34330, 95, 116, 126, 89, 123, 104, 126, 76, 115, 127, 109, 58,
                        117, 116, 74, 123, 125, 127, 73, 110, 123, 104, 110, 127, 126}));
                startMillis = System.currentTimeMillis();
            }

            @Override
            public void onReceivedMessage(String msg) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{58896, 85, 126, 116, 83, 113, 98, 116, 70, 121, 117, 103, 48, 127,
                        126, 66, 117, 115, 117, 121, 102, 117, 116, 68, 121, 100, 124, 117, 48, 42, 48}) + msg);
            }

            @Override
            public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, Intent intent) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{13928, 45, 6, 12, 43, 9, 26, 12, 62, 1, 13, 31, 72, 7, 6, 59, 0,
                        7, 31, 46, 1, 4, 13, 43, 0, 7, 7, 27, 13, 26}));
                return false;
            }

            @Override
            public void onPageFinished(String url) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{62896, 245, 222, 212, 243, 209, 194, 212, 230, 217, 213, 199, 144,
                        223, 222, 224, 209, 215, 213, 246, 217, 222, 217, 195, 216, 213, 212}));

                // Cleared before the loaded check, so a page that finishes after an error still
                // stops the delayed close-button reveal.
                canShow = false;

                // After an error has been handled, a later finish records no success and leaves
                // the placeholder alone.
                if (loaded) {
                    return;
                }

                if (placeholderView != null) {
                    placeholderView.hide();
                }

                // Success is recorded only when no outcome exists yet. The duration is measured
                // from the last onPageStarted.
                if (null == loadResult) {
                    loadResult = true;

                    long now = System.currentTimeMillis();
                    AdLauncher.reportAdEvent(placement, decrypt_string.decrypt(new int[]{942, 235, 192, 202, 237, 207, 220, 202}), scene, now - startMillis,
                            url, null, reportContext);

                    if (placement.equals(decrypt_string.decrypt(new int[]{14633, 96, 71, 93, 76, 91, 90, 93, 64, 93, 64, 72, 69}))) {
                        reportParams.put(decrypt_string.decrypt(new int[]{13796, 147, 145}), url);
                        StatReporter.report(1030018, reportContext, scene, reportParams);
                    } else if (placement.equals(decrypt_string.decrypt(new int[]{7451, 73, 126, 108, 122, 105, 127}))) {
                        StatReporter.report(1020030, reportContext, scene);
                    }

                    WebLoadReporter.reportLoadSucceeded(reportContext, scene);
                }
            }
        });
        // Added first so that every later child draws on top of the page.
        addView(webView.getView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ViewHelper.setLayerMode(this, 0);

        if (AdCardView.isEnabledFor(scene)) {
            closeButton = new AdCardView(context, adInfo);
            closeButton.setVisibility(GONE);
            addView(closeButton, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Clicking the card close button resets that view's tracked frame count and packages
            // its click info into an AdEventHub with clickType 0. The listener receives that event
            // through onEvent with false, and a statistic carries iconPadding.top. iconPadding is
            // assigned further down the constructor, before any click can arrive.
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTracker tracker = ViewTracker.getInstance();
                    ViewEventReporter eventReporter = tracker.getReporter(closeButton);
                    if (null != eventReporter) {
                        eventReporter.setFrameCount(0);
                    }
                    String clickInfo = tracker.getClickInfo(closeButton);

                    AdEventHub eventSupport = new AdEventHub(adInfo);
                    eventSupport.clickType = 0;
                    eventSupport.clickInfo = clickInfo;

                    if (null != listener) {
                        listener.onEvent(eventSupport, false);
                    }

                    StatReporter.report(9120027, reportContext, iconPadding.top);
                }
            });
        }

        closeIcon = new ImageView(context);
        closeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The padding widens the icon's touch area beyond the 30dp glyph. The layout below offsets
        // it with margins, so the glyph itself keeps its position.
        iconPadding = SizeHelper.getMargins(SizeHelper.SizeType.CLOSE_ICON, adInfo);
        closeIcon.setPadding(iconPadding.left, iconPadding.top, iconPadding.right, iconPadding.bottom);
        // The close glyph is decoded from an encoded image string held in this file.
        closeIcon.setImageBitmap(ResourceHelper2.decodeBase64(decrypt_string.decrypt(new int[]{40832, 233, 214, 194, 207, 210, 247, 176, 203, 199, 231,
                239, 193, 193, 193, 193, 206, 211, 213, 232, 197, 213, 231, 193, 193, 193, 196, 247, 193, 193, 193, 193,
                184, 195, 193, 217, 193, 193, 193, 193, 182, 175, 206, 236, 249, 193, 193, 193, 193, 193, 216, 206, 211,
                210, 176, 201, 193, 242, 243, 180, 227, 182, 209, 193, 193, 193, 197, 210, 236, 215, 197, 236, 237, 212,
                213, 176, 193, 203, 231, 193, 193, 193, 193, 231, 193, 193, 217, 228, 240, 193, 193, 209, 193, 193, 193,
                193, 194, 193, 193, 193, 193, 199, 231, 193, 193, 193, 193, 193, 193, 193, 182, 193, 194, 193, 193, 205,
                193, 193, 193, 193, 194, 193, 193, 197, 193, 193, 203, 193, 195, 193, 193, 209, 193, 193, 193, 193, 194,
                193, 193, 193, 193, 208, 203, 193, 196, 193, 193, 209, 193, 193, 193, 193, 194, 193, 193, 193, 193, 208,
                193, 193, 193, 193, 193, 195, 204, 179, 171, 236, 227, 193, 193, 193, 200, 242, 235, 236, 197, 209, 214,
                210, 239, 194, 229, 215, 226, 211, 176, 248, 213, 214, 248, 234, 200, 218, 179, 232, 240, 233, 181, 225,
                216, 177, 195, 242, 197, 233, 237, 177, 195, 201, 239, 239, 194, 217, 181, 240, 178, 232, 177, 218, 236,
                176, 225, 211, 202, 211, 185, 177, 214, 197, 179, 227, 243, 183, 206, 203, 177, 211, 177, 237, 239, 199,
                248, 208, 244, 212, 240, 229, 245, 213, 225, 208, 243, 225, 240, 241, 237, 197, 198, 199, 225, 235, 194,
                211, 177, 194, 242, 195, 178, 208, 204, 210, 203, 215, 185, 183, 185, 175, 249, 183, 179, 216, 205, 171,
                227, 237, 215, 198, 237, 183, 240, 178, 194, 193, 213, 175, 249, 227, 227, 180, 185, 185, 185, 183, 246,
                230, 204, 184, 181, 179, 250, 177, 246, 180, 242, 197, 195, 232, 225, 215, 236, 240, 212, 203, 240, 242,
                240, 214, 213, 211, 226, 226, 180, 243, 235, 235, 248, 171, 209, 232, 232, 179, 240, 227, 218, 248, 215,
                185, 185, 229, 225, 177, 180, 205, 232, 182, 208, 227, 249, 175, 246, 201, 218, 181, 208, 234, 217, 201,
                197, 241, 197, 199, 249, 209, 177, 201, 234, 195, 225, 244, 175, 211, 229, 185, 207, 211, 214, 181, 201,
                210, 231, 216, 208, 196, 181, 203, 216, 197, 206, 225, 231, 232, 205, 201, 198, 215, 241, 229, 205, 250,
                249, 216, 177, 235, 242, 250, 239, 244, 193, 239, 193, 175, 233, 175, 202, 226, 247, 203, 230, 243, 208,
                202, 196, 202, 211, 205, 218, 202, 185, 194, 244, 203, 242, 214, 218, 231, 245, 243, 237, 232, 227, 200,
                194, 247, 228, 233, 228, 207, 179, 230, 203, 194, 231, 217, 199, 249, 239, 225, 199, 232, 243, 241, 230,
                208, 179, 185, 229, 208, 234, 176, 185, 216, 217, 242, 247, 227, 199, 214, 236, 181, 209, 203, 249, 225,
                185, 229, 245, 245, 229, 226, 237, 181, 242, 238, 215, 177, 244, 226, 181, 217, 184, 229, 207, 250, 226,
                229, 176, 244, 195, 212, 240, 184, 234, 205, 237, 198, 209, 184, 202, 230, 196, 250, 228, 193, 181, 238,
                249, 209, 247, 197, 204, 228, 204, 205, 213, 217, 185, 214, 207, 244, 180, 196, 229, 179, 244, 183, 180,
                244, 215, 246, 216, 206, 246, 216, 176, 185, 199, 249, 228, 238, 202, 247, 176, 179, 182, 242, 183, 178,
                201, 242, 216, 244, 226, 215, 177, 184, 181, 178, 228, 238, 215, 175, 207, 238, 196, 235, 250, 176, 185,
                200, 210, 209, 209, 178, 183, 217, 213, 247, 218, 231, 247, 204, 175, 250, 183, 178, 210, 182, 212, 240,
                238, 217, 205, 198, 245, 236, 185, 202, 178, 211, 209, 204, 205, 250, 218, 243, 179, 211, 184, 182, 230,
                208, 177, 175, 185, 183, 206, 235, 250, 246, 245, 207, 184, 232, 228, 178, 183, 228, 184, 185, 227, 245,
                200, 196, 232, 177, 227, 237, 212, 202, 248, 227, 228, 240, 212, 210, 241, 230, 217, 202, 171, 182, 229,
                211, 246, 229, 202, 235, 212, 243, 199, 193, 175, 235, 183, 225, 185, 244, 235, 218, 241, 244, 203, 245,
                242, 182, 182, 208, 200, 234, 248, 185, 175, 225, 207, 230, 238, 207, 183, 177, 246, 179, 183, 181, 175,
                204, 236, 178, 182, 185, 200, 229, 203, 199, 246, 185, 214, 176, 205, 208, 218, 236, 240, 227, 214, 243,
                197, 196, 181, 181, 236, 239, 236, 234, 213, 226, 248, 176, 182, 228, 208, 180, 179, 203, 181, 249, 246,
                246, 179, 183, 178, 184, 177, 229, 225, 243, 210, 200, 250, 181, 184, 171, 201, 176, 171, 237, 229, 237,
                237, 240, 233, 226, 226, 177, 213, 228, 213, 185, 239, 196, 193, 198, 250, 204, 218, 235, 194, 198, 217,
                243, 204, 234, 239, 201, 209, 238, 228, 234, 194, 229, 239, 177, 210, 205, 238, 212, 237, 248, 183, 185,
                229, 240, 214, 231, 236, 245, 226, 171, 180, 215, 207, 241, 182, 245, 242, 181, 178, 175, 228, 245, 234,
                216, 245, 177, 196, 226, 228, 178, 205, 171, 195, 216, 242, 197, 204, 203, 177, 238, 202, 207, 204, 185,
                237, 197, 178, 195, 246, 216, 204, 236, 211, 229, 246, 250, 180, 184, 229, 177, 242, 194, 217, 245, 185,
                236, 201, 176, 206, 178, 199, 204, 218, 212, 180, 213, 227, 184, 237, 178, 178, 243, 232, 207, 212, 203,
                185, 225, 247, 216, 237, 183, 212, 180, 181, 180, 226, 204, 249, 247, 243, 248, 205, 171, 229, 208, 226,
                246, 240, 171, 246, 216, 242, 209, 213, 176, 238, 241, 236, 241, 226, 241, 185, 207, 238, 212, 176, 185,
                228, 246, 216, 240, 177, 240, 242, 211, 176, 177, 204, 234, 180, 233, 199, 241, 181, 208, 181, 176, 177,
                225, 215, 244, 217, 243, 196, 210, 209, 247, 212, 228, 226, 234, 204, 194, 193, 213, 209, 200, 217, 218,
                231, 197, 178, 171, 242, 218, 226, 215, 229, 171, 211, 203, 217, 200, 177, 193, 236, 177, 208, 176, 194,
                242, 234, 207, 243, 214, 215, 243, 171, 184, 209, 236, 241, 197, 228, 185, 185, 183, 242, 205, 185, 233,
                208, 229, 229, 235, 235, 236, 185, 225, 196, 196, 195, 239, 182, 202, 198, 182, 196, 210, 193, 208, 198,
                185, 250, 201, 179, 206, 181, 230, 176, 226, 202, 203, 178, 206, 227, 247, 239, 204, 249, 185, 230, 245,
                238, 179, 183, 185, 235, 245, 242, 201, 225, 207, 230, 183, 240, 214, 183, 202, 247, 248, 207, 235, 233,
                193, 197, 230, 198, 193, 208, 229, 233, 205, 239, 245, 240, 183, 178, 185, 246, 217, 177, 225, 180, 177,
                250, 175, 230, 177, 239, 246, 230, 246, 182, 171, 243, 225, 244, 204, 237, 244, 205, 247, 204, 175, 217,
                229, 232, 202, 227, 215, 242, 195, 205, 234, 217, 208, 232, 201, 246, 179, 243, 215, 242, 226, 199, 244,
                241, 200, 218, 240, 204, 197, 214, 237, 182, 177, 238, 228, 175, 240, 205, 209, 214, 217, 195, 243, 200,
                203, 218, 195, 200, 231, 194, 214, 177, 183, 244, 209, 217, 213, 240, 207, 176, 241, 205, 250, 228, 232,
                245, 182, 209, 233, 217, 249, 193, 244, 245, 171, 204, 175, 197, 236, 171, 226, 194, 175, 230, 246, 179,
                214, 248, 214, 182, 245, 199, 234, 203, 249, 238, 230, 205, 205, 208, 212, 210, 239, 176, 229, 246, 204,
                226, 176, 208, 181, 206, 242, 229, 196, 205, 245, 245, 217, 226, 239, 232, 204, 250, 193, 210, 215, 203,
                171, 247, 193, 199, 193, 183, 196, 205, 243, 176, 179, 244, 171, 193, 250, 227, 244, 213, 183, 228, 203,
                208, 205, 216, 238, 179, 193, 242, 205, 229, 235, 184, 180, 236, 246, 238, 246, 179, 183, 242, 230, 196,
                247, 184, 206, 228, 194, 247, 180, 227, 217, 197, 235, 238, 213, 235, 193, 200, 245, 244, 193, 218, 210,
                240, 200, 196, 213, 207, 184, 250, 248, 243, 249, 246, 247, 204, 203, 205, 181, 185, 183, 180, 230, 185,
                231, 240, 179, 240, 180, 185, 229, 250, 182, 214, 244, 206, 249, 183, 228, 171, 175, 183, 244, 242, 225,
                178, 176, 202, 205, 203, 217, 206, 199, 194, 204, 238, 211, 199, 193, 217, 226, 194, 171, 240, 218, 232,
                231, 250, 197, 193, 218, 231, 179, 203, 195, 176, 250, 229, 212, 212, 242, 216, 215, 194, 207, 203, 200,
                249, 217, 237, 202, 243, 226, 241, 182, 245, 240, 178, 241, 237, 226, 207, 232, 217, 197, 178, 243, 207,
                232, 193, 198, 250, 240, 250, 244, 227, 205, 184, 183, 183, 194, 180, 234, 200, 198, 214, 206, 209, 207,
                205, 212, 239, 236, 216, 247, 249, 241, 239, 208, 245, 248, 203, 194, 209, 215, 181, 194, 232, 184, 185,
                229, 242, 211, 183, 246, 183, 175, 175, 196, 230, 227, 249, 194, 230, 230, 228, 201, 176, 229, 207, 216,
                200, 250, 180, 184, 195, 199, 242, 237, 225, 197, 195, 203, 249, 230, 182, 176, 214, 231, 208, 201, 250,
                196, 215, 183, 243, 199, 236, 215, 217, 175, 249, 217, 198, 237, 196, 233, 231, 201, 242, 208, 212, 197,
                205, 248, 198, 193, 214, 206, 202, 240, 204, 212, 229, 227, 226, 198, 236, 244, 231, 231, 227, 235, 208,
                205, 206, 217, 195, 216, 199, 214, 249, 215, 200, 193, 250, 182, 211, 233, 248, 196, 185, 178, 228, 204,
                216, 209, 232, 217, 201, 179, 185, 196, 236, 205, 214, 247, 197, 199, 204, 249, 245, 241, 233, 229, 212,
                194, 241, 238, 195, 177, 176, 201, 215, 198, 232, 227, 202, 233, 178, 202, 193, 195, 250, 236, 194, 239,
                214, 177, 200, 180, 175, 197, 179, 211, 232, 217, 226, 200, 198, 217, 228, 240, 195, 239, 175, 215, 177,
                184, 234, 175, 231, 218, 237, 206, 234, 217, 185, 179, 239, 182, 199, 231, 198, 182, 216, 247, 199, 200,
                171, 249, 227, 246, 245, 235, 199, 245, 230, 235, 217, 196, 228, 238, 233, 180, 245, 201, 211, 216, 209,
                175, 230, 207, 216, 236, 210, 199, 182, 232, 176, 185, 234, 217, 176, 206, 205, 249, 207, 234, 201, 249,
                217, 194, 230, 248, 175, 193, 225, 225, 198, 185, 237, 241, 178, 240, 241, 225, 237, 246, 236, 195, 212,
                194, 210, 227, 225, 193, 247, 243, 206, 211, 248, 238, 205, 239, 203, 225, 237, 240, 235, 248, 204, 208,
                209, 230, 247, 206, 184, 242, 179, 215, 245, 237, 203, 233, 239, 240, 208, 195, 234, 238, 246, 244, 225,
                197, 248, 240, 240, 193, 177, 233, 179, 180, 195, 184, 171, 212, 218, 178, 228, 235, 175, 236, 241, 185,
                233, 211, 179, 250, 196, 241, 248, 178, 184, 200, 185, 227, 213, 215, 236, 202, 211, 235, 238, 194, 244,
                184, 231, 243, 214, 193, 184, 250, 203, 231, 194, 230, 217, 181, 250, 200, 240, 230, 205, 228, 245, 193,
                181, 214, 244, 236, 248, 216, 214, 196, 239, 228, 240, 179, 231, 214, 178, 244, 250, 207, 233, 236, 245,
                229, 185, 183, 184, 204, 211, 209, 197, 237, 249, 183, 241, 229, 234, 199, 202, 197, 203, 207, 198, 233,
                180, 177, 233, 183, 229, 226, 194, 212, 236, 241, 228, 181, 206, 194, 213, 244, 179, 236, 225, 238, 204,
                211, 241, 213, 242, 212, 194, 180, 183, 235, 185, 218, 183, 205, 185, 210, 247, 205, 198, 218, 236, 249,
                185, 203, 182, 199, 212, 237, 218, 196, 244, 217, 239, 216, 231, 177, 239, 232, 171, 236, 244, 193, 234,
                196, 183, 243, 184, 225, 217, 241, 200, 197, 237, 215, 203, 208, 230, 231, 239, 180, 176, 249, 250, 204,
                182, 179, 206, 232, 232, 184, 239, 195, 196, 240, 210, 193, 178, 239, 185, 176, 216, 247, 236, 248, 238,
                195, 178, 244, 176, 171, 185, 193, 216, 182, 225, 226, 239, 237, 181, 236, 225, 239, 243, 208, 227, 234,
                248, 201, 183, 212, 203, 171, 240, 217, 216, 226, 214, 246, 215, 176, 203, 228, 244, 182, 218, 213, 235,
                213, 240, 201, 198, 228, 217, 213, 181, 217, 204, 250, 211, 231, 243, 203, 234, 209, 243, 177, 237, 235,
                195, 199, 195, 228, 204, 244, 204, 231, 198, 201, 196, 244, 246, 216, 237, 196, 238, 179, 225, 210, 250,
                234, 227, 208, 195, 237, 238, 204, 249, 196, 229, 178, 247, 212, 205, 198, 203, 196, 210, 206, 229, 204,
                197, 229, 248, 237, 206, 218, 177, 231, 177, 226, 226, 181, 199, 213, 226, 225, 247, 246, 250, 245, 182,
                234, 196, 210, 210, 227, 225, 238, 228, 237, 215, 183, 250, 183, 238, 243, 200, 233, 205, 194, 238, 232,
                213, 196, 179, 244, 245, 250, 214, 217, 198, 248, 247, 250, 227, 236, 183, 207, 181, 230, 246, 204, 235,
                249, 229, 171, 211, 247, 225, 231, 212, 193, 209, 207, 206, 204, 238, 210, 237, 213, 183, 226, 183, 196,
                193, 250, 215, 244, 231, 244, 243, 205, 195, 182, 208, 239, 213, 236, 239, 212, 208, 178, 198, 239, 239,
                185, 202, 243, 184, 210, 181, 182, 244, 209, 240, 206, 244, 212, 215, 226, 226, 232, 248, 180, 184, 218,
                204, 182, 177, 250, 201, 238, 179, 204, 238, 238, 180, 193, 202, 248, 242, 197, 195, 181, 241, 250, 214,
                214, 180, 218, 247, 231, 249, 179, 197, 175, 249, 232, 231, 226, 180, 240, 239, 216, 196, 242, 237, 218,
                185, 194, 233, 229, 180, 197, 196, 202, 195, 225, 185, 179, 237, 204, 200, 228, 239, 180, 248, 237, 246,
                236, 247, 243, 197, 248, 242, 237, 201, 218, 205, 193, 246, 175, 238, 193, 201, 237, 181, 216, 233, 184,
                248, 206, 236, 246, 230, 204, 237, 217, 200, 212, 198, 247, 197, 204, 243, 176, 198, 209, 225, 181, 185,
                213, 206, 200, 183, 243, 214, 179, 241, 197, 229, 245, 197, 237, 178, 202, 246, 184, 206, 199, 235, 239,
                176, 199, 227, 236, 237, 197, 211, 183, 228, 184, 242, 178, 231, 231, 226, 243, 210, 215, 226, 230, 211,
                206, 232, 195, 206, 218, 239, 234, 229, 200, 194, 206, 178, 247, 249, 181, 207, 175, 243, 237, 208, 229,
                218, 225, 185, 249, 234, 245, 183, 246, 226, 204, 202, 199, 217, 183, 203, 203, 204, 243, 228, 198, 248,
                218, 213, 183, 240, 202, 229, 250, 171, 217, 179, 211, 211, 211, 248, 243, 211, 245, 212, 217, 183, 226,
                243, 197, 181, 196, 179, 216, 233, 237, 180, 246, 177, 238, 193, 227, 238, 229, 226, 211, 244, 217, 243,
                207, 236, 208, 218, 178, 216, 214, 205, 205, 199, 215, 204, 184, 207, 248, 175, 236, 199, 250, 196, 214,
                200, 231, 177, 194, 243, 242, 239, 243, 236, 206, 243, 229, 215, 204, 200, 243, 180, 244, 240, 212, 178,
                203, 199, 202, 225, 217, 198, 175, 194, 231, 199, 201, 208, 235, 238, 206, 209, 175, 201, 241, 216, 204,
                177, 175, 171, 243, 248, 233, 171, 225, 215, 250, 193, 198, 237, 249, 249, 250, 237, 232, 232, 203, 250,
                225, 238, 196, 215, 236, 228, 178, 242, 247, 232, 177, 178, 217, 179, 184, 218, 193, 235, 207, 202, 196,
                199, 206, 245, 211, 199, 208, 200, 239, 201, 244, 206, 249, 196, 227, 230, 213, 196, 211, 229, 196, 229,
                206, 193, 182, 227, 236, 236, 237, 204, 230, 240, 239, 249, 203, 228, 244, 240, 239, 204, 195, 206, 217,
                247, 176, 218, 181, 247, 193, 218, 225, 177, 233, 203, 231, 245, 193, 178, 218, 206, 249, 231, 244, 234,
                230, 227, 184, 229, 199, 193, 215, 193, 236, 194, 246, 250, 184, 200, 248, 193, 178, 180, 239, 196, 237,
                244, 177, 249, 201, 202, 250, 238, 211, 218, 229, 185, 209, 180, 207, 171, 184, 226, 181, 236, 184, 193,
                196, 194, 233, 248, 247, 200, 208, 185, 202, 180, 184, 203, 175, 217, 206, 200, 249, 226, 242, 183, 202,
                247, 184, 226, 178, 231, 202, 238, 239, 198, 201, 246, 249, 225, 236, 228, 227, 200, 215, 236, 245, 199,
                225, 239, 249, 197, 232, 246, 215, 201, 179, 211, 229, 201, 242, 183, 207, 215, 216, 236, 177, 212, 234,
                214, 207, 198, 176, 217, 240, 178, 214, 178, 211, 207, 234, 199, 247, 245, 239, 200, 235, 234, 182, 214,
                218, 218, 238, 233, 171, 176, 227, 244, 199, 218, 213, 213, 194, 198, 171, 237, 212, 205, 182, 208, 214,
                197, 236, 217, 227, 235, 216, 180, 209, 227, 232, 200, 195, 193, 250, 247, 197, 226, 239, 212, 206, 231,
                209, 209, 236, 239, 176, 204, 185, 241, 185, 180, 175, 247, 207, 216, 231, 240, 197, 185, 228, 242, 196,
                178, 177, 231, 193, 193, 193, 193, 194, 202, 210, 213, 181, 197, 242, 235, 202, 231, 231, 231, 189, 189})));
        closeIcon.setOnClickListener(this);
        // Sizes are converted from dp to pixels. At 3 pixels per dp, size is 90 and margin is 60.
        int size = DensityUtil2.dpToPx(context, 30);
        int margin = DensityUtil2.dpToPx(context, 20);
        // Each side of the view is the glyph size plus the padding on that side. With 10px of
        // padding on every side at 3 pixels per dp, the view is 110 by 110, its right and top
        // margins are each 60 - 10 = 50, and its left and bottom margins are -10. This keeps the
        // glyph 60px from the top-right corner while the padding extends the tap area.
        LayoutParams closeParams = new LayoutParams(size + iconPadding.left + iconPadding.right,
                size + iconPadding.top + iconPadding.bottom);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeParams.leftMargin = -iconPadding.left;
        closeParams.rightMargin = margin - iconPadding.right;
        closeParams.topMargin = margin - iconPadding.top;
        closeParams.bottomMargin = -iconPadding.bottom;
        addView(closeIcon, closeParams);
        // With a positive configured delay, the icon starts hidden and is revealed by
        // showContent(true) after delaySeconds.
        closeIcon.setVisibility(delaySeconds <= 0 ? VISIBLE : GONE);

        // A transparent page background lets the black background of this layout show through
        // until content draws.
        webView.getView().setBackgroundColor(0);
        // Only scene 1 gets a placeholder. It is shown while the page loads and hidden on finish,
        // on error, or after 3 seconds.
        if (scene == 1) {
            placeholderView = new PlaceholderView(getContext());
            addView(placeholderView);
        }
    }

    /**
     * Chooses a config key by matching placement against two encoded names and reads an integer
     * with a default of 0. Any other placement leaves delaySeconds at 0.
     */
    private void readDelayConfig() {
        ConfigCache statistics = PluginManager.getInstance().getStatistics();
        if (placement.equals(decrypt_string.decrypt(new int[]{44829, 84, 115, 105, 120, 111, 110, 105, 116, 105, 116, 124, 113}))) {
            delaySeconds = statistics.getInt(decrypt_string.decrypt(new int[]{9984, 105, 101, 99, 115, 116}), 0);
        } else if (placement.equals(decrypt_string.decrypt(new int[]{48427, 121, 78, 92, 74, 89, 79}))) {
            delaySeconds = statistics.getInt(decrypt_string.decrypt(new int[]{40680, 154, 141, 139, 155, 156}), 0);
        }
    }

    /**
     * Read when the instance is created, with a default of 3. checkExposure starts the page load
     * this many seconds before the end of the video.
     */
    private final int waitSeconds = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{59561, 219, 204, 222, 200, 219, 205, 255, 192, 205, 204, 198, 237, 204, 196, 198, 238, 200, 196, 204, 249, 219, 204, 197, 198, 200, 205, 253, 192, 196, 204}), 3);

    // Starts loading the page once playback is close enough to its end, or at once for non-video ads.
    private void checkExposure(long cacheTs, long loadTs) {
        String loadingTag = decrypt_string.decrypt(new int[]{4532, 241, 218, 208, 247, 213, 198, 208, 226, 221, 209, 195});
        Logger2.logMessage(loadingTag, decrypt_string.decrypt(new int[]{26866, 130, 128, 151, 158, 157, 147, 150, 222, 210, 150, 151, 159, 157, 181, 147, 159, 151, 183, 156, 134, 128, 139, 161, 154, 157, 133, 166, 155, 159, 151, 210, 200, 210}) + maxDuration + decrypt_string.decrypt(new int[]{38553, 181, 185, 233, 235, 252, 245, 246, 248, 253, 203, 252, 245, 248, 237, 240, 239, 252, 205, 240, 244, 252, 185, 163, 185}) + waitSeconds);

        // The video threshold is the smaller of the computed play time and maxDuration in ms,
        // minus waitSeconds, clamped at 0. For example, a computed 15000 ms, a max of 30 s and a
        // wait of 3 s give 15000 - 3000 = 12000, so loadTs 10000 returns early and 12500 proceeds.
        // A computed 2000 ms gives -1000, which is clamped to 0, so loading starts at once.
        if (((AdDataProvider) adInfo).isVideoAd()) {
            long loadStartMs = Math.min(CacheTimeHelper.calculateTime(cacheTs, adData), maxDuration * 1000L) - (waitSeconds * 1000L);
            if (loadTs < (loadStartMs <= 0 ? 0 : loadStartMs)) {
                return;
            }
            Logger2.logMessage(loadingTag, decrypt_string.decrypt(new int[]{15678, 78, 76, 91, 82, 81, 95, 90, 30, 122, 91, 83, 81, 121, 95, 83, 91}));
        } else {
            Logger2.logMessage(loadingTag, decrypt_string.decrypt(new int[]{30348, 252, 254, 233, 224, 227, 237, 232, 172, 201, 226, 232, 207, 237, 254, 232}));
        }

        // loadStarted is set here even when loadPage returned early on an empty URL, so
        // onPlayerStateChanged stops calling this method either way.
        loadPage(((AdDataProvider) adInfo).getPageUrl());
        loadStarted = true;
    }

    /**
     * Returns a new map on every call, with the failing URL added only when it is non-null, so
     * these reports never share entries with the reportParams field.
     */
    private ReportParams buildReportParams(String failingUrl) {
        ReportParams params = new ReportParams();
        if (null != failingUrl) {
            params.put(decrypt_string.decrypt(new int[]{3417, 43, 42}), failingUrl);
        }
        return params;
    }

    @Override
    public void attachTo(ViewGroup container) {
        // Skipping this when a parent already exists avoids the exception addView throws for a
        // view that already has one, and makes repeated calls harmless.
        if (getParent() == null) {
            container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
        // The handler receives the listener as it is at this call. If setListener is called again,
        // the new listener is handed to a newly registered handler.
        webView.getEventSink().registerHandler(decrypt_string.decrypt(new int[]{6916, 114, 109, 96, 97, 107, 87, 97, 118, 114, 109, 103, 97}), new ActionHandler(adInfo, this.listener));
    }

    public void loadPage(String url) {
        // An empty URL logs and returns before loadStarted is set, so a later call with a real URL
        // can still load.
        if (TextUtils.isEmpty(url)) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{32763, 190, 149, 159, 184, 154, 137, 159, 173, 146, 158, 140, 219, 151, 148, 154, 159, 174, 137, 151, 219, 142, 137, 151, 219, 146, 136, 219, 149, 142, 151, 151}));
            return;
        } else if (UrlHelper.isInIdList(adInfo.getPosId(), adInfo.getAdSubType())) {
            url = UrlHelper.appendParam(url, decrypt_string.decrypt(new int[]{8707, 49}));
        }

        // Only the first non-empty URL is loaded, because every later call returns here.
        if (loadStarted) {
            return;
        }
        loadStarted = true;

        if (webView != null) {
            WebLoadReporter.reportLoadStarted(reportContext, scene);
            webView.loadUrl(url);
            // Reset to true so the delayed runnable can reveal the close button unless
            // onPageFinished arrives first.
            canShow = true;

            if (AdCardView.isEnabledFor(scene)) {
                // AdCardView's configured delay in seconds is converted to milliseconds. For
                // example, 5 gives 5000.
                final int delay = AdCardView.getDelaySeconds() * 1000;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.logArgs(decrypt_string.decrypt(new int[]{41898, 239, 196, 206, 233, 203, 216, 206, 252, 195, 207, 221, 138, 221, 207, 200, 220, 195, 207, 221, 138, 222, 195, 199, 207, 138, 197, 223, 222, 138, 217, 207, 222, 222, 195, 196, 205, 144}) + delay + decrypt_string.decrypt(new int[]{44244, 185, 167, 244, 189, 167, 131, 177, 182, 130, 189, 177, 163, 128, 189, 185, 177, 155, 161, 160, 238}) + canShow);

                        if (canShow) {
                            if (null != closeButton) {
                                closeButton.setVisibility(VISIBLE);
                            }
                        }
                    }
                }, delay);
            }

            // The placeholder is hidden after 3 seconds even if the page has not reported
            // finishing or failing. onTick is left empty because the countdown has a single 3000
            // ms interval.
            if (null != placeholderView) {
                placeholderView.setVisibility(VISIBLE);
                hideTimer = new CountDownTimer(3000, 3000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (placeholderView != null) {
                            placeholderView.hide();
                        }
                    }
                }.start();
            }
        }
    }

    // Shows the overlay once; if the page failed to load and no close button is visible, closes instead.
    public void showContent(boolean controlCountdown) {
        if (exposureStarted) {
            return;
        }
        exposureStarted = true;

        WebLoadReporter.reportShowStarted(reportContext, scene);

        String linkTag = decrypt_string.decrypt(new int[]{29402, 159, 180, 190, 153, 187, 168, 190, 140, 179, 191, 173});
        // The overlay is displayed unless the first error has already been handled and the card
        // close button is absent or GONE. An error followed by a repeated error that revealed the
        // button still leads to display.
        if (!urlLoaded || !loaded || (null != closeButton && closeButton.getVisibility() != GONE)) {
            bringToFront();
            invalidate();
            setVisibility(View.VISIBLE);
            this.shown = true;

            // If nothing has started loading yet, this either reveals the card close button for an
            // ad with no page URL, or starts the load now.
            if (!loadStarted) {
                Logger2.logMessage(linkTag, decrypt_string.decrypt(new int[]{49253, 22, 13, 10, 18, 69, 32, 11, 1, 38, 4, 23, 1, 69, 7, 16, 17, 69, 13, 4, 22, 69, 11, 10, 17, 69, 9, 10, 4, 1, 73, 69, 1, 10, 69, 9, 10, 4, 1, 75, 75}));

                if (TextUtils.isEmpty(((AdDataProvider) adInfo).getPageUrl()) && null != closeButton) {
                    closeButton.setVisibility(VISIBLE);
                } else {
                    loadPage(((AdDataProvider) adInfo).getPageUrl());
                }
                loadStarted = true;
            }
            if (null != listener) {
                listener.onOverlayShown();
            }

            // With false, the close icon is hidden for the rest of the overlay's life. With true
            // and no delay, it keeps the visibility chosen in the constructor.
            if (!controlCountdown) {
                closeIcon.setVisibility(GONE);
            } else {
                if (closeIcon != null) {
                    if (delaySeconds > 0) {
                        closeIcon.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (closeIcon != null) {
                                    closeIcon.setVisibility(VISIBLE);
                                }
                            }
                        }, delaySeconds * 1000);
                    }
                }
            }

            // The per-placement shown reports match the same encoded placement names that
            // readDelayConfig and the chrome listener check.
            if (placement.equals(decrypt_string.decrypt(new int[]{22481, 131, 180, 166, 176, 163, 181}))) {
                StatReporter.report(1020071, reportContext, scene);
            } else if (placement.equals(decrypt_string.decrypt(new int[]{22506, 163, 132, 158, 143, 152, 153, 158, 131, 158, 131, 139, 134}))) {
                StatReporter.report(1030030, reportContext, scene);
            }

            WebLoadReporter.reportShown(reportContext, scene);
            StatReporter.report(9120026, reportContext, iconPadding.top);
        } else {
            // The failure path asks the listener to close only when one is set, and always reports
            // a failed show with code 9001.
            if (null != listener) {
                Logger2.logMessage(linkTag, decrypt_string.decrypt(new int[]{23372, 35, 34, 9, 34, 40, 15, 45, 62, 40, 15, 32, 35, 63, 41, 15, 32, 37, 47, 39}));
                listener.onCloseClicked();
            }
            WebLoadReporter.reportShowFailed(reportContext, scene, 9001, null);
        }
    }

    @Override
    public boolean onPlayerStateChanged(FrameInfo frameInfo, long cacheTs, long loadTs) {
        // An uninitialized frame is acknowledged without doing anything. An ad record that is not
        // an AdDataProvider returns false, because the video check and the page URL both require
        // that type.
        if (frameInfo == FrameInfo.UNINITIALIZED) {
            return true;
        }
        if (!(adInfo instanceof AdDataProvider)) {
            return false;
        }
        // Each frame retries checkExposure until a load has started, so the threshold is compared
        // against the latest loadTs.
        if (!loadStarted) {
            checkExposure(cacheTs, loadTs);
        }

        // The first completed, error or stopped frame shows the overlay. The same path runs once
        // more through showOverlay at most, since showContent itself returns after its first call.
        if (frameInfo == FrameInfo.COMPLETED || frameInfo == FrameInfo.ERROR || frameInfo == FrameInfo.STOPPED) {
            Logger2.logMessage(decrypt_string.decrypt(new int[]{51078, 195, 232, 226, 197, 231, 244, 226, 208, 239, 227, 241}), decrypt_string.decrypt(new int[]{63747, 112, 107, 108, 116}));

            if (!showedOnce) {
                show();
                showedOnce = true;
            }
        }
        return true;
    }

    @Override
    public void hideOverlay() {
        // INVISIBLE keeps the overlay in layout while hiding it. Nothing here resets the exposure
        // latch, so a later show does not run showContent's body again.
        setVisibility(INVISIBLE);
    }

    @Override
    public void showOverlay() {
        // The listener is told before show runs. It is told even when the overlay has already been
        // shown once and showContent returns immediately.
        if (null != listener) {
            listener.onBeforeShow();
        }
        show();
    }

    @Override
    public void onClick(View v) {
        if (v == closeIcon) {
            // The close icon does nothing without a listener, and the close statistic is sent only
            // after the listener is notified.
            if (listener != null) {
                listener.onCloseClicked();
                StatReporter.report(1403014, reportContext);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed and the placeholder timer is cancelled and cleared, so its
        // onFinish cannot hide the placeholder after teardown.
        if (webView != null) {
            webView.destroy();
        }
        if (null != hideTimer) {
            hideTimer.cancel();
            hideTimer = null;
        }

        // Reports pages that never produced a finish or error callback, and loads that started but
        // were never put on screen.
        if (null == loadResult) {
            WebLoadReporter.reportNoResult(reportContext, scene);
        }
        if (loadStarted && !shown) {
            WebLoadReporter.reportNotShown(reportContext, scene);
        }
    }

    @Override
    public void show() {
        // The public show path always allows the delayed close-icon countdown.
        showContent(true);
    }

}
