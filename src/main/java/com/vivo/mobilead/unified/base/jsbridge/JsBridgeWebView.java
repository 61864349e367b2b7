/*
 * Hosts an ad's end card page in a WebView and exchanges JSON messages with its script in both
 * directions. Calls from the page arrive through a JsBridge whose callback routes them to video
 * control, tracking, shake detection, conversion and ad data requests. Replies and events go back
 * through sendToJs, which evaluates script on the handler's thread. Player callbacks become video
 * events sent to the callback id the page registered, and the combined visibility state drives
 * both the shake sensor and a registered visibility callback. loadComponent installs the client
 * and bridge and loads the page, and recycle detaches the view and drops its listeners and sensor.
 */
package com.vivo.mobilead.unified.base.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdExtra;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdStyleConfig;
import com.vivo.ad.privacy.ShakeTracker;
import com.vivo.ad.privacy.ScreenHelper;
import com.vivo.ad.privacy.ShakeManager;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.player.VideoPlayerListener;
import com.vivo.mobilead.unified.base.view.listener.SlideListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdPartyReporter;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;
import com.vivo.mobilead.web.AdWebViewClient;
import com.vivo.mobilead.webview.BaseWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可调用js的webview
 */
public class JsBridgeWebView extends BaseWebView implements IView, VideoPlayerListener {

    /**
     * Set only by the web client's onPageFinished and reset by loadComponent; together with
     * jsReady it decides isReady.
     */
    private boolean pageFinished;
    /**
     * Set when the page fails to load or when the ad data handed to the page cannot be parsed as
     * JSON.
     */
    private boolean pageError;
    /**
     * Set only after getAdsData2 has sent parsed ad data to the page, so readiness means the page
     * script has actually asked for its data.
     */
    private boolean jsReady;

    /**
     * Bridge object exposed to the page; a new one is built on each loadComponent and its listener
     * is cleared in recycle.
     */
    private JsBridge jsInterface;

    /**
     * Receives play, pause, seek and release requests from the page, always from runnables posted
     * through TaskExecutor.
     */
    private VideoBridgeListener jsVideoBridge;

    /**
     * Callback id from registerVideoStateChange2; every video event message is addressed to it,
     * and while it is null no video events are sent.
     */
    private String eventTarget;
    /**
     * Callback id from requestVideoCallback2 that gets a single event once playback reaches
     * ptsThreshold.
     */
    private String playUrl;
    /**
     * Callback id from registerVisibilityStateChange2 that receives VISIBLE/HIDDEN events; cleared
     * on each loadComponent.
     */
    private String pendingCallbackId;

    /**
     * Last position reported by onVideoProgress, -1 until the first report; sent with completion,
     * pause, resume and error events.
     */
    private long playPosition = -1;
    /**
     * Position the page asked to be told about; a value of 0 or less never triggers the event.
     */
    private long ptsThreshold;
    /**
     * Keeps the threshold event to one per registration; cleared by requestVideoCallback2.
     */
    private boolean thresholdReported;

    /**
     * Bound to the Looper of the thread that constructed the view; sendToJs posts every script
     * evaluation to it.
     */
    private Handler handler = new Handler();

    /**
     * Last visibility state dispatched, so each change is sent once and a newly created shake
     * sensor can start at once when already visible.
     */
    private boolean lastVisible;
    /**
     * Created by the page's startWobbleObserver2 call and dropped by closeWobbleObserver2 or
     * recycle.
     */
    private ShakeManager shakeSensor;
    private SlideListener interactionListener;
    private AdsConvertListener adsConvertListener;

    @Override
    public void comLayout(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    public JsBridgeWebView(Context context, boolean  realTime) {
        super(context, realTime);
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    public boolean isPageError() {
        return pageError;
    }

    /**
     * True only after both the page load finished and the page received its ad data; either order
     * works.
     */
    public boolean isReady() {
        return pageFinished && jsReady;
    }

    /**
     * Removes the view from its parent and clears the bridge listener so later page calls reach no
     * handler; the registered callback ids are kept.
     */
    public void recycle() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        if (jsInterface != null) {
            jsInterface.setListener(null);
        }
        jsVideoBridge = null;
        if (shakeSensor != null) {
            shakeSensor.stop();
            shakeSensor = null;
        }
        adsConvertListener = null;
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Counts as visible only when the view is VISIBLE, its window has focus, the window is
        // VISIBLE and it is attached; all four visibility callbacks use this same test.
        boolean visible = getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View
                .VISIBLE && isAttachedToWindow();
        // Dispatching only on a change keeps repeated callbacks from restarting the sensor or
        // sending duplicate events to the page.
        if (visible != lastVisible) {
            lastVisible = visible;
            dispatchVisibility(visible);
        }
    }

    @Override
    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view still reports itself as attached during this callback, so it counts as hidden here.
        boolean visible = false;
        if (visible != lastVisible) {
            lastVisible = visible;
            dispatchVisibility(visible);
        }
    }

