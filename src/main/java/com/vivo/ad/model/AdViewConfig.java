/*
 * Holds a view's geometry in dp as floats, together with an ad id and several resource URLs, all
 * parsed from JSON. The px getters convert positive sizes through DensityUtils.dip2px and pass
 * zero or negative sizes through only cast to int. Callers can fill gaps with applyDefaults, which
 * replaces a zero width, height or scale and an empty url. isInvalid then reports whether any
 * required value is still zero or empty. computeSize instead works on raw values, raising width
 * and height to given minimums.
 */
package com.vivo.ad.model;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.DensityUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AdViewConfig implements Serializable {

    private String adId;

    private String url;

    private float scale;

    private float height;

    private float width;

    private float areaHeight;

    private float areaWidth;

    private String iconUrl;

    private String videoUrl;
    private String mediaUrl;


    public AdViewConfig(JSONObject jSONObject) {
        this.adId = JsonParserUtil.getString(
                decrypt_string.decrypt(new int[]{34634, 41, 37, 38, 37, 56}), jSONObject);
        this.url = JsonParserUtil.getString(
                decrypt_string.decrypt(new int[]{2741, 211, 218, 219, 193, 246, 218, 217, 218, 199}),
                jSONObject);
        // Scale is read as an int and stored as a float, so after parsing it holds a whole number
        // until setScale changes it.
        this.scale = JsonParserUtil.getInt(
                decrypt_string.decrypt(new int[]{6779, 29, 20, 21, 15, 40, 18, 1, 30}), jSONObject, 0);
        this.height = JsonParserUtil.getFloat(
                decrypt_string.decrypt(new int[]{21291, 67, 78, 66, 76, 67, 95}), jSONObject, 0);
        this.width = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{8770, 53, 43, 38, 54, 42}),
                jSONObject, 0);
        this.areaHeight = JsonParserUtil.getFloat(
                decrypt_string.decrypt(new int[]{9393, 217, 222, 197, 240, 195, 212, 208, 249, 212, 216, 214, 217, 197}),
                jSONObject, 0);
        this.areaWidth = JsonParserUtil.getFloat(
                decrypt_string.decrypt(new int[]{38656, 104, 111, 116, 65, 114, 101, 97, 87, 105, 100, 116, 104}),
                jSONObject, 0);

        this.iconUrl = JsonParserUtil.getString(
                decrypt_string.decrypt(new int[]{31547, 82, 85, 72, 79, 90, 87, 87, 94, 95, 111, 94, 67, 79}),
                jSONObject);
        this.videoUrl = JsonParserUtil.getString(
                decrypt_string.decrypt(new int[]{64814, 91, 64, 71, 64, 93, 90, 79, 66, 66, 75, 74, 122, 75, 86, 90}),
                jSONObject);
        this.mediaUrl = JsonParserUtil.getString(
                decrypt_string.decrypt(new int[]{50103, 195, 210, 207, 195}),
                jSONObject);
    }

    /**
     * Each line reads only its own field, so the order of the lines does not matter. Example:
     * width 0 with defWidth 320 becomes 320.0f, while width 200 stays 200. adId has no fallback
     * here, so isInvalid can still be true after this call.
     */
    public void applyDefaults(int defWidth, int defHeight, float defScale, String defUrl) {
        setWidth(width == 0.0f ? (float) defWidth : this.width);
        setHeight(height == 0.0f ? (float) defHeight : this.height);
        setScale(scale == 0.0f ? defScale : this.scale);
        setUrl(TextUtils.isEmpty(url) ? defUrl : this.url);
    }

    /**
     * Returns {width, height, areaWidth, areaHeight}, width and height at least the given minimums.
     */
    public int[] computeSize(int defWidth, int defHeight) {
        // Takes the larger value and then truncates it. Width 100.7 with defWidth 90 gives 100,
        // and width 50 with defWidth 90 gives 90. The area values are only truncated, never raised
        // to a minimum.
        int sWidth = (int) Math.max(defWidth, width);
        int sHeight = (int) Math.max(height, defHeight);
        int areaW = (int) areaWidth;
        int areaH = (int) areaHeight;

        return new int[]{sWidth, sHeight, areaW, areaH};
    }


    public int getWidthPx(Context context) {
        // Only a positive width is converted; 0 returns 0 and -1 returns -1 unchanged.
        if (this.width > 0.0f) {
            return DensityUtils.dip2px(context, this.width);
        }
        return (int) this.width;
    }


    public int getHeightPx(Context context) {
        if (this.height > 0.0f) {
            return DensityUtils.dip2px(context, this.height);
        }
        return (int) this.height;
    }


    public int getWidthPxOr(Context context, float or) {
        // A zero width falls back to or, which is converted only if positive. For example, width 0
        // with or 48 gives dip2px(48), and width 0 with or -2 gives -2. A negative width is
        // returned cast to int, and a positive width is converted.
        if (width == 0) {
            if (or > 0) {
                return DensityUtils.dip2px(context, or);
            }
            return (int)or;
        }

        if (width < 0) {
            return (int)width;
        }

        return DensityUtils.dip2px(context, width);
    }


    public int getHeightPxOr(Context context, float or) {
        // Follows the same rules as getWidthPxOr, applied to height.
        if (height == 0) {
            if (or > 0) {
                return DensityUtils.dip2px(context, or);
            }
            return (int)or;
        }

        if (height < 0) {
            return (int)height;
        }

        return DensityUtils.dip2px(context, height);
    }

    public float getAreaWidthPxFloat(Context context) {

        float val;

        // A non-positive areaWidth is truncated to int before being stored as a float, so -1.5
        // gives -1.0.
        if (areaWidth > 0) {
            val = DensityUtils.dip2px(context, areaWidth);
        } else {
            val = (int) areaWidth;
        }
        return val;
    }


    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean hasArea() {
        // True only when both area sizes are nonzero. A negative value counts as set, so -1 and
        // 100 give true.
        return !(areaHeight==0 || areaWidth==0);
    }

    public float getAreaHeight() {
        return this.areaHeight;
    }

    public boolean isInvalid() {
        // Any zero size or scale, or an empty url or adId, makes this true. Calling applyDefaults
        // first can clear every case except an empty adId.
        return width == 0 || height == 0 || scale == 0 || TextUtils.isEmpty(url) || TextUtils.isEmpty(adId);
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getAdId() {
        return adId;
    }

    public String getMediaUrl() {
        return this.mediaUrl;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    @Override
    public String toString() {
        // Builds the text from labels decoded at run time, followed by the matching field values.
        return decrypt_string.decrypt(
                new int[]{52438, 161, 191, 178, 162, 190, 246, 235, 246}) + this.width + decrypt_string.decrypt(
                new int[]{5356, 204, 132, 137, 133, 139, 132, 152, 204, 209, 204}) + this.width + decrypt_string.decrypt(
                new int[]{23859, 19, 91, 92, 71, 114, 65, 86, 82, 100, 90, 87, 71, 91, 19, 14, 19}) + this.areaWidth + decrypt_string.decrypt(
                new int[]{28386, 194, 138, 141, 150, 163, 144, 135, 131, 170, 135, 139, 133, 138, 150, 194, 223}) + areaHeight + decrypt_string.decrypt(
                new int[]{41664, 224, 166, 175, 174, 180, 131, 175, 172, 175, 178, 224, 253, 224}) + this.url + decrypt_string.decrypt(
                new int[]{57622, 54, 112, 121, 120, 98, 69, 127, 108, 115, 54, 43, 54}) + this.scale + decrypt_string.decrypt(
                new int[]{34888, 104, 42, 47, 11, 39, 36, 39, 58, 104, 117, 104}) + this.adId + decrypt_string.decrypt(
                new int[]{38788, 164, 237, 234, 247, 240, 229, 232, 232, 225, 224, 208, 225, 252, 240, 164, 185, 164}) + this.iconUrl + decrypt_string.decrypt(
                new int[]{50447, 47, 122, 97, 102, 97, 124, 123, 110, 99, 99, 106, 107, 91, 106, 119, 123, 47}) + this.videoUrl + decrypt_string.decrypt(
                new int[]{31682, 226, 182, 167, 186, 182, 226
                }) + this.mediaUrl;
    }
}
