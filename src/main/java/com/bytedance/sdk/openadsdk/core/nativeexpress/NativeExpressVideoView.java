package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.control.VideoControlView;
import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.res.layout.video.LayoutVideoPlayLayoutForLive;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

import java.util.EnumSet;

/**
 * The express view of a splash ad with a video: the template renders around the video, which is
 * shown in the view's video container (muted at first).
 */
public class NativeExpressVideoView extends NativeExpressView {
    private final NativeVideoController videoController;

    public NativeExpressVideoView(boolean fullTemplate, Context context, AdInfo adInfo, AdSlotConfig slot,
                                  String codeId) {
        super(fullTemplate, context, adInfo, slot, codeId, true);
        videoController = new NativeVideoController(context, new LayoutVideoPlayLayoutForLive(context), true,
                EnumSet.noneOf(VideoControlView.Feature.class), adInfo, null, null);
        videoController.setMuted(true);
        videoController.attachTo(getVideoContainer());
    }

    @Override
    public VideoController getVideoController() {
        return videoController;
    }

    @Override
    public boolean isVideoRender() {
        return true;
    }

    @Override
    public boolean isMuted() {
        return videoController.isMuted();
    }

    @Override
    public void destroy() {
        videoController.release();
        super.destroy();
    }
}
