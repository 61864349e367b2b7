/*
 * Decides whether a touch on an ad view counts as a click, optionally gated by the direction in
 * which the finger moves. The constructor takes touchMode from the record's rule count and turns
 * the ad result's array data into degree ranges. onTouch records the down point and checks the
 * first move that exceeds a distance threshold. On release it may click and then call
 * resetClickState, which can drop touchMode to 0 and notify the holder's click listener. After
 * disable(), every event passes through without being handled.
 */
package com.qq.e.comm.plugin.nativeadunified;

import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdItem;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.dl.runtime.ScreenUtil;

import org.json.JSONArray;

public class AngleTouchListener implements View.OnTouchListener {
    /**
     * Flat pairs in degrees laid out as start0, end0, start1, end1, and so on; the array stays
     * empty when there is no ad result or no data.
     */
    private int[] angleRanges;
    private final int adType;
    private final AdRecord adItem;
    private final AdViewHolder holder;
    private int rangeCount;
    private float downX;
    private float downY;

    private int touchMode;
    private boolean moved;
    private boolean disabled;

    public AngleTouchListener(AdRecord adItem, int adType, AdViewHolder holder) {
        this.angleRanges = new int[0];
        this.adItem = adItem;
        // The argument is converted from dp to pixels and is used only as the move-distance
        // threshold in onTouch.
        this.adType = ScreenUtil.dp2px(adType);
        this.holder = holder;
        int n = adItem.getRuleCount();
        this.touchMode = n;
        AdItem adResult = adItem.getAdResult();
        if (adResult == null) {
            return;
        }
        JSONArray arrayData = adResult.getArrayData();
        n = ((arrayData == null) ? 0 : arrayData.length());
        // An odd count is rounded up, so 5 values give 3 ranges; optInt's default then fills the
        // missing last end with 360.
        n = (n % 2 == 0) ? (n / 2) : ((n + 1) / 2);
        this.rangeCount = n;
        if (n <= 0) {
            return;
        }
        this.angleRanges = new int[n * 2];
        for (int i = 0; i < this.rangeCount; ++i) {
            // A missing start defaults to 0 and a missing end to 360, so a range without data
            // covers every angle.
            this.angleRanges[i * 2] = ((this.rangeCount > 0) ? arrayData.optInt(i * 2, 0) : 0);
            this.angleRanges[i * 2 + 1] = ((this.rangeCount > 0) ? arrayData.optInt(i * 2 + 1, 360) : 360);
        }
    }

    /**
     * Acts only when tryShow succeeds. touchMode is then forced to 0, so later gestures are no
     * longer gated by direction.
     */
    private void resetClickState() {
        if (this.adItem.tryShow()) {
            this.touchMode = 0;
            com.qq.e.comm.plugin.nativeadunified.AdInteraction.Listener listener;
            if ((listener = this.holder.clickListener) != null) {
                listener.onClickHandled();
            }
        }
    }

    private boolean isInAngleRange(float x, float y) {
        final float dx = x - this.downX;
        final float dy = y - this.downY;
        double angle;
        // A release exactly at the down point gives NaN, which is accepted by the first range;
        // when there are no ranges, the method still returns false.
        if (dx == 0.0f && dy == 0.0f) {
            angle = Double.NaN;
        }
        else {
            // Uses view coordinates, where y grows downward, so 90 means straight down; negative
            // results are moved into 0..360, turning -45 into 315.
            angle = Math.atan2(dy, dx) / 3.141592653589793 * 180.0;
            if (angle < 0.0) {
                angle += 360.0;
            }
        }
        for (int i = 0; i < this.rangeCount; ++i) {
            if (Double.isNaN(angle)) {
                return true;
            }
            final int start = this.angleRanges[i * 2];
            final int end = this.angleRanges[i * 2 + 1];
            // a range whose start is not below its end wraps around 360 degrees
            if (start < end ? (angle >= start && angle <= end) : (angle >= start || angle <= end)) {
                return true;
            }
        }
        return false;
    }
    
    public void disable() {
        this.disabled = true;
    }
    
    /**
     * Actions 0, 1 and 2 are down, up and move. The method returns false for all of them except
     * up, so move and down still reach the view's own handling.
     */
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (this.disabled) {
            return false;
        }
        final int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 1) {
                // In mode 2, a release outside every range is consumed without a click.
                if (this.touchMode == 2) {
                    if (!this.isInAngleRange(motionEvent.getX(), motionEvent.getY())) {
                        return true;
                    }
                    view.performClick();
                }
                else {
                    view.performClick();
                    // In any other mode the click always happens, but resetClickState runs only in
                    // mode 1.
                    if (this.touchMode != 1) {
                        return true;
                    }
                }
                this.resetClickState();
                return true;
            }
            // Only the first move past the threshold is examined, because moved stays set until
            // the next down. With a threshold of 10 px, a move of (6, 8) has hypot exactly 10 and
            // is ignored.
            if (action == 2 && this.touchMode == 2 && !this.moved) {
                final float n = motionEvent.getY() - this.downY;
                final float n2 = motionEvent.getX() - this.downX;
                final double hypot = Math.hypot(n, n2);
                Logger2.logArgs(decrypt_string.decrypt(new int[]{130, 239, 237, 244, 235, 236, 229, 162, 242, 240, 237, 225, 231, 241, 241, 162, 230, 231, 246, 231, 225, 246, 162, 230, 231, 238, 246, 227, 162, 250, 162, 191, 162, 167, 172, 176, 228, 174, 162, 230, 231, 238, 246, 227, 162, 251, 162, 191, 162, 167, 172, 176, 228, 174, 162, 234, 251, 242, 237, 246, 162, 191, 162, 167, 172, 176, 228, 174, 162, 241, 238, 237, 242, 162, 191, 162, 167, 230}), new Object[] { n2, n, hypot, this.adType });
                if (hypot > this.adType) {
                    if (!this.isInAngleRange(motionEvent.getX(), motionEvent.getY())) {
                        com.qq.e.dl.gesture.GestureHelper.setTouchState(view, false);
                    }
                    this.moved = true;
                }
            }
        }
        else {
            this.moved = false;
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            // Once the show limit is reached, touchMode drops to 0; nothing in this class raises
            // it again.
            if (this.adItem.isShowLimitReached()) {
                this.touchMode = 0;
            }
            if (this.touchMode > 0) {
                com.qq.e.dl.gesture.GestureHelper.setTouchState(view, true);
            }
        }
        return false;
    }
}
