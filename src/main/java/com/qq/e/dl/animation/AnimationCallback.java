package com.qq.e.dl.animation;

/**
 * Told when a template's animations of a name have run to their end (not when they were skipped).
 */
public interface AnimationCallback {

    void onAnimationEnd(String name);
}
