/*
 * Parses an ad's JSON config into two optional sections and can write them back out with fillJson.
 * One section sets enabled together with skip, level, display mode, title, action text and action
 * type; the other is kept as an AdSettingsBean. The static helpers take an AdInfo, fetch its
 * holder through getConfig, and return either a field or a fallback when the holder or its
 * settings is absent. canShow and recordImpression run the same gate chain, which includes a
 * per-day counter kept in preferences: incrementDailyCount writes it and getDailyCount reads it.
 * hasValidContent checks the AdInfo's own content.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.common.decrypt_string;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance hangs off each AdInfo and is reached only through getConfig; its fields are set
 * once in the constructor and only read afterwards.
 */
public class AdConfigHolder {
    /**
     * Stays false when the first section is missing, so isAllowSkip returns false for a present
     * holder without that section, but true when there is no holder at all.
     */
    private boolean allowSkip;

    /**
     * Set only by the presence of the first section; canShow and recordImpression refuse without
     * it, and fillJson skips writing that section.
     */
    private boolean enabled;
    private String actionUrl;
    private String title;
    /**
     * Null when the second section is missing; every helper that reads it then returns its own
     * fallback (0, 5, null or a fixed string).
     */
    private AdSettingsBean settings;

    /**
     * Stored as parsed; getMaxLevel clamps it on read rather than here.
     */
    private int maxLevel;
    private int displayMode;
    private int actionType;


