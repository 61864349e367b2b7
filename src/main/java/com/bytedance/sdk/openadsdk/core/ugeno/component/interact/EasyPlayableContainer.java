package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds an interactive creative's play view: its play starts when the container comes on screen
 * and stops when it leaves, and a tap on it is the ad action.
 */
public class EasyPlayableContainer extends FrameLayout {
    private final PlayableCallbacks callbacks;

    public EasyPlayableContainer(Context context, PlayableCallbacks callbacks) {
        super(context);
        this.callbacks = callbacks;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        callbacks.onStartPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        callbacks.onStopPlay();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            callbacks.onAdAction();
        }
        return super.onInterceptTouchEvent(event);
    }
}
