package com.bytedance.adsdk.ugeno.animation;

/**
 * A template view with the animated ripple and shine progress its decorations draw from.
 */
public interface RippleView {
    float getRipple();

    float getShine();
}
