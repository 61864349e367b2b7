package com.bytedance.adsdk.ugeno.event.touch;

/**
 * A style's touch binding (BaseComponent keeps a map of them by style name; none is made yet).
 */
public class TouchBinding {
}
