package com.qq.e.comm.plugin.gdtnativead.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.placeholder.LoadError;
import com.qq.e.comm.plugin.placeholder.VideoController;

/**
 * The controls over a native ad's video player (NativeVideoView puts it in the player's frame and
 * hands it to the player): a centred play/pause button, shown and hidden as the player toggles it.
 */
public class NativeVideoController extends FrameLayout implements VideoController {

    private final TextView playButton;
    private LoadError player;
    private boolean showPlayButton;

    /**
     * style, iconUrl and showProgress are the caller's layout choices for a progress bar and the
     * ad's icon, which these controls don't draw.
     */
    public NativeVideoController(Context context, int style, String iconUrl, boolean showPlayButton, boolean showProgress) {
        super(context);
        this.showPlayButton = showPlayButton;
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
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
                updateButton();
            }
        });
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    /** The ad's report context; the play button sends no report of its own. */
    public void setAdContext(ReportCallback adContext) {
    }

    public void setDisplayOptions(boolean showPlayButton, boolean showProgress) {
        this.showPlayButton = showPlayButton;
    }

    /** Whether the ad's icon shows: not drawn by these controls. */
    public void setDisplayOption(boolean showIcon) {
    }

    /** The video's size; the controls fill the player's view, so nothing depends on it. */
    public void setVideoSize(int width, int height) {
    }

    @Override
    public void attachPlayer(LoadError player) {
        this.player = player;
    }

    private void updateButton() {
        playButton.setText(player != null && player.isPlaying() ? "\u275a\u275a" : "\u25b6");
        playButton.setVisibility(showPlayButton ? VISIBLE : GONE);
    }

    @Override
    public void show() {
        updateButton();
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }
}
