/*
 * Parses a nested JSON ad-slot config into flat fields with fixed defaults, can write those fields
 * back out through toJson, and exposes static accessors for callers. Every accessor takes an
 * AdInfo, fetches its AdConfig2 through getConfig, and returns a fixed default when either is
 * null. Some accessors clamp out-of-range values, and the display-mode pair rewrites the stored
 * field. Others also consult AdSdkManager, SwitchConfig or AdDisplayConfig before answering. An
 * instance is filled once by the constructor; only the display-mode checks change it afterwards.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one parsed config per AdInfo. Its fields are read only through the static accessors below,
 * so every default the callers see comes either from the constructor or from those accessors' null
 * branches.
 */
public class AdConfig2 {
    private String slotId;
    private String appName;
    private int cardType;
    private int playMode;
    private int preloadFlag;
    /**
     * Seconds before close is allowed. Defaults to 10 here, and getCloseDelay also returns 10 when
     * no config exists.
     */
    private int closeDelay;
    private int countdownSeconds;
    private int fullScreenFlag;
    private boolean showNotify;
    private boolean enabled;
    private int adType;
    private int interstitialStyle;
    /**
     * Read only together with a non-empty slotId in isValid, so a true value alone does not make
     * the config usable.
     */
    private boolean valid;
    private int flag;
    private String title;
    private String videoUrl;
    private String coverUrl;
    private String extraUrl;
    private int rewardCount;
    /**
     * A value of -1 means "not set". getIntervalSeconds maps every negative value to 0.
     */
    private int intervalSeconds;
    private int timeoutSeconds;
    private int audioMode;
    /**
     * Expected range is 0 to 2. isModeZeroOrTwo and isModeZeroOrOne overwrite any other value with
     * 0 the first time either is called.
     */
    private int displayMode;
    private boolean preloadPlayable;
    private boolean skipEnabled;
    private int templateType;
    /**
     * Holds parseStyle's 1, 2 or 0, not the raw style string read from the JSON.
     */
    private int videoOrientation;
    private boolean forceLanding;
    private String webUrl;
    private String landingUrl;

