package com.vivo.mobilead.unified.base.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The reward bar of a reward ad's page: the reward text, a divider and the close mark. While it
 * runs (resume) a reward text too long for the bar scrolls; pause stops it.
 */
public class RewardCloseView extends LinearLayout {
    private final TextView rewardText;
    private final View divider;
    private final TextView closeView;

    public RewardCloseView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        rewardText = new TextView(context);
        rewardText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        rewardText.setTextColor(Color.WHITE);
        rewardText.setSingleLine(true);
        rewardText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        rewardText.setMarqueeRepeatLimit(-1);
        addView(rewardText);
        divider = new View(context);
        LayoutParams dividerParams = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 10));
        dividerParams.leftMargin = dividerParams.rightMargin = DensityUtils.dip2px(context, 8);
        divider.setBackgroundColor(Color.WHITE);
        addView(divider, dividerParams);
        closeView = new TextView(context);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        closeView.setTextColor(Color.WHITE);
        closeView.setText("\u00d7");
        addView(closeView);
    }

    public void setRewardText(String text) {
        rewardText.setText(text);
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    /** Text, divider and close mark colours ("#AARRGGBB" or "#RRGGBB"). */
    public void setColors(String textColor, String dividerColor, String closeColor) {
        rewardText.setTextColor(ColorUtils.parseColor(textColor));
        divider.setBackgroundColor(ColorUtils.parseColor(dividerColor));
        closeView.setTextColor(ColorUtils.parseColor(closeColor));
    }

    /** Places the bar topMargin pixels below its parent's top. */
    public void setTopMargin(Context context, int topMargin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
            setLayoutParams(params);
        }
    }

    public void setRewardCloseBg(Drawable background) {
        setBackground(background);
    }

    public void resume() {
        rewardText.setSelected(true);
    }

    public void pause() {
        rewardText.setSelected(false);
    }
}
