package com.bytedance.sdk.openadsdk.core.event;

/** One ad event as it is queued for upload: its id, its JSON text and whether it goes out first. */
public class AdEvent {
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
}
