package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK dialogs' view, built in code: a title, the content text and a row of two buttons (left,
 * right) on a rounded white card. The DIALOG style draws the card narrower, for a dialog shown over
 * a transparent window.
 */
public class ContentView extends LinearLayout {
    public enum ViewStyle {
        DEFAULT,
        DIALOG
    }

    private final ViewStyle style;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public ContentView(Context context) {
        this(context, ViewStyle.DEFAULT);
    }

    public ContentView(Context context, ViewStyle style) {
        super(context);
        this.style = style;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        setOrientation(VERTICAL);
        setPadding(pad, pad, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * density);
        setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);

        contentView = new TextView(context);
        contentView.setTextSize(15);
        contentView.setPadding(0, pad / 2, 0, pad / 2);
        addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        leftButton = newButton(context, buttons);
        rightButton = newButton(context, buttons);
        addView(buttons);
    }

    private static TextView newButton(Context context, LinearLayout row) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setMinHeight((int) (44 * context.getResources().getDisplayMetrics().density));
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) ((style == ViewStyle.DIALOG ? 280 : 320) * density);
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
