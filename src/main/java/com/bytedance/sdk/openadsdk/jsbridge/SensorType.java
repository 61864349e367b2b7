package com.bytedance.sdk.openadsdk.jsbridge;

/**
 * The sensor level a delegate picks for the running app, from lowest to highest.
 */
public enum SensorType {
    DEFAULT, LOWEST, LOW, MEDIUM, HIGH, HIGHEST
}
