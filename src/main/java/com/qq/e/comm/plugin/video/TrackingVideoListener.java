package com.qq.e.comm.plugin.video;

import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.placeholder.LoadError;
import com.qq.e.comm.plugin.placeholder.VideoListener;

/**
 * Wraps an ad player's listener (VideoTextureView does it once the ad is known): each playback
 * event is logged with the ad and its position, then passed on. The wrapped listener may be null.
 */
public class TrackingVideoListener implements VideoListener {

    private static final String TAG = "TrackingVideoListener";

    private final LoadError player;
    private final VideoListener delegate;
    private final AdRecord ad;

    public TrackingVideoListener(LoadError player, VideoListener delegate, AdRecord ad) {
        this.player = player;
        this.delegate = delegate;
        this.ad = ad;
    }

    private void track(String event) {
        Logger2.logFormat(TAG, "%s ad=%s position=%d", event, ad.getAdId(), player.getCurrentPosition());
    }

    @Override
    public void onVideoReady() {
        track("ready");
        if (delegate != null) {
            delegate.onVideoReady();
        }
    }

    @Override
    public void onVideoStart() {
        track("start");
        if (delegate != null) {
            delegate.onVideoStart();
        }
    }

    @Override
    public void onVideoPause() {
        track("pause");
        if (delegate != null) {
            delegate.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        track("resume");
        if (delegate != null) {
            delegate.onVideoResume();
        }
    }

    @Override
    public void onVideoStop() {
        track("stop");
        if (delegate != null) {
            delegate.onVideoStop();
        }
    }

    @Override
    public void onVideoComplete() {
        track("complete");
        if (delegate != null) {
            delegate.onVideoComplete();
        }
    }

    @Override
    public void onVideoError(int code, Exception e) {
        track("error " + code);
        if (delegate != null) {
            delegate.onVideoError(code, e);
        }
    }

    @Override
    public void onLoadingStart() {
        if (delegate != null) {
            delegate.onLoadingStart();
        }
    }

    @Override
    public void onLoadingEnd() {
        if (delegate != null) {
            delegate.onLoadingEnd();
        }
    }

    @Override
    public void onRelease() {
        if (delegate != null) {
            delegate.onRelease();
        }
    }
}
