/*
 * Extends AdSpec with a source text, a limit, a refresh interval and a tag text. The AdSpec part
 * and these fields are read from the same JSON object, and the type number passed in decides the
 * default source used when the source key is missing. getLimit caps the stored limit by AdSpec's
 * minimum value.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class NativeSpec extends AdSpec implements Serializable {
    private String source;

    private int limit;

    private int refreshInterval;

    /** The tag line under the ad's title (a text and, after the separator, its highlight). */
    private String tagText;

    public NativeSpec(JSONObject json, int type) {
        super(json);
        this.limit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{59086, 173, 162, 167, 173, 165, 156, 171, 185, 175, 188, 170, 141, 166, 175, 160, 169, 171, 141, 162, 167, 173, 165, 154, 167, 163, 171}), json, 0);
        String defaultSource = resolveSourceByType(type);
        // The type-based default is computed first and passed as the fallback. Types 3 and 4 share
        // the same default, and any type other than 2 to 5 gets the final fallback in
        // resolveSourceByType.
        this.source = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{45778, 179, 165, 179, 160, 182, 154, 187, 188, 166, 130, 160, 183, 180, 187, 170}), json, defaultSource);
        this.refreshInterval = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{55400, 27, 28, 7, 26, 13, 43, 9, 4, 4, 10, 9, 11, 3, 46, 9, 1, 4, 59, 13, 11, 41, 31, 9, 26, 12}), json, 6);
        this.tagText = JsonParserUtil.getString("tagText", json);
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return this.source;
    }

    public int getLimit() {
        // Takes the smaller of the two values, so a limit of 5 with minValue 2 gives 2. A negative
        // minValue gives 0 because getMinValue clamps it, while a negative limit such as -1 is
        // returned unchanged.
        return Math.min(this.limit, getMinValue());
    }

    public int getRefreshInterval() {
        return this.refreshInterval;
    }

    private String resolveSourceByType(int type) {
        switch (type) {
            case 4:
                return decrypt_string.decrypt(new int[]{46010, 115459, 123457, 126412, 130481, 81095, 85174, 117105, 123265, 77837, 125997, 125676, 123147});
            case 5:
                return decrypt_string.decrypt(new int[]{30254, 67223, 75733, 75864, 77223, 130795, 100642, 68837, 74773, 128409, 76217, 77688, 74911});
            case 3:
                return decrypt_string.decrypt(new int[]{46010, 115459, 123457, 126412, 130481, 81095, 85174, 117105, 123265, 77837, 125997, 125676, 123147});
            case 2:
                return decrypt_string.decrypt(new int[]{17026, 78395, 70521, 74123, 120364, 114062, 79945, 69817, 114997, 72981, 72660, 69683});
        }
        return decrypt_string.decrypt(new int[]{49464});
    }
}
