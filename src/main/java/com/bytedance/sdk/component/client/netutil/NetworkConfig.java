package com.bytedance.sdk.component.client.netutil;

/**
 * The network layer's global working mode.
 */
public final class NetworkConfig {
    public enum Mode {
        DEFAULT
    }

    private static volatile Mode mode = Mode.DEFAULT;

    private NetworkConfig() {
    }

    public static void setMode(Mode value) {
        mode = value;
    }

    public static Mode getMode() {
        return mode;
    }
}
