package com.qq.e.dl.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.qq.e.dl.trail.TrailRenderer;

/**
 * A gesture action of a node, fed with the touch events of its view. The on* calls answer TRUE
 * when the gesture is recognised, FALSE when it failed and null while undecided.
 */
public interface GestureHandler {

    Boolean onDown(View view, MotionEvent event, PointF startPoint);

    Boolean onDrag(View view, MotionEvent event, PointF startPoint, PointF currentPoint);

    Boolean onRelease(View view, MotionEvent event, PointF startPoint, PointF releasePoint);

    Boolean onActivate(View view, MotionEvent event, PointF startPoint, PointF releasePoint);

    void reset();

    boolean hasEffect();

    TrailRenderer getTrail();

    boolean hasDirection();

    int getDirection();

    ActionItem getContext();
}
