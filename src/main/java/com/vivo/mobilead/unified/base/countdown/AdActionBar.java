/*
 * Builds a vertical bar with two lines of text above a row of two equal-width text buttons, and
 * passes taps on those buttons to an ActionClickListener. dispatchTouchEvent stores the position
 * of each touch release in four fields. The button click handlers read those fields to build a
 * ClickInfo, so a touch click reports the release that produced it. No click is passed on until
 * setActionClickListener has supplied a listener.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.web.ActionClickListener;
import com.vivo.mobilead.util.DensityUtils;

public class AdActionBar extends LinearLayout {

    private TextView titleView;
    private TextView subtitleView;
    private TextView leftButton;
    private TextView rightButton;

    private ActionClickListener actionListener;

    /**
     * Position of the last ACTION_UP relative to this bar, since dispatchTouchEvent reads it here
     * and not in a child; both stay 0 until the first release.
     */
    private int downX;
    private int downY;

    /**
     * Screen coordinates of the same release, from getRawX and getRawY.
     */
    private int rawDownX;
    private int rawDownY;

    public AdActionBar(Context context) {
        super(context);

        setOrientation(VERTICAL);

        // 20dp converted to pixels once and used for all four sides of the padding.
        int margin = DensityUtils.dip2px(context, 20);
        setPadding(margin, margin, margin, margin);
        setGravity(Gravity.CENTER_HORIZONTAL);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setText(decrypt_string.decrypt(new int[]{32501,77702,125720,72997,67535}));
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.33f);
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, so that
        // failure would surface in this constructor.
        subtitleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{45376,99,118,118,118,118,118,118})));
        subtitleView.setText(decrypt_string.decrypt(new int[]{6322,92930,85914,84417,101727,102772,98339,83124,97618,95335,105221,83749,82404,84483,124862,90332,82728,84417,101727,124845}));
        // WRAP_CONTENT width lets the bar's CENTER_HORIZONTAL gravity center the subtitle, while
        // the title fills the width and centers its own text instead.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dip2px(context, 13.33f);
        addView(subtitleView, titleParams);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.topMargin = DensityUtils.dip2px(context, 34.67f);

        leftButton = new TextView(context);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        // One parsed color string is shared by both buttons.
        String color = decrypt_string.decrypt(new int[]{9318,69,82,87,83,32,32,32});
        leftButton.setTextColor(Color.parseColor(color));
        leftButton.setText(decrypt_string.decrypt(new int[]{37591,115620,67386,72465,68166}));
        leftButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Both buttons are MATCH_PARENT with weight 1 in a horizontal row, so each ends up with
        // half of the row's width.
        leftParams.weight = 1;
        bottom.addView(leftButton, leftParams);

        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are dropped.
                if (actionListener != null) {
                    // The four fields are read at click time, after dispatchTouchEvent has already
                    // recorded this tap's release.
                    ClickInfo clickInfo = new ClickInfo(rawDownX, rawDownY, downX, downY);
                    actionListener.onLeftClick(v, clickInfo, ApiUrls.ClickConfig.ACTION_REPORT);
                }
            }
        });

        rightButton = new TextView(context);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        rightButton.setTextColor(Color.parseColor(color));
        rightButton.setText(decrypt_string.decrypt(new int[]{30582,67985,67995,130740,65661}));
        rightButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rightParams.weight = 1;
        bottom.addView(rightButton, rightParams);
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    ClickInfo clickInfo = new ClickInfo(rawDownX, rawDownY, downX, downY);
                    actionListener.onRightClick(v, clickInfo, ApiUrls.ClickConfig.ACTION_REPORT);
                }
            }
        });

        // The button row is added last, so it sits below the subtitle with the 34.67dp gap from
        // bottomParams.
        addView(bottom, bottomParams);
    }

    // Remembers where the last touch was released so clicks can report their position. It sees
    // every event before the child buttons do, so a button that consumes the touch still has it.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            downX = (int) event.getX();
            downY = (int) event.getY();

            rawDownX = (int) event.getRawX();
            rawDownY = (int) event.getRawY();
        }
        // Defers to LinearLayout's own dispatch, so recording the position does not change whether
        // the event is consumed.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Replaces any previous listener; passing null stops forwarding again.
     */
    public void setActionClickListener(ActionClickListener listener) {
        this.actionListener = listener;
    }
}
