package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

/**
 * One interaction of an ad's interaction groups, an extra element with a template: the template
 * is its URL (fetched ahead when marked so), and it adds its scene type, which gestures it takes
 * (tap, long press, area click, shake), its click type, background alpha, content metrics and the
 * size of its own image.
 */
public class AdGroupItem extends AdExtra {
    private final boolean preload;
    private final int sceneType;
    private final int clickType;
    private final int backgroundAlpha;
    private final boolean longPressEnabled;
    private final boolean tapEnabled;
    private final boolean areaClickEnabled;
    private final boolean shakeEnabled;
    private final SizeMetrics contentMetrics;
    private final SizeMetrics itemImageSize;

    public AdGroupItem(JSONObject json) {
        super(json);
        preload = JsonParserUtil.getInt("preload", json, 0) == 1;
        sceneType = JsonParserUtil.getInt("sceneType", json, 0);
        clickType = JsonParserUtil.getInt("clickType", json, 0);
        backgroundAlpha = JsonParserUtil.getInt("backgroundAlpha", json, 0);
        longPressEnabled = JsonParserUtil.getInt("longPress", json, 0) == 1;
        tapEnabled = JsonParserUtil.getInt("tap", json, 0) == 1;
        areaClickEnabled = JsonParserUtil.getInt("areaClick", json, 0) == 1;
        shakeEnabled = JsonParserUtil.getInt("shake", json, 0) == 1;
        contentMetrics = metrics("content", json);
        itemImageSize = metrics("itemImage", json);
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean hasTemplate() {
        return !TextUtils.isEmpty(getUrl());
    }

    /**
     * The template is cached under its URL.
     */
    public String getTemplateKey() {
        return getUrl();
    }

    public int getSceneType() {
        return sceneType;
    }

    public int getClickType() {
        return clickType;
    }

    /**
     * In percent (0 to 100).
     */
    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public boolean isLongPressEnabled() {
        return longPressEnabled;
    }

    public boolean isTapEnabled() {
        return tapEnabled;
    }

    public boolean isAreaClickEnabled() {
        return areaClickEnabled;
    }

    public boolean isShakeEnabled() {
        return shakeEnabled;
    }

    public SizeMetrics getContentMetrics() {
        return contentMetrics;
    }

    public SizeMetrics getItemImageSize() {
        return itemImageSize;
    }

    /** The slide must go one way (a sideways or upward slide), checked by its angle; not in scene 9. */
    public boolean isDirectionalSlide(int sceneType) {
        return sceneType != 9 && (isHorizontalSlide() || isVerticalSlide());
    }
}
