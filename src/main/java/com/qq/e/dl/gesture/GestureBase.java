/*
 * Turns touch callbacks (down, drag, release, activate) into a match result, and forwards them to
 * an optional DragAnimator or, when there is none, an optional TrailEffect. Subclasses decide a
 * match through isGestureMatched. Each callback returns Boolean.TRUE on a match and null
 * otherwise. The active flag gates matching: it starts false for handlers with a positive
 * direction, onActivate sets it, and reset restores it.
 */
package com.qq.e.dl.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.trail.TrailEffect;
import com.qq.e.dl.trail.TrailRenderer;

import org.json.JSONObject;

abstract class GestureBase implements GestureHandler {

    private final ActionItem context;
    private final int direction;
    private final boolean enabled;
    private final DragAnimator dragAnimator;
    private final TrailEffect trail;
    /**
     * False while a directional handler waits for onActivate; onDrag and onRelease match only
     * while it is true.
     */
    private boolean active;

    /**
     * A null or empty config leaves every effect off and direction at 0, so the handler starts
     * active.
     */
    public GestureBase(ActionItem context) {
        this.context = context;
        JSONObject config = context.json;
        if (config != null && config.length() > 0) {
            enabled = config.optInt(decrypt_string.decrypt(new int[]{45275, 191, 182})) == 1;
            direction = config.optInt(decrypt_string.decrypt(new int[]{8798, 55, 51, 48, 58}), 0);
            active = !hasDirection();
            dragAnimator = DragAnimator.create(config);
            // Drag and trail are exclusive: a trail is built only when no drag animator was
            // created.
            trail = dragAnimator == null ? TrailEffect.create(config) : null;
        } else {
            dragAnimator = null;
            trail = null;
            enabled = false;
            direction = 0;
            active = !hasDirection();
        }
    }

    @Override
    public Boolean onDown(View view, MotionEvent event, PointF startPoint) {
        if (dragAnimator != null) {
            dragAnimator.onStart(view, startPoint);
        }
        if (trail != null) {
            trail.onDown(view, event);
        }
        return null;
    }

    /**
     * A match during the drag ends it early: the animator gets its positive end action and the
     * trail is cleared. Without a match, the view follows the finger and the trail grows.
     */
    @Override
    public Boolean onDrag(View view, MotionEvent event, PointF startPoint, PointF currentPoint) {
        boolean matched;
        if (enabled && active) {
            matched = isGestureMatched(view, event, startPoint, currentPoint);
        } else {
            matched = false;
        }
        if (dragAnimator != null) {
            if (matched) {
                dragAnimator.onRelease(true, view);
            } else {
                dragAnimator.onMove(view, currentPoint);
            }
        }
        if (trail != null) {
            if (matched) {
                trail.reset(view, event);
            } else {
                trail.onMove(view, event);
            }
        }
        return matched ? Boolean.TRUE : null;
    }

    /**
     * Matching here needs active but not enabled. The animator always receives an end action,
     * positive or negative, and the trail is always cleared.
     */
    @Override
    public Boolean onRelease(View view, MotionEvent event, PointF startPoint, PointF releasePoint) {
        boolean matched = active && isGestureMatched(view, event, startPoint, releasePoint);
        if (dragAnimator != null) {
            dragAnimator.onRelease(matched, view);
        }
        if (trail != null) {
            trail.reset(view, event);
        }
        return matched ? Boolean.TRUE : null;
    }

    @Override
    public void reset() {
        active = !hasDirection();
    }

    @Override
    public boolean hasEffect() {
        return enabled
                || dragAnimator != null
                || trail != null;
    }

    @Override
    public TrailRenderer getTrail() {
        return trail;
    }

    /**
     * Only the first call after a reset can match: it sets active to true and then tests the
     * gesture. Later calls return null until reset runs again.
     */
    @Override
    public Boolean onActivate(View view, MotionEvent event, PointF startPoint,
            PointF releasePoint) {
        boolean matched;
        if (!active) {
            active = true;
            matched = enabled && isGestureMatched(view, event, startPoint, releasePoint);
        } else {
            matched = false;
        }
        if (matched) {
            if (dragAnimator != null) {
                dragAnimator.onRelease(true, view);
            }
        }
        if (matched) {
            if (trail != null) {
                trail.reset(view, event);
            }
        }
        return matched ? Boolean.TRUE : null;
    }

    abstract boolean isGestureMatched(View view, MotionEvent event, PointF start, PointF point);

    @Override
    public boolean hasDirection() {
        return direction > 0;
    }

    @Override
    public ActionItem getContext() {
        return context;
    }

    /**
     * Negative directions are reported as 0.
     */
    @Override
    public int getDirection() {
        return direction <= 0 ? 0 : direction;
    }
}
