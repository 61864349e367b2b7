package com.bytedance.sdk.component.log.core.model.item;

import org.json.JSONObject;

/**
 * Supplies an event's JSON payload on first use, looked up by the item's tag.
 */
public interface PayloadSource {
    JSONObject loadJson(String tag);
}
