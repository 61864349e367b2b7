package com.bytedance.sdk.openadsdk.core.settings2;

import com.bytedance.sdk.component.adexpress.ClickInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The click on a template view as the view reports it: where the touch went down and up and
 * when, the touched element's tag, the swipe's direction, its moves, the deep link it carries and
 * extra values. Sent to the ad's click handling as JSON.
 */
public class TemplateClickInfo extends ClickInfo {
    public final float downX;
    public final float downY;
    public final float upX;
    public final float upY;
    public final long downTime;
    public final long upTime;
    public final String tag;
    public final String directionText;
    public final int directionCode;
    public final String deepLinkUrl;
    public final JSONArray touchArray;
    public final JSONObject extra;

    private TemplateClickInfo(Builder builder) {
        this.downX = builder.downX;
        this.downY = builder.downY;
        this.upX = builder.upX;
        this.upY = builder.upY;
        this.downTime = builder.downTime;
        this.upTime = builder.upTime;
        this.tag = builder.tag;
        this.directionText = builder.directionText;
        this.directionCode = builder.directionCode;
        this.deepLinkUrl = builder.deepLinkUrl;
        this.touchArray = builder.touchArray;
        this.extra = builder.extra;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("down_x", downX);
            json.put("down_y", downY);
            json.put("up_x", upX);
            json.put("up_y", upY);
            json.put("down_time", downTime);
            json.put("up_time", upTime);
            json.putOpt("tag", tag);
            json.putOpt("direction", directionText);
            json.put("direction_code", directionCode);
            json.putOpt("deep_link_url", deepLinkUrl);
            json.putOpt("touch_points", touchArray);
            json.putOpt("extra", extra);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static class Builder {
        private float downX;
        private float downY;
        private float upX;
        private float upY;
        private long downTime;
        private long upTime;
        private String tag;
        private String directionText;
        private int directionCode;
        private String deepLinkUrl;
        private JSONArray touchArray;
        private JSONObject extra;

        public Builder downX(float downX) {
            this.downX = downX;
            return this;
        }

        public Builder downY(float downY) {
            this.downY = downY;
            return this;
        }

        public Builder upX(float upX) {
            this.upX = upX;
            return this;
        }

        public Builder upY(float upY) {
            this.upY = upY;
            return this;
        }

        public Builder downTime(long downTime) {
            this.downTime = downTime;
            return this;
        }

        public Builder upTime(long upTime) {
            this.upTime = upTime;
            return this;
        }

        /** The touched element's tag. */
        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder directionText(String directionText) {
            this.directionText = directionText;
            return this;
        }

        public Builder directionCode(int directionCode) {
            this.directionCode = directionCode;
            return this;
        }

        public Builder deepLinkUrl(String deepLinkUrl) {
            this.deepLinkUrl = deepLinkUrl;
            return this;
        }

        public Builder touchPoints(JSONArray touchArray) {
            this.touchArray = touchArray;
            return this;
        }

        public Builder extra(JSONObject extra) {
            this.extra = extra;
            return this;
        }

        public TemplateClickInfo build() {
            return new TemplateClickInfo(this);
        }
    }
}
