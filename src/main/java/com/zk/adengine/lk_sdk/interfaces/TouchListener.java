package com.zk.adengine.lk_sdk.interfaces;

/**
 * A touch region in the engine's command list. TouchLayout hit-tests every entry on touch down
 * and then feeds the entries it hit with moves, ups, cancels, clicks and double clicks.
 */
public interface TouchListener {
    void onTouchDown(float x, float y);

    void onTouchMove(float x, float y);

    void onTouchUp(float x, float y);

    boolean hitTest(float x, float y);

    /** A disabled entry is skipped by the hit test. */
    boolean isDisabled();

    default void onTouchCancel(float x, float y) {
    }

    default void onClick() {
    }

    default void onDoubleClick() {
    }
}
