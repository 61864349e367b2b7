package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.advv.vaf.virtualview.container.IDynamicCondition;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.core.IViewExt;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;

/**
 * The native view of AdRatingView: five stars of the given size and gap, filled up to the rating
 * (mode 1 fills in half stars, other modes in whole stars). Clicks go to the bound ViewBase as
 * event 0, as LineIndicatorView does. It is a plain View that draws its stars, NativeTextView a
 * TextView; a class has one view superclass, so each keeps its own copy of the IView plumbing.
 */
class NativeRatingView extends View implements IView, IViewExt, View.OnClickListener {
    private static final int STARS = 5;
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private IDynamicCondition dynamicCondition;
    private ViewBase viewBase;
    private int clickArea;
    private int touchX;
    private int touchY;
    private int rawTouchX;
    private int rawTouchY;
    private int ratingWidth;
    private int ratingHeight;
    private int ratingDivider;
    private int ratingMode = 1;
    private float rating;

    NativeRatingView(Context context) {
        super(context);
        onPaint.setColor(Color.rgb(255, 180, 0));
        offPaint.setColor(Color.rgb(220, 220, 220));
        setOnClickListener(this);
    }

    public void setViewBase(ViewBase viewBase) {
        this.viewBase = viewBase;
    }

    public void setRatingWidth(int ratingWidth) {
        this.ratingWidth = ratingWidth;
    }

    public void setRatingHeight(int ratingHeight) {
        this.ratingHeight = ratingHeight;
    }

    public void setRatingDivider(int ratingDivider) {
        this.ratingDivider = ratingDivider;
    }

    public void setRatingMode(int ratingMode) {
        this.ratingMode = ratingMode;
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    /** The filled part of the stars: half steps in mode 1, whole stars otherwise. */
    float filledStars() {
        float filled = ratingMode == 1 ? Math.round(rating * 2) / 2f : Math.round(rating);
        return Math.max(0, Math.min(STARS, filled));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(STARS * ratingWidth + (STARS - 1) * ratingDivider, widthMeasureSpec),
                resolveSize(ratingHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float filled = filledStars();
        for (int i = 0; i < STARS; i++) {
            float left = i * (ratingWidth + ratingDivider);
            starPath(left, ratingWidth, ratingHeight);
            canvas.drawPath(star, offPaint);
            float part = Math.min(1, filled - i);
            if (part > 0) {
                canvas.save();
                canvas.clipRect(left, 0, left + ratingWidth * part, ratingHeight);
                canvas.drawPath(star, onPaint);
                canvas.restore();
            }
        }
    }

    private void starPath(float left, float width, float height) {
        star.reset();
        float cx = left + width / 2f;
        float cy = height / 2f;
        float outer = Math.min(width, height) / 2f;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (viewBase == null) {
            return;
        }
        EventData eventData = EventData.obtainData(viewBase.getVafContext(), viewBase);
        eventData.rawX = rawTouchX;
        eventData.rawY = rawTouchY;
        eventData.x = touchX;
        eventData.y = touchY;
        viewBase.sendEventData(0, eventData);
    }

    @Override
    public int getArea() {
        return dynamicCondition != null ? dynamicCondition.getMappingArea(clickArea) : 0;
    }

    @Override
    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }

    @Override
    public void setDynamicCondition(IDynamicCondition dynamicCondition) {
        this.dynamicCondition = dynamicCondition;
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void comLayout(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }
}
