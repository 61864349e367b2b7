/*
 * Holds display settings (mode, position, title, interval and a maximum count) that are read from
 * a nested JSON object and written back to one. While the constructor reads, private setters bring
 * each value into range. The constructor must set position before title, because an empty title is
 * replaced according to position. The static getters find the instance through
 * AdInfo.getSplashStrategy and fall back to fixed defaults when there is none. isSpecialAllowed
 * also consults LiveManager.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashStrategy {

    /**
     * Set only when the nested object exists. A disabled instance keeps mode, position, interval
     * and maxCount at 0 and title null, and the static getters return these as they stand, except
     * that getMaxCount raises 0 to 3.
     */
    private boolean enabled = false;
    private int mode;
    private int position;
    private String title;
    private int interval;
    private int maxCount;

    public SplashStrategy(JSONObject json) {
        JSONObject pc = json.optJSONObject(decrypt_string.decrypt(new int[]{43092, 38, 49, 35, 53, 38, 48, 11, 56, 61, 34, 49}));
        if (pc != null) {
            enabled = true;
            // Missing keys fall back to mode 1, position 1, interval 5 and maxCount 10; the
            // setters below correct out-of-range values.
            this.setMode(pc.optInt(decrypt_string.decrypt(new int[]{45026, 144, 135, 149, 131, 144, 134, 189, 142, 139, 148, 135, 189, 150, 155, 146, 135}), 1));
            this.setPosition(pc.optInt(decrypt_string.decrypt(new int[]{47481, 11, 28, 14, 24, 11, 29, 38, 21, 16, 15, 28, 38, 10, 13, 0, 21, 28}), 1));
            // Must come after setPosition, because setTitle picks its default from the position
            // just stored.
            this.setTitle(pc.optString(decrypt_string.decrypt(new int[]{8682, 152, 143, 157, 139, 152, 142, 181, 134, 131, 156, 143, 181, 158, 143, 146, 158})));
            this.setInterval(pc.optInt(decrypt_string.decrypt(new int[]{18386, 160, 183, 165, 179, 160, 182, 141, 161, 166, 179, 160, 166, 141, 166, 187, 191, 183}), 5));
            this.setMaxCount(pc.optInt(decrypt_string.decrypt(new int[]{55430, 244, 227, 241, 231, 244, 226, 217, 229, 234, 233, 245, 227, 217, 242, 239, 235, 227}), 10));
        }
    }

    public void writeToJson(JSONObject json) {
        // A disabled instance adds no key, so an absent config stays absent in the written JSON.
        if (!enabled) {
            return;
        }
        JSONObject pc = null;
        try {
            pc = new JSONObject();
            // One JSONException stops the remaining puts and skips attaching the nested object;
            // the error is only printed.
            pc.put(decrypt_string.decrypt(new int[]{5009, 227, 244, 230, 240, 227, 245, 206, 253, 248, 231, 244, 206, 229, 232, 225, 244}), mode);
            pc.put(decrypt_string.decrypt(new int[]{31334, 20, 3, 17, 7, 20, 2, 57, 10, 15, 16, 3, 57, 21, 18, 31, 10, 3}), position);
            pc.put(decrypt_string.decrypt(new int[]{1123, 17, 6, 20, 2, 17, 7, 60, 15, 10, 21, 6, 60, 23, 6, 27, 23}), title);
            pc.put(decrypt_string.decrypt(new int[]{52344, 10, 29, 15, 25, 10, 28, 39, 11, 12, 25, 10, 12, 39, 12, 17, 21, 29}), interval);
            pc.put(decrypt_string.decrypt(new int[]{5854, 172, 187, 169, 191, 172, 186, 129, 189, 178, 177, 173, 187, 129, 170, 183, 179, 187}), maxCount);
            json.put(decrypt_string.decrypt(new int[]{56302, 156, 139, 153, 143, 156, 138, 177, 130, 135, 152, 139}), pc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isEnabled(AdInfo info) {
        SplashStrategy pc = extractConfig(info);
        if (pc == null) {
            return false;
        }
        return pc.enabled;
    }

    /**
     * Defaults to allowed: null info, no config or a disabled config all return true, while an
     * enabled config allows only mode 1.
     */
    public static boolean isAllowed(AdInfo info) {
        SplashStrategy pc = extractConfig(info);
        if (pc == null) {
            return true;
        }
        if (!pc.enabled) {
            return true;
        }
        return pc.mode == 1;
    }

    public static boolean isSpecialAllowed(AdInfo info) {
        SplashStrategy pc = extractConfig(info);
        if (pc == null) {
            return false;
        }
        if (!pc.enabled) {
            return false;
        }
        // Modes 3 and 4 apply only to ads that LiveManager reports as live; every other ad gets
        // false.
        if (LiveManager.getInstance().isLiveAd(info)) {
            return (pc.mode == 3 || pc.mode == 4);
        } else {
            return false;
        }
    }

    private void setMode(int mode) {
        // Example: 4 is kept, while 0 or 5 becomes 1.
        if (mode == 2 || mode == 3 || mode == 4 || mode == 1) {
            this.mode = mode;
        } else {
            this.mode = 1;
        }
    }

    public static int getMode(AdInfo info) {
        SplashStrategy pc = extractConfig(info);
        if (pc == null) {
            return 1;
        }
        return pc.mode;
    }

    private void setPosition(int position) {
        // Example: 2 is kept, while 0 or 4 becomes 1.
        if (position == 1 || position == 2 || position == 3) {
            this.position = position;
        } else {
            this.position = 1;
        }
    }

    public static int getPosition(AdInfo info) {
        SplashStrategy pc = extractConfig(info);
        if (pc == null) {
            return 1;
        }
        return pc.position;
    }

    private void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            // Example: an empty title with position 3 (POS_HALFSCREEN) takes DEFAULT_TITLE_UNDER,
            // and positions 1 and 2 take DEFAULT_TITLE.
            if (position == POS_HALFSCREEN) {
                title = DEFAULT_TITLE_UNDER;
            } else {
                title = DEFAULT_TITLE;
            }
        }
        this.title = title;
    }

    public static String getTitle(AdInfo info) {
        SplashStrategy pc = extractConfig(info);
        if (pc == null) {
            // Fallback text used when info is null or has no config.
            return decrypt_string.decrypt(new int[]{36290, 122489, 126804, 72241, 66560, 129737, 129846, 125295, 200, 122413, 126482, 122767, 247, 177, 69237, 119381, 119956, 122739, 121124});
        }
        return pc.title;
    }

    /**
     * Public and unchecked, unlike the other setters; getInterval clamps negatives, so -2 is
     * reported as 0.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public static int getInterval(AdInfo info) {
        SplashStrategy pc = extractConfig(info);
        if (pc == null) {
            return 5;
        }
        return Math.max(pc.interval, 0);
    }

    private void setMaxCount(int maxCount) {
        // Floors the count at 3: 2 becomes 3, and 10 stays 10.
        if (maxCount > 3) {
            this.maxCount = maxCount;
        } else {
            this.maxCount = 3;
        }
    }

    public static int getMaxCount(AdInfo info) {
        SplashStrategy pc = extractConfig(info);
        if (pc == null) {
            return 10;
        }
        // Clamped again, so even a disabled instance, whose maxCount is 0, reports 3.
        return Math.max(pc.maxCount, 3);
    }

    private static SplashStrategy extractConfig(AdInfo info) {
        if (info == null) {
            return null;
        }
        return info.getSplashStrategy();
    }

    private static final String DEFAULT_TITLE_UNDER = decrypt_string.decrypt(new int[]{43608, 109, 43, 130646, 128606, 124002, 124216, 76722, 129264, 116747, 128344, 116942, 81323, 82, 130416, 116942, 81323, 74650, 122195, 122028, 118517, 82, 129463, 117128, 129045, 109, 43, 76271, 128463, 127758, 129257, 130750});
    private static final String DEFAULT_TITLE = decrypt_string.decrypt(new int[]{61019, 114144, 101581, 96680, 92057, 104784, 104623, 101110, 81, 114100, 101771, 113686, 110, 40, 93676, 111052, 112397, 113898, 113341});
    /**
     * Position value that makes setTitle choose DEFAULT_TITLE_UNDER.
     */
    private static final int POS_HALFSCREEN = 3;
}
