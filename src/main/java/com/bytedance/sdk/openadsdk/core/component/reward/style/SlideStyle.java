package com.bytedance.sdk.openadsdk.core.component.reward.style;

/**
 * Marks a reward style whose end card slides in from below and slides out again, instead of
 * appearing and disappearing at once.
 */
public interface SlideStyle {
}
