package com.bytedance.sdk.component.image;

import java.io.File;

/**
 * Sizes, switches and directory of one image cache: the memory tiers (bitmaps and raw bytes) and
 * the disk tier.
 */
public interface BitmapCache {
    long getDiskSize();

    int getMemorySize();

    boolean isMemoryEnabled();

    boolean isDiskEnabled();

    File getDirectory();

    boolean isEnabled();
}
