/*
 * Describes one encoded rendition of a video: addresses, format, codec and mime strings, size and
 * timing figures, and flags for HDR and caching. Most members are plain accessors; getCacheKey
 * derives and stores a hash of mimeType on first use, getBufferSize clamps the stored size against
 * contentLength on each call, and parseRange splits url into two integers. toJsonObject writes the
 * fields into a JSONObject through the getters, so its buffer size and cache key are the derived
 * values.
 */
package com.bykv.vk.openvk.component.video.api.model;

import android.text.TextUtils;

import com.bytedance.sdk.component.codec.hex.HexDigest;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoInfo {

    private String url;

    private String fallbackUrl;

    private int bitrate;

    private String format;

    private String mimeType;

    private String codecName;

    private String cacheKey;
    /**
     * HDR标识
     */
    private int hdrFlag = 0;
    /**
     * 缓冲大小
     */
    private int bufferSize = 300 * 1024;
    /**
     * 视频比率
     */
    private float ratio = -1;
    /**
     * 宽
     */
    private int width;
    /**
     * 高
     */
    private int height;

    private int audioChannels;

    private long contentLength;

    private double frameRate;

    private double durationSec;

    /**
     * No setter exists in this class, so loadState and dropFrames stay 0 unless code inside the
     * class changes them.
     */
    private int loadState = 0;
    /**
     * 丢掉的帧数
     */
    private int dropFrames = 0;
    /**
     * 不允许缓存标识
     */
    private int cacheFlag = 0;

    private int quality = 1;

    /** Seconds into the video from which a cached play counts (-1: none given). */
    private double validTime = -1;


    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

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

    public int getAudioChannels() {
        return audioChannels;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public double getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(double frameRate) {
        this.frameRate = frameRate;
    }

    public double getDurationSec() {
        return durationSec;
    }

    public void setDurationSec(double durationSec) {
        this.durationSec = durationSec;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 解析range参数
     *
     * @return 分隔符两侧的两个整数，解析失败时为 null
     */
    public int[] parseRange() {
        // The url field is split at the first occurrence of the separator and both trimmed halves
        // are parsed as ints. A null url, a missing separator (indexOf gives -1, so substring(0,
        // -1) throws) or a half that isn't an integer all land in the catch, which logs and leads
        // to null.
        try {
            String str = url;
            int index = str.indexOf(decrypt_string.decrypt(new int[]{6291,235}));
            String s1 = str.substring(0, index).trim();
            String s2 = str.substring(index + 1).trim();

            int min = Integer.parseInt(s1);
            int max = Integer.parseInt(s2);
            return new int[] {min, max};
        } catch (Throwable throwable) {
            LogUtils.logError(decrypt_string.decrypt(new int[]{41405,235,212,217,216,210,244,211,219,210}), decrypt_string.decrypt(new int[]{9322,13,15,30,61,3,14,30,2,43,4,14,34,15,3,13,2,30,74,15,24,24,5,24}), throwable);
        }
        return null;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getCodecName() {
        return codecName;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public String getCacheKey() {
        // The hash is stored, so later calls to setMimeType do not change the key unless
        // setCacheKey first clears it.
        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = HexDigest.hashString(mimeType);
        }
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * The clamped value is returned only; the field keeps its value. With the default
     * contentLength of 0, the returned size is 0 until a length is set.
     */
    public int getBufferSize() {
        // 负值恢复为默认大小，且不超过内容长度
        int size = bufferSize;
        if (size < 0) {
            size = 300 * 1024;
        }
        if (size > contentLength) {
            // Example: a stored size of -5 with contentLength 1000000 becomes 307200 and stays; a
            // stored 307200 with contentLength 50000 becomes 50000. For a non-negative
            // contentLength the cast keeps the value, since the length is then below an int.
            size = (int) contentLength;
        }
        return size;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public int getCacheFlag() {
        return cacheFlag;
    }

    public void setCacheFlag(int cacheFlag) {
        this.cacheFlag = cacheFlag;
    }

    public int getHdrFlag() {
        return hdrFlag;
    }

    public void setHdrFlag(int hdrFlag) {
        this.hdrFlag = hdrFlag;
    }

    /**
     * Calls getBufferSize and getCacheKey, so serializing can change cacheKey. A
     * NaN or infinite frame rate or ratio makes put throw, leaving the later keys out.
     */
    public JSONObject toJsonObject() {
        // Keys are written in the order shown and the partial object is returned on failure, so
        // the result is never null. A null String value, such as an unset format, leaves its key
        // out, because JSONObject.put with a null value removes the name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{53191,164,168,177,162,181,152,175,162,174,160,175,179}), getWidth());
            jsonObject.put(decrypt_string.decrypt(new int[]{12342,85,89,64,83,68,105,67,68,90}), getFormat());
            jsonObject.put(decrypt_string.decrypt(new int[]{26216,11,7,30,13,26,55,31,1,12,28,0}), getHeight());
            jsonObject.put(decrypt_string.decrypt(new int[]{43580,89,82,88,95,93,78,88}), getCodecName());
            jsonObject.put(decrypt_string.decrypt(new int[]{40896,166,169,172,165,159,168,161,179,168}), getCacheKey());
            jsonObject.put(decrypt_string.decrypt(new int[]{24127,77,90,76,80,83,74,75,86,80,81}), getUrl());
            jsonObject.put(decrypt_string.decrypt(new int[]{53045,70,92,79,80}), getContentLength());
            jsonObject.put(decrypt_string.decrypt(new int[]{59137,119,104,101,100,110,94,101,116,115,96,117,104,110,111}), getFrameRate());
            jsonObject.put(decrypt_string.decrypt(new int[]{33763,149,138,135,134,140,188,150,145,143}), getMimeType());
            jsonObject.put(decrypt_string.decrypt(new int[]{8785,33,61,48,40,48,51,61,52,14,53,62,38,63,61,62,48,53,14,36,35,61}), getFallbackUrl());
            jsonObject.put(decrypt_string.decrypt(new int[]{48346,179,188,133,170,182,187,163,187,184,182,191,133,182,181,187,190,179,180,189,133,169,178,181,173}), getLoadState());
            jsonObject.put(decrypt_string.decrypt(new int[]{54742,164,179,187,185,160,179,137,186,185,183,178,191,184,177,137,166,183,177,179,137,162,175,166,179}), getDropFrames());
            jsonObject.put(decrypt_string.decrypt(new int[]{27542,240,247,250,250,244,247,245,253,201,243,248,242,245,247,228,242,201,252,227,242,241,243}), getBitrate());
            jsonObject.put(decrypt_string.decrypt(new int[]{13117,75,84,89,88,82,98,77,79,88,81,82,92,89,98,78,84,71,88}), getBufferSize());
            jsonObject.put(decrypt_string.decrypt(new int[]{15432,58,45,63,41,58,44,23,62,33,44,45,39,23,43,41,43,32,45,44,23,60,49,56,45}), getCacheFlag());
            jsonObject.put(decrypt_string.decrypt(new int[]{21524,113,108,113,119,97,96,113,75,119,117,119,124,113,112,75,96,109,100,113}), getHdrFlag());
            jsonObject.put(decrypt_string.decrypt(new int[]{1918,27,16,26,29,31,12,26,33,12,27,16,26,27,12}), getAudioChannels());
            jsonObject.put(decrypt_string.decrypt(new int[]{55138,16,7,18,14,3,27,61,22,11,15,7}), getQuality());
            jsonObject.put(decrypt_string.decrypt(new int[]{13251,179,175,162,186,156,176,179,166,166,167,156,177,162,183,170,172}), getRatio());
            // The duration key appears only for a positive duration, so the default 0 is left out.
            if (getDurationSec() > 0) {
                jsonObject.put(decrypt_string.decrypt(new int[]{7976,91,92,73,90,92}), getDurationSec());
            }
        } catch (Exception ex) {
            // 出错时返回已写入的部分
        }
        return jsonObject;
    }

    public double getValidTime() {
        return validTime;
    }

    public void setValidTime(double validTime) {
        this.validTime = validTime;
    }

    public int getLoadState() {
        return loadState;
    }

    public int getDropFrames() {
        return dropFrames;
    }

    public boolean isHdr() {
        return hdrFlag == 1;
    }

    public boolean isCacheable() {
        return cacheFlag == 0;
    }

    public int getQuality() {
        return quality;
    }
}
