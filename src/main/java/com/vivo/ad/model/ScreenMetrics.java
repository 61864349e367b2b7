package com.vivo.ad.model;

/**
 * The screen size in pixels sent with an ad list request.
 */
public class ScreenMetrics {
    private final int width;
    private final int height;

    public ScreenMetrics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
