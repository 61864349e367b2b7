package com.qq.e.comm.plugin.network;

/** Request priorities for RequestExecutor's queue: a lower value runs first. */
public enum HttpConstants {
    WEB(0),
    DEFAULT(1),
    NON_WEB(2);

    private final int value;

    HttpConstants(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
