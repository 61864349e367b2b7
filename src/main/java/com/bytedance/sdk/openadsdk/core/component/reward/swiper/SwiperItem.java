package com.bytedance.sdk.openadsdk.core.component.reward.swiper;

import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.control.listener.VideoStateListener;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.VideoPlaybackManager;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawItem;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;

/**
 * One ad of the swiper: its own video player in its view. It plays when it becomes the shown page
 * (at once when it is the first and autoplays) and tells its listener when its video ends.
 */
public class SwiperItem extends DrawItem {
    /** Hears an item's video end. */
    public interface Listener {
        void onVideoEnd(SwiperItem item);
    }

    private final AdInfo adInfo;
    private final boolean autoPlay;
    private final boolean first;
    private final VideoPlaybackManager player;
    private Listener listener;

    public SwiperItem(TTBaseVideoActivity activity, AdInfo adInfo, AdInteraction playerConfig, boolean autoPlay, boolean first) {
        super(activity);
        this.adInfo = adInfo;
        this.autoPlay = autoPlay;
        this.first = first;
        FrameLayout container = new FrameLayout(activity);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = new VideoPlaybackManager(activity);
        player.setAdInfo(adInfo);
        player.setPlayConfig(playerConfig);
        player.initPlayer(container, AdSettings2.getVideoUrl(adInfo), false);
        if (player.getVideoController() != null) {
            player.getVideoController().setVideoStateListener(new VideoStateListener() {
                @Override
                public void onProgressUpdate(long current, long duration) {
                    player.updateRemainingTime(current);
                }

                @Override
                public void onComplete(long loadDuration, int percent) {
                    player.markPlayEnded();
                    if (listener != null) {
                        listener.onVideoEnd(SwiperItem.this);
                    }
                }

                @Override
                public void onError(long loadDuration, int percent) {
                    if (listener != null) {
                        listener.onVideoEnd(SwiperItem.this);
                    }
                }

                @Override
                public void onTimeout() {
                    player.stopVideo();
                }
            });
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    /** The first item of an autoplaying swiper starts by itself. */
    public boolean startsByItself() {
        return first && autoPlay;
    }

    public void play() {
        if (player.isVideoPaused()) {
            player.resumeVideo();
        } else {
            player.playVideo(0, false, 0);
        }
    }

    public void pause() {
        player.pauseVideo();
    }

    public void stop() {
        player.stopVideo();
    }

    @Override
    public void release() {
        player.destroy();
    }
}
