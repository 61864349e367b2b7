package com.bytedance.filecache.config;

import org.json.JSONObject;

/** The device part of a report, as the monitor's host collects it. */
public interface DeviceInfo {
    JSONObject toJson();
}
