package com.bytedance.sdk.openadsdk.core.settings2;

import org.json.JSONObject;

/**
 * The swipe-up setting of a splash ad (its splash config's "slide" object): the style (5: a
 * swipe up counts as a click), the least swipe distance and the area the swipe must start and
 * end in (margins from the view's edges), all in dp.
 */
public class hf {
    private final int style;
    private final int minDistance;
    private final u area;

    /** Margins from the left (u), top (z), right (f) and bottom (it) edge. */
    public static class u {
        private final int left;
        private final int top;
        private final int right;
        private final int bottom;

        u(JSONObject json) {
            left = json == null ? 0 : json.optInt("left");
            top = json == null ? 0 : json.optInt("top");
            right = json == null ? 0 : json.optInt("right");
            bottom = json == null ? 0 : json.optInt("bottom");
        }

        public int u() {
            return left;
        }

        public int z() {
            return top;
        }

        public int f() {
            return right;
        }

        public int it() {
            return bottom;
        }
    }

    private hf(JSONObject json) {
        style = json.optInt("style");
        minDistance = json.optInt("distance");
        area = new u(json.optJSONObject("area"));
    }

    /** The setting in json; null without one. */
    public static hf from(JSONObject json) {
        return json == null ? null : new hf(json);
    }

    public int dr() {
        return style;
    }

    public int i() {
        return minDistance;
    }

    public u p() {
        return area;
    }
}
