/*
 * Forwards every touch event to the container's ViewEventReporter together with the view's offset
 * inside that container. It performs a click only when a press starts and ends within the view's
 * bounds. Because onTouch returns true for every event, the view's own touch handling never runs,
 * and the only click comes from performClick here.
 */
package com.qq.e.comm.plugin.nativeadunified;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config.ViewTracker;
import com.qq.e.comm.plugin.tracking.ViewEventReporter;
import com.qq.ads.comm.plugin.util.Logger2;

class BoundsTouchListener implements View.OnTouchListener {
    /**
     * True from a down event until the gesture leaves the bounds or ends with any action other
     * than up or move.
     */
    private boolean pressed;
    private final ViewGroup container;

    public BoundsTouchListener(final ViewGroup container) {
        this.container = container;
    }
    
    /**
     * Edges count as inside, so x equal to width still keeps the press.
     */
    private boolean isOutside(final float x, final float y, final int width, final int height) {
        return x < 0.0f || x > width || y < 0.0f || y > height;
    }
    
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        final int[] array = new int[2];
        view.getLocationInWindow(array);
        final int viewX = array[0];
        final int viewY = array[1];
        final int[] array2 = new int[2];
        this.container.getLocationInWindow(array2);
        final int containerX = array2[0];
        final int containerY = array2[1];
        // The view's offset within the container in window pixels: a view at (120, 300) in a
        // container at (20, 100) gives (100, 200).
        final int round = Math.round(viewX - containerX);
        final int round2 = Math.round(viewY - containerY);
        final String tag = decrypt_string.decrypt(new int[]{21138, 220, 243, 230, 251, 228, 247, 199, 252, 251, 244, 251, 247, 246, 198, 253, 231, 241, 250, 247, 222, 251, 225, 230, 247, 252, 247, 224});
        Logger2.logFormat(tag, decrypt_string.decrypt(new int[]{18336, 207, 206, 244, 207, 213, 195, 200, 128, 197, 214, 197, 206, 212, 128, 157, 128, 133, 196, 140, 128, 195, 204, 201, 195, 203, 246, 201, 197, 215, 248, 157, 133, 196, 140, 128, 195, 204, 201, 195, 203, 246, 201, 197, 215, 249, 157, 133, 196, 140, 128, 214, 201, 197, 215, 231, 210, 207, 213, 208, 248, 157, 133, 196, 140, 214, 201, 197, 215, 231, 210, 207, 213, 208, 249, 157, 133, 196, 140, 128, 210, 197, 204, 193, 212, 201, 214, 197, 227, 207, 206, 212, 193, 201, 206, 197, 210, 248, 157, 133, 196, 140, 128, 210, 197, 204, 193, 212, 201, 214, 197, 227, 207, 206, 212, 193, 201, 206, 197, 210, 249, 157, 133, 196 }), new Object[] { motionEvent.getActionMasked(), viewX, viewY, containerX, containerY, round, round2 });
        // The reporter is looked up for each event from the ViewTracker singleton by container. If
        // none is registered, only a warning is logged and click tracking below still runs.
        final ViewEventReporter viewEventReporter = ViewTracker.getInstance().getReporter(this.container);
        if (viewEventReporter != null) {
            viewEventReporter.onTouchEvent(motionEvent, false, round, round2);
        }
        else {
            Logger2.logWarning(tag, decrypt_string.decrypt(new int[]{43141, 243, 236, 224, 242, 165, 237, 228, 246, 235, 162, 241, 165, 228, 241, 241, 228, 230, 237, 224, 165, 241, 234, 165, 230, 234, 233, 233, 224, 230, 241, 234, 247}));
        }
        final int width = view.getWidth();
        final int height = view.getHeight();
        // These coordinates are relative to the view, which is why the bounds check uses 0 to
        // width and 0 to height.
        final float x = motionEvent.getX();
        final float y = motionEvent.getY();
        Logger2.logFormat(tag, decrypt_string.decrypt(new int[]{55831, 120, 121, 67, 120, 98, 116, 127, 55, 96, 126, 115, 99, 127, 42, 50, 115, 59, 55, 127, 114, 126, 112, 127, 99, 42, 50, 115, 59, 55, 114, 97, 114, 121, 99, 79, 42, 50, 57, 37, 113, 59, 55, 114, 97, 114, 121, 99, 78, 42, 50, 57, 37, 113, 59, 55, 114, 97, 114, 121, 99, 69, 118, 96, 79, 42, 50, 57, 37, 113, 59, 55, 114, 97, 114, 121, 99, 69, 118, 96, 78, 42, 50, 57, 37, 113 }), new Object[] { width, height, x, y, motionEvent.getRawX(), motionEvent.getRawY() });
        switch (motionEvent.getActionMasked()) {
            case 0: {
                this.pressed = true;
                break;
            }
            case 1: {
                // Releasing outside the bounds cancels the click, even if the finger came back
                // from a move that had already cleared the press.
                if (this.isOutside(x, y, width, height)) {
                    this.pressed = false;
                }
                if (this.pressed) {
                    view.performClick();
                    break;
                }
                break;
            }
            case 2: {
                if (this.isOutside(x, y, width, height)) {
                    this.pressed = false;
                    break;
                }
                break;
            }
            // Cancel and any secondary-pointer actions land here and end click eligibility for the
            // rest of the gesture.
            default: {
                this.pressed = false;
                break;
            }
        }
        return true;
    }
}
