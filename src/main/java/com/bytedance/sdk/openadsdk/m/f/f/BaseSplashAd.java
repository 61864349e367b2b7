package com.bytedance.sdk.openadsdk.m.f.f;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.model.ad.material.AdMaterial;

import java.util.Map;

/**
 * A splash ad as the host handles it after it loaded: its listeners, the views that may follow
 * the splash (the floating "click eye" view and the card), its media extra and the bidding price
 * calls. The splash view itself is laid out by the subclass. The host reaches the ad through its
 * bridge: CALL_SPLASH_VIEW answers the splash view, CALL_SET_LISTENER (0: the listener) sets the
 * listener of its show, click and close.
 */
public abstract class BaseSplashAd implements AdMaterial, Bridge {
    public static final int CALL_SPLASH_VIEW = 114201;
    public static final int CALL_SET_LISTENER = 114202;

    @Override
    public <T> T call(int id, ValueSet values, Class<T> type) {
        if (id == CALL_SPLASH_VIEW) {
            View view = getSplashView();
            return type != null && type.isInstance(view) ? type.cast(view) : null;
        }
        if (id == CALL_SET_LISTENER) {
            setSplashAdListener(values.objectValue(0, com.bytedance.sdk.openadsdk.it.u.f.u.SplashAdListener.class));
        }
        return null;
    }

    /** The splash view the host puts on screen; null before the ad rendered. */
    public abstract View getSplashView();

    /** What the host may read of the ad; subclasses add their entries to these. */
    @Override
    public ValueSet values() {
        return com.bykv.u.u.u.u.f.u().f();
    }

    /** Shows the follow-up view in the host's container, in the given activity. */
    public abstract void showFollowUp(ViewGroup group, Activity activity);

    /** Shows the follow-up view in the host's container. */
    public abstract void showFollowUp(ViewGroup group);

    /** The host's container for the card view. */
    public abstract void u(ViewGroup group);

    /** The click-eye view once it is set up; null before. */
    public abstract View p();

    /** The card view once it is set up; null before. */
    public abstract View i();

    /** The ad's interaction type (-1: no ad). */
    public abstract int getInteractionType();

    /** The host's listener of the ad's app download. */
    public abstract void setDownloadListener(DownloadEventListener listener);

    /** The host's listener of the splash's show, click and close. */
    public abstract void setSplashAdListener(com.bytedance.sdk.openadsdk.it.u.f.u.SplashAdListener listener);

    /** Hides the skip button; the splash then does not count down by itself. */
    public abstract void hideSkipButton();

    /** Sets up the follow-up view now. */
    public abstract void setUpFollowUp();

    /** The host's listener of the click-eye view. */
    public abstract void setClickEyeListener(com.bytedance.sdk.openadsdk.it.u.f.u.SplashClickEyeListener listener);

    /** The host's listener of the card view. */
    public abstract void setCardListener(com.bytedance.sdk.openadsdk.it.u.f.u.SplashCardListener listener);

    /** The mediation manager (no other network's ad for the SDK's own splash). */
    public abstract com.bytedance.sdk.openadsdk.mediation.f.u.u.u.MediationSplashManager getMediationManager();

    /** The ad's media extra. */
    public abstract Map<String, Object> getMediaExtraInfo();

    /** A view the host may place itself; null when the ad has none. */
    public abstract View ns();

    /** The follow-up view's size (width, height). */
    public abstract int[] getClickEyeSize();

    /** The ad won the bidding at this price. */
    public abstract void win(Double price);

    /** The ad lost the bidding: the price, the reason and the winner. */
    public abstract void loss(Double price, String label, String detail);

    /** The ad's price, sent with the show report. */
    public abstract void setPrice(Double price);

    /** A value the host hands to the ad, kept while it is shown. */
    public abstract void u(com.bytedance.sdk.openadsdk.m.f.u.u value);
}
