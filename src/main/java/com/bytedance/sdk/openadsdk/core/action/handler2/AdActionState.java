package com.bytedance.sdk.openadsdk.core.action.handler2;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings;
import com.bytedance.sdk.openadsdk.core.video.playback.VideoController;
import com.bytedance.sdk.openadsdk.ui.widget.model.state.WidgetModel;

import java.util.HashMap;
import java.util.Map;

/**
 * What a click on an ad view goes by: the ad, its click handler (the AdLifecycle the view was
 * given) and the view's own click listener, the click's mode (0: only the button goes to the
 * handler, -1: everything goes to the handler, else the page opens), params and slot, whether
 * the view is set up (checkable: "ready") and enabled, and the view's video and widget.
 */
public class AdActionState {
    private AdInfo adInfo;
    private Context context;
    private AdLifecycle adListener;
    private BaseActionHandler.ViewClickListener clickListener;
    private int mode;
    private Map<String, Object> params = new HashMap<>();
    private String logExtra;
    private boolean showDialog;
    private int type;
    private boolean skipFlag;
    private Object extra;
    private boolean enabled = true;
    private WidgetModel widgetModel;
    private boolean checkable;
    private int count;
    private long delay;
    private VideoController videoController;
    private String trackingId;
    private boolean ad;

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public AdLifecycle getAdListener() {
        return adListener;
    }

    public void setAdListener(AdLifecycle adListener) {
        this.adListener = adListener;
    }

    public BaseActionHandler.ViewClickListener getClickListener() {
        return clickListener;
    }

    public void setCallback(BaseActionHandler.ViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /** The click's params; null keeps an empty map. */
    public void setParams(Map<String, Object> params) {
        this.params = params == null ? new HashMap<String, Object>() : params;
    }

    /** The slot the view's clicks are reported under. */
    public String getLogExtra() {
        return logExtra;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /** The ad type the view shows (its name opens when the ad has no link of its own). */
    public int getType() {
        return type;
    }

    public void setStatus(int type) {
        this.type = type;
    }

    public void setSkipFlag(boolean skipFlag) {
        this.skipFlag = skipFlag;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether a click really opens something: enabled and not skipped. */
    public boolean isClickable() {
        return enabled && !skipFlag;
    }

    public WidgetModel getWidgetModel() {
        return widgetModel;
    }

    public void setWidgetModel(WidgetModel widgetModel) {
        this.widgetModel = widgetModel;
    }

    /** Whether the view's owner set the click up (checkable). */
    public boolean isReady() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /** The position of the click as the view's listener is told it. */
    public int getClickPosition() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void setVideoController(VideoController videoController) {
        this.videoController = videoController;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Whether the click was on the ad itself (not on the host's view around it). */
    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public boolean isFromClick() {
        return ad;
    }

    /** Whether the ad came from the cache. */
    public boolean isCached() {
        return adInfo != null && adInfo.isFromCache();
    }

    public boolean isAutoPlayOn() {
        return AdSettings.isAutoPlayEnabled(adInfo);
    }

    /** Whether the view's video played to its end. */
    public boolean isEnded() {
        return videoController != null && videoController.getPlayState() == VideoController.STATE_ENDED;
    }

    /** The value a page open falls back on: the click's extra. */
    public Object getFallbackValue() {
        return extra;
    }

    /** Forgets the click: its params, skip and count (a live click that went nowhere). */
    public void reset() {
        params = new HashMap<>();
        skipFlag = false;
        count = 0;
    }
}
