package com.vivo.mobilead.model.constant;

/**
 * The ad events reported to third-party monitors.
 */
public enum MonitorEvent {
    EXPOSE, CLICK, VIDEO_START, VIDEO_END
}
