package com.bytedance.sdk.openadsdk.res.layout.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The video player's layout, built in code: the render area, the cover image, the loading spinner,
 * the replay button, the end-card area, the top bar and the control bar (play button and seek
 * bar).
 */
public class LayoutVideoPlayLayoutForLive extends FrameLayout {
    private final RelativeLayout renderContainer;
    private final ImageView coverView;
    private final ProgressBar loadingView;
    private final TextView replayView;
    private final FrameLayout endCardContainer;
    private final FrameLayout topBar;
    private final LinearLayout controlBar;
    private final ImageView playButton;
    private final SeekBar seekBar;
    private final FrameLayout tipContainer;

    public LayoutVideoPlayLayoutForLive(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        renderContainer = new RelativeLayout(context);
        addView(renderContainer, matchParent());
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, matchParent());
        loadingView = new ProgressBar(context);
        addView(loadingView, centered());
        replayView = new TextView(context);
        replayView.setText("\u21BB");
        replayView.setTextColor(Color.WHITE);
        replayView.setVisibility(GONE);
        addView(replayView, centered());
        endCardContainer = new FrameLayout(context);
        endCardContainer.setVisibility(GONE);
        addView(endCardContainer, matchParent());
        topBar = new FrameLayout(context);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        controlBar = new LinearLayout(context);
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        controlBar.addView(playButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        controlBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        controlBar.setVisibility(GONE);
        addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        tipContainer = new FrameLayout(context);
        addView(tipContainer, matchParent());
    }

    private static LayoutParams matchParent() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private static LayoutParams centered() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /** The render area: the player centres its texture in it (RelativeLayout rules). */
    public RelativeLayout getRenderContainer() {
        return renderContainer;
    }

    public ImageView getCoverView() {
        return coverView;
    }

    public ProgressBar getLoadingView() {
        return loadingView;
    }

    public View getReplayView() {
        return replayView;
    }

    public FrameLayout getEndCardContainer() {
        return endCardContainer;
    }

    public FrameLayout getTopBar() {
        return topBar;
    }

    public View getControlBar() {
        return controlBar;
    }

    public ImageView getPlayButton() {
        return playButton;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public FrameLayout getTipContainer() {
        return tipContainer;
    }
}
