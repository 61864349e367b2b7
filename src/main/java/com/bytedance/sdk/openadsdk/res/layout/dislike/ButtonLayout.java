/*
 * Builds a single Button, 48 high and full width, with a solid-color GradientDrawable background
 * and a label looked up by resource name; each call returns a new view with no parent.
 */
package com.bytedance.sdk.openadsdk.res.layout.dislike;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.res.layout.LayoutProvider;
import com.common.decrypt_string;

/**
 * Builds a full-width button with a solid background.
 */
public class ButtonLayout implements LayoutProvider {

    @Override
    public View createView(Context context) {
        Button button = new Button(context);
        button.setId(2114387734);
        
        // Plain ViewGroup.LayoutParams carry no margins or rules, so placement beyond the full
        // width and 48 height is left to whichever parent receives the button.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPxInt(context, 48.0F)
        );
        button.setLayoutParams(params);
        
        // Solid background
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{65195, 136, 153, 234, 146, 155, 239, 156})));
        button.setBackground(drawable);
        
        button.setText(ResourceUtils2.getString(context,
                decrypt_string.decrypt(new int[]{279, 99, 99, 72, 115, 120, 96, 121, 123, 120, 118, 115})));
        button.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{33346, 97, 36, 36, 36, 36, 36, 36})));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        
        return button;
    }
}
