package com.bytedance.sdk.openadsdk.core.component.splash.model;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bytedance.sdk.openadsdk.core.image.loader.ImageResult;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import java.util.Map;

/**
 * A splash ad's material as a material loader reports it: the image (decoded, with the limits it
 * was decoded under and the response's headers), or whether the video is ready, from the cache
 * or not.
 */
public class SplashMaterialResult {
    private final AdInfo adInfo;
    private final int type;
    private ImageResult imageResult;
    private boolean success;
    private String tag;
    private String logTag;
    private Map<String, String> downloadResponse;
    private Object bitmap;
    private String preferredValue;
    private int maxWidth;
    private int maxHeight;
    private int sampleSize;
    private boolean videoReady;
    private boolean cacheable = true;
    private boolean fromCache;
    private VideoConfig videoConfig;

    public SplashMaterialResult(AdInfo adInfo, int type) {
        this.adInfo = adInfo;
        this.type = type;
    }

    public SplashMaterialResult(ImageResult imageResult, AdInfo adInfo, int type) {
        this(adInfo, type);
        this.imageResult = imageResult;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public int getType() {
        return type;
    }

    public ImageResult getImageResult() {
        return imageResult;
    }

    public void setImageResult(ImageResult imageResult) {
        this.imageResult = imageResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLogTag() {
        return logTag;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    /** The image response's headers (null for a video). */
    public void setDownloadResponse(Map<String, String> downloadResponse) {
        this.downloadResponse = downloadResponse;
    }

    public Map<String, String> getDownloadResponse() {
        return downloadResponse;
    }

    /** The loaded image as the image loader gave it (a Bitmap, or its bytes). */
    public void setBitmap(Object bitmap) {
        this.bitmap = bitmap;
    }

    public Object getBitmap() {
        return bitmap;
    }

    public void setPreferredValue(String preferredValue) {
        this.preferredValue = preferredValue;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public boolean isVideoReady() {
        return videoReady;
    }

    public void setVideoReady(boolean videoReady) {
        this.videoReady = videoReady;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public void setVideoConfig(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
    }
}
