/*
 * Runs a WebView end card for a video ad. onRender either reveals an already prepared page or
 * builds the trackers, the page URL, the JS bridge and the WebView clients. Later calls, many of
 * them posted as numbered messages to mainHandler, load the URL, show, hide, pause, resume and
 * tear everything down. All of them share the weak webViewRef, jsBridge, pageTracker,
 * renderTracker and the jsLoaded, dataReady and loadSuccess flags. A render with actionType 0 must
 * come before loadUrl, because that path builds endCardUrl and jsBridge. Play data reported before
 * the page signals readiness is held back and sent when jsCallback reports ready.
 */
package com.bytedance.sdk.openadsdk.core.endcard.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.component.request.annotation.MappableClass;
import com.bytedance.sdk.component.request.annotation.MappableField;
import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.core.handler.RenderHandler;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.WebViewRecycler;
import com.bytedance.sdk.openadsdk.core.jsbridge.PageBridge;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.UrlParamAppender;
import com.bytedance.sdk.openadsdk.core.component.reward.style.SlideStyle;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.device.WebHelper;
import com.bytedance.sdk.openadsdk.core.endcard.web.param.EndCardParam;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.tracker.EndCardTracker;
import com.bytedance.sdk.openadsdk.core.tracker.WebProgressListener;
import com.bytedance.sdk.openadsdk.core.volume.RenderCallback;
import com.bytedance.sdk.openadsdk.core.volume.ViewSizeProvider;
import com.bytedance.sdk.openadsdk.core.volume.WebLifecycleListener;
import com.bytedance.sdk.openadsdk.core.widget.webchrome.AdWebChromeClient;
import com.bytedance.sdk.openadsdk.core.widget.webchrome.AdWebViewClient;
import com.bytedance.sdk.openadsdk.core.widget.webchrome.WebViewSetup;
import com.bytedance.sdk.openadsdk.core.action.util.AdViewHelper;
import com.bytedance.sdk.openadsdk.listener.CloseListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields tagged with MappableField keys are never assigned inside this class, so they must be
 * filled from outside before onRender runs; the untagged bridge, trackers and URL are built during
 * onRender.
 */
@MappableClass
public class EndCardWebController implements RenderHandler {

