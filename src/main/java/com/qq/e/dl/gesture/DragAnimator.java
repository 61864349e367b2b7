/*
 * Moves a view along with a touch drag, then animates it to a resting translation when the drag
 * ends. A gesture handler calls onStart on touch down. onStart records the touch point minus the
 * view's current translation and, on the first call only, prepares both bounds objects and caches
 * the parent's size. onMove then applies the drag offset at once, limited by boundsX. onRelease
 * animates to a target taken from boundsY over the configured duration. onStart must run before
 * onMove, which reads startPoint.
 */
package com.qq.e.dl.gesture;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.common.decrypt_string;

import org.json.JSONObject;

class DragAnimator {

    /**
     * Parent size, cached on the first onStart and read by end actions 1 and 2 in onRelease to
     * tell which half of the parent holds the view's centre; 0 until then.
     */
    private int parentWidth = 0;
    private int parentHeight = 0;
    /**
     * Chooses what onMove computes: 0 both axes, 1 x only, 2 y only, 3 to 6 one axis with a
     * one-sided limit; any other value makes onMove do nothing.
     */
    private final int axis;
    /**
     * boundsX limits translations during moves through snapToBounds; boundsY supplies release
     * targets and the limits used by clampTranslation.
     */
    private final GestureBounds boundsX;
    private final GestureBounds boundsY;
    private final int duration;
    /**
     * End action used by onRelease when the gesture matched, while endActionNegative is used when
     * it did not; 0 means leave the view where it is.
     */
    private final int endActionPositive;
    private final int endActionNegative;
    private PointF startPoint;
    /**
     * Set by the first onStart and never cleared here, so the bounds and parent size are captured
     * only once per instance.
     */
    private boolean dragging;

    /**
     * Every setting defaults to 0, and a missing or non-positive duration also becomes 0, which
     * makes the release animation jump immediately.
     */
    private DragAnimator(JSONObject config) {
        axis = config.optInt(decrypt_string.decrypt(new int[]{30380, 200, 200}), 0);
        boundsX = new GestureBounds(config.optJSONArray(decrypt_string.decrypt(new int[]{21900, 232, 237})), true);
        endActionPositive = config.optInt(decrypt_string.decrypt(new int[]{42291, 82, 87, 64}), 0);
        endActionNegative = config.optInt(decrypt_string.decrypt(new int[]{42799, 78, 75, 73}), 0);
        boundsY = new GestureBounds(config.optJSONArray(decrypt_string.decrypt(new int[]{47957, 52, 52})), false);
        int optInt = config.optInt(decrypt_string.decrypt(new int[]{36945, 48, 37}));
        duration = optInt > 0 ? optInt : 0;
    }

    /**
     * Returns an animator only when the config's enable flag equals 1; otherwise null, which
     * GestureBase treats as having no drag effect.
     */
    static DragAnimator create(JSONObject config) {
        return config.optInt(decrypt_string.decrypt(new int[]{31004, 120, 123})) == 1 ? new DragAnimator(config) : null;
    }

    /**
     * A non-null f is returned unchanged. For null f, the view's current translation on that axis
     * is checked against boundsY: if it lies outside, the crossed limit is returned, otherwise
     * null so the axis is left alone. Example: min 0, max 100, current 130 gives 100.
     */
    private Float clampTranslation(View view, Float f, boolean isX) {
        if (f != null) {
            return f;
        }
        float translationX = isX ? view.getTranslationX() : view.getTranslationY();
        GestureBounds gestureBounds = this.boundsY;
        float b = isX ? gestureBounds.getMinX() : gestureBounds.getMinY();
        GestureBounds gestureBounds2 = this.boundsY;
        float a = isX ? gestureBounds2.getMaxX() : gestureBounds2.getMaxY();
        if (translationX < b) {
            return Float.valueOf(b);
        }
        if (translationX > a) {
            return Float.valueOf(a);
        }
        return f;
    }

    /**
     * An in-range f passes through. An out-of-range f becomes the crossed boundsX limit, unless
     * the view already sits exactly on that limit; then null is returned so no redundant animation
     * starts. Example: min -50, max 50, f 80, current 20 gives 50, and current 50 gives null.
     */
    private Float snapToBounds(View view, Float f, boolean isX) {
        if (f == null) {
            return null;
        }
        GestureBounds gestureBounds = this.boundsX;
        float b = isX ? gestureBounds.getMinX() : gestureBounds.getMinY();
        GestureBounds gestureBounds2 = this.boundsX;
        float a = isX ? gestureBounds2.getMaxX() : gestureBounds2.getMaxY();
        float translationX = isX ? view.getTranslationX() : view.getTranslationY();
        if (f.floatValue() < b) {
            if (translationX != b) {
                return Float.valueOf(b);
            }
            return null;
        }
        if (!(f.floatValue() > a)) {
            return f;
        }
        if (translationX != a) {
            return Float.valueOf(a);
        }
        return null;
    }