    /**
     * Numeric defaults are assigned before the null check, so a null or partial input still yields
     * these values. Strings stay null and booleans stay false unless a key supplies them.
     */
    public AdConfig2(JSONObject obj) {
        playMode = 0;
        preloadFlag = 0;
        closeDelay = 10;
        countdownSeconds = 10;
        rewardCount = 0;
        // The -1 sentinel survives when the key is absent. Callers never see it, because the
        // getter clamps it to 0.
        intervalSeconds = -1;
        timeoutSeconds = 0;
        audioMode = 0;
        displayMode = 0;
        preloadPlayable = false;

        videoOrientation = 0;
        fullScreenFlag = 0;

        // With null input the instance keeps only the defaults above. slotId stays null, so
        // isValid reports false for it.
        if (obj == null) {
            return;
        }

        // If this group is missing, slotId and appName stay null, and showNotify stays false
        // rather than taking the true fallback used below.
        JSONObject adObj = obj.optJSONObject(decrypt_string.decrypt(new int[]{11003,139,151,154,130,154,153,151,158}));
        if (adObj != null) {
            // The same fixed fallback string is used for both string reads when their keys are
            // absent.
            String def = decrypt_string.decrypt(new int[]{6261});
            slotId = adObj.optString(decrypt_string.decrypt(new int[]{52387,211,207,194,218,194,193,207,198,252,214,209,207}), def);
            appName = adObj.optString(decrypt_string.decrypt(new int[]{4490,250,230,235,243,235,232,230,239,213,238,229,253,228,230,229,235,238,213,255,248,230}), def);
            cardType = adObj.optInt(decrypt_string.decrypt(new int[]{21858,18,14,3,27,3,0,14,7,61,13,16,11,7,12,22,3,22,11,13,12}), 0);
            playMode = adObj.optInt(decrypt_string.decrypt(new int[]{32538,106,118,123,99,123,120,118,127,69,123,111,110,117,69,121,117,116,108,127,104,110}), 0);
            preloadFlag = adObj.optInt(decrypt_string.decrypt(new int[]{27907,115,111,98,122,98,97,111,102,92,97,98,96,104,118,115,92,102,109,98,97,111,102}), 0);
            closeDelay = adObj.optInt(decrypt_string.decrypt(new int[]{49134,158,130,143,151,143,140,130,139,177,153,139,140,152,135,139,153,177,154,135,131,139,129,155,154}), 10);
            countdownSeconds = adObj.optInt(decrypt_string.decrypt(new int[]{16954,74,86,91,67,91,88,86,95,101,80,73,101,78,83,87,95,85,79,78}), 10);
            fullScreenFlag = adObj.optInt(decrypt_string.decrypt(new int[]{10599,14,20,56,23,11,6,30,56,16,14,19,15,56,3,8,16,9,11,8,6,3}), 0);
            // The true fallback only applies when the group exists but lacks this key. Separately,
            // shouldShowNotify returns true when no config exists at all.
            showNotify = adObj.optBoolean(decrypt_string.decrypt(new int[]{59782,231,234,234,233,241,217,233,246,227,232,217,246,234,231,255,231,228,234,227,217,234,231,232,226,239,232,225,217,246,231,225,227}), true);
            forceLanding = adObj.optBoolean(decrypt_string.decrypt(new int[]{40278,63,37,9,38,58,55,47,9,33,63,34,62,9,33,55,34,53,62,63,56,49}), false);
            // The link group is optional. Without it, webUrl and landingUrl stay null. With it,
            // org.json's optString without a fallback gives an empty string for any missing key.
            JSONObject linkObj = adObj.optJSONObject(decrypt_string.decrypt(new int[]{16681,89,69,72,80,72,75,69,76,118,95,64,77,76,70}));
            if (linkObj != null) {
                webUrl = linkObj.optString(decrypt_string.decrypt(new int[]{12258,148,139,134,135,141,189,151,144,142}));
                landingUrl = linkObj.optString(decrypt_string.decrypt(new int[]{38312,218,205,219,199,196,221,220,193,199,198}));
            }
        }

        // The video settings sit one level deeper, inside this group. The enabled flag is read
        // from this group whether or not the video sub-object is present.
        JSONObject materialObj = obj.optJSONObject(decrypt_string.decrypt(new int[]{9686,166,186,183,175,183,180,186,179,137,181,185,187,187,185,184}));
        if (materialObj != null) {
            JSONObject videoObj = materialObj.optJSONObject(decrypt_string.decrypt(new int[]{32427,199,196,202,207,194,197,204,244,219,202,204,206}));
            if (videoObj != null) {
                adType = videoObj.optInt(decrypt_string.decrypt(new int[]{40113,216,215,238,193,221,208,200,208,211,221,212,238,221,222,208,213,216,223,214,238,194,217,222,198}), 0);
                interstitialStyle = videoObj.optInt(decrypt_string.decrypt(new int[]{36354,112,103,111,109,116,103,93,110,109,99,102,107,108,101,93,114,99,101,103,93,118,123,114,103}), 0);
                // The style string is mapped to an int here, so only 0, 1 or 2 are ever stored in
                // videoOrientation.
                videoOrientation = parseStyle(videoObj);
                String def = decrypt_string.decrypt(new int[]{6261});
                videoUrl = videoObj.optString(decrypt_string.decrypt(new int[]{60382,174,178,191,167,191,188,178,187,129,178,177,191,186,183,176,185,129,183,179,185,129,171,172,178}), def);
                coverUrl = videoObj.optString(decrypt_string.decrypt(new int[]{2404,20,8,5,29,5,6,8,1,59,8,11,5,0,13,10,3,59,13,7,11,10,59,17,22,8}), def);
                extraUrl = videoObj.optString(decrypt_string.decrypt(new int[]{42490,138,150,155,131,155,152,150,159,165,150,149,155,158,147,148,157,165,142,147,138,137}), def);
            }
            enabled = materialObj.optBoolean(decrypt_string.decrypt(new int[]{56034,139,145,189,146,142,131,155,131,128,142,135,189,150,141,146,189,146,144,139,141,144,139,150,155}), false);
        }

        // Without an explicit fallback, optBoolean returns false for a missing key. The config is
        // then invalid regardless of slotId.
        valid = obj.optBoolean(decrypt_string.decrypt(new int[]{30780,85,79,99,76,80,93,69,93,94,80,89}));
        flag = obj.optInt(decrypt_string.decrypt(new int[]{55901,45,49,60,36,60,63,49,56,2,41,36,45,56}), 0);
        title = obj.optString(decrypt_string.decrypt(new int[]{2402,18,14,3,27,3,0,14,7,61,17,22,27,14,7}));
        rewardCount = obj.optInt(decrypt_string.decrypt(new int[]{26463,47,51,62,38,62,61,51,58,0,59,42,45,62,43,54,48,49,0,43,54,50,58}), 0);
        // The default of -1 marks the interval as unset. See getIntervalSeconds for how it is
        // reported.
        intervalSeconds = obj.optInt(decrypt_string.decrypt(new int[]{13917,45,49,60,36,60,63,49,56,2,62,49,50,46,56,2,41,52,48,56}), -1);
        timeoutSeconds = obj.optInt(decrypt_string.decrypt(new int[]{41902,222,194,207,215,207,204,194,203,241,203,192,202,205,207,220,202,241,205,194,193,221,203,241,218,199,195,203}), 0);
        audioMode = obj.optInt(decrypt_string.decrypt(new int[]{7120,160,188,177,169,177,178,188,181,143,162,181,167,177,162,180,143,164,169,160,181}), 0);
        displayMode = obj.optInt(decrypt_string.decrypt(new int[]{57278,206,210,223,199,223,220,210,219,225,221,209,208,200,219,204,202,225,202,199,206,219}), 0);
        preloadPlayable = obj.optBoolean(decrypt_string.decrypt(new int[]{29939,155,146,128,172,131,129,150,172,131,159,146,138,146,145,159,150}), false);
        skipEnabled = obj.optBoolean(decrypt_string.decrypt(new int[]{40165,140,150,186,149,137,186,149,151,128,186,208,128,137,128,136,128,139,145}), false);
        // The default is 1, so isTemplateTypeTwo is true only when the input explicitly carries 2.
        templateType = obj.optInt(decrypt_string.decrypt(new int[]{37237,5,25,42,5,7,16,42,64,16,25,16,24,16,27,1,42,3,16,7,6,28,26,27}), 1);
    }

