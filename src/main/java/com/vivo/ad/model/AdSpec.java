/*
 * Holds the switches shared by ad material specs, read from one JSON object. Each int field is
 * read with a default passed to JsonParserUtil, and the boolean getters turn those ints into
 * flags. NativeSpec extends this class and reads its own fields from the same object.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdSpec implements Serializable {
    private int autoPlay;

    private int minValue;

    private int enabledFlag;

    private int closeDelay;

    private int mode;

    public AdSpec(JSONObject json) {
        this.enabledFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{18365, 206, 213, 210, 202, 233, 196, 205, 216}), json, 0);
        this.minValue = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{20223, 143, 144, 143, 138, 143, 172, 151, 144, 136, 171, 150, 146, 154}), json, 2);
        this.mode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{36817, 161, 190, 161, 164, 161, 146, 189, 184, 178, 186, 131, 176, 191, 182, 180}), json, 2);
        this.autoPlay = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{23323, 104, 115, 116, 108, 88, 119, 116, 104, 126, 89, 111, 117}), json, 0);
        this.closeDelay = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{5573, 181, 164, 176, 182, 160, 147, 172, 161, 160, 170}), json, 0);
    }

    public int getCloseDelay() {
        return this.closeDelay;
    }

    public int getMinValue() {
        // Negative values are clamped, so a stored -3 reads as 0; NativeSpec.getLimit relies on
        // this lower bound.
        return Math.max(this.minValue, 0);
    }

    public boolean isDoubleMode() {
        return (this.mode == 2);
    }

    public boolean isAutoPlay() {
        // Only the exact value 1 counts as on; 0, 2 or any other number reads as off.
        return (this.autoPlay == 1);
    }

    public boolean isEnabled() {
        return (this.enabledFlag == 1);
    }
}
