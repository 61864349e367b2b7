package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.view.View;

import com.bykv.vk.openvk.component.video.api.control.VideoControlView;
import com.bykv.vk.openvk.component.video.api.controller.IVideoView;
import com.bytedance.sdk.openadsdk.core.widget.WidgetControls;

/**
 * What a NativeVideoController tells its player: the render surface's events and the taps on its
 * controls (each with the control view and the tapped view).
 */
public interface INativeVideoController extends IVideoView.Callback {
    void onPlayPauseClick(VideoControlView controlView, View view);

    void onSeekStart(VideoControlView controlView, int progress);

    void onSeekProgressChanged(VideoControlView controlView, int progress, boolean fromUser);

    void onSeekStop(VideoControlView controlView, int progress);

    void onFullScreenClick(VideoControlView controlView, View view);

    void onCloseClick(VideoControlView controlView, View view);

    void onBackClick(VideoControlView controlView, View view);

    void onMoreClick(VideoControlView controlView, View view);

    void onExtraClick(VideoControlView controlView, View view);

    void onControllerClick(VideoControlView controlView, View view, boolean requestFullscreen, boolean isAutoPlay);

    /** A choice on the network tip (pause, close, resume). */
    void onControlEvent(WidgetControls.ControlEvent event, String extra);
}
