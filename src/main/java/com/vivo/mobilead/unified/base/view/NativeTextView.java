package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.container.IDynamicCondition;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.core.IViewExt;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;

import java.io.File;

/**
 * The native view of AdTextView: a TextView with rounded corners whose background is a colour or a
 * picture. Clicks go to the bound ViewBase as event 0 with the last touch-up point, as
 * LineIndicatorView does. NativeRatingView repeats this IView plumbing over a plain View: a class
 * has one view superclass, so the text and the rating views can't share it.
 */
class NativeTextView extends TextView implements IView, IViewExt, View.OnClickListener {
    private IDynamicCondition dynamicCondition;
    private ViewBase viewBase;
    private int clickArea;
    private int touchX;
    private int touchY;
    private int rawTouchX;
    private int rawTouchY;
    private final float[] radii = new float[8];
    private ImageView.ScaleType scaleType;

    NativeTextView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setViewBase(ViewBase viewBase) {
        this.viewBase = viewBase;
    }

    /** How a picture background is fitted; the background is stretched to the view either way. */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void applyTextSize(int unit, float size) {
        setTextSize(unit, size);
    }

    public void applyTypeface(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    public void applyLineSpacing(float extra, float multiplier) {
        setLineSpacing(extra, multiplier);
    }

    public void setBorderTopLeftRadius(int radius) {
        radii[0] = radii[1] = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        radii[2] = radii[3] = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        radii[4] = radii[5] = radius;
    }

    public void setBorderBottomLeftRadius(int radius) {
        radii[6] = radii[7] = radius;
    }

    /** A rounded fill of the colour; 0 clears the background. */
    public void setTvBg(int color) {
        if (color == 0) {
            setBackground(null);
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadii(radii);
        background.setColor(color);
        setBackground(background);
    }

    public void setPicBg(Bitmap bitmap) {
        if (bitmap != null) {
            setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    /** A GIF background: its first frame, from the bytes or else the file. */
    public void setPicBgData(byte[] data, File file) {
        Bitmap bitmap = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length)
                : file != null ? BitmapFactory.decodeFile(file.getPath()) : null;
        setPicBg(bitmap);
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
