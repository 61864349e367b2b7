package com.bytedance.sdk.openadsdk.api.nativead.model;

/** An image of a native ad as the public API hands it out: size, URL and (for video covers) duration. */
public class AdImage {
    private final int width;
    private final int height;
    private final String imageUrl;
    private final double duration;

    public AdImage(int width, int height, String imageUrl, double duration) {
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getDuration() {
        return duration;
    }
}
