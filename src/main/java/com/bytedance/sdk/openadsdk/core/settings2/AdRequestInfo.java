/*
 * Holds one request entry as seven fields read from a JSON object, and can write them back into a
 * new JSON object. Only parse sets the fields, so an instance made with new keeps Java defaults
 * (null strings, a null JSON object, count 0). toJson writes whatever the instance holds. A null
 * value passed to put removes that key, so null fields are left out of the output.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestInfo {
    private String idValue;
    private String nameValue;
    private String labelValue;
    private String typeValue;
    private JSONObject extrasJson;
    private String urlValue;
    private int countValue;

    public String getIdValue() {
        return idValue;
    }

    public String getNameValue() {
        return nameValue;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public JSONObject getExtrasJson() {
        return extrasJson;
    }

    public String getUrlValue() {
        return urlValue;
    }

    public int getCountValue() {
        return countValue;
    }

    /**
     * Returns null only for a null root. Otherwise every field is set: optString gives an empty
     * string and optInt gives 0 for a missing key, and optJSONObject gives null for a missing or
     * non-object value. An empty root therefore still yields an instance.
     */
    public static AdRequestInfo parse(JSONObject root) {
        if (root == null) {
            return null;
        }
        AdRequestInfo ins = new AdRequestInfo();
        ins.idValue = root.optString(decrypt_string.decrypt(new int[]{50654 ,183,186}));
        ins.typeValue = root.optString(decrypt_string.decrypt(new int[]{63667 ,215,210,199,210}));
        ins.labelValue = root.optString(decrypt_string.decrypt(new int[]{4803 ,182,177,175}));
        ins.nameValue = root.optString(decrypt_string.decrypt(new int[]{36791 ,218,211,130}));
        ins.urlValue = root.optString(decrypt_string.decrypt(new int[]{22217 ,172,177,185,187,172,186,186,150,174,172,186,189,188,187,172,150,185,187,160,166,187,160,189,176}));
        ins.countValue = root.optInt(decrypt_string.decrypt(new int[]{23076 ,73,69,80,65,86,77,69,72,123,80,93,84,65}));
        ins.extrasJson = root.optJSONObject(decrypt_string.decrypt(new int[]{19488 ,67,85,83,84,79,77,127,67,79,77,80,79,78,69,78,84,83}));
        return ins;
    }

    public JSONObject toJson() {
        JSONObject out = new JSONObject();
        // Each put may throw JSONException. The exception is printed and the partly filled object
        // is returned, so any key after the failing put is missing from the output.
        try {
            out.put(decrypt_string.decrypt(new int[]{13630 ,87,90}), idValue);
            out.put(decrypt_string.decrypt(new int[]{19639 ,218,211,130}), nameValue);
            out.put(decrypt_string.decrypt(new int[]{20178 ,167,160,190}), labelValue);
            out.put(decrypt_string.decrypt(new int[]{44031 ,155,158,139,158}), typeValue);
            out.put(decrypt_string.decrypt(new int[]{55603 ,94,82,71,86,65,90,82,95,108,71,74,67,86}), countValue);
            out.put(decrypt_string.decrypt(new int[]{45515 ,168,190,184,191,164,166,148,168,164,166,187,164,165,174,165,191,184}), extrasJson);
            out.put(decrypt_string.decrypt(new int[]{32710 ,163,190,182,180,163,181,181,153,161,163,181,178,179,180,163,153,182,180,175,169,180,175,178,191}), urlValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return out;
    }
}
