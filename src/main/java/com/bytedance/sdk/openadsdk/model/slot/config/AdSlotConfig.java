package com.bytedance.sdk.openadsdk.model.slot.config;

/**
 * The ad slot a load request is made for, as the host app describes it: the code id it registered,
 * the slot id and type, the user, an optional ad payload, the express view size it accepts and
 * whether video autoplays. Built by the host through {@link Builder}.
 */
public class AdSlotConfig {
    private String codeId;
    private String slotId;
    private int slotType;
    private String userId;
    private String content;
    private float expressWidth;
    private float expressHeight;
    private boolean autoPlay = true;

    public String getCodeId() {
        return codeId;
    }

    /** The slot id; numeric as text, read back with Integer.parseInt by the callers that need a number. */
    public String getSlotId() {
        return slotId;
    }

    public int getSlotType() {
        return slotType;
    }

    public String getUserId() {
        return userId;
    }

    /** An ad payload the host already holds (bidding); empty when the ad is to be requested. */
    public String getContent() {
        return content;
    }

    /** Express view width the host accepts, in dp. */
    public float getExpressWidth() {
        return expressWidth;
    }

    /** Express view height the host accepts, in dp. */
    public float getExpressHeight() {
        return expressHeight;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public static class Builder {
        private final AdSlotConfig slot = new AdSlotConfig();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            slot.slotId = codeId;
            return this;
        }

        public Builder setSlotType(int slotType) {
            slot.slotType = slotType;
            return this;
        }

        public Builder setUserId(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setContent(String content) {
            slot.content = content;
            return this;
        }

        public Builder setExpressViewSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            slot.autoPlay = autoPlay;
            return this;
        }

        public AdSlotConfig build() {
            return slot;
        }
    }

    /** The express view's width to height ratio, 0 when no height is given. */
    public float getRatio() {
        return expressHeight > 0 ? expressWidth / expressHeight : 0;
    }
}
