package com.vivo.ad.privacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.DensityUtils;

/**
 * A tag on an ad: an icon, a title and a description in one row on a rounded background.
 */
public class RoundProgressView extends LinearLayout {
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;

    public RoundProgressView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = DensityUtils.dip2px(context, 12);
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        addView(iconView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setSingleLine();
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        descView = new TextView(context);
        descView.setSingleLine();
        descView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams descLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descLP.leftMargin = DensityUtils.dip2px(context, 2);
        addView(descView, descLP);
    }

    /** Text size in sp and colour of the title and the description. */
    public void setTextStyle(int sizeSp, int color) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        titleView.setTextColor(color);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        descView.setTextColor(color);
    }

    /** A background of one colour with the given corner radii (8 values, as GradientDrawable takes them). */
    public void setCornerBackground(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        setBackground(drawable);
    }

    /** The icon shows only when there is a bitmap, each text only when it is not empty. */
    public void setContent(Bitmap icon, String title, String desc) {
        iconView.setImageBitmap(icon);
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        descView.setText(desc);
        descView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
    }
}
