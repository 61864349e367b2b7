package com.bytedance.sdk.component.image;

/**
 * A cache that can shrink to a share of its configured size; 0.0 empties it.
 */
public interface ImageTrimmable {
    void trim(double ratio);
}
