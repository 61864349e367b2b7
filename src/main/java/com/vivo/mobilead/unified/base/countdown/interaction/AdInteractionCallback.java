package com.vivo.mobilead.unified.base.countdown.interaction;

import android.view.View;

/**
 * The presses of an interaction layer's view: a long press held, a press ended, and the layer
 * released (before it is hidden).
 */
public interface AdInteractionCallback {
    void onLongPress(View view);

    void onPressEnd(View view);

    void onRelease();
}
