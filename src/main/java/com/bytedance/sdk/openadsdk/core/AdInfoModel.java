package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Serializer;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.action.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.controller.ViewController;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.nativeexpress.TemplateLoadListener;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.adview.LayoutListener;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractionComponent;
import com.bytedance.sdk.openadsdk.core.video.playback.VideoController;
import com.bytedance.sdk.openadsdk.core.volume.AdCallback;
import com.bytedance.sdk.openadsdk.core.volume.TaskCallback;
import com.bytedance.sdk.openadsdk.core.tracker.EndCardTracker;
import com.bytedance.sdk.openadsdk.core.volume.RenderCallback;
import com.bytedance.sdk.openadsdk.core.volume.ViewSizeProvider;
import com.bytedance.sdk.openadsdk.core.volume.WebLifecycleListener;
import com.bytedance.sdk.openadsdk.listener.CloseListener;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The native side of an ad page's JS bridge. It knows the page's ad (its id, log extra, type,
 * event tag and extras), sends events to the page through the components' bridge on the page's
 * web view, and passes the page's calls on: closing goes to the owner's close listener, a refresh
 * reloads the page, pause and restore go to the owner's lifecycle listener, the render result to
 * its render callback. The page's visibility state is kept for the page to read back.
 */
public class AdInfoModel {
    private TemplateLoadListener templateListener;
    private LayoutListener layoutListener;
    private String templateId;
    private int sequence;
    private static final Gson GSON = new Gson();

    private final WeakReference<Context> contextRef;
    private WeakReference<SSWebView> webViewRef;
    private WeakReference<SSWebView> targetRef;
    private CloseListener closeListener;
    private WebLifecycleListener lifecycleListener;
    private RenderCallback renderCallback;
    private ViewSizeProvider sizeProvider;
    private EndCardTracker pageTracker;
    private WeakReference<View> closeButtonRef;
    private ViewTreeObserver.OnGlobalLayoutListener stateWatcher;
    private Dispatcher2 dispatcher;
    private AdInfo adInfo;
    private String adId;
    private String logExtra;
    private String eventTag;
    private Map<String, Object> extraMap;
    private int adType;
    private int clickType;
    private int cachedIntC;
    private boolean injectHtmlScript = true;
    private volatile boolean destroyed;
    private int state;

    public AdInfoModel(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public AdInfoModel setWebView(SSWebView webView) {
        this.webViewRef = new WeakReference<>(webView);
        return this;
    }

    /** The view whose visibility the page follows (setStateListener). */
    public AdInfoModel setTargetWebView(SSWebView webView) {
        this.targetRef = new WeakReference<>(webView);
        return this;
    }

    public AdInfoModel setCloseListener(CloseListener listener) {
        this.closeListener = listener;
        return this;
    }

    public AdInfoModel setMaterial(AdInfo adInfo) {
        this.adInfo = adInfo;
        return this;
    }

    public AdInfoModel setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdInfoModel setLogExtra(String logExtra) {
        this.logExtra = logExtra;
        return this;
    }

    public AdInfoModel setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdInfoModel setSizeProvider(ViewSizeProvider sizeProvider) {
        this.sizeProvider = sizeProvider;
        return this;
    }

    public AdInfoModel setCachedIntC(int value) {
        this.cachedIntC = value;
        return this;
    }

    public AdInfoModel setClickType(int clickType) {
        this.clickType = clickType;
        return this;
    }

    public AdInfoModel setPageTracker(EndCardTracker pageTracker) {
        this.pageTracker = pageTracker;
        return this;
    }

    public AdInfoModel setEventTag(String eventTag) {
        this.eventTag = eventTag;
        return this;
    }

    public AdInfoModel setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
        return this;
    }

    public AdInfoModel setLifecycleListener(WebLifecycleListener listener) {
        this.lifecycleListener = listener;
        return this;
    }

    public AdInfoModel setCloseButton(View closeButton) {
        this.closeButtonRef = closeButton == null ? null : new WeakReference<>(closeButton);
        return this;
    }

    public void setRenderCallback(RenderCallback callback) {
        this.renderCallback = callback;
    }

    /** The template view this model serves: told when a template component has loaded. */
    public void setTemplateListener(TemplateLoadListener templateListener) {
        this.templateListener = templateListener;
    }

