/*
 * Parses an ad's optional nested settings object into reward, timing and count fields, and putInto
 * writes them back under a nested key. An instance is enabled only when that nested object exists;
 * otherwise every field keeps its Java default. The static accessors take an AdInfo and fetch its
 * config through getExtraConfig. When the ad or its config is null they return a fixed fallback,
 * so callers need no null checks. The video size helpers reuse the endDelay and loopCount fields
 * as width and height.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ExtraConfig {

    /**
     * True only when the constructor found the nested object; putInto and the static isEnabled
     * both depend on it.
     */
    private boolean enabled;
    private int timeoutSeconds;
    private String rewardName;
    private int rewardCount;
    private int rewardType;
    private String rewardIcon;
    private String rewardTitle;
    private String rewardDesc;
    private String rewardUrl;
    private int showDelay;
    private int playCount;
    private int endDelay;
    private int loopCount;

    /**
     * Null input or a missing nested object leaves enabled false, the ints at 0 and the strings
     * null. optString yields an empty string rather than null for a missing key, so the strings
     * are null only when the whole nested object is absent.
     */
    public ExtraConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONObject extraConfig = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{64713,165,160,191,172,150,168,173}));
        if (extraConfig != null) {
            enabled = true;
            // Goes through setTimeoutSeconds so that the range check and the 60 second fallback
            // apply.
            setTimeoutSeconds(extraConfig.optInt(decrypt_string.decrypt(new int[]{1369,53,48,47,60,6,42,49,54,46,6,45,48,52,60}), 60));
            rewardName = extraConfig.optString(decrypt_string.decrypt(new int[]{15651,79,74,85,70,124,66,86,87,75,76,81,124,77,74,64,72,77,66,78,70}));
            // Count and type default to -1 when absent, unlike the other ints, which default to 0.
            rewardCount = extraConfig.optInt(decrypt_string.decrypt(new int[]{33184,204,201,214,197,255,193,213,212,200,207,210,255,198,207,204,204,207,215,197,210,255,195,207,213,206,212}), -1);
            rewardType = extraConfig.optInt(decrypt_string.decrypt(new int[]{31786,70,67,92,79,117,93,75,94,73,66,117,73,69,95,68,94}), -1);
            rewardIcon = extraConfig.optString(decrypt_string.decrypt(new int[]{35784,164,161,190,173,151,172,173,187,171,186,161,184,188,161,167,166}));
            rewardTitle = extraConfig.optString(decrypt_string.decrypt(new int[]{57921,45,40,55,36,30,39,36,36,37,30,52,51,45}));
            rewardDesc = extraConfig.optString(decrypt_string.decrypt(new int[]{30175,179,182,169,186,128,188,176,169,186,173,128,182,178,190,184,186,128,170,173,179}));
            rewardUrl = extraConfig.optString(decrypt_string.decrypt(new int[]{46039,187,190,161,178,136,182,161,182,163,182,165,136,162,165,187}));
            showDelay = extraConfig.optInt(decrypt_string.decrypt(new int[]{133,233,236,243,224,218,228,243,228,241,228,247,218,242,236,225,241,237}));
            playCount = extraConfig.optInt(decrypt_string.decrypt(new int[]{43968,172,169,182,165,159,161,182,161,180,161,178,159,168,165,169,167,168,180}));
            endDelay = extraConfig.optInt(decrypt_string.decrypt(new int[]{42398,242,247,232,251,193,253,241,232,251,236,193,233,247,250,234,246}));
            loopCount = extraConfig.optInt(decrypt_string.decrypt(new int[]{41573,9,12,19,0,58,6,10,19,0,23,58,13,0,12,2,13,17}));
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Does nothing when disabled. The nested object is attached to the caller's object only after
     * every field is written. An exception part-way, which the catch swallows, therefore leaves
     * the caller's object without that key.
     */
    public void putInto(JSONObject jsonObject) {
        if (!enabled) {
            return;
        }
        try {
            JSONObject extraConfig = new JSONObject();
            extraConfig.put(decrypt_string.decrypt(new int[]{59378,158,155,132,151,173,129,154,157,133,173,134,155,159,151}), timeoutSeconds);
            extraConfig.put(decrypt_string.decrypt(new int[]{48993,13,8,23,4,62,0,20,21,9,14,19,62,15,8,2,10,15,0,12,4}), rewardName);
            extraConfig.put(decrypt_string.decrypt(new int[]{14008,212,209,206,221,231,217,205,204,208,215,202,231,222,215,212,212,215,207,221,202,231,219,215,205,214,204}), rewardCount);
            extraConfig.put(decrypt_string.decrypt(new int[]{16083,191,186,165,182,140,164,178,167,176,187,140,176,188,166,189,167}), rewardType);
            extraConfig.put(decrypt_string.decrypt(new int[]{17534,18,23,8,27,33,26,27,13,29,12,23,14,10,23,17,16}), rewardIcon);
            extraConfig.put(decrypt_string.decrypt(new int[]{43900,16,21,10,25,35,26,25,25,24,35,9,14,16}), rewardTitle);
            extraConfig.put(decrypt_string.decrypt(new int[]{22153,229,224,255,236,214,234,230,255,236,251,214,224,228,232,238,236,214,252,251,229}), rewardDesc);
            extraConfig.put(decrypt_string.decrypt(new int[]{43637,25,28,3,16,42,20,3,20,1,20,7,42,0,7,25}), rewardUrl);
            extraConfig.put(decrypt_string.decrypt(new int[]{41128,196,193,222,205,247,203,199,222,205,218,247,223,193,204,220,192}), endDelay);
            extraConfig.put(decrypt_string.decrypt(new int[]{49814,250,255,224,243,201,245,249,224,243,228,201,254,243,255,241,254,226}), loopCount);
            extraConfig.put(decrypt_string.decrypt(new int[]{55634,62,59,36,55,13,51,36,51,38,51,32,13,37,59,54,38,58}), showDelay);
            extraConfig.put(decrypt_string.decrypt(new int[]{39055,227,230,249,234,208,238,249,238,251,238,253,208,231,234,230,232,231,251}), playCount);
            jsonObject.put(decrypt_string.decrypt(new int[]{17453,65,68,91,72,114,76,73}), extraConfig);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null both for a null ad and when getExtraConfig returns null; every static accessor
     * relies on this one check.
     */
    private static ExtraConfig extractConfig(AdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        return adInfo.getExtraConfig();
    }

    /**
     * A config built without the nested object gives false here. The other accessors then return
     * its unset fields, such as 0 or null, not their fallbacks.
     */
    public static boolean isEnabled(AdInfo adInfo) {
        ExtraConfig config = extractConfig(adInfo);
        if (config == null) {
            return false;
        }
        return config.enabled;
    }

    public static int getTimeoutSeconds(AdInfo adInfo) {
        ExtraConfig config = extractConfig(adInfo);
        if (config == null) {
            return 0;
        }
        return config.timeoutSeconds;
    }

    /**
     * Keeps 1 to 300 inclusive and turns anything else into 60: 0 and 301 each give 60, while 300
     * stays.
     */
    public void setTimeoutSeconds(int timeoutSeconds) {
        if (timeoutSeconds < 1 || timeoutSeconds > 300) {
            timeoutSeconds = 60;
        }
        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * The one-character fallback is returned only when there is no config; a config without the
     * nested object returns null instead.
     */
    public static String getRewardName(AdInfo adInfo) {
        ExtraConfig config = extractConfig(adInfo);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{46547});
        }
        return config.rewardName;
    }

    public static int getRewardCount(AdInfo adInfo) {
        ExtraConfig config = extractConfig(adInfo);
        if (config == null) {
            return 0;
        }
        return config.rewardCount;
    }

    public static int getRewardType(AdInfo adInfo) {
        ExtraConfig config = extractConfig(adInfo);
        if (config == null) {
            return 0;
        }
        return config.rewardType;
    }

    public static String getRewardIcon(AdInfo adInfo) {
        ExtraConfig config = extractConfig(adInfo);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{7495});
        }
        return config.rewardIcon;
    }

    public static String getRewardTitle(AdInfo adInfo) {
        ExtraConfig config = extractConfig(adInfo);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{58599});
        }
        return config.rewardTitle;
    }

    public static String getRewardDesc(AdInfo adInfo) {
        ExtraConfig config = extractConfig(adInfo);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{11052});
        }
        return config.rewardDesc;
    }

    public static String getRewardUrl(AdInfo adInfo) {
        ExtraConfig config = extractConfig(adInfo);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{3749});
        }
        return config.rewardUrl;
    }

    public static int getShowDelay(AdInfo adInfo) {
        ExtraConfig config = extractConfig(adInfo);
        if (config == null) {
            return 0;
        }
        return config.showDelay;
    }

    public static int getPlayCount(AdInfo adInfo) {
        ExtraConfig config = extractConfig(adInfo);
        if (config == null) {
            return 0;
        }
        return config.playCount;
    }

    public static int getEndDelay(AdInfo adInfo) {
        ExtraConfig config = extractConfig(adInfo);
        if (config == null) {
            return 0;
        }
        return config.endDelay;
    }

    public static int getLoopCount(AdInfo adInfo) {
        ExtraConfig config = extractConfig(adInfo);
        if (config == null) {
            return 0;
        }
        return config.loopCount;
    }

    /**
     * The config gives the video's size. Its width and height are the values AdSettings2's
     * getResolution reads for the same ad, under endDelay and loopCount.
     */
    public static boolean hasVideoSize(AdInfo adInfo) {
        // Both values must be positive, since optInt leaves them at 0 when their keys are missing.
        ExtraConfig config = extractConfig(adInfo);
        return config != null && config.endDelay > 0 && config.loopCount > 0;
    }

    /**
     * Returns 0 when there is no config; call hasVideoSize first to tell a missing size from a
     * real one.
     */
    public static int getVideoWidth(AdInfo adInfo) {
        return getEndDelay(adInfo);
    }

    public static int getVideoHeight(AdInfo adInfo) {
        return getLoopCount(adInfo);
    }
}
