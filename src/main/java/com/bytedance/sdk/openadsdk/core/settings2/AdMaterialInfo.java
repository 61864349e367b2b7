/*
 * Parses one ad material from a JSON response into string fields and a list of items, and writes
 * it back out as a JSON string. The constructor reads a nested object and then pulls each field in
 * a fixed order, each step in its own try block. Any error thrown ends construction at that step,
 * so every field after it keeps its default. isValid reports whether the fields it requires are
 * non-empty. setRatio, setExtras and update add values that never come from the input, and toJson
 * serializes the current state, including each MaterialItem.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdMaterialInfo {
    private String iconUrl;

    private String appId;

    private String title;

    /**
     * Stays null if construction stops before the title step; otherwise starts empty and gains one
     * MaterialItem per array element.
     */
    private List<MaterialItem> items;

    private String htmlUrl;

    private String landingUrl;

    private String deeplink;

    private String clickUrl;

    private String videoUrl;

    /**
     * Never filled by the constructor; only setExtras or update set it, and toJson writes it.
     */
    private JSONArray extras;

    /**
     * Not read from the input JSON; it stays 0 unless setRatio is called, and toJson writes it.
     */
    private float ratio;

    public AdMaterialInfo(JSONObject json) {
        String dataPath = decrypt_string.decrypt(new int[]{58170,74,91,89,81,91,93,95});

        JSONObject dsjJsonObject;
        try {
            dsjJsonObject = json.optJSONObject(dataPath);

        } catch (Throwable ignored) {
            return;
        }

        String icon;
        try {
            icon = decrypt_string.decrypt(new int[]{39799,22,7,7,40,25,22,26,18});
            // If dsjJsonObject is null (key missing or not an object), this call throws and the
            // catch returns, so every field stays null, items included, and isValid returns false.
            iconUrl = dsjJsonObject.optString(icon);

        } catch (Throwable ignored) {
            return;
        }

        String appid;
        try {
            appid = decrypt_string.decrypt(new int[]{25675,61,46,57,56,34,36,37,20,37,42,38,46});
            appId = dsjJsonObject.optString(appid);

        } catch (Throwable ignored) {
            return;
        }

        String titleCp;
        try {
            titleCp = decrypt_string.decrypt(new int[]{15741,25,24,11,24,17,18,13,24,15,34,19,28,16,24});

            title = dsjJsonObject.optString(titleCp);
            // items is created here, so a failure at any earlier step leaves it null; isValid and
            // toJson both handle that.
            items = new ArrayList<>();

        } catch (Throwable ignored) {
            return;
        }

        String itemsPath;
        try{
            itemsPath = decrypt_string.decrypt(new int[]{33073,65,84,67,92,88,66,66,88,94,95,66});
            JSONArray dsjJsonArray = dsjJsonObject.optJSONArray(itemsPath);

            if (dsjJsonArray != null) {

                for (int i = 0; i < dsjJsonArray.length(); i++) {
                    // optJSONObject gives null for a non-object element, and MaterialItem then
                    // throws; the catch returns with the items added so far kept, but the page,
                    // landing, video, click and deep-link fields are left unset.
                    JSONObject materialItemObject = dsjJsonArray.optJSONObject(i);
                    items.add(new MaterialItem(materialItemObject));

                }
            }

        } catch (Throwable ignored) {
            return;
        }

        String htmUrl = decrypt_string.decrypt(new int[]{59160,104,119,116,113,123,97,71,109,106,116});
        String landing = decrypt_string.decrypt(new int[]{1986,178,163,161,169,163,165,167,157,172,163,175,167});

        try {
            htmlUrl = dsjJsonObject.optString(htmUrl);

            // The landing URL is first looked up under the same key as the nested data object
            landingUrl = dsjJsonObject.optString(dataPath);

            // optString returns an empty string rather than null for a missing key, so the
            // emptiness check covers both a missing and an empty value before falling back to the
            // landing key.
            if (TextUtils.isEmpty(landingUrl)) {
                landingUrl = dsjJsonObject.optString(landing);
            }
        } catch (Throwable ignored) {
            return;
        }

        String videoPath;
        try {
            videoPath = decrypt_string.decrypt(new int[]{39283,26,16,28,29,44,6,1,31});

            videoUrl = dsjJsonObject.optString(videoPath);

        } catch (Throwable ignored) {
            return;
        }

        String clickPath;
        try {
            clickPath = decrypt_string.decrypt(new int[]{15955,55,54,32,48,12,38,33,63});

            clickUrl = dsjJsonObject.optString(clickPath);
        } catch (Throwable ignored) {
            return;
        }

        String deepLinkPath;
        try {
            deepLinkPath = decrypt_string.decrypt(new int[]{2321,99,116,118,78,127,100,124,115,116,99});

            // Last step, so its catch has nothing left to skip; getType depends on whether this
            // ends up empty.
            deeplink = dsjJsonObject.optString(deepLinkPath);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns the landing URL from the data key or its fallback key; null if construction stopped
     * before that step.
     */
    public String getUrl() {
        return landingUrl;
    }

    /** The page shown when the material can't be opened directly. */
    public String getFallbackUrl() {
        return htmlUrl;
    }

    /** 1: the material opens through its deep link; 0: through its page. */
    public int getType() {
        return TextUtils.isEmpty(deeplink) ? 0 : 1;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {

        return iconUrl;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setExtras(JSONArray extras) {
        this.extras = extras;
    }

    /** Adds one of the app's values (its package or its name) to the extras that toJson writes. */
    public void update(String value) {
        // Null or empty values are dropped. The array is created only when absent, so a JSONArray
        // passed to setExtras earlier is appended to in place.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (extras == null) {
            extras = new JSONArray();
        }
        extras.put(value);
    }

    public String getDeepLink() {
        return deeplink;
    }

    /**
     * Requires icon, app id, title, at least one item, the fallback page and the click URL;
     * landing URL, video URL and deep link are not checked. E.g. a material with every field set
     * but an empty items array is invalid.
     */
    public boolean isValid() {

        if (TextUtils.isEmpty(iconUrl)) {
            return false;
        }

        if (TextUtils.isEmpty(appId)) {
            return false;
        }

        if (TextUtils.isEmpty(getTitle())) {
            return false;
        }

        if (items == null || items.size() == 0) {
            return false;
        }

        if (TextUtils.isEmpty(htmlUrl)) {
            return false;
        }

        if (TextUtils.isEmpty(clickUrl)) {
            return false;
        }

        return true;
    }

    private static class MaterialItem {
        private final String url;
        private final String name;

        public MaterialItem(JSONObject materialItemObject) {
            String url = decrypt_string.decrypt(new int[]{44337,65,84,67,92,88,66,66,88,94,95,110,95,80,92,84});
            String name = decrypt_string.decrypt(new int[]{41645,221,200,223,192,196,222,222,196,194,195,242,201,200,222,206});

            // optString never returns null for a missing key, so each field is an empty string
            // rather than null when its key is absent.
            this.url = materialItemObject.optString(url);
            this.name = materialItemObject.optString(name);
        }

        /**
         * Writes name before url; a JSONException on either put is printed and the other key is
         * still written.
         */
        private JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            String name = decrypt_string.decrypt(new int[]{25299,163,182,161,190,186,160,160,186,188,189,140,183,182,160,176});

            try {
                jsonObject.put(name, this.name);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String url = decrypt_string.decrypt(new int[]{35774,206,219,204,211,215,205,205,215,209,208,225,208,223,211,219});

            try {
                jsonObject.put(url, this.url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    /**
     * Each field goes through its own put and catch, so one failing key does not stop the rest. A
     * field that is still null leaves its key out, since JSONObject.put with a null value removes
     * the mapping.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        String iconPath = decrypt_string.decrypt(new int[]{5284,197,212,212,251,202,197,201,193});
        try {
            jsonObject.put(iconPath, iconUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String appIdPath = decrypt_string.decrypt(new int[]{44533,148,133,133,170,131,144,135,134,156,154,155});
        try {
            jsonObject.put(appIdPath, appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String titlePath = decrypt_string.decrypt(new int[]{13969,245,244,231,244,253,254,225,244,227,206,255,240,252,244});
        try {
            jsonObject.put(titlePath, title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String landingPath = decrypt_string.decrypt(new int[]{57362,98,115,113,121,115,117,119,77,124,115,127,119});
        try {
            jsonObject.put(landingPath, landingUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        // items is non-null only if the constructor got past the title lookup. Otherwise the
        // array is written empty.
        if (items != null) {
            for (MaterialItem item : items) {
                jsonArray.put(item.toJson());

            }
        }

        String itemsPath = decrypt_string.decrypt(new int[]{51100,236,249,238,241,245,239,239,245,243,242,239});
        try {
            jsonObject.put(itemsPath, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String htmlPath = decrypt_string.decrypt(new int[]{1181,237,239,244,235,252,254,228,194,237,242,241,244,254,228,194,232,239,241});
        try {
            jsonObject.put(htmlPath, htmlUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String ratioPath = decrypt_string.decrypt(new int[]{48620,159,143,131,158,137});
        try {
            // The float is widened to double; put throws JSONException for NaN or infinite values,
            // which is printed and leaves the key absent.
            jsonObject.put(ratioPath, ratio);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String extrasPath = decrypt_string.decrypt(new int[]{14833,146,131,148,144,133,152,135,148,174,133,144,150,130});
        try {
            // Omitted from the output while extras is null, i.e. until setExtras or update has
            // run.
            jsonObject.put(extrasPath, extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String clickPath = decrypt_string.decrypt(new int[]{26222,10,11,29,13,49,27,28,2});
        try {
            jsonObject.put(clickPath, clickUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String dpPath = decrypt_string.decrypt(new int[]{11912,250,237,239,215,230,253,229,234,237,250});
        try {
            jsonObject.put(dpPath, deeplink);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String videoPath = decrypt_string.decrypt(new int[]{11899,18,24,20,21,36,14,9,23});
        try {
            jsonObject.put(videoPath, videoUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns the compact string form, not the JSONObject.
        return jsonObject.toString();
    }
}
