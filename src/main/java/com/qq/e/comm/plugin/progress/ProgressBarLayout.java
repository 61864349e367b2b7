package com.qq.e.comm.plugin.progress;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of an in-app browser page: a back button (hidden until the page has history), the
 * page title in the middle and a close button on the right.
 */
public class ProgressBarLayout extends RelativeLayout {

    private final TextView leftButton;
    private final TextView titleView;
    private final TextView rightButton;

    public ProgressBarLayout(Context context) {
        super(context);
        leftButton = button(context, "\u2039");
        leftButton.setVisibility(GONE);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftButton, leftParams);

        rightButton = button(context, "\u00d7");
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightButton, rightParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        titleParams.leftMargin = titleParams.rightMargin = (int) (48 * getResources().getDisplayMetrics().density);
        addView(titleView, titleParams);
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(24);
        button.setTextColor(Color.BLACK);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void showLeftButton() {
        leftButton.setVisibility(VISIBLE);
    }
}
