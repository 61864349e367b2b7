package com.bytedance.sdk.openadsdk.core.event;

import com.bytedance.sdk.component.log.core.model.item.PayloadSource;

import org.json.JSONObject;

/** One ad event as it is queued for upload: its id, its JSON text and whether it goes out first. */
public class AdEvent implements PayloadSource {
    private final String id;
    private final String eventData;
    private final boolean highPriority;

    public AdEvent(String id, String eventData, boolean highPriority) {
        this.id = id;
        this.eventData = eventData;
        this.highPriority = highPriority;
    }

    public String getId() {
        return id;
    }

    public String getEventData() {
        return eventData;
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    /** The queued item's payload: the event's JSON text parsed when the upload first reads it (null if not JSON). */
    @Override
    public JSONObject loadJson(String tag) {
        try {
            return new JSONObject(eventData);
        } catch (Exception e) {
            return null;
        }
    }
}
