package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.view.TouchArea;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An extra element of an ad (an active button, a popup, a banner, a video, a native part): its
 * type picks the slot it fills (0 and 1 the default slot, 2 the popup, 3 the banner, 4 the video,
 * 5 the native part). A resource to fetch ahead is fetched when auto download is set. An element
 * the user can slide or touch also says how: its interaction type (the slide types run right or
 * up), whether it is interactive, slides over its whole area or always slides, its float view
 * metrics, and the container and image sizes a touch is checked against.
 */
public class AdExtra implements Serializable {
    private static final int[] HORIZONTAL_SLIDES = {2, 13, 16, 20};
    private static final int[] VERTICAL_SLIDES = {1, 12, 15, 19};

    private int type;
    private String url;
    private boolean autoDownload;
    private boolean valid;
    private AdStyleConfig styleConfig;
    private int duration;
    private int interactionType;
    private boolean interactive;
    private boolean fullAreaSlide;
    private boolean slideEnabled;
    private boolean checksImageArea;
    private SizeMetrics floatViewMetrics;
    private SizeMetrics containerSize;
    private SizeMetrics imageSize;
    private transient TouchArea touchArea;

    public AdExtra() {
    }

    public AdExtra(JSONObject json) {
        type = JsonParserUtil.getInt("type", json, 0);
        url = JsonParserUtil.getString("url", json);
        autoDownload = JsonParserUtil.getInt("autoDownload", json, 0) == 1;
        valid = JsonParserUtil.getInt("valid", json, 0) == 1;
        interactionType = JsonParserUtil.getInt("interactionType", json, 0);
        interactive = JsonParserUtil.getInt("interactive", json, 0) == 1;
        fullAreaSlide = JsonParserUtil.getInt("fullAreaSlide", json, 0) == 1;
        slideEnabled = JsonParserUtil.getInt("slide", json, 0) == 1;
        checksImageArea = JsonParserUtil.getInt("checkImageArea", json, 0) == 1;
        JSONObject style = JsonParserUtil.getObject("style", json);
        if (style != null) {
            styleConfig = new AdStyleConfig(style);
        }
        floatViewMetrics = metrics("floatView", json);
        containerSize = metrics("container", json);
        imageSize = metrics("image", json);
    }

    static SizeMetrics metrics(String key, JSONObject json) {
        JSONObject object = JsonParserUtil.getObject(key, json);
        return object != null ? new SizeMetrics(object) : null;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public boolean isValid() {
        return valid;
    }

    public AdStyleConfig getStyleConfig() {
        return styleConfig;
    }

    public void setStyleConfig(AdStyleConfig styleConfig) {
        this.styleConfig = styleConfig;
    }

    /**
     * The split type of the config the ad came with.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getInteractionType() {
        return interactionType;
    }

    /**
     * Whether the interaction type is one of the slides (rightward or upward).
     */
    public static boolean isSlideInteraction(int interactionType) {
        return contains(HORIZONTAL_SLIDES, interactionType) || contains(VERTICAL_SLIDES, interactionType);
    }

    public boolean isHorizontalSlide() {
        return contains(HORIZONTAL_SLIDES, interactionType);
    }

    public boolean isVerticalSlide() {
        return contains(VERTICAL_SLIDES, interactionType);
    }

    private static boolean contains(int[] types, int type) {
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public boolean isFullAreaSlide() {
        return fullAreaSlide;
    }

    public boolean isSlideEnabled() {
        return slideEnabled;
    }

    /**
     * Whether a touch must start inside the image (getImageSize within getContainerSize).
     */
    public boolean checksImageArea() {
        return checksImageArea;
    }

    public SizeMetrics getFloatViewMetrics() {
        return floatViewMetrics;
    }

    public SizeMetrics getContainerSize() {
        return containerSize;
    }

    public SizeMetrics getImageSize() {
        return imageSize;
    }

    /**
     * Whether a view marks where a slide must start (no ad view gives one here: a slide is then
     * checked against the image area, if at all).
     */
    public boolean hasTouchArea() {
        return touchArea != null;
    }

    public TouchArea getTouchArea() {
        return touchArea;
    }
}
