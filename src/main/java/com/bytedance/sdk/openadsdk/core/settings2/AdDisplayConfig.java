/*
 * Parses an ad's display settings from a JSON object into instance fields, normalising the mode to
 * 0, 1 or 3, and writes them back in a nested layout through toJson. The static queries take an
 * AdInfo, fetch its attached config through getConfig, and return a default (false, 0, null or a
 * fixed string) when the AdInfo or its config is missing. Several checks build on each other:
 * isActive needs hasSource, which needs a nonzero mode and a non-empty source, and isPreloadMode
 * and isModeThreeValid also go through hasSource. No shown method changes the fields after
 * construction, so each instance reflects only the JSON it was built from.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.ugeno.express.LinkInfo;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 广告展示配置对象
 */
public class AdDisplayConfig {
    /**
     * 展示模式（默认为0，取值0~3，2会被替换为3）
     */
    private int mode = 0;
    /**
     * Read from the nested display object; hasSource treats null or empty as no source.
     */
    private String source;
    /**
     * A negative value is kept here but reported as 0 by getShowCount.
     */
    private int showCount;
    private int clickLimit;
    /**
     * Only meaningful together with mode 1: 1 selects normal mode and 2 preload mode.
     */
    private int showType;
    /**
     * isFullscreen treats the value 3 as fullscreen.
     */
    private int position;
    private boolean enabled;
    private String linkUrl;
    private String linkTitle;
    /**
     * isStyleOne and isStyleTwo test for 1 and 2; getStyle returns it unchanged.
     */
    private int style;


    /**
     * 从JSON解析配置
     */
    public AdDisplayConfig(JSONObject obj) {
        // A null object leaves every field at its default, mode 0 included, so hasSource, isActive
        // and the mode checks all report false.
        if (obj == null) {
            return;
        }

        // Out-of-range values fall back to 0 and 2 is stored as 3, so mode only ever holds 0, 1 or
        // 3. For example, 5 becomes 0 and 2 becomes 3.
        mode = obj.optInt(decrypt_string.decrypt(new int[]{45090, 80, 71, 85, 67, 80, 70, 125, 64, 80, 77, 85, 81, 71, 125, 86, 91, 82, 71}), 0);
        if (mode < 0 || mode > 3) {
            mode = 0;
        }
        if (mode == 2) {
            mode = 3;
        }

        // Without the nested display object only mode is kept. source stays null, so hasSource is
        // false whatever the mode.
        JSONObject objDisplay = obj.optJSONObject(decrypt_string.decrypt(new int[]{505, 157, 144, 139, 156, 154, 141, 166, 149, 152, 151, 157, 144, 151, 158, 166, 137, 152, 158, 156, 166, 144, 151, 159, 150}));
        if (objDisplay == null) {
            return;
        }

        source = objDisplay.optString(decrypt_string.decrypt(new int[]{39942, 98, 111, 116, 99, 101, 114, 89, 106, 103, 104, 98, 111, 104, 97, 89, 115, 116, 106}));
        showCount = objDisplay.optInt(decrypt_string.decrypt(new int[]{56869, 65, 76, 86, 85, 73, 68, 92, 122, 65, 80, 87, 68, 81, 76, 74, 75}), 0);
        clickLimit = objDisplay.optInt(decrypt_string.decrypt(new int[]{20880, 243, 252, 255, 227, 245, 207, 228, 249, 253, 245}), 0);
        // optInt without a fallback gives 0 when the key is missing or not numeric, so showType,
        // position and style default to 0.
        showType = objDisplay.optInt(decrypt_string.decrypt(new int[]{40893, 205, 220, 218, 216, 226, 201, 196, 205, 216}));
        position = objDisplay.optInt(decrypt_string.decrypt(new int[]{48908, 127, 100, 99, 123, 83, 120, 117, 124, 105}));
        enabled = objDisplay.optBoolean(decrypt_string.decrypt(new int[]{24705, 232, 242, 222, 237, 224, 239, 229, 232, 239, 230, 222, 246, 232, 245, 233, 222, 242, 238, 244, 239, 229}), false);
        // The link object is optional. Without it linkUrl stays null and getLinkInfo returns null.
        JSONObject objLink = objDisplay.optJSONObject(decrypt_string.decrypt(new int[]{52259, 81, 70, 84, 66, 81, 71, 124, 65, 81, 76, 84, 80, 70, 124, 65, 66, 77, 77, 70, 81}));
        if (objLink != null) {
            linkUrl = objLink.optString(decrypt_string.decrypt(new int[]{18467, 86, 68, 70, 77, 124, 86, 81, 79}));
            linkTitle = objLink.optString(decrypt_string.decrypt(new int[]{23147, 30, 12, 14, 5, 52, 6, 15, 94}));
        }
        style = objDisplay.optInt(decrypt_string.decrypt(new int[]{18107, 216, 215, 212, 200, 222, 228, 217, 207, 213, 228, 203, 212, 200, 210, 207, 210, 212, 213}));
    }