    // Maps the style string to 1, 2, or 0 for anything else.
    private int parseStyle(JSONObject videoObj) {
        // optString returns the second argument when the key is absent. The result for a missing
        // key therefore depends on how that fallback compares with the two values matched below.
        String style = videoObj.optString(decrypt_string.decrypt(new int[]{55320,104,116,121,97,121,122,116,125,71,116,119,121,124,113,118,127,71,107,108,97,116,125}), decrypt_string.decrypt(new int[]{1137,65}));
        if (style.equals(decrypt_string.decrypt(new int[]{48624,193}))) {
            return 1;
        }
        if (style.equals(decrypt_string.decrypt(new int[]{10536,26}))) {
            return 2;
        }
        return 0;
    }

    /**
     * Writes the fields back into the caller's object as grouped keys plus top-level keys. Each
     * top-level write has its own try, so one failure does not stop the rest. A nested group is
     * put only after all its entries succeed, so a failure inside a group omits that whole group.
     */
    public void toJson(JSONObject out) {
        try {
            // Writing valid first means it is present even if a later group fails to build.
            out.put(decrypt_string.decrypt(new int[]{52855,30,4,40,7,27,22,14,22,21,27,18}), valid);
        } catch (JSONException e) { e.printStackTrace(); }

        JSONObject adObj = new JSONObject();
        try {
            // A null slotId or appName is not stored, because org.json's put with a null value
            // removes the key. Read back, the constructor's fallback string would be used instead.
            adObj.put(decrypt_string.decrypt(new int[]{314,74,86,91,67,91,88,86,95,101,79,72,86}), slotId);
            adObj.put(decrypt_string.decrypt(new int[]{48080,160,188,177,169,177,178,188,181,143,180,191,167,190,188,191,177,180,143,165,162,188}), appName);
            adObj.put(decrypt_string.decrypt(new int[]{31023,95,67,78,86,78,77,67,74,112,64,93,70,74,65,91,78,91,70,64,65}), cardType);
            adObj.put(decrypt_string.decrypt(new int[]{19355,235,247,250,226,250,249,247,254,196,250,238,239,244,196,248,244,245,237,254,233,239}), playMode);
            adObj.put(decrypt_string.decrypt(new int[]{55698,226,254,243,235,243,240,254,247,205,240,243,241,249,231,226,205,247,252,243,240,254,247}), preloadFlag);
            adObj.put(decrypt_string.decrypt(new int[]{18224,64,92,81,73,81,82,92,85,111,71,85,82,70,89,85,71,111,68,89,93,85,95,69,68}), closeDelay);
            adObj.put(decrypt_string.decrypt(new int[]{64031,111,115,126,102,126,125,115,122,64,117,108,64,107,118,114,122,112,106,107}), countdownSeconds);
            adObj.put(decrypt_string.decrypt(new int[]{49036,229,255,211,252,224,237,245,211,251,229,248,228,211,232,227,251,226,224,227,237,232}), fullScreenFlag);
            adObj.put(decrypt_string.decrypt(new int[]{4881,112,125,125,126,102,78,126,97,116,127,78,97,125,112,104,112,115,125,116,78,125,112,127,117,120,127,118,78,97,112,118,116}), showNotify);
            // skipEnabled and templateType are written inside this group and again at the top
            // level. The constructor reads them only from the top level.
            adObj.put(decrypt_string.decrypt(new int[]{25445,12,22,58,21,9,58,21,23,0,58,80,0,9,0,8,0,11,17}), skipEnabled);
            adObj.put(decrypt_string.decrypt(new int[]{28014,30,2,49,30,28,11,49,91,11,2,11,3,11,0,26,49,24,11,28,29,7,1,0}), templateType);
            adObj.put(decrypt_string.decrypt(new int[]{8987,114,104,68,107,119,122,98,68,108,114,111,115,68,108,122,111,120,115,114,117,124}), forceLanding);
            JSONObject webObj = new JSONObject();
            webObj.put(decrypt_string.decrypt(new int[]{19838,8,23,26,27,17,33,11,12,18}), webUrl);
            webObj.put(decrypt_string.decrypt(new int[]{59464,58,45,59,39,36,61,60,33,39,38}), landingUrl);
            // The link object is always nested here, even when both URLs are null. In that case it
            // is an empty object.
            adObj.put(decrypt_string.decrypt(new int[]{23595,91,71,74,82,74,73,71,78,116,93,66,79,78,68}), webObj);
            out.put(decrypt_string.decrypt(new int[]{20134,214,202,199,223,199,196,202,195}), adObj);
        } catch (Exception e) { e.printStackTrace(); }

        try {
            JSONObject materialObj = new JSONObject();
            JSONObject videoObj = new JSONObject();
            videoObj.put(decrypt_string.decrypt(new int[]{31513,112,127,70,105,117,120,96,120,123,117,124,70,117,118,120,125,112,119,126,70,106,113,118,110}), adType);
            videoObj.put(decrypt_string.decrypt(new int[]{19427,145,134,142,140,149,134,188,143,140,130,135,138,141,132,188,147,130,132,134,188,151,154,147,134}), interstitialStyle);
            // The mapped int is written, not the original style string, so this output does not
            // carry the text parseStyle compared against.
            videoObj.put(decrypt_string.decrypt(new int[]{5919,111,115,126,102,126,125,115,122,64,115,112,126,123,118,113,120,64,108,107,102,115,122}), videoOrientation);
            videoObj.put(decrypt_string.decrypt(new int[]{34132,36,56,53,45,53,54,56,49,11,56,59,53,48,61,58,51,11,61,57,51,11,33,38,56}), videoUrl);
            videoObj.put(decrypt_string.decrypt(new int[]{31983,159,131,142,150,142,141,131,138,176,131,128,142,139,134,129,136,176,134,140,128,129,176,154,157,131}), coverUrl);
            videoObj.put(decrypt_string.decrypt(new int[]{14894,94,66,79,87,79,76,66,75,113,66,65,79,74,71,64,73,113,90,71,94,93}), extraUrl);
            materialObj.put(decrypt_string.decrypt(new int[]{33422,226,225,239,234,231,224,233,209,254,239,233,235}), videoObj);
            materialObj.put(decrypt_string.decrypt(new int[]{18949,108,118,90,117,105,100,124,100,103,105,96,90,113,106,117,90,117,119,108,106,119,108,113,124}), enabled);
            // The material group is attached to the output only after the video object and the
            // enabled flag are both in place.
            out.put(decrypt_string.decrypt(new int[]{60129,145,141,128,152,128,131,141,132,190,130,142,140,140,142,143}), materialObj);
        } catch (JSONException e) { e.printStackTrace(); }

        try {
            out.put(decrypt_string.decrypt(new int[]{63199,175,179,190,166,190,189,179,186,128,171,166,175,186}), flag);
        } catch (JSONException e) { e.printStackTrace(); }
        try {
            out.put(decrypt_string.decrypt(new int[]{17565,237,241,252,228,252,255,241,248,194,238,233,228,241,248}), title);
        } catch (JSONException e) { e.printStackTrace(); }
        try {
            out.put(decrypt_string.decrypt(new int[]{29762,50,46,35,59,35,32,46,39,29,38,55,48,35,54,43,45,44,29,54,43,47,39}), rewardCount);
        } catch (JSONException e) { e.printStackTrace(); }
        try {
            out.put(decrypt_string.decrypt(new int[]{11685,213,201,196,220,196,199,201,192,250,198,201,202,214,192,250,209,204,200,192}), intervalSeconds);
        } catch (JSONException e) { e.printStackTrace(); }
        try {
            out.put(decrypt_string.decrypt(new int[]{19013,53,41,36,60,36,39,41,32,26,32,43,33,38,36,55,33,26,38,41,42,54,32,26,49,44,40,32}), timeoutSeconds);
        } catch (JSONException e) { e.printStackTrace(); }
        try {
            out.put(decrypt_string.decrypt(new int[]{51620,212,200,197,221,197,198,200,193,251,214,193,211,197,214,192,251,208,221,212,193}), audioMode);
        } catch (JSONException e) { e.printStackTrace(); }
        try {
            out.put(decrypt_string.decrypt(new int[]{57758,238,242,255,231,255,252,242,251,193,253,241,240,232,251,236,234,193,234,231,238,251}), displayMode);
        } catch (JSONException e) { e.printStackTrace(); }
        try {
            out.put(decrypt_string.decrypt(new int[]{27904,104,97,115,95,112,114,101,95,112,108,97,121,97,98,108,101}), preloadPlayable);
        } catch (JSONException e) { e.printStackTrace(); }
        try {
            // Uses the same key array as the nested write in the ad group, so the name repeats at
            // two levels.
            out.put(decrypt_string.decrypt(new int[]{25445,12,22,58,21,9,58,21,23,0,58,80,0,9,0,8,0,11,17}), skipEnabled);
        } catch (JSONException e) { e.printStackTrace(); }
        try {
            out.put(decrypt_string.decrypt(new int[]{28014,30,2,49,30,28,11,49,91,11,2,11,3,11,0,26,49,24,11,28,29,7,1,0}), templateType);
        } catch (JSONException e) { e.printStackTrace(); }
    }

