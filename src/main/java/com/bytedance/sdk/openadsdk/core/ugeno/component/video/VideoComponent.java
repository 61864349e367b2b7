package com.bytedance.sdk.openadsdk.core.ugeno.component.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.sdk.openadsdk.core.multipro.state.ProcessState;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;

import java.util.Map;

/**
 * The video of a UGeno template: it plays the video of the ad the template renders (the ad among
 * the template's params). It can be muted (or let a tap mute it), played, paused and toggled,
 * follows its page's pause and resume, and writes its play state into the ad's process state.
 */
public class VideoComponent extends BaseComponent<VideoView> {
    private MediaPlayer player;
    private boolean prepared;
    private boolean muted;
    private boolean playing;
    private boolean resumeOnResume;
    private Map<String, Object> extraParams;

    public VideoComponent(Context context) {
        super(context);
    }

    @Override
    public VideoView createView() {
        VideoView videoView = new VideoView(context);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                applyVolume();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
            }
        });
        return videoView;
    }

    /** The extra values of the ad's list item (its log data). */
    public void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    private String findVideoUrl() {
        Map<String, Object> params = dataSource == null ? null : dataSource.getParams();
        if (params != null) {
            for (Object value : params.values()) {
                if (value instanceof AdInfo) {
                    return AdSettings2.getVideoUrl((AdInfo) value);
                }
            }
        }
        return null;
    }

    /** Loads the ad's video; a template without an ad has none to load. */
    public void prepare() {
        String url = findVideoUrl();
        if (view != null && !TextUtils.isEmpty(url)) {
            view.setVideoPath(url);
            prepared = true;
        }
    }

    public void play() {
        if (!prepared) {
            prepare();
        }
        if (view != null && prepared) {
            view.start();
            playing = true;
        }
    }

    public void pause() {
        if (view != null) {
            view.pause();
        }
        playing = false;
    }

    public void togglePlay() {
        setPlaying(!playing);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean play) {
        if (play) {
            play();
        } else {
            pause();
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    /** When enabled, a tap on the video switches its sound on or off. */
    public void enableMuteControl(boolean enabled) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(enabled ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMuted(!muted);
            }
        } : null);
    }

    public void onPause() {
        resumeOnResume = playing;
        pause();
    }

    public void onResume() {
        if (resumeOnResume) {
            play();
        }
    }

    /** Writes whether the video plays, its position and length (ms) and its sound into the state. */
    public void bindProcessState(ProcessState state) {
        if (state == null) {
            return;
        }
        state.setPlaying(playing);
        state.setMuted(muted);
        if (view != null) {
            state.duration = view.getDuration();
            state.position = view.getCurrentPosition();
        }
    }

    public void release() {
        if (view != null) {
            view.stopPlayback();
        }
        player = null;
        prepared = false;
        playing = false;
    }
}
