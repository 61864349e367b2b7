/*
 * Holds the settings of one animation as parsed from JSON by AnimatorConfigParser and read back by
 * AnimatorBuilder. These cover timing (duration and start delay), repetition (count and mode
 * name), the interpolator name, the keyframe tracks and an optional transform object. Values are
 * stored as given, with no checks. The string-to-constant conversions happen later in
 * AnimatorConfigParser, and toString builds a readable dump of the fields.
 */
package com.bytedance.adsdk.ugeno.animation;

import com.common.decrypt_string;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class AnimatorConfig {
    private long duration;
    private int repeatCount;
    /**
     * Raw mode name; repeatModeToInt treats any unknown name as restart but calls equals on it, so
     * it must be non-null by the time build() runs.
     */
    private String repeatMode;
    private long startDelay;
    /**
     * Maps each animated property name to its frames keyed by time, and TreeMap keeps those frames
     * in ascending time order; null when the source array was missing or empty.
     */
    private Map<String, TreeMap<Float, String>> keyframes;
    private String targetName;
    /**
     * Interpolator name; createInterpolator falls back to linear for unknown names, but it also
     * calls equals on it and so needs it non-null.
     */
    private String interpolator;
    private JSONObject transformJson;

    public JSONObject getTransformJson() {
        return transformJson;
    }

    public void setTransformJson(JSONObject transformJson) {
        this.transformJson = transformJson;
    }

    public Map<String, TreeMap<Float, String>> getKeyframes() {
        return keyframes;
    }

    public void setKeyframes(Map<String, TreeMap<Float, String>> keyframes) {
        this.keyframes = keyframes;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 小于 0 代表无限次，0 按重复一次处理，其它数字 n 代表共执行 n 次
     *
     * @return count
     */
    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public String getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(String repeatMode) {
        this.repeatMode = repeatMode;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(String interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{37346, 163, 140, 139, 143, 131, 150, 139, 141, 140, 175, 141, 134, 135, 142, 153, 143, 169, 135, 155, 164, 144, 131, 143, 135, 145, 175, 131, 146, 223})
                + keyframes +
                decrypt_string.decrypt(new int[]{59788, 160, 172, 225, 200, 249, 254, 237, 248,
                        229, 227, 226, 177}) + duration +
                decrypt_string.decrypt(new int[]{46977, 173, 161, 236, 209, 237, 224, 248, 194, 238, 244, 239,
                        245, 188}) + repeatCount +
                decrypt_string.decrypt(new int[]{22041, 53, 57, 116, 73, 117, 120, 96, 93, 112, 107, 124, 122, 109, 112, 118, 119, 36})
                + repeatMode + decrypt_string.decrypt(new int[]{45053, 209, 221, 144, 185, 152, 145, 156, 132, 192}) + startDelay +
                decrypt_string.decrypt(new int[]{28444, 48, 60, 113, 72, 110, 125, 114, 111, 122, 115, 110, 113, 83, 110, 117, 123, 117, 114, 33, 59})
                + targetName + '\'' + decrypt_string.decrypt(new int[]{64026, 54, 58, 119, 78, 115, 119, 115, 116, 125, 92, 111, 116, 121, 110, 115, 117, 116, 39, 61})
                + interpolator + '\'' +
                '}';
    }
}
