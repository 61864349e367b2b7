package com.bytedance.sdk.openadsdk.ads.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ad.entity.result.AdPresenter;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.bridge.api.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.feed.api.video.event.PlayEventListener;
import com.bytedance.sdk.openadsdk.feed.api.video.listener.CountdownListener;
import com.bytedance.sdk.openadsdk.feed.api.video.listener.VideoAdListener;
import com.bytedance.sdk.openadsdk.mediation.bridge.api.ad.nativead.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.api.ad.nativead.MediationNativeManager;

import java.util.List;

/**
 * A loaded feed ad that may play a video: the host registers its views through it, and listens to
 * the video's progress, countdown and play events.
 */
public abstract class BaseNativeAd extends AdPresenter {
    protected BaseNativeAd(com.bytedance.sdk.openadsdk.api.nativead.BaseNativeAd nativeAdView) {
        super(nativeAdView);
    }

    /** Binds the host's views; the listener hears the clicks and the show. */
    public void registerViewForInteraction(ViewGroup container, List<View> operationViews, List<View> clickViews,
                                           List<View> creativeViews, List<View> logoViews, View backupClickView,
                                           AdInteractionListener listener) {
        getNativeAdView().registerViewForInteraction(container, operationViews, clickViews, creativeViews,
                logoViews, backupClickView, listener);
    }

    public abstract void registerMediationViews(Activity activity, ViewGroup container, List<View> clickViews,
                                                List<View> creativeViews, List<View> logoViews,
                                                AdInteractionListener listener, MediationViewBinder binder);

    public abstract MediationNativeManager createMediationManager();

    /** The host's listener of the ad's app download. */
    public abstract void setPlayableCallback(DownloadEventListener listener);

    public abstract void setVideoAdListener(VideoAdListener listener);

    public abstract void setCountdownListener(CountdownListener listener);

    /** The play events to report for the ad's video, or null when they are not reported. */
    public abstract PlayEventListener getPlayEventListener();
}
