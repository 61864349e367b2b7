/*
 * Holds an ad's extra settings parsed from a nested JSON object: a type code, a title and
 * description with built-in defaults, a play URL, a landing URL and a list of AdItem entries. The
 * constructor reads these fields, and fillJson writes them back into a new nested object on a
 * caller's JSON. The static helpers reach the config through getConfig, which takes it from
 * AdInfo.getSplashTracker. Most of them treat a null AdInfo or a missing config as "no config" and
 * return false, null or an empty list.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdExtraConfig {
    /**
     * Default title. The constructor passes it as optString's fallback, so it survives when the
     * JSON has no title.
     */
    private String title = decrypt_string.decrypt(new int[]{60518, 114155, 105325, 107110, 107084, 94161, 114608});
    private String description = decrypt_string.decrypt(new int[]{43042, 118486, 127288, 127348, 129683});
    private String url;
    private String landingUrl;

    /**
     * Type 0 matches none of the codes 1 to 3 that isAvailable accepts, so a config whose JSON
     * gives no type is never available.
     */
    private int type = 0;

    private ArrayList<AdItem> items = new ArrayList<>();

    public AdExtraConfig(JSONObject json) {
        // A null JSON leaves every field at its default: the default title and description, type
        // 0, null URLs and an empty item list.
        if (json == null) {
            return;
        }

        JSONObject extra = json.optJSONObject(decrypt_string.decrypt(new int[]{4991, 15, 19, 30, 6, 32, 30, 24, 30, 22, 17}));
        if (extra != null) {
            type = extra.optInt(decrypt_string.decrypt(new int[]{26347, 138, 140, 138, 130, 133, 180, 159, 146, 155, 142}), 0);
            // Passing the current value as the fallback keeps the default when the key is missing.
            // url and landingUrl get no fallback, so org.json yields an empty string for them when
            // absent.
            title = extra.optString(decrypt_string.decrypt(new int[]{48008, 237, 230, 252, 250, 233, 230, 235, 237, 215, 248, 250, 237, 238, 225, 240}), title);
            description = extra.optString(decrypt_string.decrypt(new int[]{46127, 74, 65, 91, 93, 78, 65, 76, 74, 112, 92, 90, 73, 73, 70, 87}), description);
            url = extra.optString(decrypt_string.decrypt(new int[]{9940, 164, 166, 177, 139, 167, 177, 167, 167, 189, 187, 186, 167}));
            landingUrl = extra.optString(decrypt_string.decrypt(new int[]{11537, 97, 125, 112, 104, 78, 112, 118, 112, 120, 127, 78, 99, 120, 101}));

            JSONArray array = extra.optJSONArray(decrypt_string.decrypt(new int[]{21047, 86, 80, 86, 94, 89, 104, 83, 94, 86, 91, 88, 80, 104, 84, 88, 89, 81, 94, 80}));
            if (array != null) {
                // The list is rebuilt only when the array exists. Elements that are not JSON
                // objects are skipped, so an array of object, 5, object gives two items.
                items = new ArrayList<>();
                for (int index = 0; index < array.length(); index++) {
                    JSONObject item = array.optJSONObject(index);
                    if (item != null) {
                        items.add(new AdItem(item));
                    }
                }
            }
        }
    }

    public void fillJson(JSONObject json) {
        JSONObject extra = new JSONObject();

        // Each put sits in its own try, so one failing field does not stop the remaining fields
        // from being written.
        try {
            extra.put(decrypt_string.decrypt(new int[]{28922, 155, 157, 155, 147, 148, 165, 142, 131, 138, 159}), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            extra.put(decrypt_string.decrypt(new int[]{53638, 227, 232, 242, 244, 231, 232, 229, 227, 217, 246, 244, 227, 224, 239, 254}), title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            extra.put(decrypt_string.decrypt(new int[]{3645, 88, 83, 73, 79, 92, 83, 94, 88, 98, 78, 72, 91, 91, 84, 69}), description);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            extra.put(decrypt_string.decrypt(new int[]{30081, 241, 243, 228, 222, 242, 228, 242, 242, 232, 238, 239, 242}), url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            extra.put(decrypt_string.decrypt(new int[]{36238, 254, 226, 239, 247, 209, 239, 233, 239, 231, 224, 209, 252, 231, 250}), landingUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The items array is written even when there are no items, and then it is empty.
            JSONArray items = new JSONArray();
            if (this.items != null && this.items.size() != 0) {
                for (AdItem item : this.items) {
                    items.put(item.getJson());
                }
            }

            extra.put(decrypt_string.decrypt(new int[]{29748, 85, 83, 85, 93, 90, 107, 80, 93, 85, 88, 91, 83, 107, 87, 91, 90, 82, 93, 83}), items);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        try {
            // The nested object is attached to the caller's JSON last, after all its fields are
            // filled.
            json.put(decrypt_string.decrypt(new int[]{41084, 12, 16, 29, 5, 35, 29, 27, 29, 21, 18}), extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isAvailable(AdInfo info) {
        AdExtraConfig config = getConfig(info);
        if (config == null) {
            return false;
        }

        // A config is unavailable whenever FeedConfig.hasUrl is true for the same ad, whatever its
        // type. Otherwise it needs type 1, 2 or 3 and a non-empty url: type 2 with a url gives
        // true, and type 4 gives false.
        if (FeedConfig.hasUrl(info)) {
            return false;
        }

        if ((config.type == 1 || config.type == 2 || config.type == 3) && !TextUtils.isEmpty(config.url)) {
            return true;
        }

        return false;
    }

    public static boolean isPlayable(AdInfo info) {
        AdExtraConfig config = getConfig(info);
        if (config == null) {
            return false;
        }

        // Type 2 passes isAvailable but is excluded here, so only types 1 and 3 that are also
        // available count as playable.
        if ((config.type == 1 || config.type == 3) && isAvailable(info)) {
            return true;
        }

        return false;
    }

    public static String getPlayUrl(AdInfo info) {
        AdExtraConfig config = getConfig(info);
        if (config == null) {
            return null;
        }

        return config.url;
    }

    public static String getLandingUrl(AdInfo info) {
        AdExtraConfig config = getConfig(info);
        if (config == null) {
            return null;
        }

        return config.landingUrl;
    }

    public static String appendSuffix(final String title) {
        return title + decrypt_string.decrypt(new int[]{31105, 224, 230, 224, 232, 239});
    }

    public static String appendSecondSuffix(final String title) {
        return title + decrypt_string.decrypt(new int[]{47762, 241, 231, 225, 230, 253, 255, 205, 243, 245, 243, 251, 252});
    }

    /**
     * Without a config, two empty arguments give a fixed fallback text, and otherwise the result
     * is the default title, then subTitle, then title. With a config, the config title (or the
     * default) comes first. It is followed by the config description (or a fixed fallback) when
     * both arguments are empty, and otherwise by subTitle and then title.
     */
    public static String buildDescription(AdInfo info, String title, String subTitle) {
        AdExtraConfig config = getConfig(info);
        String defaultTitle = decrypt_string.decrypt(new int[]{14299, 91734, 82128, 96731, 96753, 111724, 91149});

        if (config == null) {
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(subTitle)) {
                return decrypt_string.decrypt(new int[]{48174, 126371, 117541, 127534, 127492, 81817, 126968, 121562, 124212, 124280, 126623});
            } else {
                return defaultTitle + subTitle + title;
            }
        }

        StringBuilder description = new StringBuilder();
        description.append(!TextUtils.isEmpty(config.title) ? config.title : defaultTitle);

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(subTitle)) {
            description.append(TextUtils.isEmpty(config.description) ? decrypt_string.decrypt(new int[]{1211, 90703, 89505, 89581, 87562}) : config.description);
        } else {
            description.append(subTitle);
            description.append(title);
        }

        return description.toString();
    }

    public static ArrayList<AdItem> getItems(AdInfo info) {
        AdExtraConfig config = getConfig(info);
        if (config != null) {
            // Returns the config's own list, not a copy, so changes the caller makes show up in
            // later calls.
            return config.items;
        }

        // A fresh empty list is returned on each call when there is no config.
        return new ArrayList<>();
    }

    private static AdExtraConfig getConfig(AdInfo info) {
        if (info == null) {
            return null;
        }

        // The config is stored on AdInfo and read through getSplashTracker.
        return info.getSplashTracker();
    }

    /** The reward a dialog names: the amount and the name, else the config's description. */
    public static String getRewardText(AdInfo info, String rewardName, String rewardAmount) {
        if (!TextUtils.isEmpty(rewardName) && !TextUtils.isEmpty(rewardAmount)) {
            // For example, amount "5" and name "coins" give "5 coins".
            return rewardAmount + " " + rewardName;
        }
        AdExtraConfig config = getConfig(info);
        return config == null ? null : config.description;
    }
}
