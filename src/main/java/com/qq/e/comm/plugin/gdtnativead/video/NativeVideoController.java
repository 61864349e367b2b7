package com.qq.e.comm.plugin.gdtnativead.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.image.ImageManager;
import com.qq.e.comm.plugin.placeholder.LoadError;
import com.qq.e.comm.plugin.placeholder.VideoController;

/**
 * The controls over a native ad's video player (NativeVideoView puts it in the player's frame and
 * hands it to the player), shown and hidden as the player toggles them: a centred play/pause
 * button, a progress bar at the foot of the picture and the ad's icon in its corner, each as the
 * display options ask. A tap on the button is reported on the ad (event 1401014, this project's
 * own id beside the video events; the original is not known).
 */
public class NativeVideoController extends FrameLayout implements VideoController {

    static final int CONTROL_CLICK = 1401014;

    private final TextView playButton;
    private final ProgressBar progressBar;
    private final ImageView iconView;
    private final String iconUrl;
    private LoadError player;
    private ReportCallback adContext;
    private boolean showPlayButton;
    private boolean showProgress;
    private boolean showIcon;
    private boolean iconRequested;
    private int videoWidth;
    private int videoHeight;

    /** style is the caller's layout choice, which these controls don't vary by. */
    public NativeVideoController(Context context, int style, String iconUrl, boolean showPlayButton, boolean showProgress) {
        super(context);
        this.iconUrl = iconUrl;
        this.showPlayButton = showPlayButton;
        this.showProgress = showProgress;
        playButton = new TextView(context);
        playButton.setTextColor(Color.WHITE);
        playButton.setTextSize(36);
        playButton.setGravity(Gravity.CENTER);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                boolean play = !player.isPlaying();
                if (play) {
                    player.play();
                } else {
                    player.pause();
                }
                if (adContext != null) {
                    StatReporter.report(CONTROL_CLICK, adContext, play ? 1 : 0);
                }
                updateButton();
            }
        });
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(context, 3), Gravity.BOTTOM));
        int iconSize = DensityUtil2.dpToPx(context, 36);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(iconSize, iconSize, Gravity.TOP | Gravity.START));
        setVisibility(GONE);
    }

    /** The ad the button's taps are reported on. */
    public void setAdContext(ReportCallback adContext) {
        this.adContext = adContext;
    }

    public void setDisplayOptions(boolean showPlayButton, boolean showProgress) {
        this.showPlayButton = showPlayButton;
        this.showProgress = showProgress;
    }

    /** Whether the ad's icon shows. */
    public void setDisplayOption(boolean showIcon) {
        this.showIcon = showIcon;
    }

    /**
     * The video's size: the picture is fitted into the player and centred, so the progress bar
     * and the icon keep to the band it fills.
     */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        placeInPicture(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeInPicture(w, h);
    }

    private void placeInPicture(int width, int height) {
        int inset = 0;
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            long pictureHeight = Math.min(height, (long) width * videoHeight / videoWidth);
            inset = (int) (height - pictureHeight) / 2;
        }
        ((LayoutParams) progressBar.getLayoutParams()).bottomMargin = inset;
        ((LayoutParams) iconView.getLayoutParams()).topMargin = inset;
        progressBar.requestLayout();
        iconView.requestLayout();
    }

    @Override
    public void attachPlayer(LoadError player) {
        this.player = player;
    }

    private void updateButton() {
        playButton.setText(player != null && player.isPlaying() ? "\u275a\u275a" : "\u25b6");
        playButton.setVisibility(showPlayButton ? VISIBLE : GONE);
    }

    private void updateProgress() {
        int duration = player == null ? 0 : player.getDuration();
        if (showProgress && duration > 0) {
            progressBar.setMax(duration);
            progressBar.setProgress(player.getCurrentPosition());
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }
    }

    private void updateIcon() {
        boolean visible = showIcon && iconUrl != null && !iconUrl.isEmpty();
        if (visible && !iconRequested) {
            iconRequested = true;
            ImageManager.getInstance().load(iconUrl, iconView, null);
        }
        iconView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void show() {
        updateButton();
        updateProgress();
        updateIcon();
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }
}