    /**
     * startPoint already has the touch-down translation removed, so touch minus startPoint is the
     * new absolute translation and the view keeps following the finger from where it was.
     */
    void onMove(View view, PointF pointF) {
        Float f = null;
        Float f2 = null;
        switch (this.axis) {
            case 0:
                f = Float.valueOf(pointF.x - this.startPoint.x);
                f2 = Float.valueOf(pointF.y - this.startPoint.y);
                break;
            case 1:
                f = Float.valueOf(pointF.x - this.startPoint.x);
                break;
            case 2:
                f2 = Float.valueOf(pointF.y - this.startPoint.y);
                break;
            // Cases 3 and 5 cap the new translation at the negation of the current one, and cases
            // 4 and 6 floor it there. Example: with translationY 0, case 3 keeps only zero or
            // negative (upward) values.
            case 3:
                f2 = Float.valueOf(Math.min(pointF.y - this.startPoint.y, -view.getTranslationY()));
                break;
            case 4:
                f2 = Float.valueOf(Math.max(pointF.y - this.startPoint.y, -view.getTranslationY()));
                break;
            case 5:
                f = Float.valueOf(Math.min(pointF.x - this.startPoint.x, -view.getTranslationX()));
                break;
            case 6:
                f = Float.valueOf(Math.max(pointF.x - this.startPoint.x, -view.getTranslationX()));
                break;
            default:
                return;
        }
        Float snapToBounds = snapToBounds(view, f, true);
        Float snapToBounds2 = snapToBounds(view, f2, false);
        // Neither axis needs a change, so no animator is touched.
        if (snapToBounds == null && snapToBounds2 == null) {
            return;
        }
        ViewPropertyAnimator animate = view.animate();
        if (snapToBounds != null) {
            animate.translationX(snapToBounds.floatValue());
        }
        if (snapToBounds2 != null) {
            animate.translationY(snapToBounds2.floatValue());
        }
        // A zero duration makes the view track the finger without lag.
        animate.setDuration(0L).start();
    }

    void onRelease(boolean isValid, View view) {
        int endAction;
        if (isValid) {
            endAction = this.endActionPositive;
        } else {
            endAction = this.endActionNegative;
        }
        if (endAction == 0) {
            return;
        }
        Float f = null;
        Float f2 = null;
        switch (endAction) {
            // The view's centre is left + translation + half the width. Example: parent 400, left
            // 100, width 100, translation 20 gives a centre of 270, which is past 200, so the view
            // goes to boundsY's max x.
            case 1:
                float translationX = view.getTranslationX();
                f = translationX + ((float) view.getLeft()) + (((float) view.getWidth()) / 2.0f) > ((float) this.parentWidth) / 2.0f ? this.boundsY.getMaxX() : this.boundsY.getMinX();
                break;
            case 2:
                float translationY = view.getTranslationY();
                f2 = translationY + ((float) view.getTop()) + (((float) view.getHeight()) / 2.0f) > ((float) this.parentHeight) / 2.0f ? Float.valueOf(this.boundsY.getMaxY()) : Float.valueOf(this.boundsY.getMinY());
                break;
            // Cases 3 to 6 send the view to a fixed boundsY edge, and case 7 returns both axes to
            // no translation.
            case 3:
                f2 = Float.valueOf(this.boundsY.getMinY());
                break;
            case 4:
                f2 = Float.valueOf(this.boundsY.getMaxY());
                break;
            case 5:
                f = Float.valueOf(this.boundsY.getMinX());
                break;
            case 6:
                f = Float.valueOf(this.boundsY.getMaxX());
                break;
            case 7:
                f = Float.valueOf(0.0f);
                f2 = Float.valueOf(0.0f);
                break;
            default:
                return;
        }
        // Targets chosen above are applied as they are. An axis without a target moves only when
        // its current translation lies outside boundsY.
        Float clampTranslation = clampTranslation(view, f, true);
        Float clampTranslation2 = clampTranslation(view, f2, false);
        ViewPropertyAnimator animate = view.animate();
        if (clampTranslation != null) {
            animate.translationX(clampTranslation.floatValue());
        }
        if (clampTranslation2 != null) {
            animate.translationY(clampTranslation2.floatValue());
        }
        animate.setDuration(this.duration).start();
    }

    void onStart(View view, PointF pointF) {
        this.startPoint = new PointF(pointF.x - view.getTranslationX(), pointF.y - view.getTranslationY());
        if (this.dragging) {
            return;
        }
        this.dragging = true;
        this.boundsX.prepare(view);
        this.boundsY.prepare(view);
        View view2 = (View) view.getParent();
        this.parentWidth = view2.getWidth();
        this.parentHeight = view2.getHeight();
    }
}
