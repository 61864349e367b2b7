package com.zk.adengine.lk_sdk.interfaces;

import com.zk.adengine.lk_sdk.LockScreenEngine;

/**
 * An element of a scene (a view or a group of views): animations drive its extra values, its
 * group tells it about changed properties, and unlock panels show, hide and move it.
 */
public interface Animatable {
    LockScreenEngine getEngineUtil();

    void setActive(float value);

    void setVisibility(float visibility);

    /** The named property of the parent group changed. */
    void notifyState(String name);

    void setExtraAlpha(float alpha);

    void setExtraRotation(float rotation);

    void setExtraRotationX(float rotationX);

    void setExtraRotationY(float rotationY);

    void setExtraTranslation(float x, float y);

    void setExtraScale(float sx, float sy);

    void setOffsetTranslation(float x, float y);

    void resetAnimations();

    void pauseAnimations();

    void resumeAnimations();

    default void setProperty(String name, float value) {
    }
}
