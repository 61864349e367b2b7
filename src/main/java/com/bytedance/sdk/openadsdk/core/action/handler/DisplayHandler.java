package com.bytedance.sdk.openadsdk.core.action.handler;

import com.bytedance.sdk.openadsdk.core.click.handler.ClickStep;

import java.util.Map;

/** Puts how the ad is displayed (its slot, size type, whether interactive) into a click's params. */
public class DisplayHandler extends ClickStep {
    static final String KEY_SLOT_ID = "display_slot_id";
    static final String KEY_SIZE_TYPE = "display_size_type";
    static final String KEY_INTERACTIVE = "display_interactive";

    private String adSlotId;
    private int sizeType;
    private boolean interactive;

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /** Never takes the click. */
    @Override
    public boolean execute(Map<String, Object> params) {
        if (params != null) {
            params.put(KEY_SLOT_ID, adSlotId);
            params.put(KEY_SIZE_TYPE, sizeType);
            params.put(KEY_INTERACTIVE, interactive);
        }
        return false;
    }
}
