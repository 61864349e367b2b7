package com.bytedance.sdk.openadsdk.ttderive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A video derived from an ad's images (no video file): the images it shows, in order, its length
 * and its size.
 */
public class DeriveConfig {
    private final List<String> imageUrls;
    private final long durationMs;
    private final int width;
    private final int height;

    public DeriveConfig(List<String> imageUrls, long durationMs, int width, int height) {
        this.imageUrls = imageUrls == null ? Collections.<String>emptyList() : new ArrayList<>(imageUrls);
        this.durationMs = durationMs;
        this.width = width;
        this.height = height;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
