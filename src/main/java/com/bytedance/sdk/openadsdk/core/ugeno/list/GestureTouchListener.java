package com.bytedance.sdk.openadsdk.core.ugeno.list;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.device.ViewUtils;

/**
 * Tells a tap from a swipe on a view: a touch released within the distance (in dp) of where it
 * went down is a tap (onTrigger); one that moved further dismisses (onDismiss).
 */
public class GestureTouchListener implements View.OnTouchListener {
    public interface Callback {
        void onTrigger();

        void onDismiss();
    }

    private final Callback callback;
    private final int distancePx;
    private float downX;
    private float downY;

    public GestureTouchListener(Context context, Callback callback, int distanceDp) {
        this.callback = callback;
        this.distancePx = ViewUtils.dpToPxInt(context, distanceDp);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                double moved = Math.hypot(event.getX() - downX, event.getY() - downY);
                if (moved <= distancePx) {
                    callback.onTrigger();
                } else {
                    callback.onDismiss();
                }
                return true;
            default:
                return true;
        }
    }
}
