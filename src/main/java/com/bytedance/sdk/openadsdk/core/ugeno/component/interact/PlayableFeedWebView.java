package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.nativeview.PlayableFeedController;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web view a playable feed ad plays in, over its media container. It loads the ad's playable
 * page, pauses and resumes with the play state, and counts a tap as the converting click. Muting
 * is applied when the page plays (the page's media start muted or not).
 */
public class PlayableFeedWebView extends WebView {
    private final PlayableFeedController controller;
    private final ViewGroup container;
    private InteractListener convertListener;
    private boolean started;

    @SuppressLint("SetJavaScriptEnabled")
    public PlayableFeedWebView(PlayableFeedController controller, ViewGroup container) {
        super(container.getContext());
        this.controller = controller;
        this.container = container;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public void setConvertClickListener(InteractListener listener) {
        this.convertListener = listener;
    }

    /** Muted pages may start their media on their own; unmuted ones wait for a user gesture. */
    public void setMuted(boolean muted) {
        getSettings().setMediaPlaybackRequiresUserGesture(!muted);
    }

    /** Loads the playable page the first time, and resumes it afterwards. */
    public void startPlay() {
        AdInfo adInfo = controller.getAdInfo();
        if (!started && adInfo != null && adInfo.getPlayUrl() != null) {
            started = true;
            loadUrl(adInfo.getPlayUrl());
        }
        onResume();
    }

    public void stopPlay() {
        onPause();
    }

    public void restartPlay() {
        started = false;
        startPlay();
    }

    public void release() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && convertListener != null) {
            convertListener.onAdClick(this);
        }
        return super.onTouchEvent(event);
    }

    private static JSONObject rectJson(Rect rect) {
        JSONObject json = new JSONObject();
        try {
            json.put("x", rect.left).put("y", rect.top).put("width", rect.width()).put("height", rect.height());
        } catch (JSONException ignored) {
            // only puts of valid numbers
        }
        return json;
    }

    /** The media container's area on screen: the most the playable may cover. */
    public JSONObject getMaxRectJson() {
        Rect rect = new Rect();
        container.getGlobalVisibleRect(rect);
        return rectJson(rect);
    }

    /** The playable's own area on screen. */
    public JSONObject getActualRectJson() {
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        return rectJson(rect);
    }

    /** The share of the playable's area outside the media container (0 when it has no area). */
    public double getExceedAreaRate() {
        Rect own = new Rect();
        Rect max = new Rect();
        getGlobalVisibleRect(own);
        container.getGlobalVisibleRect(max);
        long area = (long) own.width() * own.height();
        if (area <= 0) {
            return 0;
        }
        Rect inside = new Rect(own);
        long insideArea = inside.intersect(max) ? (long) inside.width() * inside.height() : 0;
        return (area - insideArea) / (double) area;
    }
}