    /**
     * 序列化
     */
    public void toJson(JSONObject jsonObject) {
        // mode goes at the top level of the given object and the other fields go into a nested
        // object.
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{1940, 230, 241, 227, 245, 230, 240, 203, 246, 230, 251, 227, 231, 241, 203, 224, 237, 228, 241}), mode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null String field is not stored, because JSONObject.put with a null value removes the
        // key instead of adding it.
        JSONObject objDisplay = new JSONObject();
        try {
            objDisplay.put(decrypt_string.decrypt(new int[]{33518, 138, 135, 156, 139, 141, 154, 177, 130, 143, 128, 138, 135, 128, 137, 177, 155, 156, 130}), source);
            objDisplay.put(decrypt_string.decrypt(new int[]{33227, 175, 162, 184, 187, 167, 170, 178, 148, 175, 190, 185, 170, 191, 162, 164, 165}), showCount);
            objDisplay.put(decrypt_string.decrypt(new int[]{53042, 81, 94, 93, 65, 87, 109, 70, 91, 95, 87}), clickLimit);
            objDisplay.put(decrypt_string.decrypt(new int[]{11327, 79, 94, 88, 90, 96, 75, 70, 79, 90}), showType);
            objDisplay.put(decrypt_string.decrypt(new int[]{23696, 227, 248, 255, 231, 207, 228, 233, 224, 245}), position);
            objDisplay.put(decrypt_string.decrypt(new int[]{38662, 101, 106, 105, 117, 99, 89, 100, 114, 104, 89, 118, 105, 117, 111, 114, 111, 105, 104}), style);
            objDisplay.put(decrypt_string.decrypt(new int[]{2338, 75, 81, 125, 78, 67, 76, 70, 75, 76, 69, 125, 85, 75, 86, 74, 125, 81, 77, 87, 76, 70}), enabled);
            JSONObject objLink = new JSONObject();
            objLink.put(decrypt_string.decrypt(new int[]{44441, 236, 254, 252, 247, 198, 236, 235, 245}), linkUrl);
            objLink.put(decrypt_string.decrypt(new int[]{39769, 44, 62, 60, 55, 6, 52, 61, 108}), linkTitle);
            objDisplay.put(decrypt_string.decrypt(new int[]{64402, 224, 247, 229, 243, 224, 246, 205, 240, 224, 253, 229, 225, 247, 205, 240, 243, 252, 252, 247, 224}), objLink);

            // The nested object is attached last. If any put above throws, the display object is
            // left out, while mode has already been written.
            jsonObject.put(decrypt_string.decrypt(new int[]{48523, 239, 226, 249, 238, 232, 255, 212, 231, 234, 229, 239, 226, 229, 236, 212, 251, 234, 236, 238, 212, 226, 229, 237, 228}), objDisplay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 模式不为0且资源地址不为空
     */
    public static boolean hasSource(AdInfo info) {
        AdDisplayConfig config = getConfig(info);
        if (config == null) {
            return false;
        }
        // getMode returns config.mode here because config is known to be non-null.
        return getMode(info) != 0 && !TextUtils.isEmpty(config.source);
    }

    /**
     * 获取展示总开关（类型+开关+资源地址）
     */
    public static boolean isActive(AdInfo info) {
        // Needs a nonzero mode, a non-empty source and the enabled flag, all three.
        if (hasSource(info)) {
            return isEnabled(info);
        } else {
            return false;
        }
    }

    /**
     * 判断普通模式（type=1,showType=1）
     */
    public static boolean isNormalMode(AdInfo info) {
        AdDisplayConfig config = getConfig(info);
        if (config == null) {
            return false;
        }
        // Unlike isPreloadMode, this check does not require a source.
        return config.mode == 1 && config.showType == 1;
    }

    /**
     * 判断预加载模式（type=1，showType=2）
     */
    public static boolean isPreloadMode(AdInfo info) {
        AdDisplayConfig config = getConfig(info);
        if (config == null) {
            return false;
        }
        // Goes through hasSource, so a preload config with an empty source reports false.
        if (!hasSource(info)) {
            return false;
        }
        return config.mode == 1 && config.showType == 2;
    }

    /**
     * 判断是否为全屏模式
     */
    public static boolean isFullscreen(AdInfo info) {
        AdDisplayConfig config = getConfig(info);
        if (config == null) {
            return false;
        }
        return config.position == 3;
    }

    public static String getSource(AdInfo info) {
        AdDisplayConfig config = getConfig(info);
        if (config == null) {
            // Without a config a fixed string is returned. A config whose display object was
            // absent returns a null source instead.
            return decrypt_string.decrypt(new int[]{14414});
        }
        return config.source;
    }

    public static boolean isEnabled(AdInfo info) {
        AdDisplayConfig config = getConfig(info);
        if (config == null) {
            return false;
        }
        return config.enabled;
    }

    public static int getMode(AdInfo info) {
        AdDisplayConfig config = getConfig(info);
        if (config == null) {
            return 0;
        }
        return config.mode;
    }

    private static AdDisplayConfig getConfig(AdInfo info) {
        if (info == null) {
            return null;
        }
        return info.getConfig();
    }

    public static int getShowCount(AdInfo info) {
        AdDisplayConfig config = getConfig(info);
        if (config == null) {
            return 0;
        }
        // Negative counts are clamped, so -3 is reported as 0 and 4 stays 4.
        return config.showCount >= 0 ? config.showCount : 0;
    }

    public static int getClickLimit(AdInfo info) {
        AdDisplayConfig config = getConfig(info);
        if (config == null) {
            return 0;
        }
        return config.clickLimit >= 0 ? config.clickLimit : 0;
    }

    public static boolean isModeThreeValid(AdInfo info) {
        AdDisplayConfig config = getConfig(info);
        if (config == null) {
            return false;
        }
        // Mode 3 also covers a parsed 2, and hasSource adds the non-empty source requirement.
        return getMode(info) == 3 && hasSource(info);
    }

    /**
     * 获取跳转链接(可为空)
     */
    public static LinkInfo getLinkInfo(AdInfo info) {
        AdDisplayConfig config = getConfig(info);
        if (config == null) {
            return null;
        }
        // A null or empty URL yields null. Otherwise the same URL fills both the normal and
        // deep-link fields, and the title may still be null.
        if (TextUtils.isEmpty(config.linkUrl)) {
            return null;
        }
        LinkInfo linkInfo = new LinkInfo();
        linkInfo.setUrl(config.linkUrl);
        linkInfo.setTitle(config.linkTitle);
        linkInfo.setDeepLinkUrl(config.linkUrl);
        return linkInfo;
    }

    public static boolean isStyleOne(AdInfo info) {
        AdDisplayConfig config = getConfig(info);
        if (config == null) {
            return false;
        }
        return config.style == 1;
    }

    public static boolean isStyleTwo(AdInfo info) {
        AdDisplayConfig config = getConfig(info);
        if (config == null) {
            return false;
        }
        return config.style == 2;
    }

    public static int getStyle(AdInfo info) {
        AdDisplayConfig config = getConfig(info);
        if (config == null) {
            return 0;
        }
        return config.style;
    }

    /**
     * The ad shows as a backup display (mode 2, stored as 3 by parsing), which keeps its video
     * fitted to its container.
     */
    public static boolean isBackupAd(AdInfo info) {
        // Unlike isModeThreeValid, this does not require a source.
        return getMode(info) == 3;
    }
}
