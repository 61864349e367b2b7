/*
 * Pill-shaped horizontal row holding a TextRowView label and, once setIcon is called, a 16dp icon
 * in front of it. One GradientDrawable is the background for the whole row. The color, stroke and
 * corner setters change that drawable in place instead of replacing it.
 */
package com.qq.e.comm.plugin.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DensityUtil2;

/**
 * 简单的圆角文本标签视图，圆角矩形，不支持单独定义四个角
 */
public class RoundedLabelView extends LinearLayout {

    // 图标视图
    private ImageView iconView;

    // 标签文本视图
    private TextRowView label;

    // 圆角矩形背景
    private final GradientDrawable background;
    /**
     * Field initializers run after super(context), so getContext() is already available here.
     */
    private int strokeWidth = DensityUtil2.dpToPx(getContext(), 2);
    private int strokeColor = Color.parseColor(decrypt_string.decrypt(new int[]{8339, 176, 167, 171, 213, 213, 213, 213, 213, 213}));

    public RoundedLabelView(Context context) {
        super(context);

        background = new GradientDrawable();
        initViews(context);
    }

    private void initViews(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(DensityUtil2.dpToPx(context, 10), 0, DensityUtil2.dpToPx(context, 10), 0);

        background.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{24920, 123, 96, 104, 104, 104, 104, 104, 104, 104})));
        // The radius of 54 is in pixels, not converted from dp.
        background.setCornerRadius(54);
        background.setStroke(strokeWidth, strokeColor);
        setBackgroundDrawable(background);

        label = new TextRowView(context);
        addView(label);
    }

    public TextRowView getLabel() {
        return label;
    }

    /**
     * setStroke takes width and color together, so each stroke setter reapplies the other stored
     * value.
     */
    public void setStrokeColor(int color) {
        this.strokeColor = color;
        background.setStroke(strokeWidth, strokeColor);
    }

    public void setLabelRange(int min, int max) {
        label.setTextSize(min, max);
    }

    public void setIcon(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        // The icon view is created once and inserted at index 0, so it always sits before the
        // label; later calls only swap the bitmap.
        if (iconView == null) {
            iconView = new ImageView(getContext());
            int size = DensityUtil2.dpToPx(getContext(), 16);
            LayoutParams layoutParams = new LayoutParams(size, size);
            layoutParams.rightMargin = DensityUtil2.dpToPx(getContext(), 4);
            iconView.setLayoutParams(layoutParams);
            addView(iconView, 0);
        }

        iconView.setImageBitmap(bitmap);
    }

    public void setTextParts(CharSequence firstPart, CharSequence secondPart, CharSequence thirdPart) {
        label.setTexts(firstPart, secondPart, thirdPart);
    }

    /**
     * Java picks the String overload below for String arguments at compile time, so only other
     * CharSequence values, such as spans, reach setTagText.
     */
    public void setText(CharSequence text) {
        label.setTagText(text);
    }

    public void setText(String text) {
        label.setSingleText(text);
    }

    public ImageView getIcon() {
        return iconView;
    }

    public void setCornerRadius(int radius) {
        background.setCornerRadius(radius);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        background.setStroke(this.strokeWidth, strokeColor);
    }

    public void setLabelTextSize(int textSize) {
        label.setTextColor(textSize);
    }

    /**
     * Changes the drawable's fill, so the corners and stroke stay, instead of replacing the
     * background.
     */
    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
    }

    /**
     * getLayoutParams must be non-null, so the view needs layout params or a parent before this
     * call.
     */
    public void setWidth(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        setLayoutParams(params);
    }
}
