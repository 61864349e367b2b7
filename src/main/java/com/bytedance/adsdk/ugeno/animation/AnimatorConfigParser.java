/*
 * Converts animation JSON into an AnimatorConfig and maps its settings to Android animation
 * values. parseConfig reads timing, repeat, interpolator, transform and keyframe fields through
 * org.json opt getters, so missing keys yield defaults instead of exceptions. parseKeyframes
 * regroups a list of time-stamped frames into per-property tracks. AnimatorBuilder calls
 * repeatCountToInt, repeatModeToInt and createInterpolator when it applies a config, and
 * parseFloatPair turns a two-element JSON array string into floats.
 */
package com.bytedance.adsdk.ugeno.animation;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.Pair;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.adsdk.ugeno.util.JsonUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnimatorConfigParser {
    public static AnimatorConfig parseConfig(JSONObject json) {
        // A null object yields a null config rather than one filled with defaults.
        if (json == null) {
            return null;
        }

        AnimatorConfig config = new AnimatorConfig();
        config.setStartDelay(json.optLong(decrypt_string.decrypt(new int[]{20856, 28, 29, 20, 25, 1})));
        config.setDuration(json.optLong(decrypt_string.decrypt(new int[]{28143, 139, 154, 157, 142, 155, 134, 128, 129})));
        config.setRepeatCount(json.optInt(decrypt_string.decrypt(new int[]{65373, 45, 49, 60, 36, 30, 50, 40, 51, 41})));
        config.setRepeatMode(json.optString(decrypt_string.decrypt(new int[]{11996, 172, 176, 189, 165, 152, 181, 174, 185, 191, 168, 181, 179, 178})));
        config.setTargetName(json.optString(decrypt_string.decrypt(new int[]{59270, 242, 244, 231, 232, 245, 224, 233, 244, 235, 201, 244, 239, 225, 239, 232})));
        // The second argument is the fallback interpolator name used when the key is absent.
        config.setInterpolator(json.optString(decrypt_string.decrypt(new int[]{30814, 42, 55, 51, 55, 48, 57, 24, 43, 48, 61, 42, 55, 49, 48}), decrypt_string.decrypt(new int[]{52883, 255, 250, 253, 246, 242, 225})));
        config.setTransformJson(json.optJSONObject(decrypt_string.decrypt(new int[]{11232, 133, 134, 134, 133, 131, 148})));
        JSONArray keyframeArray = json.optJSONArray(decrypt_string.decrypt(new int[]{19600, 251, 245, 233, 246, 226, 241, 253, 245, 227}));
        config.setKeyframes(parseKeyframes(keyframeArray));
        return config;
    }


    /**
     * Each array item is one frame: the value read into time gives its time, and every other key
     * is a property whose string value goes into that property's track at that time. For two items
     * with times 0 and 1 that both hold key k with values "a" and "b", the result maps k to
     * {0.0="a", 1.0="b"}. A later item with the same property and time overwrites the earlier
     * value. Items that are not objects are skipped, and a null or empty array returns null.
     */
    public static Map<String, TreeMap<Float, String>> parseKeyframes(JSONArray keyframes) {
        if (!(keyframes == null || keyframes.length() <= 0)) {
            Map<String, TreeMap<Float, String>> mutableMap = new HashMap<>();
            for (int i = 0; i < keyframes.length(); i++) {
                JSONObject item = keyframes.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                // optDouble yields NaN when the field is missing or not numeric, so such frames
                // are filed under a NaN time, which Float ordering places after every other time.
                float time = (float) item.optDouble(decrypt_string.decrypt(new int[]{2969, 246, 255, 255, 234, 252, 237}));
                Iterator<String> keys = item.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    TreeMap<Float, String> stringPairMap = mutableMap.get(key);
                    // The time field is not a property itself, so it is left out of the tracks.
                    if (TextUtils.equals(key, decrypt_string.decrypt(new int[]{2969, 246, 255, 255, 234, 252, 237}))) {
                        continue;
                    }
                    if (mutableMap.containsKey(key) &&
                            stringPairMap != null) {
                        stringPairMap.put(time, item.optString(key));
                    } else {
                        TreeMap<Float, String> frames = new TreeMap<>();
                        Pair<Float, String> pair = new Pair<>(time, item.optString(key));
                        frames.put(time, item.optString(key));
                        mutableMap.put(key, frames);
                    }
                }
            }
            return mutableMap;
        }
        return null;
    }

    /**
     * ValueAnimator counts extra runs: a negative count gives -1 (infinite), 0 gives 1, and n
     * gives n - 1, so 1 becomes 0, a single run.
     */
    public static int repeatCountToInt(int count) {
        if (count < 0) {
            return -1;
        }
        if (count == 0) {
            return 1;
        }
        return count - 1;
    }

    /**
     * Only one name selects REVERSE; every other non-null name, including an empty string, gives
     * RESTART.
     */
    public static int repeatModeToInt(String repeatMode) {
        final int REPEAT_MODE_RESTART = ValueAnimator.RESTART;
        final int REPEAT_MODE_REVERSE = ValueAnimator.REVERSE;
        if (repeatMode.equals(decrypt_string.decrypt(new int[]{61936, 145, 156, 132, 149, 130, 158, 145, 132, 149}))) {
            return REPEAT_MODE_REVERSE;
        }
        if (repeatMode.equals(decrypt_string.decrypt(new int[]{19952, 158, 159, 130, 157, 145, 156}))) {
            return REPEAT_MODE_RESTART;
        }
        return REPEAT_MODE_RESTART;
    }

    /**
     * Four names map to accelerate, accelerate-decelerate, decelerate and linear interpolators;
     * any other non-null name also yields linear.
     */
    public static Interpolator createInterpolator(String interpolator) {
        if (interpolator.equals(decrypt_string.decrypt(new int[]{45989, 192, 196, 214, 192, 250, 204, 203}))) {
            return new AccelerateInterpolator();
        } else if (interpolator.equals(decrypt_string.decrypt(new int[]{61151, 186, 190, 172, 186, 128, 182, 177, 128, 176, 170, 171}))) {
            return new AccelerateDecelerateInterpolator();
        } else if (interpolator.equals(decrypt_string.decrypt(new int[]{50895, 170, 174, 188, 170, 144, 160, 186, 187}))) {
            return new DecelerateInterpolator();
        } else if (interpolator.equals(decrypt_string.decrypt(new int[]{31833, 53, 48, 55, 60, 56, 43}))) {
            return new LinearInterpolator();
        }
        return new LinearInterpolator();
    }

    /**
     * Returns {0, 0} unless the string parses into a JSON array of exactly two entries; entries
     * that are not numbers come back as NaN from optDouble.
     */
    public static float[] parseFloatPair(String value) {
        float[] result = new float[]{0, 0};
        JSONArray pair = JsonUtils.parseArray(value, (JSONArray) null);
        if (!(pair == null || pair.length() != 2)) {
            result[0] = (float) pair.optDouble(0);
            result[1] = (float) pair.optDouble(1);
        }
        return result;
    }
}
