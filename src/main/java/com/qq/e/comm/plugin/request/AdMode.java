package com.qq.e.comm.plugin.request;

/**
 * The splash layout a request asks for: WIDE for a request width of 320 or more, else NARROW.
 * Each carries the ad count a splash request loads and its layout code.
 */
public enum AdMode {
    WIDE(1, 2), NARROW(1, 1);

    private final int loadCount;
    private final int layoutCode;

    AdMode(int loadCount, int layoutCode) {
        this.loadCount = loadCount;
        this.layoutCode = layoutCode;
    }

    public int getLoadCount() {
        return loadCount;
    }

    /** The layout code (stored in the request config's code field). */
    public int getErrorCode() {
        return layoutCode;
    }
}
