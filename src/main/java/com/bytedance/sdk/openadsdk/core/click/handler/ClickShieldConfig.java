package com.bytedance.sdk.openadsdk.core.click.handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Which clicks an ad view lets through: with the shield on, clicks on the ad's area count; with it
 * off, clicks on the ignored views (and on ads that only take their button) are dropped.
 */
public class ClickShieldConfig {
    private boolean enabled = true;
    private final List<Integer> ignoredIds = new ArrayList<>();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The ids of the views whose clicks the shield judges (filled with the defaults on first use). */
    public List<Integer> getIgnoredIds() {
        return ignoredIds;
    }
}