    /** Told when the template's list refreshes. */
    public void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /** The rendered template's id and its position among the ad's templates. */
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /** The ad as a page reads it (AdInfo.toJsonObject), with the extra fields (may be null) added. */
    public static JSONObject toJson(AdInfo adInfo, JSONObject extra) {
        JSONObject json = AdInfo.toJsonObject(adInfo);
        if (extra != null) {
            for (java.util.Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    json.put(key, extra.opt(key));
                } catch (org.json.JSONException ignored) {
                    // keys of a JSON object are never null
                }
            }
        }
        return json;
    }

    /** Adds what every page is told of the host: the app, the SDK's version and the OS version. */
    public static void fillCommon(JSONObject json) {
        try {
            json.put("app_id", AdSdkManager.getInstance().getAppId());
            json.put("app_name", AdSdkManager.getInstance().getAppName());
            json.put("sdk_version", SdkVersion.VERSION);
            json.put("os_version", android.os.Build.VERSION.RELEASE);
        } catch (org.json.JSONException ignored) {
            // only puts of strings
        }
    }

    public Context getContext() {
        return contextRef.get();
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public String getAdId() {
        return adId != null ? adId : adInfo == null ? null : adInfo.getAdId();
    }

    public String getLogExtra() {
        return logExtra != null ? logExtra : adInfo == null ? null : adInfo.getLogExtra();
    }

    public int getAdType() {
        return adType;
    }

    public int getClickType() {
        return clickType;
    }

    /** The tag the page's events are reported under. */
    public String getSlotId() {
        return eventTag;
    }

    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    public ViewSizeProvider getSizeProvider() {
        return sizeProvider;
    }

    public EndCardTracker getPageTracker() {
        return pageTracker;
    }

    public View getCloseButton() {
        return closeButtonRef == null ? null : closeButtonRef.get();
    }

    public int getCachedIntC() {
        return cachedIntC;
    }

    /** Sets the value the page reads; with notify the page is told of it at once. */
    public void updateCachedIntC(int value, boolean notify) {
        this.cachedIntC = value;
        if (notify) {
            JSONObject data = new JSONObject();
            try {
                data.put("value", value);
            } catch (Exception ignored) {
            }
            sendEvent("cached_state", data);
        }
    }

    /**
     * A page whose view is followed as a target stays on its own page when a link it opens can't
     * be handled.
     */
    public boolean isBlockOnError() {
        return targetRef != null && targetRef.get() != null;
    }

    public void setInjectHtmlScript(boolean inject) {
        this.injectHtmlScript = inject;
    }

    public boolean isInjectHtmlScript() {
        return injectHtmlScript;
    }

    /**
     * Sends an event with its data to the page; dropped once destroyed or without a web view. The
     * bridge to the page is made on first use.
     */
    public void sendEvent(String event, JSONObject data) {
        if (destroyed) {
            return;
        }
        Dispatcher2 d = getDispatcher();
        if (d != null) {
            d.put(event, data);
        }
    }

    /**
     * The bridge to the page (made on first use with the page's web view; null without one). The
     * page is the ad's own, so its calls are trusted (forced) rather than matched against hosts.
     */
    public synchronized Dispatcher2 getDispatcher() {
        if (dispatcher == null) {
            SSWebView webView = webViewRef == null ? null : webViewRef.get();
            if (webView == null) {
                return null;
            }
            dispatcher = Dispatcher2.builder(webView).setSerializer(new Serializer() {
                @Override
                public <T> T deserialize(String json, Type type) {
                    return GSON.fromJson(json, type);
                }

                @Override
                public <T> String serialize(T value) {
                    return GSON.toJson(value);
                }
            }).enableForceSync().build();
        }
        return dispatcher;
    }

    /** The page told how its render ended. */
    public void notifyRenderResult(boolean isReady, int code, String desc) {
        RenderCallback callback = renderCallback;
        if (callback != null) {
            callback.onRenderResult(isReady, code, desc);
        }
    }

    /**
     * Without a close listener the call does nothing.
     */
    public void close() {
        CloseListener listener = closeListener;
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Reloads the page; does nothing once the web view is gone.
     */
    public void refresh() {
        SSWebView webView = webViewRef != null ? webViewRef.get() : null;
        if (webView != null) {
            webView.reloadPage();
        }
    }

    public void pause() {
        WebLifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onPause();
        }
    }

    public void resume() {
        WebLifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onRestore();
        }
    }

    public void setVisible(boolean visible) {
        this.state = visible ? View.VISIBLE : View.GONE;
    }

    public void onStateChanged(int visibility) {
        this.state = visibility;
    }

    public int getState() {
        return state;
    }

    /**
     * Tells the listener the target view's visibility whenever it changes (at once for the
     * current one).
     */
    public void setStateListener(final SSWebView.StateListener listener) {
        final SSWebView target = targetRef == null ? null : targetRef.get();
        if (target == null || listener == null) {
            return;
        }
        removeStateWatcher(target);
        listener.onStateChanged(target.getVisibility());
        stateWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int last = target.getVisibility();

            @Override
            public void onGlobalLayout() {
                int now = target.getVisibility();
                if (now != last) {
                    last = now;
                    listener.onStateChanged(now);
                }
            }
        };
        target.getViewTreeObserver().addOnGlobalLayoutListener(stateWatcher);
    }

    private void removeStateWatcher(SSWebView target) {
        if (stateWatcher != null && target != null) {
            target.getViewTreeObserver().removeOnGlobalLayoutListener(stateWatcher);
        }
        stateWatcher = null;
    }

    /** Releases the bridge to the page; later events are dropped. */
    public void destroy() {
        destroyed = true;
        removeStateWatcher(targetRef == null ? null : targetRef.get());
        synchronized (this) {
            if (dispatcher != null) {
                dispatcher.start();
                dispatcher = null;
            }
        }
        renderCallback = null;
        lifecycleListener = null;
    }

    // ---- What the page's JS bridge asks of the page and its ad ----

    static final String LABEL_PAGE_EVENT = "page_event";
    static final String LABEL_PAGE_PROGRESS = "page_progress";

    private ViewController viewController;
    private InteractionComponent interactionComponent;
    private VideoController videoController;
    private final List<TaskCallback> videoReadyCallbacks = new ArrayList<>();
    private volatile boolean enabled = true;
    private float scale = 1f;
    private int progress = -1;
    private final int[] clickArea = new int[5];
    private final int[] positions = new int[4];
    private JSONObject forwarded;

    public AdInfoModel setViewController(ViewController viewController) {
        this.viewController = viewController;
        return this;
    }

    public ViewController getViewController() {
        return viewController;
    }

    public AdInfoModel setInteractionComponent(InteractionComponent interactionComponent) {
        this.interactionComponent = interactionComponent;
        return this;
    }

    public InteractionComponent getInteractionComponent() {
        return interactionComponent;
    }

    /** The page's video; once it is ready the callbacks the page left wait for it run (notifyVideoReady). */
    public AdInfoModel setVideoController(VideoController videoController) {
        this.videoController = videoController;
        return this;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void addCallback(TaskCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (videoReadyCallbacks) {
            videoReadyCallbacks.add(callback);
        }
    }

    /** Runs (once) the callbacks that waited for the page's video. */
    public void notifyVideoReady() {
        List<TaskCallback> callbacks;
        synchronized (videoReadyCallbacks) {
            callbacks = new ArrayList<>(videoReadyCallbacks);
            videoReadyCallbacks.clear();
        }
        for (TaskCallback callback : callbacks) {
            callback.invoke();
        }
    }

    /** Whether the page still has its web view (and was not destroyed). */
    public boolean isReady() {
        return !destroyed && webViewRef != null && webViewRef.get() != null;
    }

    /** Whether the page may act on the user's input (a closed cutout turns it off). */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    /** The page's clickable area (x, y, width, height) and its kind. */
    public void setClickArea(float x, float y, float width, float height, int type) {
        clickArea[0] = Math.round(x);
        clickArea[1] = Math.round(y);
        clickArea[2] = Math.round(width);
        clickArea[3] = Math.round(height);
        clickArea[4] = type;
    }

    public int[] getClickArea() {
        return clickArea.clone();
    }

    public void updatePosition(int x, int y) {
        updatePositions(x, y, positions[2], positions[3]);
    }

    /** Where the page's interaction area is (left, top, right, bottom). */
    public void updatePositions(int left, int top, int right, int bottom) {
        positions[0] = left;
        positions[1] = top;
        positions[2] = right;
        positions[3] = bottom;
    }

    public int[] getPositions() {
        return positions.clone();
    }

    /** The page started a progress (its playable): the progress counts from 0. */
    public void onProgressStart() {
        progress = 0;
        AdEventReporter.reportEvent(adInfo, eventTag, LABEL_PAGE_PROGRESS + "_start");
    }

    public void onProgressEnd() {
        progress = 100;
        AdEventReporter.reportEvent(adInfo, eventTag, LABEL_PAGE_PROGRESS + "_end");
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /** The page's progress (0-100), -1 before it started one. */
    public int getProgress() {
        return progress;
    }

    /** The page reported an event of its ad. */
    public void onEvent() {
        AdEventReporter.reportEvent(adInfo, eventTag, LABEL_PAGE_EVENT);
    }

    /** The page's main action: the ad's click (its app, download or page). */
    public void performPrimaryAction() {
        Context context = getContext();
        if (context == null || adInfo == null) {
            return;
        }
        ControllerFactory.create(context, adInfo, eventTag).setClickParams(adInfo, AdInfo.toJsonObject(adInfo));
    }

    /** The page's second action: the ad's landing page. */
    public void performSecondaryAction() {
        Context context = getContext();
        if (context == null || adInfo == null) {
            return;
        }
        String url = adInfo.getLandingUrl() != null ? adInfo.getLandingUrl() : adInfo.getTargetUrl();
        AdClickDispatcher.dispatch(context, url, adInfo, AdUtils2.getTagCode(eventTag == null ? "" : eventTag),
                eventTag, extraMap);
    }

    /** Shows more about the ad (its description). */
    public void openMore() {
        Context context = getContext();
        if (context != null && adInfo != null) {
            TTDelegateActivity.openAdPage(context, eventTag, adInfo);
        }
    }

    /** Data the page hands on to the page it was opened for; that page reads it (getForwarded). */
    public void forward(JSONObject data) {
        forwarded = data;
        SSWebView target = targetRef == null ? null : targetRef.get();
        if (target != null) {
            sendEvent(LABEL_PAGE_EVENT, data);
        }
    }

    public JSONObject getForwarded() {
        return forwarded;
    }

    /** The page changed the ad it shows (with an animation kind). */
    public void updateAdInfo(AdInfo adInfo, int animation) {
        if (adInfo != null) {
            setMaterial(adInfo);
        }
    }

    /** More ads for the page: none are served here, so the callback hears a failure at once. */
    public void requestAds(JSONObject params, AdCallback callback) {
        if (callback != null) {
            callback.onResult(false, new ArrayList<AdInfo>(), false);
        }
    }

    public JSONObject getAdInfoJson() {
        return AdInfo.toJsonObject(adInfo);
    }

    /** The ad's ids as the page logs them. */
    public JSONObject getLogJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("ad_id", getAdId());
            json.putOpt("log_extra", getLogExtra());
            json.putOpt("event_tag", eventTag);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** How the page is set up: its ad type, click type, scale and whether it is enabled. */
    public JSONObject getConfigJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("ad_type", adType);
            json.put("click_type", clickType);
            json.put("scale", scale);
            json.put("enabled", enabled);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public JSONObject getExtraJson() {
        return extraMap == null ? new JSONObject() : new JSONObject(extraMap);
    }

    /** Puts the page's ad (ids, type, tag, slot) into result. */
    public void fillInfo(JSONObject result) {
        if (result == null) {
            return;
        }
        try {
            result.putOpt("ad_id", getAdId());
            result.putOpt("log_extra", getLogExtra());
            result.put("ad_type", adType);
            result.putOpt("event_tag", eventTag);
            result.putOpt("slot_id", getSlotId());
        } catch (JSONException ignored) {
        }
    }

    /**
     * A call of the page's JS API (its name and data): answered with the call and the page's ad,
     * for the API version given.
     */
    public JSONObject handleCall(Params params, int version) {
        JSONObject result = new JSONObject();
        try {
            result.putOpt("name", params == null ? null : params.name);
            result.putOpt("type", params == null ? null : params.type);
            result.put("version", version);
            result.put("ad", getAdInfoJson());
        } catch (JSONException ignored) {
        }
        return result;
    }

    public static JSONArray toJsonArray(List<AdInfo> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (AdInfo adInfo : list) {
                array.put(AdInfo.toJsonObject(adInfo));
            }
        }
        return array;
    }

    /** One call of the page's JS API: its type, name and data. */
    public static class Params {
        public String type;
        public String name;
        public JSONObject data;
    }
}
