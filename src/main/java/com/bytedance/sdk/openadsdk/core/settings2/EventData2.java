/*
 * Holds one event record of eight plain fields and converts it to and from a flat JSONObject.
 * toJson writes each getter's value under its own key, and fromJson fills a new instance from such
 * an object with opt* reads. Missing keys therefore become 0 for ints and an empty string for
 * strings instead of failing. toString is just the text of toJson's result.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class EventData2 {

    private String name;

    private String url;

    private String label;

    private int kind;

    private int level;

    private int code;

    private String tag;

    private String description;

    public String getName() {
        return name;
    }

    public int getKind() {
        return kind;
    }


    public void setName(String eventName) {
        this.name = eventName;
    }

    public void setKind(int type) {
        this.kind = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String eventUrl) {
        url = eventUrl;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String eventLabel) {
        label = eventLabel;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int eventCode) {
        code = eventCode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int eventLevel) {
        level = eventLevel;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String eventTag) {
        tag = eventTag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String eventDescription) {
        description = eventDescription;
    }

    @Override
    public String toString() {
        // This goes through toJson, so it shows only the fields that toJson managed to put.
        return toJson().toString();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Keys are written in a fixed order. If a put throws, the later fields are skipped, the
        // error is only logged, and the partly filled object is still returned.
        try {
            json.put(decrypt_string.decrypt(new int[]{13520, 167, 179, 143, 163, 187, 185, 160, 143, 164, 169, 160, 181}), getKind());
            json.put(decrypt_string.decrypt(new int[]{61188, 115, 103, 91, 105, 109, 106, 109, 101, 116, 116, 91, 104, 109, 106, 111}), getName());
            json.put(decrypt_string.decrypt(new int[]{35510, 215, 210, 192, 233, 223, 210}), getUrl());
            json.put(decrypt_string.decrypt(new int[]{57917, 78, 84, 73, 88, 98, 84, 89}), getLabel());
            json.put(decrypt_string.decrypt(new int[]{65152, 247, 227, 223, 239, 240, 229, 238, 223, 237, 229, 244, 232, 239, 228}), getLevel());
            // "code" is the one key written as a plain literal, and fromJson reads the same
            // literal.
            json.put("code", getCode());
            // In org.json, put with a null value removes the key, so string fields that are null
            // are left out of the result.
            json.put(decrypt_string.decrypt(new int[]{29357, 218, 206, 242, 192, 196, 195, 196, 204, 221, 221, 242, 222, 201, 198}), getTag());
            json.put(decrypt_string.decrypt(new int[]{18322, 229, 241, 205, 243, 226, 226, 251, 246}), getDescription());
        } catch (Throwable e) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{45823, 139, 144, 172, 139, 141, 150, 145, 152, 223, 153, 158, 150, 147, 154, 155, 197}) + e.getMessage());
        }

        return json;
    }

    public static EventData2 fromJson(JSONObject json) {
        // A null input gives null rather than an empty record. Any other object gives a non-null
        // record, even one without the expected keys.
        if (json == null) {
            return null;
        }
        EventData2 data = new EventData2();

        try {
            // opt* reads do not throw on missing or mistyped keys, so ints fall back to 0 and
            // strings to an empty string.
            data.setKind(json.optInt(decrypt_string.decrypt(new int[]{11007, 136, 156, 160, 140, 148, 150, 143, 160, 139, 134, 143, 154})));
            data.setName(json.optString(decrypt_string.decrypt(new int[]{6646, 129, 149, 169, 155, 159, 152, 159, 151, 134, 134, 169, 154, 159, 152, 157})));
            data.setUrl(json.optString(decrypt_string.decrypt(new int[]{59381, 148, 145, 131, 170, 156, 145})));
            data.setLabel(json.optString(decrypt_string.decrypt(new int[]{61865, 218, 192, 221, 204, 246, 192, 205})));
            data.setLevel(json.optInt(decrypt_string.decrypt(new int[]{30080, 247, 227, 223, 239, 240, 229, 238, 223, 237, 229, 244, 232, 239, 228})));
            data.setCode(json.optInt("code"));
            data.setTag(json.optString(decrypt_string.decrypt(new int[]{13297, 134, 146, 174, 156, 152, 159, 152, 144, 129, 129, 174, 130, 149, 154})));
            data.setDescription(json.optString(decrypt_string.decrypt(new int[]{53934, 217, 205, 241, 207, 222, 222, 199, 202})));
        } catch (Throwable e) {
            // The error is only logged, and the record is still returned with whatever setters had
            // already run.
            LogUtils.debug(decrypt_string.decrypt(new int[]{54169, 233, 248, 235, 234, 252, 185, 206, 252, 250, 241, 248, 237, 221, 248, 237, 248, 185, 255, 248, 240, 245, 252, 253, 163}) + e.getMessage());
        }

        return data;
    }
}