    /**
     * Central null guard. A null AdInfo or a null getAdConfig2 result both lead every accessor to
     * its fallback branch.
     */
    private static AdConfig2 getConfig(AdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        return adInfo.getAdConfig2();
    }

    public static boolean isValid(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        if (cfg == null) {
            return false;
        }
        // Both conditions are needed. For example, valid=true with an empty slotId returns false.
        return cfg.valid && !TextUtils.isEmpty(cfg.slotId);
    }

    /**
     * Missing config reads as flag 0, but isValidTypeZero still returns false then, because
     * isValid fails first.
     */
    private static int getFlag(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        return cfg == null ? 0 : cfg.flag;
    }

    public static String getTitle(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        return cfg == null ? null : cfg.title;
    }

    public static String getSlotId(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        return cfg == null ? null : cfg.slotId;
    }

    public static boolean isFullScreen(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        if (cfg == null) {
            return false;
        }
        return cfg.fullScreenFlag == 1;
    }

    /**
     * Unlike most boolean accessors here, the fallback is true. Notifications stay on when no
     * config is attached.
     */
    public static boolean shouldShowNotify(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        if (cfg == null) {
            return true;
        }
        return cfg.showNotify;
    }

    public static String getAppName(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        return cfg == null ? null : cfg.appName;
    }

