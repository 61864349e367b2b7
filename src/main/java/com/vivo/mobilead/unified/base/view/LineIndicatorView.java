/*
 * Draws a horizontal bar from the left edge whose length is a settable fraction of the view width.
 * The bar is as thick as the view is tall. It also plugs into the virtual-view framework: the
 * measure and layout calls from IView are forwarded straight to the standard View methods. The
 * view records where a touch was released, and when it is clicked it sends those coordinates to
 * its ViewBase as an event. getArea maps the stored click area through the dynamic condition when
 * one is set.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.advv.vaf.virtualview.container.IDynamicCondition;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.core.IViewExt;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;

class LineIndicatorView extends View implements IView, IViewExt, View.OnClickListener {
    private Paint paint;
    private IDynamicCondition dynamicCondition;
    /**
     * Raw area id from setClickArea; it only has an effect through the mapping in getArea.
     */
    private int clickArea = 0;
    /**
     * Coordinates of the most recent ACTION_UP, relative to the view for touchX and touchY and to
     * the screen for the raw pair. onClick copies them into the event.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;
    private ViewBase viewBase;
    private int width;
    private int height;
    /**
     * Pixel length of the bar: scale times width, truncated toward zero. Both setScale and
     * onSizeChanged recompute it, so it stays in step whichever changes last.
     */
    private int scaledWidth;
    private float scale;

    public LineIndicatorView(Context context) {
        this(context, null);
    }

    public LineIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        // Color.parseColor throws IllegalArgumentException if the string is not a recognized color
        // format, so construction would fail before the paint is usable.
        paint.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{17925,38,49,48,51,67,67,67})));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /** Sets the fraction of the view width that the line covers. */
    public void setScale(float scale) {
        this.scale = scale;
        // Before the first size change, width is 0, so this yields 0 and nothing is drawn until
        // onSizeChanged recomputes it. For example, a scale of 0.33 over a width of 100 gives 33
        // pixels after truncation.
        this.scaledWidth = (int) (scale * width);
        invalidate();
    }

    public void setViewBase(ViewBase viewBase) {
        this.viewBase = viewBase;
    }

    @Override
    public void comLayout(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the release position is kept, because a click is reported after the finger lifts,
        // and onClick then reads these values.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public int getArea() {
        if (dynamicCondition != null) {
            // With no dynamic condition set, the area is 0 whatever clickArea holds.
            return dynamicCondition.getMappingArea(clickArea);
        }
        return 0;
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        if (viewBase == null) {
            return;
        }
        EventData eventData = EventData.obtainData(viewBase.getVafContext(),
                viewBase);
        eventData.rawX = rawTouchX;
        eventData.rawY = rawTouchY;
        eventData.x = touchX;
        eventData.y = touchY;
        // Sends event type 0. Nothing is sent if no ViewBase has been attached.
        viewBase.sendEventData(0, eventData);

    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing when the width is 0 (not yet laid out) or the scale is zero or negative.
        if(scaledWidth<=0){
            return;
        }
        int centerY = height / 2;
        // The stroke width equals the height, so a line centered at height/2 fills the full
        // height. For example, a height of 6 centers at 3 and covers rows 0 to 6. With Paint's
        // default butt cap, the bar ends exactly at scaledWidth.
        canvas.drawLine(0, centerY, scaledWidth, centerY, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Ties the bar's thickness to the current height on every resize, so it always fills the
        // view vertically.
        paint.setStrokeWidth(height);
        scaledWidth = (int) (scale * width);
    }

    @Override
    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;

    }

    @Override
    public void setDynamicCondition(IDynamicCondition dynamicCondition) {
        this.dynamicCondition = dynamicCondition;
    }
}
