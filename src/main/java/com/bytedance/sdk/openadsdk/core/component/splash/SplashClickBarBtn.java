package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.device.ViewUtils;

/** The splash's click bar: a rounded button across the bottom with the ad's button text. */
public class SplashClickBarBtn extends TextView {
    public SplashClickBarBtn(Context context) {
        super(context);
        int padding = ViewUtils.dpToPxInt(context, 12.0f);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(ViewUtils.dpToPxInt(context, 24.0f));
        setBackground(background);
    }
}
