package com.vivo.mobilead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that keeps the screen points where the last touch went down and up, for the click
 * report of the ad view built on it (AdClickView, AdImageView). BaseAdView, BaseAdView2,
 * AdFrameView and BaseCountdownView keep the same four points over other Android views
 * (LinearLayout, RelativeLayout, FrameLayout, TextView): a class has one view superclass, and the
 * views built on each read the fields directly, so each keeps its own copy.
 */
public class TouchRecordView extends ImageView {
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;

    public TouchRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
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
