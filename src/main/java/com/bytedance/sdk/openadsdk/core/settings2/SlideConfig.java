package com.bytedance.sdk.openadsdk.core.settings2;

import org.json.JSONObject;

/**
 * The swipe-up setting of a splash ad (its splash config's "slide" object): the style (5: a
 * swipe up counts as a click), the least swipe distance and the area the swipe must start and
 * end in (margins from the view's edges), all in dp.
 */
public class SlideConfig {
    private final int style;
    private final int minDistance;
    private final Area area;

    /** Margins from the left, top, right and bottom edge. */
    public static class Area {
        private final int left;
        private final int top;
        private final int right;
        private final int bottom;

        Area(JSONObject json) {
            left = json == null ? 0 : json.optInt("left");
            top = json == null ? 0 : json.optInt("top");
            right = json == null ? 0 : json.optInt("right");
            bottom = json == null ? 0 : json.optInt("bottom");
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }
    }

    private SlideConfig(JSONObject json) {
        style = json.optInt("style");
        minDistance = json.optInt("distance");
        area = new Area(json.optJSONObject("area"));
    }

    /** The setting in json; null without one. */
    public static SlideConfig from(JSONObject json) {
        return json == null ? null : new SlideConfig(json);
    }

    public int getStyle() {
        return style;
    }

    public int getMinDistance() {
        return minDistance;
    }

    public Area getArea() {
        return area;
    }
}