    public static boolean isNotAdTypeOne(AdInfo adInfo) {
        // When SwitchConfig supports the ad, this returns false before adType is looked at. That
        // also makes both interstitial style checks false.
        if (SwitchConfig.isSupported(adInfo)) {
            return false;
        }
        AdConfig2 cfg = getConfig(adInfo);
        int adType = cfg == null ? 0 : cfg.adType;
        return adType != 1;
    }

    /**
     * Style A and style B are mutually exclusive, and both need isNotAdTypeOne. For example,
     * adType 0 with style 1 gives B; adType 0 with style 3 gives A; adType 1 gives neither.
     */
    public static boolean isInterstitialStyleA(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        int style = cfg == null ? 0 : cfg.interstitialStyle;
        return isNotAdTypeOne(adInfo) && style != 1;
    }

    public static boolean isInterstitialStyleB(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        int style = cfg == null ? 0 : cfg.interstitialStyle;
        return isNotAdTypeOne(adInfo) && style == 1;
    }

    public static int getCardType(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        return cfg == null ? 0 : cfg.cardType;
    }

    public static boolean isPlayMode(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        return cfg != null && cfg.playMode == 1;
    }

    public static boolean isPreload(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        return cfg != null && cfg.preloadFlag == 1;
    }

    public static int getCloseDelay(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        return cfg == null ? 10 : cfg.closeDelay;
    }