    /**
     * Reports completion with the last progress position, not the duration.
     */
    @Override
    public void onVideoCompletion() {
        if (eventTarget != null) {
            sendToJs(new JsMessage().setType(JsMessage.MessageType.EVENT)
                    .setData(new JsMessage.MessageData(JsMessage.MessageTarget.JS,
                            new JsMessage.VideoEventData(JsMessage.VideoEventType.COMPLETED, playPosition).toJson()))
                    .setCallbackId(eventTarget));
        }
    }

    @Override
    public void onVideoPause() {
        if (eventTarget != null) {
            sendToJs(new JsMessage().setType(JsMessage.MessageType.EVENT)
                    .setData(new JsMessage.MessageData(JsMessage.MessageTarget.JS,
                            new JsMessage.VideoEventData(JsMessage.VideoEventType.PAUSED, playPosition).toJson()))
                    .setCallbackId(eventTarget));
        }
    }

    @Override
    public void onVideoResume() {
        if (eventTarget != null) {
            sendToJs(new JsMessage().setType(JsMessage.MessageType.EVENT)
                    .setData(new JsMessage.MessageData(JsMessage.MessageTarget.JS,
                            new JsMessage.VideoEventData(JsMessage.VideoEventType.PLAYING, playPosition).toJson()))
                    .setCallbackId(eventTarget));
        }
    }

