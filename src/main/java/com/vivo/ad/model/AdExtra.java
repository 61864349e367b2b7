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
    /** The button's image id (its cache key), and how it is animated (animationType: 1 pulse, 2 breathing). */
    private String id;
    private boolean animated;
    private boolean pulse;
    private boolean fixed;
    private int animationType;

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
        id = JsonParserUtil.getString("id", json);
        animated = JsonParserUtil.getInt("animated", json, 0) == 1;
        pulse = JsonParserUtil.getInt("pulse", json, 0) == 1;
        fixed = JsonParserUtil.getInt("fixed", json, 0) == 1;
        animationType = JsonParserUtil.getInt("animationType", json, 0);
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

    public String getId() {
        return id;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isPulse() {
        return pulse;
    }

    /** The button keeps its place and size whatever the page's scale. */
    public boolean isFixed() {
        return fixed;
    }

    public int getAnimationType() {
        return animationType;
    }

    /** Click area types of gesture areas (a slide or a twist area). */
    public static boolean isGestureArea(int areaType) {
        return areaType == 3 || areaType == 4;
    }

    /** Forgets the touch area found for the last slide, so the next one is measured afresh. */
    public void resetDirection() {
        touchArea = null;
    }
}
