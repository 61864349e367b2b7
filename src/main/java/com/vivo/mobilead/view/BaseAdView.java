package com.vivo.mobilead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that keeps the screen points where the last touch on it (or a child) went down
 * and up, for the click report of the ad view built on it. TouchRecordView does the same for an
 * ImageView: the two can't be one class, as each needs its own view superclass.
 */
public class BaseAdView extends LinearLayout {
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;

    public BaseAdView(Context context) {
        this(context, null, 0);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) event.getRawX();
            upY = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }
}
