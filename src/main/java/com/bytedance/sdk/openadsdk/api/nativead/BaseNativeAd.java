package com.bytedance.sdk.openadsdk.api.nativead;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.adapter.api.nativead.callback.ExpressRenderListener;
import com.bytedance.sdk.openadsdk.adapter.api.nativead.callback.NativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.ads.nativead.base.NativeAd;
import com.bytedance.sdk.openadsdk.api.nativead.listener.JsonModel;
import com.bytedance.sdk.openadsdk.api.nativead.model.AdImage;
import com.bytedance.sdk.openadsdk.api.nativead.model.DislikeController;
import com.bytedance.sdk.openadsdk.api.nativead.model.DislikeInfo;
import com.bytedance.sdk.openadsdk.api.nativead.model.DownloadController;
import com.bytedance.sdk.openadsdk.api.plugin.feed.playable.PlayableCallback;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.dislike.api.nativead.callback.DislikeInteractionCallback;
import com.bytedance.sdk.openadsdk.mediation.api.custom.nativead.bind.BindViewListener;
import com.bytedance.sdk.openadsdk.mediation.manager.api.ad.nativead.MediationNativeManager;
import com.bytedance.sdk.openadsdk.model.info.app.AbstractAppInfo;

import java.util.List;

/**
 * The native ad view model behind every loaded ad: what the host registers its views with, the
 * template render of express ads, dislike, download control and bidding results.
 */
public abstract class BaseNativeAd implements NativeAd {
    public abstract AbstractAppInfo getAppInfo();

    public abstract void registerViewForInteraction(ViewGroup container, View clickView,
                                                    NativeAdInteractionListener listener);

    public abstract void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                                    List<View> creativeViews, NativeAdInteractionListener listener);

    public abstract void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                                    List<View> creativeViews, View backupClickView,
                                                    NativeAdInteractionListener listener);

    public abstract void registerViewForInteraction(ViewGroup container, List<View> operationViews,
                                                    List<View> clickViews, List<View> creativeViews,
                                                    View backupClickView, NativeAdInteractionListener listener);

    public abstract void registerViewForInteraction(ViewGroup container, List<View> operationViews,
                                                    List<View> clickViews, List<View> creativeViews,
                                                    List<View> logoViews, View backupClickView,
                                                    NativeAdInteractionListener listener);

    public abstract void registerView(Activity activity, ViewGroup container, List<View> clickViews,
                                      List<View> creativeViews, List<View> logoViews,
                                      NativeAdInteractionListener listener, BindViewListener bindViewListener);

    /** The host's listener of the ad's app download. */
    public abstract void setAdEventListener(DownloadEventListener listener);

    public abstract AdImage getVideoCoverImage();

    public abstract int getAppScore();

    public abstract int getAppCommentNum();

    public abstract int getAppSize();

    public abstract DislikeInfo getDislikeInfo();

    public abstract DislikeController getDislikeDialog(Activity activity);

    public abstract DislikeController getCustomDislikeDialog(Dialog dialog, int[] reasonArray);

    public abstract DownloadController getDownloadStatusController();

    public abstract void setActivityForDownloadApp(Activity activity);

    /** Renders the template of an express ad; the express render listener hears the result. */
    public abstract void render();

    public abstract MediationNativeManager getMediationManager();

    public abstract void setPlayableCallback(PlayableCallback callback);

    public abstract void setExpressRenderListener(ExpressRenderListener listener);

    public abstract void setDislikeCallback(Activity activity, DislikeInteractionCallback callback);

    public abstract void uploadDislikeEvent(String reason);

    public abstract void setDislikeDialog(Dialog dialog, int[] filterWords);

    public abstract void attachRenderActivity(Activity activity);

    /** The host's bidding: this ad won at the price. */
    public abstract void win(Double price);

    /** The host's bidding: this ad lost to the price of another network's ad. */
    public abstract void loss(Double price, String reason, String winner);

    public abstract void setPrice(Double price);

    public abstract void updateExposeParams(JsonModel params);
}
