/*
 * Holds the settings for playing one video: its own address, a primary and a secondary VideoInfo
 * source, timeouts, size and play flags, and an extras map. useSecondaryInfo picks between the two
 * sources, and every source-dependent getter (buffer size, content length, cacheability, ratio,
 * mime type, cache key, getVideoInfo) asks it first, then falls back to the primary source, then
 * to a fixed default. getUrl is built on getMimeType and falls back to videoUrl. Three getters
 * read keys from an internal JSONObject that starts empty, so they return their defaults until a
 * caller fills the object obtained from getJsonConfig.
 */
package com.bykv.vk.openvk.component.video.api.model;

import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.AppContext;
import com.common.decrypt_string;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class VideoConfig implements Serializable {

    /**
     * 视频地址
     */
    private String videoUrl;
    /**
     * 视频信息的主源
     */
    private VideoInfo primaryInfo;
    /**
     * 视频信息的辅源
     */
    private VideoInfo secondaryInfo;
    /**
     * 预加载大小
     */
    private int preloadSize = 200 * 1024;
    /**
     * 备用url列表
     */
    private List<String> backupUrls;
    private int retryDelay = 0;
    /**
     * Any nonzero value makes isBufferBySize return true.
     */
    private int bufferState = 0;
    /**
     * Only consulted by useSecondaryInfo when the player type is not 2; the value 1 then allows
     * the secondary source.
     */
    private int playMode = 0;
    /**
     * useSecondaryInfo considers the secondary source only when this is 1.
     */
    private int sourceType = 0;
    public int priority;
    /**
     * 额外信息
     */
    public final HashMap<String, Object> extras = new HashMap<>();
    public String sourceUrl;
    private String filePath;
    private boolean looping;
    private int bufferThreshold;
    private boolean muted;
    private long lengthMs;
    private int bitrate;
    private String referer;
    /**
     * The connect, read and write timeouts all start at 10 * 1000 and are plain values with no
     * range checks.
     */
    private int connectTimeout = 10 * 1000;
    private int readTimeout = 10 * 1000;
    private int writeTimeout = 10 * 1000;
    private int retryCount = 0;
    /**
     * Returned by getStartPosition.
     */
    private int position;
    /**
     * Starts empty; getJsonConfig hands out this same instance, so keys put into it by callers are
     * what the three getJson getters later read.
     */
    private JSONObject jsonConfig = new JSONObject();
    private int width;
    private int height;
    private boolean forcePlay;

    /**
     * The third argument becomes the primary source and the fourth the secondary one; either may
     * be null, in which case the source-dependent getters fall back as described on each.
     */
    public VideoConfig(String h264Uri, VideoInfo h264Info, VideoInfo h265Info, int playMode, int sourceType) {
        this.videoUrl = h264Uri;
        this.primaryInfo = h264Info;
        this.secondaryInfo = h265Info;
        this.playMode = playMode;
        this.sourceType = sourceType;
    }

    public JSONObject getJsonConfig() {
        return jsonConfig;
    }

    /**
     * optInt yields 0 when the key is absent or its value can't be read as a number.
     */
    public int getJsonIntFirst() {
        return jsonConfig.optInt(decrypt_string.decrypt(new int[]{17350,182,175,178,167,191,167,153,165,167,165,174,163,153,181,175,188,163}), 0);
    }

    public int getJsonIntSecond() {
        return jsonConfig.optInt(decrypt_string.decrypt(new int[]{39624,184,161,188,169,177,169,151,171,167,172,173}), 0);
    }

    /**
     * optString gives its default when the key is absent rather than null.
     */
    public String getJsonString() {
        return jsonConfig.optString(decrypt_string.decrypt(new int[]{61922,146,139,150,131,155,131,189,143,145,133}));
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String uri) {
        this.videoUrl = uri;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStartPosition() {
        return position;
    }

    /**
     * Falls back to the primary source, then to 0. The chosen VideoInfo clamps its buffer size to
     * its content length while answering.
     */
    public int getBufferSize() {
        if (useSecondaryInfo()) {
            // Example: a chosen source with the default buffer size 307200 and a content length of
            // 50000 answers 50000.
            return secondaryInfo.getBufferSize();
        }
        if (primaryInfo != null) {
            return primaryInfo.getBufferSize();
        }
        return 0;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** Whether enough-cached is judged by the preload size (getBufferBytes) rather than the source's buffer size. */
    public boolean isBufferBySize() {
        return bufferState != 0;
    }

    /** The preload size (bytes): 200 KB. */
    public int getBufferBytes() {
        return preloadSize;
    }

    /**
     * 缓存的视频大小阈值
     */
    public int getBufferThreshold() {
        return bufferThreshold;
    }

    /**
     * 设置缓存的视频大小阈值
     */
    public void setBufferThreshold(int bufferThreshold) {
        this.bufferThreshold = bufferThreshold;
    }

    /**
     * 视频比特率
     */
    public int getBitrate() {
        return bitrate;
    }

    /**
     * 设置视频比特率
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * 设置备用url
     *
     * @param urls 备用url
     */
    public void setBackupUrls(List<String> urls) {
        this.backupUrls = urls;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    /**
     * 视频时长
     */
    public long getLengthMs() {
        return lengthMs;
    }

    /**
     * 设置视频时长
     */
    public void setLengthMs(long lengthMs) {
        this.lengthMs = lengthMs;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * 视频文件体积
     */
    public long getResolvedContentLength() {
        // With neither source available the length is 0.
        if (useSecondaryInfo()) {
            return secondaryInfo.getContentLength();
        }
        if (primaryInfo != null) {
            return primaryInfo.getContentLength();
        }
        return 0;
    }

    public boolean isCacheable() {
        if (useSecondaryInfo()) {
            return secondaryInfo.isCacheable();
        }

        if (primaryInfo != null) {
            return primaryInfo.isCacheable();
        }
        // With neither source available the content counts as cacheable.
        return true;
    }

    /**
     * 设置sourceUrl
     */
    public void setSourceUrl(String uri) {
        sourceUrl = uri;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * The player type is read from AppContext on every call, so the chosen source can change
     * between calls. Example: sourceType 1 and a secondary source with a non-empty mime type give
     * true on API 26 or later when the player type is 2, whatever playMode is; with player type 1
     * and playMode 0 they give false and the primary source is used.
     */
    public boolean useSecondaryInfo() {
        // 仅当 sourceType 为 1 且辅源带有 mimeType 时才考虑辅源；
        // 播放器类型为 2 时取决于系统版本，否则取决于 playMode
        if(sourceType == 1 && secondaryInfo != null && !TextUtils.isEmpty(secondaryInfo.getMimeType()) &&
                (AppContext.getPlayerType() == 2 ? Build.VERSION.SDK_INT >= 26 : playMode == 1)){
            return true;
        }
        return false;
    }

    public float getRatio() {
        if (useSecondaryInfo()) {
            return secondaryInfo.getRatio();
        }
        if (primaryInfo != null) {
            return primaryInfo.getRatio();
        }
        // -1 with no source, the same value VideoInfo starts its ratio with.
        return -1;
    }

    public String getMimeType() {
        if (useSecondaryInfo()) {
            return secondaryInfo.getMimeType();
        }
        if (primaryInfo != null) {
            return primaryInfo.getMimeType();
        }
        return null;
    }

    public String getCacheKey() {
        if (useSecondaryInfo()) {
            return secondaryInfo.getCacheKey();
        }
        if (primaryInfo != null) {
            return primaryInfo.getCacheKey();
        }
        return null;
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * Changing this changes which source later calls to the source-dependent getters pick, when
     * the player type is not 2.
     */
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public synchronized void putExtra(String k, Object v) {
        extras.put(k, v);
    }

    public synchronized Object getExtra(String k) {
        return extras.get(k);
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public VideoInfo getPrimaryVideoInfo() {
        return primaryInfo;
    }

    public VideoInfo getSecondaryVideoInfo() {
        return secondaryInfo;
    }

    /**
     * The address the player opens: the chosen source's video address (its mimeType field, which
     * the cache key is also made from), else the config's own URL.
     */
    public String getUrl() {
        String address = getMimeType();
        // A null or empty result from getMimeType, including the case of no sources at all,
        // returns videoUrl.
        return TextUtils.isEmpty(address) ? videoUrl : address;
    }

    /** The size (px) of the view the video plays in. */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** The ad type the video belongs to, kept with the extras the players report. */
    public void setAdType(String adType) {
        // Goes through putExtra, so it takes the same lock as other extras writes.
        putExtra("ad_type", adType);
    }

    /** The player kind the SDK runs (1 the alternative player). */
    public int getPlayerType() {
        // Read from AppContext each time rather than stored in the config.
        return AppContext.getPlayerType();
    }

    /** A force-play config starts at once, without waiting for a surface. */
    public boolean isForcePlay() {
        return forcePlay;
    }

    public void setForcePlay(boolean forcePlay) {
        this.forcePlay = forcePlay;
    }

    /**
     * Same selection order as the other source-dependent getters; null when no source is
     * available.
     */
    public VideoInfo getVideoInfo() {
        if (useSecondaryInfo()) {
            return secondaryInfo;
        }
        if (primaryInfo != null) {
            return primaryInfo;
        }
        return null;
    }
}
