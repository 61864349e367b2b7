/*
 * Builds app display fields from a JSON object, first handing the same object to the AdSpec
 * superclass and then reading one int and five strings, each under a key produced at run time by
 * decrypt_string.decrypt. Each string field falls back to a default that is also decoded at run
 * time, and title and landingUrl share the same default array. The class has no setters of its
 * own, so the getters return what the constructor parsed. The one exception is getDisplayLimit,
 * which combines the parsed limit with the superclass's getMinValue.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdAppInfo3 extends AdSpec implements Serializable {

    private String iconUrl;
    private String buttonText;
    private String title;
    private String landingUrl;
    private String packageName;
    private int limit;

    public AdAppInfo3(JSONObject jSONObject) {
        super(jSONObject);
        // A missing key leaves limit at 0, so getDisplayLimit then returns 0 whenever
        // getMinValue() is not negative.
        this.limit = JsonParserUtil.getInt(decrypt_string.decrypt(
                new int[]{28282, 14, 8, 19, 29, 29, 31, 8, 46, 19, 23, 31}), jSONObject, 0);
        // Title and landingUrl below are given the same decoded default, so when both keys are
        // absent they hold equal text.
        this.title = JsonParserUtil.getString(
                decrypt_string.decrypt(new int[]{24544, 130, 133, 134, 143, 146, 133, 180, 133, 152, 148}),
                jSONObject, decrypt_string.decrypt(
                        new int[]{24289, 196, 133, 146, 68335, 77400, 69402, 81384, 117327, 68878, 122198, 68919,
                                67511, 68688}));
        this.iconUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{47000, 249, 254, 236, 253, 234, 204, 253, 224, 236}),
                jSONObject, decrypt_string.decrypt(
                        new int[]{63604, 100557, 108943, 105341, 93402, 97219, 109474, 106786, 109253}));
        this.packageName = JsonParserUtil.getString(
                decrypt_string.decrypt(new int[]{55708, 253, 255, 237, 233, 245, 238, 249, 248, 200, 249, 228, 232}), jSONObject,
                decrypt_string.decrypt(
                        new int[]{30603, 76409, 128060, 74845, 77533, 75066}));
        this.landingUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{59440, 82, 85, 86, 95, 66, 85, 98, 85, 68, 85, 94, 68, 89, 95, 94, 100, 85, 72, 68}),
                jSONObject, decrypt_string.decrypt(
                        new int[]{24289, 196, 133, 146, 68335, 77400, 69402, 81384, 117327, 68878, 122198, 68919,
                                67511, 68688}));
        this.buttonText = JsonParserUtil.getString(decrypt_string.decrypt(
                new int[]{52306, 51, 52, 38, 55, 32, 0, 55, 38, 55, 60, 38, 59, 61, 60, 6, 55, 42, 38}), jSONObject,
                decrypt_string.decrypt(
                        new int[]{33739, 122833, 124129, 65660, 118813, 121501, 119162, 97479, 127858, 119344, 123074,
                                71525, 118968, 118820, 65660, 118813, 121501, 119162}));
    }


    public String getPackageName() {
        return this.packageName;
    }

    public String getButtonText() {
        return this.buttonText;
    }


    public String getIconUrl() {
        return this.iconUrl;
    }


    public String getLandingUrl() {
        return this.landingUrl;
    }


    public String getTitle() {
        return this.title;
    }

    /**
     * Returns the smaller of the parsed limit and getMinValue(). For example, limit 5 with
     * getMinValue() 3 gives 3, and limit 2 with getMinValue() 3 gives 2. A subclass that overrides
     * getMinValue changes this cap.
     */
    public int getDisplayLimit() {
        return Math.min(this.limit, getMinValue());
    }
}
