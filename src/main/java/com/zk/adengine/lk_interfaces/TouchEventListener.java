package com.zk.adengine.lk_interfaces;

import android.view.MotionEvent;

/**
 * Hears the raw touches of a scene's root layer (LockScreenEngine.touchEventListener), with the
 * touch point in pixels.
 */
public interface TouchEventListener {
    void onTouchDown(MotionEvent event, int x, int y);

    void onTouchMove(MotionEvent event, int x, int y);

    void onTouchUp(MotionEvent event, int x, int y);

    void onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY);

    default void onLongPress() {
    }
}