    /**
     * A fresh start is reported as PLAYING at position 0, while resume uses the last known
     * position.
     */
    @Override
    public void onVideoStart() {
        if (eventTarget != null) {
            sendToJs(new JsMessage().setType(JsMessage.MessageType.EVENT)
                    .setData(new JsMessage.MessageData(JsMessage.MessageTarget.JS,
                            new JsMessage.VideoEventData(JsMessage.VideoEventType.PLAYING, 0).toJson()))
                    .setCallbackId(eventTarget));
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        boolean visible = visibility == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE &&
                isAttachedToWindow();
        if (visible != lastVisible) {
            lastVisible = visible;
            dispatchVisibility(visible);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        boolean visible = getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View
                .VISIBLE && isAttachedToWindow();
        if (visible != lastVisible) {
            lastVisible = visible;
            dispatchVisibility(visible);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean visible = getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View
                .VISIBLE && isAttachedToWindow();
        if (visible != lastVisible) {
            lastVisible = visible;
            dispatchVisibility(visible);
        }
    }

    /**
     * Sends a REQUEST with a fixed callback id and a single boolean field; an exception while
     * building it is swallowed, so a failure sends nothing.
     */
    public void setActivityForeground(boolean isForeground) {
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put(decrypt_string.decrypt(new int[]{10391,246,243,193,254,228,254,245,251,242}), isForeground);
            sendToJs(new JsMessage().setCallbackId(decrypt_string.decrypt(new int[]{60089,220,193,201,203,220,202,202,248,
                    221,234,209,214,206}))
                    .setType(JsMessage.MessageType.REQUEST)
                    .setData(new JsMessage.MessageData(JsMessage.MessageTarget.JS, dataJson)));
        } catch (Exception ignored) {
        }
    }

    public void setInteractionListener(SlideListener listener) {
        this.interactionListener = listener;
    }

    public void setJSVideoBridge(VideoBridgeListener jsVideoBridge) {
        this.jsVideoBridge = jsVideoBridge;
    }

    public void setOnAdsConvertListener(AdsConvertListener adsConvertListener) {
        this.adsConvertListener = adsConvertListener;
    }

    /**
     * Buffering callbacks are not passed to the page.
     */
    @Override
    public void onVideoBuffering() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    /**
     * Prepared is reported at position 0 because no progress has been seen yet.
     */
    @Override
    public void onVideoPrepared() {
        if (eventTarget != null) {
            sendToJs(new JsMessage().setType(JsMessage.MessageType.EVENT)
                    .setData(new JsMessage.MessageData(JsMessage.MessageTarget.JS,
                            new JsMessage.VideoEventData(JsMessage.VideoEventType.PREPARED, 0).toJson()))
                    .setCallbackId(eventTarget));
        }
    }

    /**
     * The error code, type and message are not passed on; the page only gets an ERROR event with
     * the last position.
     */
    @Override
    public void onVideoError(int errorCode, int errorType, String msg) {
        if (eventTarget != null) {
            sendToJs(new JsMessage().setType(JsMessage.MessageType.EVENT)
                    .setData(new JsMessage.MessageData(JsMessage.MessageTarget.JS,
                            new JsMessage.VideoEventData(JsMessage.VideoEventType.ERROR, playPosition).toJson()))
                    .setCallbackId(eventTarget));
        }
    }

    /**
     * true已恢复可见，false被隐藏
     */
    private void dispatchVisibility(boolean visible) {
        // The sensor is enabled and started only while visible and stopped when hidden, so shakes
        // are not detected while the ad cannot be seen.
        if (shakeSensor != null) {
            if (visible) {
                shakeSensor.setEnabled(true);
                shakeSensor.start();
            } else {
                shakeSensor.setEnabled(false);
                shakeSensor.stop();
            }
        }

        // The page is told only if it registered for visibility changes.
        if (pendingCallbackId != null) {
            JsMessage data = new JsMessage();
            data.setCallbackId(pendingCallbackId);
            data.setData(new JsMessage.MessageData(JsMessage.MessageTarget.JS,
                    new JsMessage.VisibilityData(visible ? JsMessage.VisibilityState.VISIBLE :
                            JsMessage.VisibilityState.HIDDEN).toJson()));
            data.setType(JsMessage.MessageType.EVENT);

            sendToJs(data);
        }
    }

    /**
     * Must run before the page can talk to this view: it installs the web client and a fresh
     * bridge bound to this ad item and position id, then loads the end card URL.
     */
    public void loadComponent(final AdItem adItem, ViewGroup container, final String posId) {
        // Does nothing without an ad item or end card info. Otherwise it resets pageFinished,
        // jsReady, pageError and the visibility registration so that nothing from a previous page
        // carries over.
        if (adItem != null && adItem.getEndCardInfo() != null) {
            isCookieAccess = adItem.getBidding().isTrackEnabled();
            pageFinished = false;
            jsReady = false;
            pageError = false;
            pendingCallbackId = null;
            // Color 0 is fully transparent, so whatever lies behind shows until the page paints.
            setBackgroundColor(0);
            // The client records page completion and load errors; a load error is also reported
            // for this ad and position.
            setWebViewClient(new AdWebViewClient(getContext(), this, this, adItem.isSpecialVideo(), false) {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                    pageFinished = true;
                }

                @Override
                public void onReceivedError(WebView webView, int i, String s, String s1) {
                    super.onReceivedError(webView, i, s, s1);
                    pageError = true;
                    ReportUtil.reportLightComponentsError(adItem, posId, 4,2);
                }
            });

            jsInterface = new JsBridge();
            jsInterface.setListener(new JsBridge.BridgeCallback() {

                @Override
                public void setVideoState2(final JsCallPayload payload) {
                    // Posted through TaskExecutor; state 0 plays, 1 pauses, and a missing state
                    // (read as -1) or any other value does nothing.
                    TaskExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject data = payload.getData();
                            int state = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{58443,56,63,42,63,
                                    46}), data, -1);
                            if (state == 0) {
                                if (jsVideoBridge != null) {
                                    jsVideoBridge.play();
                                }
                            } else if (state == 1) {
                                if (jsVideoBridge != null) {
                                    jsVideoBridge.pause();
                                }
                            }
                        }
                    });
                }

