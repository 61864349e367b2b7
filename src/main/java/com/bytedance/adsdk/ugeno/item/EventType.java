package com.bytedance.adsdk.ugeno.item;

/**
 * The action an event attribute stands for: its type number (1 click, 3 timer, 4 swipe,
 * 9 interval, 10 delay, 17 touch down, 18 init) or 0 for an unknown event.
 */
public enum EventType {
    UNKNOWN("", 0),
    CLICK("onClick", 1),
    TIMER("onTimer", 3),
    SWIPE("onSwipe", 4),
    INTERVAL("onInterval", 9),
    DELAY("onDelay", 10),
    TOUCH_DOWN("onTouchDown", 17),
    INIT("onInit", 18);

    private final String eventName;
    private final int type;

    EventType(String eventName, int type) {
        this.eventName = eventName;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static EventType parse(String eventName) {
        for (EventType eventType : values()) {
            if (eventType.eventName.equals(eventName)) {
                return eventType;
            }
        }
        return UNKNOWN;
    }
}
