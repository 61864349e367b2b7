/*
 * Turns touch events into tap callbacks. ACTION_DOWN records the raw screen point and time, and
 * the on-screen bounds of a container view. ACTION_UP then decides whether to call onTap. The
 * container is stored only when the posted runnable runs on the view's message queue, and it is
 * held through a SoftReference. Until then the bounds are empty. onTouch returns true for every
 * event except an UP whose DOWN point lies outside those bounds.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.interact.TouchCallback;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.lang.ref.SoftReference;

public class SlopTouchListener implements View.OnTouchListener {

    /**
     * Tap limits checked on ACTION_UP: elapsed milliseconds and raw-pixel movement per axis.
     */
    private final int maxTapDuration = 200;
    private final int maxTapDistance = 3;

    /**
     * Used when the constructor receives a slop of zero or less.
     */
    private static int defaultSlop = 10;
    private int slop = defaultSlop;

    private RectF bounds = new RectF();

    private float downRawX;
    private float downRawY;
    private long downTime = 0;
    private TouchCallback callback;

    /**
     * Starts empty, so get() returns null and boundsOf yields an empty rect until the posted
     * runnable replaces it.
     */
    private SoftReference<ViewGroup> viewRef = new SoftReference<>(null);

    public SlopTouchListener(TouchCallback callback, int slop, final ViewGroup view) {
        this.callback = callback;
        if (slop > 0) {
            this.slop = slop;
        }
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    viewRef = new SoftReference<ViewGroup>(view);
                }
            });
        }
    }

    /**
     * Builds a screen-space rect from the view's location and size. For example, a view at (100,
     * 200) sized 300x50 gives (100, 200, 400, 250). A null view gives an empty RectF, whose
     * contains() is false for every point, so the UP case then returns false.
     */
    private RectF boundsOf(View view) {
        if (view == null) {
            return new RectF();
        }

        int[] rootLocation = new int[2];
        view.getLocationOnScreen(rootLocation);

        return new RectF(rootLocation[0], rootLocation[1], rootLocation[0] + view.getWidth(), rootLocation[1] + view.getHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                bounds = boundsOf(viewRef.get());
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Tests the DOWN point, not the UP point, against the bounds captured at DOWN.
                if (null != bounds && !bounds.contains(downRawX, downRawY)) {
                    return false;
                }

                float upRawX = event.getRawX();
                float upRawY = event.getRawY();

                float disX = Math.abs(upRawX - downRawX);
                float disY = Math.abs(upRawY - downRawY);

                // Taken when either axis moved less than slop. For example, with slop 10, disX 2
                // and disY 40 enter here, and a tap then needs under 200 ms elapsed or both axes
                // under 3 px.
                if (disX < slop || disY < slop) {
                    long now = System.currentTimeMillis();
                    // Logs the elapsed time and both axis distances before the tap decision.
                    String msg = decrypt_string.decrypt(new int[]{19184, 148, 202}) + (now - downTime) +
                            decrypt_string.decrypt(new int[]{45395, 115, 50, 105}) + disX +
                            decrypt_string.decrypt(new int[]{51160, 248, 186, 226}) + disY;
                    LogUtils.logMessage(decrypt_string.decrypt(new int[]{3240, 196, 193, 197, 193, 220, 220, 199, 221, 203, 192}), msg);
                    if ((now - downTime) < maxTapDuration || (disX < maxTapDistance && disY < maxTapDistance)) {
                        if (null != callback) {
                            callback.onTap();
                        }
                    }
                } else {
                    // Both axes moved at least slop, so onTap fires with no timing check.
                    if (null != callback) {
                        callback.onTap();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
