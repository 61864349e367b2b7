package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdGroupItem;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.privacy.ShakeManager;
import com.vivo.ad.privacy.ShakeableView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.player.VideoPlayerView;
import com.vivo.mobilead.unified.base.dynamicimage.AdViewController;

/**
 * Template view 8006: the video container, drawn by a FrameLayout that holds the views it is
 * given and, once an ad is bound, the ad's video player. Scene 0 shows and plays the video, any
 * other scene hides and pauses it. Its view can be shaken (the interaction's shake detector).
 */
public class AdContainerView extends NativeViewBase {
    private VideoPlayerView player;
    private AdViewController viewController;

    public AdContainerView(VafContext vafContext, ViewCache viewCache) {
        super(vafContext, viewCache);
        __mNative = new ShakeLayout(vafContext.forViewConstruction());
    }

    public static class ContainerViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdContainerView(context, viewCache);
        }
    }

    /** Plays the ad's video in the container, for the interaction; aux is the view drawn over it. */
    public void bind(AdItem adItem, ViewBase aux, AdGroupItem interaction) {
        if (player == null) {
            player = new VideoPlayerView(__mNative.getContext());
            ((FrameLayout) __mNative).addView(player, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        player.loadAd(adItem);
    }

    /** The controller of the container's play button and its gestures; it shows with scene 0. */
    public void setViewController(AdViewController controller) {
        this.viewController = controller;
    }

    public VideoPlayerView getPlayer() {
        return player;
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    /** 0: the video shows and plays; others: it is hidden and paused. animate: fades between. */
    public void switchScene(int scene, boolean animate) {
        View view = __mNative;
        if (scene == 0) {
            view.setVisibility(View.VISIBLE);
            if (animate) {
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(300L).start();
            }
            resume();
            if (viewController != null) {
                viewController.onShown();
            }
        } else {
            pause();
            view.setVisibility(View.GONE);
        }
    }

    /** The container's view, which an interaction's shake detector is kept by. */
    static class ShakeLayout extends FrameLayout implements ShakeableView {
        private ShakeManager shakeManager;

        ShakeLayout(Context context) {
            super(context);
        }

        @Override
        public void setShakeManager(ShakeManager shakeManager) {
            this.shakeManager = shakeManager;
        }

        @Override
        public void disableShake() {
            if (shakeManager != null) {
                shakeManager.setEnabled(false);
                shakeManager.stop();
            }
        }
    }
}
