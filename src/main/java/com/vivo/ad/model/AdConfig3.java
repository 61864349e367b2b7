/*
 * Parses a flat configuration object from JSON in one constructor pass: six longs, four floats,
 * three ints and an optional nested object that becomes an AdListInfo. Every key comes from
 * decrypt_string.decrypt at run time. Nothing is validated, clamped or converted. The getters
 * therefore return exactly what JsonParserUtil produced, including its fallbacks for absent keys.
 * There are no setters, so the values are fixed once the constructor returns.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdConfig3 implements Serializable {

    private long delay;
    private long timeout;
    private long lastTime;
    private long validity;
    private long interval;
    private float scale;
    private float ratio;
    private float height;
    private float width;

    private AdListInfo material;

    /**
     * These three initializers of 0 are always overwritten in the constructor, which passes 0 as
     * the getInt default, so a missing key gives the same 0.
     */
    private int showCount = 0;
    private int clickCount = 0;
    private long expireTime;

    private int closeMode = 0;

    public AdConfig3(JSONObject obj) {
        // The getLong and getFloat calls in this constructor pass no default, so an absent key
        // yields whatever JsonParserUtil's two-argument overloads return; this class chooses no
        // fallback of its own for them.
        delay = JsonParserUtil.getLong(decrypt_string.decrypt(
                new int[]{44314, 121, 118, 113, 95, 98, 106, 117, 78, 115, 119, 127, 94, 115, 124, 124, 127, 104,
                        127, 116, 121, 127}), obj);
        interval = JsonParserUtil.getLong(decrypt_string.decrypt(
                new int[]{9810, 49, 61, 63, 34, 31, 59, 60, 29, 34, 51, 49, 59, 38, 43}), obj);
        timeout = JsonParserUtil.getLong(decrypt_string.decrypt(
                new int[]{15067, 184, 180, 182, 171, 140, 178, 191, 175, 179, 150, 186, 163}), obj);
        lastTime = JsonParserUtil.getLong(decrypt_string.decrypt(
                new int[]{7634, 177, 189, 191, 162, 133, 187, 182, 166, 186, 159, 187, 188}), obj);
        validity = JsonParserUtil.getLong(decrypt_string.decrypt(
                new int[]{46252, 207, 195, 193, 220, 228, 201, 197, 203, 196, 216, 225, 205, 212}),
                obj);
        expireTime = JsonParserUtil.getLong(decrypt_string.decrypt(
                new int[]{3166, 61, 49, 51, 46, 22, 59, 55, 57, 54, 42, 19, 55, 48}), obj);
        ratio = JsonParserUtil.getFloat(decrypt_string.decrypt(
                new int[]{6821, 198, 202, 200, 213, 246, 198, 196, 201, 192, 253, 232, 196, 221}), obj);
        width = JsonParserUtil.getFloat(decrypt_string.decrypt(
                new int[]{7090, 209, 221, 223, 194, 225, 209, 211, 222, 215, 234, 255, 219, 220}), obj);
        height = JsonParserUtil.getFloat(decrypt_string.decrypt(
                new int[]{65351, 36, 40, 42, 55, 20, 36, 38, 43, 34, 30, 10, 38, 63}), obj);
        scale = JsonParserUtil.getFloat(decrypt_string.decrypt(
                new int[]{27734, 53, 57, 59, 38, 5, 53, 55, 58, 51, 15, 27, 63, 56}), obj);
        // The nested object is read before the int counters. It is only wrapped in an AdListInfo
        // when present, so a missing object never reaches that constructor.
        JSONObject material2 = JsonParserUtil.getObject(decrypt_string.decrypt(
                new int[]{38775, 5, 30, 4, 28, 37, 18, 20, 3, 52, 24, 25, 19, 30, 3, 30, 24, 25}),
                obj);

        // When the nested object is absent, material keeps its default of null.
        if (null != material2) {
            material = new AdListInfo(material2);
        }
        // Unlike the long and float fields above, the three int fields use the three-argument
        // getInt, so a missing key gives an explicit 0.
        showCount = JsonParserUtil.getInt(decrypt_string.decrypt(
                new int[]{27143, 102, 99, 101, 68, 107, 110, 100, 108, 83, 111, 117, 98, 111, 104, 107, 99}), obj,
                0);
        clickCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{36912, 81, 84, 82, 115, 95, 70, 85, 66, 115, 68, 92}),
                obj, 0);

        closeMode = JsonParserUtil.getInt(
                decrypt_string.decrypt(new int[]{59507, 16, 31, 28, 0, 22, 48, 31, 26, 16, 24, 59, 28, 7, 39, 27, 1, 22, 27, 28, 31, 23}),
                obj, 0);
    }

    public int getShowCount() {
        return showCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    public long getDelay() {
        return delay;
    }


    public int getCloseMode() {
        return closeMode;
    }

    public long getValidity() {
        return validity;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getInterval() {
        return interval;
    }

    public float getRatio() {
        return ratio;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getScale() {
        return scale;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getLastTime() {
        return lastTime;
    }

    /**
     * Returns null when the JSON had no nested object, so callers must check before using it.
     */
    public AdListInfo getMaterial() {
        return material;
    }
}
