package com.qq.e.comm.plugin.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.adinfo.VideoAd;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.config.ViewTracker;
import com.qq.e.comm.plugin.video.NativeVideoView;

/**
 * A native video ad as its app gets it (the public native ad classes are not in the project). Its
 * media view (NativeVideoView) and its click controller (AdController) are made with it. Once the
 * media view is shown, its player reports here: clicks on the ad go to the click chain, the
 * player's open event opens the ad's landing page, and the rest reach the app's listener as
 * ADEvents: 100 loaded, 107 error with its code, 103 exposed, 102 closed, 104 a message (the codes
 * the other ads use), the player's state codes as they are (1001 complete) and this project's own
 * 1000 for a start of playback. The status of the ad's app download is kept for the app.
 */
public class VideoAdView extends AdContainer implements NativeVideoView.Callback, PlayerCallback {

    static final int EVENT_LOADED = 100;
    static final int EVENT_CLOSED = 102;
    static final int EVENT_EXPOSED = 103;
    static final int EVENT_MESSAGE = 104;
    static final int EVENT_ERROR = 107;
    static final int EVENT_VIDEO_START = 1000;

    private final VideoAd ad;
    private final NativeVideoView mediaView;
    private final AdController controller;
    private final ADListener listener;
    private View shownView;
    private int status;
    private int appStatus;
    private int appProgress;

    public VideoAdView(Context context, VideoAd ad, VideoOption option, ADListener listener) {
        this.ad = ad;
        this.listener = listener;
        this.mediaView = new NativeVideoView(context, ad, option, this, ReportCallback.create(ad));
        this.controller = new AdController(context, this, ad);
        controller.setListener(listener);
    }

    /** Builds and shows the media view; the outcome comes back as onLoaded or onLoadFailed. */
    public void render(boolean autoStart) {
        mediaView.render(autoStart);
    }

    public View getView() {
        return mediaView.getView();
    }

    /** The ad's status (200 once a click was handled). */
    public int getStatus() {
        return status;
    }

    /** The status code of the ad's app download (ApkTask codes) and its percent. */
    public int getAppStatus() {
        return appStatus;
    }

    public int getAppProgress() {
        return appProgress;
    }

    public void destroy() {
        target = null;
        ViewTracker.getInstance().unregister(mediaView.getView());
        mediaView.destroy();
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    /** A view shown over the ad's media (null: none). */
    @Override
    public void setView(View view) {
        ViewGroup frame = (ViewGroup) mediaView.getView();
        if (shownView != null) {
            frame.removeView(shownView);
        }
        shownView = view;
        if (view != null) {
            frame.addView(view);
        }
    }

    /** The media view is the view the player tracks the ad under. */
    @Override
    public int getId() {
        return ViewTracker.getViewId(mediaView.getView());
    }

    @Override
    public void fireEvent(int type, Object... params) {
        if (listener != null) {
            listener.onADEvent(new ADEvent(type, params));
        }
    }

    @Override
    public void onStatusChanged(String key, int status, int progress, long total) {
        this.appStatus = status;
        this.appProgress = progress;
    }

    @Override
    public void onLoaded(VideoController player) {
        target = mediaView.getView();
        player.setCallback(this);
        fireEvent(EVENT_LOADED);
    }

    @Override
    public void onLoadFailed(int code) {
        fireEvent(EVENT_ERROR, code);
    }

    @Override
    public void onStart(boolean userAction) {
        fireEvent(EVENT_VIDEO_START, userAction);
    }

    @Override
    public void onStateChanged(int type, int... args) {
        Object[] params = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = args[i];
        }
        fireEvent(type, params);
    }

    @Override
    public void onAdEvent(AdEventHub event) {
        controller.handleReady(event);
    }

    @Override
    public void onExposed() {
        fireEvent(EVENT_EXPOSED);
    }

    @Override
    public void onClose() {
        fireEvent(EVENT_CLOSED);
    }

    @Override
    public void onOpen() {
        controller.openUrl(ad.getLandingUrl());
    }

    @Override
    public void onMessage(String msg) {
        fireEvent(EVENT_MESSAGE, msg);
    }
}
