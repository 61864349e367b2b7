/*
 * Collects playback measurements for one session and turns them into a JSONObject that carries
 * only the values set to meaningful numbers. The numeric fields start at Integer.MIN_VALUE as an
 * unset marker, and toJsonObject skips each one through its own check, which is > 0 for some
 * fields and >= 0 for others. setStallCount turns negative counts into 0.
 */
package com.bykv.vk.openvk.component.video.api.model;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoStats {

    private String sessionId;

    private String sourceTag;


    /**
     * The int constant widens to the long and double fields; it is far below every threshold
     * toJsonObject checks, so an untouched field is never written.
     */
    private long totalBytes = Integer.MIN_VALUE;

    /**
     * Unlike totalBytes, 0 counts as set here: setErrorCode(0) writes 0, while setTotalBytes(0)
     * writes nothing.
     */
    private int errorCode = Integer.MIN_VALUE;

    private long loadedBytes = Integer.MIN_VALUE;

    private double elapsedSeconds = Integer.MIN_VALUE;

    private double playRatio = Integer.MIN_VALUE;

    private int stallCount;


    public JSONObject toJsonObject() {
        // Returns null only when a put throws, for example an infinite elapsedSeconds or
        // playRatio, which passes the > 0 check but is rejected by JSONObject; NaN fails the check
        // and is simply left out. Empty or null strings are skipped before putOpt.
        try {
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(sessionId)) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{32578,35,55,38,43,45,29,55,48,46}), sessionId);
            }
            if (!TextUtils.isEmpty(sourceTag)) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{61186,100,107,110,103,93,106,99,113,106}), sourceTag);
            }
            if (totalBytes > 0) {
                jsonObject.put(decrypt_string.decrypt(new int[]{18919,148,142,157,130}), totalBytes);
            }
            if (errorCode >= 0) {
                jsonObject.put(decrypt_string.decrypt(new int[]{30813,47,56,42,60,47,57,2,60,40,57,52,50,2,62,60,62,53,56,57,2,41,36,45,56}), errorCode);
            }
            if (loadedBytes >= 0) {
                jsonObject.put(decrypt_string.decrypt(new int[]{26869,148,128,145,156,154,170,133,135,144,153,154,148,145,170,134,156,143,144}), loadedBytes);
            }
            // A negative elapsed time set through setElapsedSeconds is stored but left out here.
            if (elapsedSeconds > 0) {
                jsonObject.put(decrypt_string.decrypt(new int[]{22029,108,120,105,100,98,82,105,120,127,108,121,100,98,99}), elapsedSeconds);
            }
            if (playRatio > 0) {
                jsonObject.put(decrypt_string.decrypt(new int[]{38996,39,32,53,38,32}), playRatio);
            }
            if (stallCount > 0) {
                jsonObject.put(decrypt_string.decrypt(new int[]{9219,113,102,115,102,98,119,92,96,108,118,109,119}), stallCount);
            }
            return jsonObject;
        } catch (Exception ex) {
            LogUtils.logMessage(ex.getMessage());
        }
        return null;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setErrorCode(int ec) {
        errorCode = ec;
    }

    public double getPlayRatio() {
        return playRatio;
    }

    public void setPlayRatio(double playRatio) {
        this.playRatio = playRatio;
    }

    public void setLoadedBytes(long bytes) {
        loadedBytes = bytes;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String v) {
        sessionId = v;
    }

    public double getElapsedSeconds() {
        return elapsedSeconds;
    }

    public void setElapsedSeconds(double elapsedSeconds) {
        this.elapsedSeconds = elapsedSeconds;
    }

    public void setStallCount(int stalls) {
        // Example: setStallCount(-3) stores 0, which toJsonObject then omits because it needs a
        // positive count.
        stallCount = stalls < 0 ? 0 : stalls;
    }

    public int getStallCount() {
        return stallCount;
    }
}