    @MappableField(key = "activity")
    protected TTBaseVideoActivity activity;
    @MappableField(key = "show_type")
    private int showType;
    /**
     * Read only by interceptLocalImage, keyed by the URL with its prefix removed, and emptied by
     * destroy; no entries are added anywhere in this class.
     */
    private final Map<String, Bitmap> bitmapCache = new HashMap();
    @MappableField(key = "material_meta")
    private AdInfo material;
    protected com.bytedance.sdk.openadsdk.core.widget.webchrome.AdWebViewClient webClient;
    /**
     * Incremented once per intercepted request when the material has a non-empty cache tag and no
     * cached image matched the URL.
     */
    int resourceRequestCount = 0;
    int pendingCount = 0;
    @MappableField(key = "web_view")
    private WeakReference<SSWebView> webViewRef;
    @MappableField(key = "event_tag")
    private String eventTag;
    @MappableField(key = "action_type")
    private int actionType;
    @MappableField(key = "end_card_param")
    private EndCardParam endCardParam;
    @MappableField(key = "download_listener")
    private DownloadListener downloadListener;
    @MappableField(key = "end_card_height")
    private int endCardHeight;
    @MappableField(key = "end_card_width")
    private int endCardWidth;
    @MappableField(key = "extra_map")
    private Map<String, Object> extraMap;
    /**
     * Built by buildEndCardUrl during initAdComponents, loaded by loadUrl and compared with
     * failing URLs in onReceivedHttpError; it stays null until initAdComponents runs.
     */
    protected String endCardUrl;
    protected EndCardTracker pageTracker;
    /**
     * Holds the most recent error reported by the WebView client callbacks; 0 means none has been
     * recorded yet.
     */
    int errorCode = 0;
    String errorDescription = com.common.decrypt_string.decrypt(new int[]{62944});
    @MappableField(key = "close_button")
    private View closeButton;
    protected AdInfoModel jsBridge;
    @MappableField(key = "is_reward")
    private boolean isReward;
    @MappableField(key = "orientation")
    private int orientation;
    /**
     * Set after loadUrl hands endCardUrl to the WebView, so any later loadUrl call, such as a
     * repeated message code 2, does nothing.
     */
    protected boolean jsLoaded = false;
    /**
     * Becomes true only when jsCallback receives a ready result, and nothing resets it; until then
     * reportPlayData buffers its values instead of sending them.
     */
    protected boolean dataReady = false;
    /**
     * Set when reportPlayData has buffered values; it and the five fields after it hold the latest
     * buffered call for jsCallback to send.
     */
    private boolean pendingJsData;
    private double watchedRatio;
    private double playableScore;
    private double progressRatio;
    private String extraParams;
    /**
     * Starts true and is cleared by main-frame load errors or an HTTP error on endCardUrl itself;
     * nothing in this class sets it back to true.
     */
    protected final AtomicBoolean loadSuccess = new AtomicBoolean(true);
    WebProgressListener renderTracker;
    private double duration;
    // Dispatches controller actions posted by message code.
    private Handler mainHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each code from 1 to 14 maps to exactly one controller method. For example, a message
            // with what 2 runs loadUrl and one with what 9 runs show; any other code is ignored.
            // Since the handler uses Looper.myLooper(), the controller has to be built on a thread
            // that has a Looper.
            switch (msg.what) {
                case 1:
                    EndCardWebController.this.destroy();
                    break;
                case 2:
                    EndCardWebController.this.loadUrl();
                    break;
                case 3:
                    EndCardWebController.this.notifyPlayTime();
                    break;
                case 4:
                    EndCardWebController.this.dismiss();
                    break;
                case 5:
                    EndCardWebController.this.releaseTracker();
                    break;
                case 6:
                    EndCardWebController.this.onPause();
                    break;
                case 7:
                    EndCardWebController.this.onResume();
                    break;
                case 8:
                    EndCardWebController.this.resetTracking();
                    break;
                case 9:
                    EndCardWebController.this.show();
                    break;
                case 10:
                    EndCardWebController.this.notifyStart();
                    break;
                case 11:
                    EndCardWebController.this.notifyPause();
                    break;
                case 12:
                    EndCardWebController.this.notifyEnd();
                    break;
                case 13:
                    EndCardWebController.this.notifyComplete();
                    break;
                case 14:
                    EndCardWebController.this.runJsEvent();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Guards animateIn and animateOut so only one slide runs at a time; getAndSet claims it and
     * each animation's end listener releases it.
     */
    protected AtomicBoolean animating = new AtomicBoolean(false);
    /**
     * Passed to jsBridge as its size source. Before layout the measured size is 0, and after the
     * reference is cleared it is -1, so both fall back to the screen size; for example, an
     * unmeasured WebView reports the screen height from ViewUtils.
     */
    protected ViewSizeProvider viewSizeProvider = new ViewSizeProvider() {
        @Override
        public int getHeight() {
            SSWebView webView = EndCardWebController.this.webViewRef != null ? EndCardWebController.this.webViewRef.get() : null;
            int height = webView != null ? webView.getMeasuredHeight() : -1;
            return height <= 0 ? ViewUtils.getScreenHeight(EndCardWebController.this.activity) : height;
        }

        @Override
        public int getWidth() {
            SSWebView webView = EndCardWebController.this.webViewRef != null ? EndCardWebController.this.webViewRef.get() : null;
            int width = webView != null ? webView.getMeasuredWidth() : -1;
            return width <= 0 ? ViewUtils.getScreenWidth(EndCardWebController.this.activity) : width;
        }
    };
    /**
     * Passed to jsBridge as its lifecycle listener, so the bridge can pause or resume the WebView;
     * both callbacks do nothing once the weak reference no longer yields a view.
     */
    protected WebLifecycleListener viewVisibilityListener = new WebLifecycleListener() {
        @Override
        public void onPause() {
            SSWebView webView = EndCardWebController.this.webViewRef != null ? EndCardWebController.this.webViewRef.get() : null;
            if (webView == null) {
                return;
            }
            webView.pauseWebView();
        }

        @Override
        public void onRestore() {
            SSWebView webView = EndCardWebController.this.webViewRef != null ? EndCardWebController.this.webViewRef.get() : null;
            if (webView == null) {
                return;
            }
            webView.resumeWebView();
        }
    };
    /**
     * Registered on jsBridge in initAdComponents. A ready result marks dataReady and sends any
     * buffered play data once. The load result is reported for ready and not-ready outcomes alike
     * whenever the settings allow it for this material.
     */
    private final RenderCallback jsCallback = new RenderCallback() {
        @Override
        public void onRenderResult(boolean isReady, int code, String desc) {
            String logMsg = com.common.decrypt_string.decrypt(new int[]{17695, 124, 112, 123, 122, 34}) + code + com.common.decrypt_string.decrypt(new int[]{21789, 61, 112, 110, 122, 32}) + desc + com.common.decrypt_string.decrypt(new int[]{30047, 127, 54, 44, 13, 58, 49, 59, 58, 45, 12, 42, 60, 98}) + isReady;
            LogUtils.info(com.common.decrypt_string.decrypt(new int[]{16596, 177, 186, 176, 244, 183, 181, 166, 176, 244, 184, 187, 181, 176, 244, 178, 189, 186, 189, 167, 188, 238, 244}), logMsg);
            if (isReady) {
                EndCardWebController.this.dataReady = true;
                // Play data that arrived before readiness is sent now with the stored values;
                // reportPlayData sees dataReady true and sends it straight away.
                if (EndCardWebController.this.pendingJsData) {
                    EndCardWebController.this.reportPlayData(EndCardWebController.this.watchedRatio, EndCardWebController.this.playableScore, EndCardWebController.this.duration, EndCardWebController.this.progressRatio, EndCardWebController.this.extraParams);
                    // Cleared after sending so a second ready result does not send the same
                    // buffered values again.
                    EndCardWebController.this.pendingJsData = false;
                }
            }
            if (AdSettings2.shouldReportLoadResult(EndCardWebController.this.material)) {
                EndCardWebController.this.reportLoadResult(isReady, code, desc);
            }
        }
    };
    /**
     * Given to jsBridge as its close listener; closing is delegated to the activity with the
     * argument 1.
     */
    private final CloseListener closeListener = new CloseListener() {
        @Override
        public void onClose() {
            EndCardWebController.this.activity.handleClose(1);
        }
    };

    /**
     * A nonzero actionType only reveals the page and assumes an earlier render with actionType 0
     * built the bridge and trackers; showEndCard tolerates a null jsBridge. The method returns
     * true on both paths.
     */
    @Override
    public boolean onRender(Map<String, Object> data, Map<String, Object> extraMap, RequestTask request) {
        if (actionType != 0) {
            showEndCard();
        } else {
            // initAdComponents must run before setupWebView, because the WebView and chrome
            // clients are built with jsBridge and renderTracker; in the opposite order both
            // clients would receive null.
            observeLayout();
            initAdComponents();
            setupWebView();

            notifyEndCardParam();
        }
        return true;
    }

    /**
     * Does nothing when no end_card_param was supplied; otherwise it passes a new empty anonymous
     * EndCardParam to the supplied one's bind.
     */
    private void notifyEndCardParam() {
        EndCardParam param = this.endCardParam;
        if (param == null) return;

        param.bind(new EndCardParam() {
        });
    }

    /**
     * Maps the result onto the page tracker's success or failure call, and is dropped silently
     * once releaseTracker or destroy has run.
     */
    public void reportLoadResult(boolean success, int code, String desc) {
        if (pageTracker == null) return;
        if (success) {
            pageTracker.onRenderSuccess();
        } else {
            pageTracker.onRenderFail(code, desc);
        }
    }

    /**
     * Adds a one-shot layout listener that sends the WebView's measured size to the page after its
     * first global layout; it does nothing if the WebView reference is missing.
     */
    protected void observeLayout() {
        if (webViewRef == null) {
            return;
        }
        SSWebView webView = webViewRef.get();
        if (webView == null) {
            return;
        }
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (webView == null || webView.getViewTreeObserver() == null) {
                    return;
                }
                // The listener removes itself before reading the size, so later layout passes
                // never send the size again.
                webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int width = webView.getMeasuredWidth();
                int height = webView.getMeasuredHeight();

                // If the WebView is not visible at that first layout, this path never sends the
                // size.
                if (webView.getVisibility() == View.VISIBLE) {
                    EndCardWebController.this.sendSizeToJs(width, height);
                }
            }
        });
    }

    /**
     * Sends width and height under two keys as one bridge event; it is skipped when there is no
     * bridge or the activity is finishing, and any exception is printed and swallowed.
     */
    private void sendSizeToJs(int width, int height) {
        if (jsBridge == null || activity.isFinishing()) {
            return;
        }
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put(com.common.decrypt_string.decrypt(new int[]{28787, 4, 26, 23, 7, 27}), width);
            dataJson.put(com.common.decrypt_string.decrypt(new int[]{30188, 132, 137, 133, 139, 132, 152}), height);
            jsBridge.sendEvent(com.common.decrypt_string.decrypt(new int[]{20044, 62, 41, 63, 37, 54, 41}), dataJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the page tracker, renderTracker, endCardUrl and jsBridge in that order, then
     * registers the bridge with PageBridge. It does nothing when the WebView is gone, which leaves
     * jsBridge null for every later call.
     */
    public void initAdComponents() {
        if (webViewRef == null) {
            return;
        }
        SSWebView webView = webViewRef.get();
        if (webView == null) {
            return;
        }
        JSONObject extraData = new JSONObject();
        pageTracker = new EndCardTracker(eventTag, material, extraData);
        // Writes the constant 2 under a fixed key into the same extraData object that was passed
        // to the tracker's constructor.
        pageTracker.putExtra(extraData, com.common.decrypt_string.decrypt(new int[]{48675, 84, 70, 65, 85, 74, 70, 84, 124, 80, 76, 86, 81, 64, 70}), 2);

        // renderTracker watches this WebView's loading and is handed to both WebView clients in
        // setupWebView.
        renderTracker = new WebProgressListener(material, webView).setNeedReport(true);
        renderTracker.setEnabled(true);

        // Has to come before the play type is chosen, because hasQueryFlag parses endCardUrl.
        buildEndCardUrl();

        // Three-way choice: a URL carrying the query flag wins over isReward. For example, a
        // reward ad whose URL has the flag gets the first label, and a reward ad without it gets
        // the second.
        String playType = hasQueryFlag() ? com.common.decrypt_string.decrypt(new int[]{60412, 144, 157, 146, 152, 149, 146, 155, 140, 157, 155, 153, 163, 153, 146, 152, 159, 157, 142, 152}) : isReward ? com.common.decrypt_string.decrypt(new int[]{44705, 211, 196, 214, 192, 211, 197, 254, 196, 207, 197, 194, 192, 211, 197}) : com.common.decrypt_string.decrypt(new int[]{27640, 158, 141, 148, 148, 139, 155, 138, 157, 157, 150, 167, 157, 150, 156, 155, 153, 138, 156});
        renderTracker.setPlayType(playType);

        (jsBridge = new AdInfoModel(activity) {
        }).setWebView(webView).setMaterial(this.material).setAdId(this.material.getAdId())
                .setLogExtra(this.material.getLogExtra())
                .setAdType(this.isReward ? 7 : 5)
                .setSizeProvider(viewSizeProvider)
                .setCachedIntC(AdUtils2.getCachedIntC(this.material))
                .setTargetWebView(webView).setClickType(AdViewHelper.getClickType(this.material))
                .setPageTracker(pageTracker).setEventTag(eventTag).setExtraMap(extraMap).setLifecycleListener(viewVisibilityListener)
                .setCloseButton(closeButton)
                .setCloseListener(closeListener);

        // Links jsCallback to the bridge; this is how page readiness reaches dataReady and the
        // load-result report.
        jsBridge.setRenderCallback(jsCallback);
        // The end card page's script calls the ad page's methods (its close closes the page).
        PageBridge.register(activity, jsBridge, webView, material);
    }


    /**
     * Starts from the settings URL for this material and returns untouched when it is null or
     * empty. Otherwise it appends an orientation parameter when orientation is 1, then the height,
     * width and watermark parameters, each time choosing the separator by whether the URL already
     * contains a marker string. The result finally goes through UrlParamAppender.
     */
    private void buildEndCardUrl() {
        endCardUrl = AdSettings2.getEndCardUrl(material);
        float watermarkDip = material.getWatermarkDip();
        if (!TextUtils.isEmpty(endCardUrl)) {
            if (orientation == 1) {
                boolean containsToken = endCardUrl.contains(com.common.decrypt_string.decrypt(new int[]{45002, 245}));
                endCardUrl += (containsToken ? com.common.decrypt_string.decrypt(new int[]{23288, 222, 151, 138, 145, 157, 150, 140, 153, 140, 145, 151, 150, 197, 136, 151, 138, 140, 138, 153, 145, 140}) : com.common.decrypt_string.decrypt(new int[]{16888, 199, 151, 138, 145, 157, 150, 140, 153, 140, 145, 151, 150, 197, 136, 151, 138, 140, 138, 153, 145, 140}));
            }
            // The marker is checked again because the orientation step may have changed the URL.
            boolean stillContainsToken = endCardUrl.contains(com.common.decrypt_string.decrypt(new int[]{45002, 245}));
            if (!stillContainsToken) {
                // The two branches differ only in the leading separator. For example,
                // endCardHeight 1920, endCardWidth 1080 and watermarkDip 0.0 are appended in that
                // order, as 1920, 1080 and 0.0.
                endCardUrl += (com.common.decrypt_string.decrypt(new int[]{65111, 104, 63, 50, 62, 48, 63, 35, 106}) + endCardHeight + com.common.decrypt_string.decrypt(new int[]{38954, 12, 93, 67, 78, 94, 66, 23}) + endCardWidth + com.common.decrypt_string.decrypt(new int[]{64944, 150, 209, 195, 192, 213, 211, 196, 239, 194, 209, 196, 217, 223, 141}) + watermarkDip);
            } else {
                endCardUrl += (com.common.decrypt_string.decrypt(new int[]{21480, 206, 128, 141, 129, 143, 128, 156, 213}) + endCardHeight + com.common.decrypt_string.decrypt(new int[]{38954, 12, 93, 67, 78, 94, 66, 23}) + endCardWidth + com.common.decrypt_string.decrypt(new int[]{64944, 150, 209, 195, 192, 213, 211, 196, 239, 194, 209, 196, 217, 223, 141}) + watermarkDip);
            }
            endCardUrl = UrlParamAppender.appendParams(endCardUrl);
        }
    }

    /**
     * Installs a WebView client that serves cached images and records errors, then applies
     * settings, a white background, a chrome client and the download listener. It returns early if
     * the WebView is gone.
     */
    public void setupWebView() {
        if (webViewRef == null) {
            return;
        }
        SSWebView webView = webViewRef.get();
        if (webView == null) {
            return;
        }
        webView.setWebViewClient(webClient = new AdWebViewClient(activity, jsBridge, material.getAdId(), renderTracker) {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse localResponse = interceptLocalImage(url);
                if (localResponse != null) return localResponse;
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Any throwable from the checks below falls back to super's request-based
                // overload, so interception never breaks loading.
                try {
                    String url = request.getUrl().toString();
                    // Without material, the local image cache and the request counter are both
                    // skipped.
                    if (material == null) return super.shouldInterceptRequest(view, url);

                    WebResourceResponse localResponse = interceptLocalImage(url);
                    if (localResponse != null) return localResponse;

                    // Only materials with a non-empty cache tag are counted; either way the
                    // request still goes to super.
                    if (TextUtils.isEmpty(material.getCacheTag())) return super.shouldInterceptRequest(view, url);
                    resourceRequestCount++;
                    return super.shouldInterceptRequest(view, url);
                } catch (Throwable th) {
                    return super.shouldInterceptRequest(view, request);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older callback always marks the load as failed, whichever resource failed.
                loadSuccess.set(false);
                EndCardWebController.this.errorCode = errorCode;
                EndCardWebController.this.errorDescription = description;

                if (pageTracker != null) {
                    try {
                        JSONObject extraData = new JSONObject();
                        // The code and description are added only on API 23 and above; below that
                        // the tracker receives an empty object.
                        if (Build.VERSION.SDK_INT >= 23) {
                            extraData.put(com.common.decrypt_string.decrypt(new int[]{53426,209,221,214,215}), errorCode);
                            extraData.put(com.common.decrypt_string.decrypt(new int[]{39114,167,185,173}), description);
                        }
                        pageTracker.onLoadError(extraData);
                    } catch (JSONException ignored) {
                    }
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a main-frame error marks the load as failed, so a broken sub-resource
                // leaves loadSuccess true.
                if (request.isForMainFrame()) loadSuccess.set(false);

                if (pageTracker != null) {
                    try {
                        JSONObject extraData = new JSONObject();
                        if (Build.VERSION.SDK_INT >= 23) {
                            extraData.put(com.common.decrypt_string.decrypt(new int[]{5864, 139, 135, 140, 141}), error.getErrorCode());
                            extraData.put(com.common.decrypt_string.decrypt(new int[]{28306, 255, 225, 245}), error.getDescription());
                        }
                        pageTracker.onLoadError(extraData);
                    } catch (JSONException ignored) {
                    }
                }
                // The code and description are recorded for every frame, so a sub-resource error
                // can replace the last recorded error even when loadSuccess stays true.
                EndCardWebController.this.errorCode = error.getErrorCode();
                EndCardWebController.this.errorDescription = String.valueOf(error.getDescription());
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Every HTTP error reaches the tracker, but status and failure are recorded only
                // when the failing URL exactly equals endCardUrl. For example, a 404 on an image
                // within the page leaves loadSuccess and errorCode unchanged.
                if (pageTracker != null) {
                    try {
                        JSONObject extraData = new JSONObject();
                        // Status code and reason phrase are included only on API 21 and above.
                        if (Build.VERSION.SDK_INT >= 21) {
                            extraData.put(com.common.decrypt_string.decrypt(new int[]{27481,58,54,61,60}), errorResponse.getStatusCode());
                            extraData.put(com.common.decrypt_string.decrypt(new int[]{15859,158,128,148}), errorResponse.getReasonPhrase());
                        }
                        pageTracker.onLoadError(extraData);
                    } catch (JSONException ignored) {
                    }
                }
                if (endCardUrl.equals(String.valueOf(request.getUrl()))) {
                    if (request.isForMainFrame()) loadSuccess.set(false);
                    if (errorResponse != null) {
                        EndCardWebController.this.errorCode = errorResponse.getStatusCode();
                        EndCardWebController.this.errorDescription = com.common.decrypt_string.decrypt(new int[]{32866,13,12,48,7,1,7,11,20,7,6,42,22,22,18,39,16,16,13,16});
                    }
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The tracker is notified before super runs; after releaseTracker these page
                // events are no longer tracked.
                if (pageTracker != null) pageTracker.onPageFinished();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (pageTracker != null) pageTracker.onPageStarted();
                super.onPageStarted(view, url, favicon);
            }
        });

        // Settings are applied after the client is installed; applyWebSettings does nothing for a
        // null view.
        applyWebSettings(webView);
        webView.setBackgroundColor(Color.WHITE);
        webView.setDisplayZoomControls(false);

        // The chrome client shares the same bridge and renderTracker; the progress override only
        // delegates to super.
        webView.setWebChromeClient(new AdWebChromeClient(jsBridge, renderTracker) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // The listener comes from the mapped download_listener field and may be null.
        webView.setDownloadListener(downloadListener);
    }

    /**
     * Configures the WebView with hardware acceleration and zoom off, appends the SDK version and
     * the material's user-agent info, resets text zoom, blocks mixed content and, below API 24,
     * clears the layer type.
     */
    protected void applyWebSettings(SSWebView webView) {
        if (webView == null) {
            return;
        }

        WebViewSetup.create(activity)
                .setHardwareAccelerated(false)
                .setZoomEnabled(false)
                .configureAsync(webView);

        WebHelper.appendUserAgent(webView, SdkVersion.VERSION, AdInfo.getUserAgentInfo(material));

        ViewUtils.resetWebViewTextZoom(webView);

        if (Build.VERSION.SDK_INT >= 21) {
            // 1 is WebSettings.MIXED_CONTENT_NEVER_ALLOW.
            webView.setMixedContentMode(1);
        }
        // 0 is View.LAYER_TYPE_NONE, passed with no Paint.
        if (Build.VERSION.SDK_INT < 24) {
            webView.setLayerType(0, null);
        }
    }

    /**
     * Returns true only when the parsed endCardUrl has a query parameter with one fixed name. A
     * null URL gives false, and so does any parsing exception, such as the
     * UnsupportedOperationException that Uri throws for opaque URIs.
     */
    protected boolean hasQueryFlag() {
        if (endCardUrl == null) return false;
        try {
            return Uri.parse(endCardUrl).getQueryParameterNames()
                    .contains(com.common.decrypt_string.decrypt(new int[]{23944, 251, 224, 231, 255, 215, 228, 233, 230, 236, 225, 230, 239, 248, 233, 239, 237}));
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Loads endCardUrl at most once per controller. Nothing happens when the WebView is gone, and
     * jsLoaded stays false in that case.
     */
    public void loadUrl() {
        if (webViewRef == null) {
            return;
        }
        SSWebView webView = webViewRef.get();
        if (webView == null) {
            return;
        }
        if (jsLoaded) {
            return;
        }
        webView.loadUrl(endCardUrl);
        jsLoaded = true;
    }

    /**
     * showType 1 makes the view visible but fully transparent until show sets alpha back to 1;
     * showType 2 slides it up from the bottom; any other value simply makes it visible. It then
     * refreshes the bridge's cached value and tells the page that it is visible and in which
     * state.
     */
    public void showEndCard() {
        if (webViewRef == null) {
            return;
        }
        SSWebView webView = webViewRef.get();
        if (webView == null) {
            return;
        }
        ViewUtils.setVisibilityIfChanged(webView, View.VISIBLE);
        if (showType == 1) {
            ViewUtils.setViewAlpha(webView, 0.0f);
        }
        if (showType == 2) {
            animateIn();
        }
        if (jsBridge != null) {
            // The second argument false is passed along to the bridge unchanged.
            jsBridge.updateCachedIntC(AdUtils2.getCachedIntC(material), false);
        }
        sendVisibility(true);
        setPlaying(true);
        sendStatus(false, true);
    }


    /**
     * Sends the visibility to the page as 1 or 0 under one key, skipped when there is no bridge or
     * the activity is finishing.
     */
    public void sendVisibility(boolean isVisible) {
        if (jsBridge == null || activity.isFinishing()) return;
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put(com.common.decrypt_string.decrypt(new int[]{41039, 57, 38, 42, 56, 28, 59, 46, 59, 58, 60}), isVisible ? 1 : 0);
            jsBridge.sendEvent(com.common.decrypt_string.decrypt(new int[]{24326, 112, 111, 99, 113, 103, 100, 106, 99, 69, 110, 103, 104, 97, 99}), dataJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends both flags in one event. showEndCard and a visible resume send (false, true), while
     * onPause and a hidden resume send (true, false).
     */
    public void sendStatus(boolean isPlaying, boolean isPaused) {
        if (jsBridge == null || activity.isFinishing()) return;
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put(com.common.decrypt_string.decrypt(new int[]{3846, 99, 104, 98, 101, 103, 116, 98, 89, 107, 115, 114, 99}), isPlaying);
            dataJson.put(com.common.decrypt_string.decrypt(new int[]{11617, 4, 15, 5, 2, 0, 19, 5, 62, 18, 9, 14, 22}), isPaused);
            jsBridge.sendEvent(com.common.decrypt_string.decrypt(new int[]{52754, 119, 124, 118, 113, 115, 96, 118, 77, 113, 125, 124, 102, 96, 125, 126, 77, 119, 100, 119, 124, 102}), dataJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the name, this only forwards the flag to jsBridge.setVisible; exceptions are printed
     * and swallowed.
     */
    public void setPlaying(boolean isPlaying) {
        if (jsBridge == null || activity.isFinishing()) return;
        try {
            jsBridge.setVisible(isPlaying);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Slides the WebView by animating a float property from the screen height down to 0 over 1000
     * ms. For example, on a 2340-pixel-high screen it starts 2340 pixels down. It returns at once
     * if a slide is already running.
     */
    private void animateIn() {
        if (animating.getAndSet(true)) return;
        if (webViewRef == null) {
            return;
        }
        final SSWebView webView = webViewRef.get();
        try {
            ObjectAnimator animator = ObjectAnimator.ofFloat(webView, com.common.decrypt_string.decrypt(new int[]{22649, 13, 11, 24, 23, 10, 21, 24, 13, 16, 22, 23, 32}), new float[]{(float) ViewUtils.getScreenHeight(activity), 0.0f});
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(1000L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The flag is released only when the animation ends, so another slide
                    // requested meanwhile is ignored rather than queued.
                    EndCardWebController.this.animating.set(false);
                }
            });
            animator.start();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // Buffers the values until the page reports it is ready, then sends them.
    public void reportPlayData(double watchedRatio, double playableScore, double duration, double progressRatio, String extraParams) {
        if (jsBridge == null || activity.isFinishing()) return;
        // While the page is not ready, each call overwrites the buffered values, so only the
        // latest call's data is sent once readiness arrives.
        if (!dataReady) {
            this.watchedRatio = watchedRatio;
            this.playableScore = playableScore;
            this.progressRatio = progressRatio;
            this.duration = duration;
            this.extraParams = extraParams;
            pendingJsData = true;
            return;
        }
        try {
            // The five values go under fixed keys in one bridge event; a JSONException drops the
            // event silently.
            JSONObject dataJson = new JSONObject();
            dataJson.put(com.common.decrypt_string.decrypt(new int[]{33810, 106}), watchedRatio);
            dataJson.put(com.common.decrypt_string.decrypt(new int[]{62412, 181}), playableScore);
            dataJson.put(com.common.decrypt_string.decrypt(new int[]{1605, 50, 44, 33, 49, 45}), duration);
            dataJson.put(com.common.decrypt_string.decrypt(new int[]{39883, 163, 174, 162, 172, 163, 191}), progressRatio);
            dataJson.put(com.common.decrypt_string.decrypt(new int[]{51016, 62, 33, 44, 45, 39, 14, 58, 41, 37, 45, 3, 45, 49}), extraParams);
            jsBridge.sendEvent(com.common.decrypt_string.decrypt(new int[]{58005, 240, 251, 241, 246, 244, 231, 241, 193, 231, 244, 251, 230, 243, 250, 231, 248}), dataJson);
        } catch (JSONException ignored) {
        }
    }

    // Serves a cached bitmap as a PNG response for URLs carrying the cache prefix.
    private WebResourceResponse interceptLocalImage(String url) {
        String prefix = com.common.decrypt_string.decrypt(new int[]{58175, 92, 76, 85, 92, 83, 86, 90, 81, 75, 86, 82, 88, 5, 16, 16});
        // A URL without the prefix returns null, so the caller falls through to normal loading.
        if (!url.startsWith(prefix)) return null;

        // The key is the URL with every occurrence of the prefix replaced; a key missing from
        // bitmapCache also returns null.
        String key = url.replace(prefix, com.common.decrypt_string.decrypt(new int[]{60787}));
        Bitmap bitmap = bitmapCache.get(key);
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap is re-encoded on each request; for PNG the quality value 100 is ignored
            // because the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
            return new WebResourceResponse(com.common.decrypt_string.decrypt(new int[]{1802, 126, 111, 114, 126, 37, 98, 126, 103, 102}), com.common.decrypt_string.decrypt(new int[]{61530, 15, 14, 28, 119, 98}), is);
        }
        return null;
    }

    /**
     * Records the current wall-clock time in milliseconds on renderTracker, if one exists.
     */
    public void notifyPlayTime() {
        if (renderTracker != null)
            renderTracker.setPlayTime(System.currentTimeMillis());
    }

    /**
     * With a SlideStyle reward style the view slides out and is hidden at the end of the
     * animation; otherwise it is hidden at once.
     */
    public void dismiss() {
        if (activity.getRewardStyle() instanceof SlideStyle) {
            animateOut();
            return;
        }
        if (webViewRef == null) {
            return;
        }
        SSWebView webView = webViewRef.get();
        ViewUtils.setVisibilityIfChanged(webView, View.GONE);
    }

    /**
     * The reverse of animateIn: the property runs from 0 to the screen height over 1000 ms, and
     * only then is the view set to GONE. It is skipped while another slide runs or when the view
     * is gone.
     */
    private void animateOut() {
        if (animating.getAndSet(true)) return;
        if (webViewRef == null) {
            return;
        }
        final SSWebView webView = webViewRef.get();
        if (webView == null) return;

        ObjectAnimator animator = ObjectAnimator.ofFloat(webView, com.common.decrypt_string.decrypt(new int[]{13768, 188, 186, 169, 166, 187, 164, 169, 188, 161, 167, 166, 145}), new float[]{0.0f, (float) ViewUtils.getScreenHeight(activity)});
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1000L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.setVisibilityIfChanged(webView, View.GONE);
                EndCardWebController.this.animating.set(false);
            }
        });
        animator.start();
    }

    /**
     * Drops the page tracker, so reportLoadResult, the notify methods and the page-event hooks
     * become no-ops, and destroy no longer releases it.
     */
    public void releaseTracker() {
        pageTracker = null;
    }

    /**
     * Resumes the WebView, bridge, renderTracker and client. A visible WebView gets the same
     * visibility and status messages as showEndCard; a hidden one gets the same ones as onPause.
     */
    public void onResume() {
        SSWebView webView = webViewRef != null ? webViewRef.get() : null;
        if (webView != null) webView.resumeWebView();

        if (jsBridge != null) {
            jsBridge.resume();
            if (webView != null) {
                if (webView.getVisibility() == View.VISIBLE) {
                    jsBridge.setVisible(true);
                    sendVisibility(true);
                    sendStatus(false, true);
                } else {
                    jsBridge.setVisible(false);
                    sendVisibility(false);
                    sendStatus(true, false);
                }
            }
        }

        if (renderTracker != null) renderTracker.onResume();
        if (webClient != null) webClient.setPaused(false);
    }

    /**
     * Pauses the WebView and bridge, tells the page it is hidden with status (true, false), and
     * marks the client as paused; renderTracker is not paused here.
     */
    public void onPause() {
        SSWebView webView = webViewRef != null ? webViewRef.get() : null;
        if (webView != null) webView.pauseWebView();

        if (jsBridge != null) {
            jsBridge.pause();
            jsBridge.setVisible(false);
            sendVisibility(false);
            sendStatus(true, false);
        }

        if (webClient != null) webClient.setPaused(true);
    }

    /**
     * Resets renderTracker's state, if one exists.
     */
    public void resetTracking() {
        if (renderTracker != null) renderTracker.reset();
    }

    /**
     * The WebView is detached and cleared through WebViewRecycler, then released, and the weak
     * reference is cleared, so afterwards every method that reads webViewRef returns early. The
     * bridge, trackers and bitmap cache are released after that.
     */
    public void destroy() {
        SSWebView webView = webViewRef != null ? webViewRef.get() : null;
        if (webView != null) {
            WebViewRecycler.detach(activity, webView);
            WebViewRecycler.clear(webView);
            webView.release();
        }
        if (webViewRef != null) webViewRef.clear();

        if (jsBridge != null) jsBridge.destroy();
        if (pageTracker != null) {
            pageTracker.setDestroyed(true);
            pageTracker.release();
        }
        if (renderTracker != null) renderTracker.destroy();
        bitmapCache.clear();
    }

    /**
     * Resumes the WebView and the WebView timers, which WebView shares across the whole process.
     * It also restores full opacity, undoing showType 1's transparency, and then binds the state
     * callback.
     */
    public void show() {
        if (webViewRef == null) {
            return;
        }
        SSWebView webView = webViewRef.get();
        if (webView == null) {
            return;
        }
        webView.resumeWebView();
        webView.getWebView().resumeTimers();
        ViewUtils.setViewAlpha(webView, 1.0f);
        bindScrollCallback();
    }

    /**
     * Passes WebView state changes to the bridge. jsBridge is checked again when each callback
     * fires, not only when it is bound.
     */
    private void bindScrollCallback() {
        if (jsBridge == null) {
            return;
        }
        jsBridge.setStateListener(new SSWebView.StateListener() {
            @Override
            public void onStateChanged(int visibility) {
                if (jsBridge != null) jsBridge.onStateChanged(visibility);
            }
        });
    }

    /**
     * Each notify method forwards one playback stage to the page tracker, and does nothing once
     * the tracker has been released.
     */
    public void notifyStart() {
        if (pageTracker != null) pageTracker.onStart();
    }

    public void notifyPause() {
        if (pageTracker != null) pageTracker.onPause();
    }

    public void notifyEnd() {
        if (pageTracker != null) pageTracker.onEnd();
    }

    /**
     * Completion is recorded on the tracker before flush is called.
     */
    public void notifyComplete() {
        if (pageTracker != null) {
            pageTracker.onComplete();
            pageTracker.flush();
        }
    }

    /**
     * Hands a fixed constant string to the WebView's loadUrl; it does nothing once the WebView is
     * gone.
     */
    public void runJsEvent() {
        if (webViewRef == null) {
            return;
        }
        SSWebView webView = webViewRef.get();
        if (webView == null) {
            return;
        }
        webView.loadUrl(com.common.decrypt_string.decrypt(new int[]{63115, 234, 233, 228, 254, 255, 177, 233, 231, 234, 229, 224}));
    }

}