    /**
     * A null argument leaves every field at its Java default: booleans false, ints 0, strings and
     * settings null.
     */
    public AdConfigHolder(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optJSONObject yields null both for a missing key and for a non-object value, so either
        // case skips the whole section.
        JSONObject optJSONObject = jSONObject.optJSONObject(decrypt_string.decrypt(new int[]{61780, 39, 36, 56, 53, 39, 60, 11, 55, 53, 38, 48}));
        if (optJSONObject != null) {
            // Presence alone turns the holder on, even for an empty object; each field below then
            // takes its opt default.
            this.enabled = true;
            this.allowSkip = optJSONObject.optBoolean(decrypt_string.decrypt(new int[]{25699, 0, 15, 10, 0, 8, 60, 12, 13, 60, 0, 15, 12, 16, 6}), false);
            // The default of 5 equals the upper bound that getMaxLevel enforces.
            this.maxLevel = optJSONObject.optInt(decrypt_string.decrypt(new int[]{33552, 115, 113, 98, 116, 79, 99, 100, 113, 105, 79, 115, 127, 101, 126, 100, 79, 116, 127, 103, 126}), 5);
            this.displayMode = optJSONObject.optInt(decrypt_string.decrypt(new int[]{47151, 76, 78, 93, 75, 112, 76, 67, 70, 76, 68, 112, 78, 93, 74, 78}), 2);
            this.title = optJSONObject.optString(decrypt_string.decrypt(new int[]{13969, 242, 240, 227, 245, 206, 229, 244, 233, 229}), decrypt_string.decrypt(new int[]{48805, 79171, 122464, 75472, 122035, 116105, 127148, 121628, 122929, 117645}));
            // Read before the action text because the fallback for that text depends on it.
            this.actionType = optJSONObject.optInt(decrypt_string.decrypt(new int[]{2865, 66, 65, 93, 80, 66, 89, 110, 82, 80, 67, 85, 110, 66, 69, 72, 93, 84, 110, 88, 85}), 0);
            // the default text depends on the action type
            if (actionType == 1) {
                // Only action type 1 takes this fallback; every other value, including a missing
                // key read as 0, takes the one below.
                this.actionUrl = optJSONObject.optString(decrypt_string.decrypt(new int[]{46128, 83, 81, 66, 84, 111, 68, 95, 64, 111, 68, 85, 72, 68}), decrypt_string.decrypt(new int[]{52843, 109100, 98411, 109100, 109693, 114386, 106384, 98541, 83848, 108703, 104305}));
            } else {
                this.actionUrl = optJSONObject.optString(decrypt_string.decrypt(new int[]{46128, 83, 81, 66, 84, 111, 68, 95, 64, 111, 68, 85, 72, 68}), decrypt_string.decrypt(new int[]{47512, 117025, 125027, 78955, 79604}));
            }
        }
        // Parsed independently of the first section, so settings can exist while enabled is false.
        JSONObject optJSONObject2 = jSONObject.optJSONObject(decrypt_string.decrypt(new int[]{55191, 228, 231, 251, 246, 228, 255, 200, 254, 244, 248, 249}));
        if (optJSONObject2 != null) {
            AdSettingsBean adSettingsBean = new AdSettingsBean();
            // Each optInt falls back to its given default when the key is missing or not numeric,
            // so a partial object still yields a full bean.
            adSettingsBean.setWidth(optJSONObject2.optInt(decrypt_string.decrypt(new int[]{38363, 168, 171, 183, 186, 168, 179, 132, 178, 184, 180, 181, 132, 179, 190, 178, 188, 179, 175}), 72));
            adSettingsBean.setHeight(optJSONObject2.optInt(decrypt_string.decrypt(new int[]{30315, 24, 27, 7, 10, 24, 3, 52, 2, 8, 4, 5, 52, 28, 2, 15, 31, 3}), 54));
            adSettingsBean.setTitle(optJSONObject2.optString(decrypt_string.decrypt(new int[]{46415, 60, 63, 35, 46, 60, 39, 16, 38, 44, 32, 33, 16, 58, 61, 35}), decrypt_string.decrypt(new int[]{51804})));
            adSettingsBean.setFontSize(optJSONObject2.optInt(decrypt_string.decrypt(new int[]{8877, 222, 221, 193, 204, 222, 197, 242, 196, 206, 194, 195, 242, 219, 196, 201, 200, 194, 242, 197, 200, 196, 202, 197, 217}), 126));
            adSettingsBean.setPadding(optJSONObject2.optInt(decrypt_string.decrypt(new int[]{37309, 206, 205, 209, 220, 206, 213, 226, 212, 222, 210, 211, 226, 203, 212, 217, 216, 210, 226, 202, 212, 217, 201, 213}), 71));
            // optInt without a default returns 0 when the key is missing, so getSize reports 0 in
            // this slot.
            adSettingsBean.setRadius(optJSONObject2.optInt(decrypt_string.decrypt(new int[]{21412, 210, 205, 192, 193, 203, 251, 193, 202, 192, 199, 197, 214, 192, 251, 215, 204, 203, 211, 251, 208, 205, 201, 193})));
            // optString without a default returns an empty string, which makes hasSubtitle false
            // and getSubtitle return "".
            adSettingsBean.setLabel(optJSONObject2.optString(decrypt_string.decrypt(new int[]{22460, 202, 213, 216, 217, 211, 227, 217, 210, 216, 223, 221, 206, 216, 227, 200, 217, 196, 200})));
            adSettingsBean.setAlpha(optJSONObject2.optInt(decrypt_string.decrypt(new int[]{56813, 132, 142, 130, 131, 178, 158, 133, 130, 154, 178, 153, 132, 128, 136}), 5));
            adSettingsBean.setClickable(optJSONObject2.optBoolean(decrypt_string.decrypt(new int[]{49839, 198, 220, 240, 220, 196, 198, 223, 240, 204, 195, 192, 220, 202}), false));
            this.settings = adSettingsBean;
        }
    }

