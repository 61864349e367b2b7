/*
 * Builds a centered vertical column in code, made of an image, a white line of text and a rounded
 * retry button below them. The only interaction it exposes is the click listener set through
 * setReryClickListener.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.rating.DrawableFactory;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;

/**
 * Network Error
 */
public class NetworkErrorView extends LinearLayout {

    private ImageView logoView;
    private TextView titleView;
    private TextView retryView;
    public NetworkErrorView(Context context) {
        this(context, null);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Children are added last, in the order logo, title, retry, each with the layout params built
     * for it. The margins put 30dp above the title and 20dp above the button.
     */
    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        logoView = new ImageView(context);
        titleView = new TextView(context);
        retryView = new TextView(context);
        logoView.setImageBitmap(
                ImageUtils.loadBitmap(context, decrypt_string.decrypt(new int[]{850, 36, 59, 36, 61, 13, 63, 61, 54, 39, 62, 55, 13, 58, 103, 13, 32, 55, 38, 32, 43, 124, 34, 60, 53})));
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 65),
                DensityUtils.dip2px(context, 70));
        titleView.setText(decrypt_string.decrypt(new int[]{46141, 124573, 80704, 126220, 80152, 84785, 81866, 122109, 119768,
                117612, 117473, 80867, 120728}));
        // Sizes use COMPLEX_UNIT_DIP, so unlike sp they do not follow the user's font-scale
        // setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dip2px(context, 30);
        retryView.setText(decrypt_string.decrypt(new int[]{56361, 85476, 113049, 102025, 86868}));
        retryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        retryView.setTextColor(Color.WHITE);
        retryView.setBackground(DrawableFactory.createRoundRect(context, 20.67F, decrypt_string.decrypt(new int[]{56723, 176, 166, 208, 171, 162, 213, 213})));
        // hPadding goes to the top and bottom and vPadding to the left and right, which makes the
        // button wide (69.71dp per side) and short (12.67dp).
        int hPadding = DensityUtils.dip2px(context, 12.67F);
        int vPadding = DensityUtils.dip2px(context, 69.71F);
        retryView.setPadding(vPadding, hPadding, vPadding, hPadding);
        LinearLayout.LayoutParams retryParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        retryParams.topMargin = DensityUtils.dip2px(context, 20);
        addView(logoView, logoParams);
        addView(titleView, titleParams);
        addView(retryView, retryParams);
    }

    /**
     * The given listener replaces any earlier one on the retry button; null removes the handler.
     */
    public void setReryClickListener(View.OnClickListener listener) {
        if (retryView != null) {
            retryView.setOnClickListener(listener);
        }
    }
}
