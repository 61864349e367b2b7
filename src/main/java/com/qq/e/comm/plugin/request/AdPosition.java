package com.qq.e.comm.plugin.request;

/** Where a load comes from: INITIAL for the first request of a position, DEFAULT otherwise. */
public enum AdPosition {
    DEFAULT(0), INITIAL(1);

    private final int value;

    AdPosition(int value) {
        this.value = value;
    }

    /** As sent in the request. */
    public int getValue() {
        return value;
    }
}
