package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import com.bytedance.sdk.openadsdk.core.settings2.Rect2;

import org.json.JSONObject;

/**
 * The interaction area of an ad's template as its page shapes it: shown or hidden, moved to a
 * rectangle (with how it is weighed; -1 with no rectangle clears it), and the area it estimates.
 */
public interface InteractionComponent {
    void show();

    void hide();

    JSONObject getEstimatedInteractionAreaInfo();

    void setEasyPlayInteractionAreaInfo(Rect2 area);

    void updateInteractionArea(Rect2 area, double weight);

    void resetInteractionArea();
}
