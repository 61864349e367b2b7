package com.bytedance.sdk.openadsdk.core.component.splash.model;

import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.settings2.AdTemplate;
import com.bytedance.sdk.openadsdk.upload.AdSlot;

/**
 * The material to load for one splash ad: its image (as an image request) at the splash view's
 * size, or its video; with the tags the load is logged under.
 */
public class SplashRequest {
    private final AdInfo adInfo;
    private final int type;
    private final int width;
    private final int height;
    private final String tag;
    private final String logTag;

    /**
     * @param type what kind of load this is (it is copied onto every result and failure)
     */
    public SplashRequest(AdInfo adInfo, int type, int width, int height, String tag, String logTag) {
        this.adInfo = adInfo;
        this.type = type;
        this.width = width;
        this.height = height;
        this.tag = tag;
        this.logTag = logTag;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public int getType() {
        return type;
    }

    public int getAdType() {
        return com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRequest.AD_TYPE_SPLASH;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getTag() {
        return tag;
    }

    public String getLogTag() {
        return logTag;
    }

    /** The image request for the ad's splash image; null when the ad has none. */
    public AdSlot getAdSlot() {
        AdTemplate image = adInfo == null ? null : adInfo.getImage();
        return image == null || image.getUrl() == null ? null : new AdSlot(image.getUrl(), image.getResourceKey());
    }

    public VideoInfo getVideoInfo() {
        return adInfo == null ? null : AdSettings2.getVideoInfo(adInfo);
    }

    public String getVideoUrl() {
        return adInfo == null ? null : AdSettings2.getVideoUrl(adInfo);
    }

    /** An interactive splash (interaction type 3 or 4) plays its video its own way. */
    public boolean isInteractive() {
        int interactionType = adInfo == null ? 0 : adInfo.getInteractionType();
        return interactionType == 3 || interactionType == 4;
    }
}