    public static int getCountdownSeconds(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        return cfg == null ? 10 : cfg.countdownSeconds;
    }

    /**
     * The same isValid gate applies to both flag checks. They differ only in the flag compared.
     */
    public static boolean isValidTypeOne(AdInfo adInfo) {
        return isValid(adInfo) && getFlag(adInfo) == 1;
    }

    public static boolean isValidTypeZero(AdInfo adInfo) {
        return isValid(adInfo) && getFlag(adInfo) == 0;
    }

    public static int getRewardCount(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        if (cfg == null) {
            return 0;
        }
        // Negative counts from the JSON are reported as 0, and larger values pass unchanged.
        return cfg.rewardCount < 0 ? 0 : cfg.rewardCount;
    }

    public static int getIntervalSeconds(AdInfo adInfo) {
        // In limited mode the interval is forced to 0 before the config is even read.
        if (AdSdkManager.getInstance().isLimitedMode()) {
            return 0;
        }
        AdConfig2 cfg = getConfig(adInfo);
        if (cfg == null) {
            return 0;
        }
        // The unset -1 default and any other negative value become 0. For example, 30 stays 30 and
        // -1 becomes 0.
        return cfg.intervalSeconds < 0 ? 0 : cfg.intervalSeconds;
    }

    public static int getTimeoutSeconds(AdInfo adInfo) {
        // Limited mode forces 0. Otherwise the stored value is returned without clamping, so a
        // negative value from the JSON passes through.
        if (AdSdkManager.getInstance().isLimitedMode()) {
            return 0;
        }
        AdConfig2 cfg = getConfig(adInfo);
        return cfg == null ? 0 : cfg.timeoutSeconds;
    }

    public static int getAudioMode(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        if (cfg == null) {
            return 0;
        }
        // Only 0 and 1 are accepted. Any other stored value is reported as 0 before the override
        // below is considered.
        if (cfg.audioMode < 0 || cfg.audioMode > 1) {
            return 0;
        }
        // This override can turn a stored 0 into 1. It applies when the SDK's extra info is empty
        // and AdDisplayConfig says mode three is not valid. For example, stored 0 with empty extra
        // info and mode three invalid returns 1.
        if (TextUtils.isEmpty(AdSdkManager.getInstance().getExtraInfo()) && !AdDisplayConfig.isModeThreeValid(adInfo)) {
            return 1;
        }
        return cfg.audioMode;
    }