                @Override
                public void sendTrack2(JsCallPayload payload) {
                    JSONObject data = payload.getData();
                    // Reads the event name and an optional extra object; the extra is sent as its
                    // JSON text, or as a fixed fallback string when absent, along with the ad item
                    // and position id.
                    String event = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{6866,190,179,176,183,190}), data);
                    data = payload.getData();
                    JSONObject extra = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{57639,87,70,85,70,74,84}), data);
                    String extraString;
                    if (extra != null) {
                        extraString = extra.toString();
                    } else {
                        extraString = decrypt_string.decrypt(new int[]{4966});
                    }
                    ThirdPartyReporter.reportTrack(adItem, ((ApiUrls) null).trackUrl, posId,
                            event, extraString, null, null);
                }

                @Override
                public void reducePlayTime2(final JsCallPayload payload) {
                    // Seeks only when the key is present and its value is not negative, for
                    // example 5 calls seekTo(5) and -1 is ignored; optInt yields 0 for a value
                    // that is not numeric, which seeks to 0.
                    TaskExecutor.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            JSONObject data = payload.getData();
                            if(data != null) {
                                String key = decrypt_string.decrypt(new int[]{49516, 30, 9, 8, 25, 15, 9, 40, 25, 30, 13, 24, 5, 3, 2});
                                if (data.has(key)) {
                                    int seconds = data.optInt(key);
                                    if (jsVideoBridge != null) {
                                        if (seconds >= 0) {
                                            jsVideoBridge.seekTo(seconds);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }

                @Override
                public void closeWobbleObserver2(JsCallPayload payload) {
                    // Stops and drops the sensor; a later startWobbleObserver2 call builds a new
                    // one.
                    if (shakeSensor != null) {
                        shakeSensor.stop();
                        shakeSensor = null;
                    }
                }

                @Override
                public void closeWebview2(JsCallPayload payload) {
                    // Only releases the player through the bridge listener; the view itself stays
                    // in place.
                    TaskExecutor.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (jsVideoBridge != null) {
                                jsVideoBridge.release();
                            }
                        }
                    });
                }

                @Override
                public void startWobbleObserver2(JsCallPayload payload) {
                    // Builds the sensor only once, so repeated start calls keep the existing one.
                    if (shakeSensor == null) {
                        shakeSensor = new ShakeManager(getContext());
                        shakeSensor.setSceneType(3);
                        AdExtra bannerAd = adItem.getBannerAd();
                        if(bannerAd != null) {
                            AdStyleConfig adStyleConfig = bannerAd.getStyleConfig();
                            if (adStyleConfig != null) {
                                shakeSensor.setStyleConfig(adStyleConfig);
                            }
                        }

                        // On each detected shake the page gets a REQUEST with a fixed callback id
                        // and empty data, then the interaction listener is told; slides are
                        // ignored.
                        ShakeTracker interactionDetector = new ShakeTracker(
                                getContext(), bannerAd, shakeSensor, new ScreenHelper(getContext()),
                                new SlideListener() {
                                    @Override
                                    public void onShake(AdModel model) {
                                        JsMessage shakeMsg = new JsMessage().setCallbackId(decrypt_string.decrypt(new int[]{46749,234,242,255,255,241,248,222,252,241,241,255,252,254,246}))
                                                .setData(new JsMessage.MessageData(JsMessage.MessageTarget.JS,
                                                        new JSONObject()))
                                                .setType(JsMessage.MessageType.REQUEST);
                                        sendToJs(shakeMsg);
                                        if (interactionListener != null) {
                                            interactionListener.onShake(model);
                                        }
                                    }

                                    @Override
                                    public void onSlide(View view, AdModel model) {
                                    }
                                },
                                null, false);
                        shakeSensor.setShakeListener(interactionDetector);

                        // 当前可见则立即开始检测
                        if (lastVisible) {
                            shakeSensor.setEnabled(true);
                            shakeSensor.start();
                        }
                    }
                }

                @Override
                public void requestVideoCallback2(JsCallPayload payload) {
                    // A new registration clears the reported flag so the threshold event can fire
                    // once more for the new callback id.
                    thresholdReported = false;
                    ptsThreshold = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{49615,187,166,162,170}), payload.getData());
                    playUrl = payload.getCallbackId();
                }

                @Override
                public void registerVisibilityStateChange2(JsCallPayload payload) {
                    // A later registration replaces the earlier callback id.
                    pendingCallbackId = payload.getCallbackId();
                }

                @Override
                public void getAdsData2(JsCallPayload payload) {
                    try {
                        String data;
                        // loadComponent already required end card info, so the fixed fallback
                        // string is only used if it is gone by the time the page asks.
                        if (adItem.getEndCardInfo() != null) {
                            data = adItem.getEndCardInfo().getData();
                        } else {
                            data = decrypt_string.decrypt(new int[]{63382});
                        }
                        JSONObject adsDataObj = new JSONObject();
                        // The end card data string is parsed as JSON and wrapped under one key;
                        // text that is not valid JSON throws here and takes the error path.
                        adsDataObj.put(decrypt_string.decrypt(new int[]{32460,169,180,184,169,162,191,165,163,162}), new JSONObject(data));
                        JsMessage msg = new JsMessage().setData(new JsMessage.MessageData(JsMessage.MessageTarget.JS,
                                adsDataObj))
                                .setType(JsMessage.MessageType.EVENT)
                                .setCallbackId(payload.getCallbackId());
                        sendToJs(msg);
                        // Marked ready only after the data was queued for the page.
                        jsReady = true;
                    } catch (JSONException e) {
                        // On a parse failure the page gets an ERROR-targeted event with no data on
                        // its callback id, and the view is marked as errored.
                        JsMessage msg = new JsMessage().setData(new JsMessage.MessageData(JsMessage.MessageTarget
                                .ERROR, null))
                                .setType(JsMessage.MessageType.EVENT)
                                .setCallbackId(payload.getCallbackId());
                        sendToJs(msg);
                        pageError = true;
                    }
                }

                @Override
                public void adsConvert2(JsCallPayload payload) {
                    TaskExecutor.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            JSONObject data = payload.getData();
                            // Type 0 reports a successful conversion; any other value, including a
                            // missing one, reports failure.
                            int type = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{22653,30,17,20,30,22,60,15,24,28}), data);
                            if (adsConvertListener != null) {
                                adsConvertListener.onConvert(type == 0);
                            }
                        }
                    });
                }

                @Override
                public void registerVideoStateChange2(JsCallPayload payload) {
                    // All later player callbacks are sent to this callback id.
                    eventTarget = payload.getCallbackId();
                }
            });

            // A JavaScript interface becomes visible to the page only on the next load, so it is
            // added before loadUrl.
            addJavascriptInterface(jsInterface, decrypt_string.decrypt(new int[]{49184,78,65,84,73,86,69,103,76,79,66,
                    65,76}));

            loadUrl(adItem.getEndCardInfo().getUrl());
        }
    }

    /**
     * Null messages are dropped; otherwise the message JSON is wrapped in a fixed script prefix
     * and suffix and evaluated on the handler's thread, the thread evaluateJavascript expects.
     */
    public void sendToJs(JsMessage message) {
        if (message != null) {
            handler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    evaluateJavascript(decrypt_string.decrypt(new int[]{32182,220,215,192,215,197,213,196,223,198,194,
                            140,252,229,244,196,223,210,209,211,152,233,222,215,216,210,218,211,251,211,197,197,215,
                            209,211,240,196,217,219,247,198,198,158}) + message.toJson() +
                            decrypt_string.decrypt(new int[]{20851,90,72}), null);
                }
            });
        }
    }

    @Override
    public void onVideoProgress(long position, long duration) {
        // Each progress tick is sent to the page as PLAYING with the current position.
        this.playPosition = position;
        if (eventTarget != null) {
            sendToJs(new JsMessage().setType(JsMessage.MessageType.EVENT)
                    .setData(new JsMessage.MessageData(JsMessage.MessageTarget.JS,
                            new JsMessage.VideoEventData(JsMessage.VideoEventType.PLAYING, position).toJson()))
                    .setCallbackId(eventTarget));
        }

        // Fires once per registration: with a threshold of 5000, progress 4800 sends nothing, 5100
        // sends the event and sets the flag, and 5300 sends nothing more.
        if (!thresholdReported && playUrl != null && ptsThreshold > 0 && position >= ptsThreshold) {
            thresholdReported = true;
            sendToJs(new JsMessage().setData(new JsMessage.MessageData(JsMessage.MessageTarget.JS, null))
                    .setCallbackId(playUrl)
                    .setType(JsMessage.MessageType.EVENT));
        }
    }

    /**
     * Implemented by the owner of the player; the page's play, pause, seek and close calls reach
     * it through this view.
     */
    public interface VideoBridgeListener {

        void play();

        void pause();

        void release();

        void seekTo(int seconds);
    }

    /**
     * Told the result of the page's conversion call; true only when the page sent type 0.
     */
    public interface AdsConvertListener {
        void onConvert(boolean success);
    }
}
