package com.vivo.mobilead.unified.base.interaction;

import android.view.View;
import android.widget.ProgressBar;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.player.VideoPlayerView;
import com.vivo.mobilead.unified.base.view.AdContainerView;

/**
 * The progress of a template page's video container shown in its progress view (a ProgressBar
 * native view): while active it follows the container's player once a second; the ad mark makes
 * the progress view show.
 */
public class AdProgressController {
    private static final long INTERVAL = 1000L;
    private ViewBase progressView;
    private AdContainerView container;
    private ViewBase playButton;
    private boolean active;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            View native_ = progressView == null ? null : progressView.getNativeView();
            VideoPlayerView player = container == null ? null : container.getPlayer();
            if (!active || native_ == null) {
                return;
            }
            if (native_ instanceof ProgressBar && player != null && player.getDuration() > 0) {
                ProgressBar bar = (ProgressBar) native_;
                bar.setMax(player.getDuration());
                bar.setProgress(player.getCurrentPosition());
            }
            native_.postDelayed(this, INTERVAL);
        }
    };

    public void bindViews(ViewBase progressView, AdContainerView container, ViewBase playButton) {
        this.progressView = progressView;
        this.container = container;
        this.playButton = playButton;
    }

    public void setActive(boolean active) {
        this.active = active;
        View native_ = progressView == null ? null : progressView.getNativeView();
        if (native_ != null) {
            native_.removeCallbacks(tick);
            if (active) {
                native_.post(tick);
            }
        }
    }

    public void setAdMarkShown(boolean shown) {
        if (progressView != null) {
            progressView.setVisibility(shown ? ViewBase.VISIBLE : ViewBase.GONE);
        }
    }
}