    /**
     * Adds up to two nested objects to the given JSON, replacing any values already stored under
     * those keys. The two blocks have separate try blocks, so a JSONException in the first still
     * lets the second run.
     */
    public void fillJson(JSONObject jSONObject) {
        // a failure in the first section does not stop the second one
        try {
            // Writes the settings section only when it was parsed.
            if (this.settings != null) {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put(decrypt_string.decrypt(new int[]{47095, 132, 135, 155, 150, 132, 159, 168, 158, 148, 152, 153, 168, 159, 146, 158, 144, 159, 131}), this.settings.getWidth());
                jSONObject2.put(decrypt_string.decrypt(new int[]{15779, 208, 211, 207, 194, 208, 203, 252, 202, 192, 204, 205, 252, 214, 209, 207}), this.settings.getLabel());
                jSONObject2.put(decrypt_string.decrypt(new int[]{5114, 137, 138, 150, 155, 137, 146, 165, 147, 153, 149, 148, 165, 140, 147, 158, 159, 149, 165, 146, 159, 147, 157, 146, 142}), this.settings.getRadius());
                jSONObject2.put(decrypt_string.decrypt(new int[]{6155, 120, 123, 103, 106, 120, 99, 84, 98, 104, 100, 101, 84, 125, 98, 111, 110, 100, 84, 124, 98, 111, 127, 99}), this.settings.getFontSize());
                jSONObject2.put(decrypt_string.decrypt(new int[]{30147, 176, 179, 175, 162, 176, 171, 156, 170, 160, 172, 173, 156, 180, 170, 167, 183, 171}), this.settings.getHeight());
                jSONObject2.put(decrypt_string.decrypt(new int[]{34861, 91, 68, 73, 72, 66, 114, 72, 67, 73, 78, 76, 95, 73, 114, 94, 69, 66, 90, 114, 89, 68, 64, 72}), this.settings.getAlpha());
                jSONObject2.put(decrypt_string.decrypt(new int[]{40777, 63, 32, 45, 44, 38, 22, 44, 39, 45, 42, 40, 59, 45, 22, 61, 44, 49, 61}), this.settings.getUrl());
                jSONObject2.put(decrypt_string.decrypt(new int[]{28215, 94, 84, 88, 89, 104, 68, 95, 88, 64, 104, 67, 94, 90, 82}), this.settings.getLevel());
                jSONObject2.put(decrypt_string.decrypt(new int[]{55185, 248, 226, 206, 226, 250, 248, 225, 206, 242, 253, 254, 226, 244}), this.settings.isClickable());
                // The nested object is attached last, so a put that throws earlier leaves the
                // target without a partial section.
                jSONObject.put(decrypt_string.decrypt(new int[]{32778, 121, 122, 102, 107, 121, 98, 85, 99, 105, 101, 100}), jSONObject2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Returning here only skips the second section, because the first has already run.
            if (!this.enabled) {
                return;
            }
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put(decrypt_string.decrypt(new int[]{55257, 186, 181, 176, 186, 178, 134, 182, 183, 134, 186, 181, 182, 170, 188}), this.allowSkip);
            jSONObject3.put(decrypt_string.decrypt(new int[]{54690, 193, 195, 208, 198, 253, 209, 214, 195, 219, 253, 193, 205, 215, 204, 214, 253, 198, 205, 213, 204}), this.maxLevel);
            jSONObject3.put(decrypt_string.decrypt(new int[]{64833, 34, 32, 51, 37, 30, 34, 45, 40, 34, 42, 30, 32, 51, 36, 32}), this.displayMode);
            jSONObject3.put(decrypt_string.decrypt(new int[]{48429, 78, 76, 95, 73, 114, 89, 72, 85, 89}), this.title);
            jSONObject3.put(decrypt_string.decrypt(new int[]{48295, 196, 198, 213, 195, 248, 211, 200, 215, 248, 211, 194, 223, 211}), this.actionUrl);
            jSONObject3.put(decrypt_string.decrypt(new int[]{27877, 150, 149, 137, 132, 150, 141, 186, 134, 132, 151, 129, 186, 150, 145, 156, 137, 128, 186, 140, 129}), this.actionType);
            jSONObject.put(decrypt_string.decrypt(new int[]{884, 7, 4, 24, 21, 7, 28, 43, 23, 21, 6, 16}), jSONObject3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies its gates in order and returns false at the first one that fails: no holder, rule
     * enabled, bidding type 2, holder not enabled, daily count at the limit, invalid content. By
     * the final line enabled is known to be true.
     */
    public static boolean canShow(AdInfo adInfo) {
        AdConfigHolder configHolder = getConfig(adInfo);
        if (configHolder == null) {
            return false;
        }
        if (adInfo.isRuleEnabled()) {
            return false;
        }
        if (adInfo.getBiddingType() == 2) {
            return false;
        }
        if (!configHolder.enabled) {
            return false;
        }

        // Example: with a limit of 3 and a stored count of 3 for today, the check blocks; on a
        // different day getDailyCount returns 0, so it passes unless the limit is 0 or less.
        if (getDailyCount() >= AppContext.getSettings().getDailyLimit()) {
            return false;
        }
        if (!hasValidContent(adInfo)) {
            return false;
        }
        return configHolder.enabled;
    }

    /**
     * Runs the same gates as canShow except the content check, then reports an event. It does not
     * change the daily count; incrementDailyCount must be called separately.
     */
    public static void recordImpression(AdInfo adInfo) {
        AdConfigHolder configHolder = getConfig(adInfo);
        if (configHolder == null) {
            return;
        }
        if (adInfo.isRuleEnabled()) {
            return;
        }
        if (adInfo.getBiddingType() == 2) {
            return;
        }
        if (!configHolder.enabled) {
            return;
        }
        if (getDailyCount() >= AppContext.getSettings().getDailyLimit()) {
            return;
        }
        // The first argument is shared by both reports below; only the second argument differs.
        String decrypt = decrypt_string.decrypt(new int[]{50421, 134, 133, 153, 148, 134, 157, 170, 148, 145});
        AdEventReporter.reportEvent(adInfo, decrypt, decrypt_string.decrypt(new int[]{42194, 187, 180, 141, 161, 162, 190, 179, 161, 186, 141, 177, 179, 160, 182}));
        // Content is checked after the first report, so an invalid ad produces both reports.
        if (!hasValidContent(adInfo)) {
            AdEventReporter.reportEvent(adInfo, decrypt, decrypt_string.decrypt(new int[]{53964, 175, 173, 190, 168, 147, 191, 164, 163, 187, 147, 170, 173, 165, 160}));
        }
    }

    /**
     * True only when settings were parsed and the ad type is not 2; isVideoSettings and
     * isImageSettings build on it.
     */
    private static boolean hasSettings(AdInfo adInfo) {
        AdConfigHolder configHolder = getConfig(adInfo);
        if (configHolder == null) {
            return false;
        }
        return (configHolder.settings == null || adInfo.getAdType() == 2) ? false : true;
    }

    /**
     * For an ad that passes hasSettings, isRuleEnabled decides which of this method and
     * isImageSettings is true; exactly one of the two is.
     */
    public static boolean isVideoSettings(AdInfo adInfo) {
        AdConfigHolder configHolder = getConfig(adInfo);
        if (configHolder == null) {
            return false;
        }
        return hasSettings(adInfo) && adInfo.isRuleEnabled();
    }

    public static boolean isImageSettings(AdInfo adInfo) {
        AdConfigHolder configHolder = getConfig(adInfo);
        if (configHolder == null) {
            return false;
        }
        return hasSettings(adInfo) && !adInfo.isRuleEnabled();
    }

    /**
     * Covers both a missing holder and an empty or null title, so callers always get a non-empty
     * text.
     */
    public static String getTitle(AdInfo adInfo) {
        AdConfigHolder configHolder = getConfig(adInfo);
        String decrypt = decrypt_string.decrypt(new int[]{1658, 101788, 91839, 105999, 91244, 97622, 84083, 91075, 88302, 95058});
        if (configHolder == null) {
            return decrypt;
        }
        return !TextUtils.isEmpty(configHolder.title) ? configHolder.title : decrypt;
    }

    /**
     * Picks between two fixed fallbacks by action type. getActionType re-fetches the holder, and
     * returns 0 (the non-1 path) only when there is none, which is already handled above.
     */
    public static String getActionUrl(AdInfo adInfo) {
        AdConfigHolder configHolder = getConfig(adInfo);
        String decrypt = decrypt_string.decrypt(new int[]{45032, 122705, 130579, 74267, 73860});
        if (configHolder == null) {
            return decrypt;
        }
        if (getActionType(adInfo) != 1) {
            return !TextUtils.isEmpty(configHolder.actionUrl) ? configHolder.actionUrl : decrypt;
        }
        return TextUtils.isEmpty(configHolder.actionUrl) ? decrypt_string.decrypt(new int[]{21613, 77866, 72301, 77866, 79483, 74964, 66966, 72427, 122254, 78489, 68983}) : configHolder.actionUrl;
    }

    public static int getActionType(AdInfo adInfo) {
        AdConfigHolder configHolder = getConfig(adInfo);
        if (configHolder == null) {
            return 0;
        }
        return configHolder.actionType;
    }

    /**
     * Clamps the value to 1..5: for example 0 or 7 gives 5 and 3 stays 3. A null holder also gives
     * 5.
     */
    public static int getMaxLevel(AdInfo adInfo) {
        AdConfigHolder configHolder = getConfig(adInfo);
        if (configHolder == null) {
            return 5;
        }
        int i2 = configHolder.maxLevel;
        return (i2 <= 0 || i2 > 5) ? 5 : i2;
    }

    /**
     * A missing holder counts as true, but a present holder with the parsed default of 2, or the
     * Java default of 0, gives false; only 1 is true.
     */
    public static boolean isDisplayMode(AdInfo adInfo) {
        AdConfigHolder configHolder = getConfig(adInfo);
        if (configHolder == null) {
            return true;
        }
        return configHolder.displayMode == 1;
    }

    public static boolean isAllowSkip(AdInfo adInfo) {
        AdConfigHolder configHolder = getConfig(adInfo);
        if (configHolder == null) {
            return true;
        }
        return configHolder.allowSkip;
    }

    /**
     * Unlike getSubtitle, this also treats an empty or null label as absent.
     */
    public static boolean hasSubtitle(AdInfo adInfo) {
        AdConfigHolder configHolder = getConfig(adInfo);
        if (configHolder == null) {
            return false;
        }
        AdSettingsBean adSettingsBean = configHolder.settings;
        if (adSettingsBean == null) {
            return false;
        }
        return !TextUtils.isEmpty(adSettingsBean.getLabel());
    }

    /**
     * Returns the label unchecked once settings exist, so the result can be "" when the key was
     * missing.
     */
    public static String getSubtitle(AdInfo adInfo) {
        AdConfigHolder configHolder = getConfig(adInfo);
        String decrypt = decrypt_string.decrypt(new int[]{5017});
        AdSettingsBean adSettingsBean = null;
        if (configHolder == null) {
            return decrypt;
        }
        AdSettingsBean adSettingsBean2 = configHolder.settings;
        if (adSettingsBean2 != null) {
            adSettingsBean = adSettingsBean2;
        }
        if (adSettingsBean == null) {
            return decrypt;
        }
        return adSettingsBean.getLabel();
    }

    public static String getImageUrl(AdInfo adInfo) {
        AdConfigHolder configHolder = getConfig(adInfo);
        String decrypt = decrypt_string.decrypt(new int[]{14617});
        AdSettingsBean adSettingsBean = null;
        if (configHolder == null) {
            return decrypt;
        }
        AdSettingsBean adSettingsBean2 = configHolder.settings;
        if (adSettingsBean2 != null) {
            adSettingsBean = adSettingsBean2;
        }
        if (adSettingsBean == null) {
            return decrypt;
        }
        return adSettingsBean.getUrl();
    }

    /**
     * Returns the bean's alpha value, which defaults to 5 when the key is missing but is 0 when
     * there is no holder or no settings.
     */
    public static int getPlayDuration(AdInfo adInfo) {
        AdConfigHolder configHolder = getConfig(adInfo);
        if (configHolder == null) {
            return 0;
        }
        AdSettingsBean adSettingsBean = configHolder.settings;
        if (adSettingsBean == null) {
            return 0;
        }
        return adSettingsBean.getAlpha();
    }

    /**
     * Returns null, not a zeroed array, when there are no settings. With rule enabled the result
     * is [fontSize, radius], otherwise [height, width]; with parsed defaults that is [126, 0] or
     * [54, 72].
     */
    public static int[] getSize(AdInfo adInfo) {
        int[] iArr = new int[2];
        AdSettingsBean adSettingsBean;
        AdConfigHolder configHolder = getConfig(adInfo);
        if (configHolder != null && (adSettingsBean = configHolder.settings) != null) {
            if (adInfo.isRuleEnabled()) {
                iArr[0] = adSettingsBean.getFontSize();
                iArr[1] = configHolder.settings.getRadius();
            } else {
                iArr[0] = adSettingsBean.getHeight();
                iArr[1] = configHolder.settings.getWidth();
            }
            return iArr;
        }
        return null;
    }

    /**
     * The single null guard for AdInfo; every static helper goes through it, so a null AdInfo
     * behaves like an ad without config.
     */
    private static AdConfigHolder getConfig(AdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        return adInfo.getConfigHolder();
    }

    // the counter is kept per day of the week and starts over when the day changes
    public static void incrementDailyCount() {
        int i;
        // Calendar field 7 is DAY_OF_WEEK, in the range 1..7.
        int i2 = Calendar.getInstance().get(7);
        PrefsApi prefs = CacheFactory.getPrefs(null);
        String decrypt = decrypt_string.decrypt(new int[]{50650, 169, 170, 182, 187, 169, 178, 133, 185, 187, 168, 190, 133, 169, 178, 181, 173, 133, 190, 187, 163});
        // -1 never matches a weekday, so on the first call the count starts at 1.
        int i3 = prefs.getInt(decrypt, -1);
        String decrypt2 = decrypt_string.decrypt(new int[]{62842, 9, 10, 22, 27, 9, 18, 37, 25, 27, 8, 30, 37, 9, 18, 21, 13, 37, 25, 21, 15, 20, 14});
        int i4 = prefs.getInt(decrypt2, 0);
        // Example: a stored day of 3 with a count of 4 gives 5 when today is 3, and gives 1 when
        // today is 4.
        if (i3 != i2) {
            i = 1;
        } else {
            i = 1 + i4;
        }
        // Both values are rewritten on every call, which keeps the stored day and count paired.
        prefs.putInt(decrypt, i2);
        prefs.putInt(decrypt2, i);
    }

    /**
     * Reads the stored weekday and count without writing anything. When the stored day is not
     * today it reports 0, so a new day starts fresh before any increment.
     */
    public static int getDailyCount() {
        int i = Calendar.getInstance().get(7);
        PrefsApi prefs = CacheFactory.getPrefs(null);
        int i2 = prefs.getInt(decrypt_string.decrypt(new int[]{40091, 232, 235, 247, 250, 232, 243, 196, 248, 250, 233, 255, 196, 232, 243, 244, 236, 196, 255, 250, 226}), -1);
        int i3 = prefs.getInt(decrypt_string.decrypt(new int[]{32397, 254, 253, 225, 236, 254, 229, 210, 238, 236, 255, 233, 210, 254, 229, 226, 250, 210, 238, 226, 248, 227, 249}), 0);
        if (i2 != i) {
            return 0;
        }
        return i3;
    }

    /**
     * Needs a valid user status, a non-empty template list whose first entry is valid, and a
     * non-empty default open URL. It also needs either a close text or a play info with a
     * non-empty play URL. Only the first template is checked.
     */
    public static boolean hasValidContent(AdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        if (adInfo.getUserStatus() != null && adInfo.getUserStatus().isValid() && adInfo.getAdTemplates() != null && !adInfo.getAdTemplates().isEmpty() && adInfo.getAdTemplates().get(0).isValid()) {
            if (TextUtils.isEmpty(adInfo.getDefaultOpenUrl())) {
                return false;
            }
            return !TextUtils.isEmpty(adInfo.getCloseText()) || (adInfo.getPlayInfo() != null && !TextUtils.isEmpty(adInfo.getPlayInfo().getPlayUrl()));
        }
        return false;
    }

    /**
     * Returns the bean's clickable flag, which is false unless the settings section set it.
     */
    public static boolean isUseNative(AdInfo adInfo) {
        AdConfigHolder configHolder = getConfig(adInfo);
        if (configHolder == null) {
            return false;
        }
        AdSettingsBean adSettingsBean = configHolder.settings;
        if (adSettingsBean == null) {
            return false;
        }
        return adSettingsBean.isClickable();
    }

    /**
     * Returns the bean's level, or 5 when there is no holder or no settings.
     */
    public static int getCountdown(AdInfo adInfo) {
        AdConfigHolder configHolder = getConfig(adInfo);
        if (configHolder == null) {
            return 5;
        }
        AdSettingsBean adSettingsBean = configHolder.settings;
        if (adSettingsBean == null) {
            return 5;
        }
        return adSettingsBean.getLevel();
    }
}
