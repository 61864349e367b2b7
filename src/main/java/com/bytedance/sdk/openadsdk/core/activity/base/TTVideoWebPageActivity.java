package com.bytedance.sdk.openadsdk.core.activity.base;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.video.playback.VideoController;

/**
 * The landing page of a video ad: the ad's video plays above the web page (in a 16:9 area, muted
 * state as the player gives it). An ad without a video URL gets the plain landing page. The page's
 * model holds the video as its video controller: what its scripts left waiting for the video runs
 * once the video is prepared.
 */
public class TTVideoWebPageActivity extends TTWebPageActivity {
    protected VideoView videoView;
    private boolean videoPrepared;
    private final VideoController videoController = new VideoController() {
        @Override
        public int getPlayState() {
            if (videoView == null || !videoPrepared) {
                return STATE_IDLE;
            }
            return videoView.isPlaying() ? STATE_PLAYING : STATE_PAUSED;
        }

        @Override
        public boolean isReady() {
            return videoPrepared;
        }
    };

    @Override
    protected View buildContent() {
        LinearLayout root = (LinearLayout) super.buildContent();
        String videoUrl = AdInfo.isVideoAd(adInfo) ? AdSettings2.getVideoUrl(adInfo) : null;
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView = new VideoView(this);
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoPrepared = true;
                    videoView.start();
                    if (model != null) {
                        model.notifyVideoReady();
                    }
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // A video that can't play leaves the page to itself.
                    videoView.setVisibility(View.GONE);
                    return true;
                }
            });
            int width = ViewUtils.getScreenWidth(this);
            root.addView(videoView, 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 9 / 16));
        }
        return root;
    }

    @Override
    protected void setupWebView() {
        super.setupWebView();
        if (videoView != null) {
            model.setVideoController(videoController);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