    public static boolean isModeZeroOrTwo(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        if (cfg == null) {
            return true;
        }
        if (cfg.displayMode < 0 || cfg.displayMode > 2) {
            // This writes back into the shared config, so a stored 5 becomes 0 for every later
            // reader. Both display-mode checks then return true.
            cfg.displayMode = 0;
        }
        return cfg.displayMode == 0 || cfg.displayMode == 2;
    }

    public static boolean isModeZeroOrOne(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        // No config counts as mode 0, so this returns true, matching isModeZeroOrTwo.
        if (cfg == null) {
            return true;
        }
        if (cfg.displayMode < 0 || cfg.displayMode > 2) {
            cfg.displayMode = 0;
        }
        return cfg.displayMode == 0 || cfg.displayMode == 1;
    }

    public static boolean isPreloadPlayable(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        return cfg == null ? false : cfg.preloadPlayable;
    }

    public static boolean isSkipEnabled(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        return cfg == null ? false : cfg.skipEnabled;
    }

    public static boolean isTemplateTypeTwo(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        return cfg == null ? false : cfg.templateType == 2;
    }

    public static boolean isForceLanding(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        return cfg == null ? false : cfg.forceLanding;
    }

    public static String getWebUrl(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        // The fixed fallback string is returned only when no config exists. A config without the
        // link group returns null here instead.
        return cfg == null ? decrypt_string.decrypt(new int[]{37652}) : cfg.webUrl;
    }

    public static String getLandingUrl(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        // As with getWebUrl, a present config without the link group yields null, not the
        // fallback.
        return cfg == null ? decrypt_string.decrypt(new int[]{33083}) : cfg.landingUrl;
    }

    // Returns 1 when the first number of the video's size text is larger than the second, else 0.
    public static int getRatioFlag(AdInfo adInfo, int width) {
        String dr = null;
        // The text compared comes from the VideoInfo's getUrl, built for the given width. A null
        // VideoInfo leads to the empty-text branch.
        VideoInfo videoInfo = AdSettings2.buildVideoInfo(adInfo, width);
        if (videoInfo != null) {
            dr = videoInfo.getUrl();
        }
        try {
            if (TextUtils.isEmpty(dr)) {
                return 0;
            }
            // Splits on a single-character separator, and only the first two parts are compared.
            // For example, parts 1280 and 720 return 1; 720 and 1280, or two equal values, return
            // 0.
            String[] parts = dr.split(decrypt_string.decrypt(new int[]{22837,77}));
            if (parts.length < 2) {
                return 0;
            }
            // Non-numeric parts throw NumberFormatException, which the catch below turns into 0.
            return Integer.parseInt(parts[0]) > Integer.parseInt(parts[1]) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getBannerHeight(Context context, AdInfo adInfo, boolean playable) {
        if (adInfo == null) {
            return 0;
        }
        // Playable ads size the banner from the config's cardType. Other ads use the AdInfo's own
        // card layout, and the two tables differ at 0.
        if (playable) {
            switch (getCardType(adInfo)) {
                // Card type 0 shares the 63dp height with 1. A missing config also reads as 0, so
                // playable ads without a config still get 63dp.
                case 0:
                case 1:
                    return ViewUtils.dpToPxInt(context, 63.0f);
                case 2:
                    return ViewUtils.dpToPxInt(context, 34.0f);
                default:
                    return 0;
            }
        }
        // Here layout 0, like any value other than 1 or 2, gives a height of 0. For example,
        // layout 2 gives 34dp converted to pixels.
        switch (adInfo.getCardLayout()) {
            case 1:
                return ViewUtils.dpToPxInt(context, 63.0f);
            case 2:
                return ViewUtils.dpToPxInt(context, 34.0f);
            default:
                return 0;
        }
    }

    public static boolean isEnabled(AdInfo adInfo) {
        AdConfig2 cfg = getConfig(adInfo);
        // False both when no config exists and when the material group was missing from the parsed
        // JSON.
        return cfg == null ? false : cfg.enabled;
    }
}
