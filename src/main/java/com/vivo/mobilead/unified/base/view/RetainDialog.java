package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.rating.DrawableFactory;
import com.vivo.mobilead.unified.base.view.dialog.BaseRetainDialog;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The plain retain dialog: its title, a button to go on watching (action 502) and one to leave
 * (501).
 */
public class RetainDialog extends BaseRetainDialog<AdItem> {
    public static final int ACTION_CLOSE = 501;
    public static final int ACTION_CONTINUE = 502;

    protected final LinearLayout content;
    protected final TextView titleView;

    public RetainDialog(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtils.dip2px(context, 20);
        content.setPadding(padding, padding, padding, padding);
        content.setBackground(DrawableFactory.createRoundRect(context, 16, "#FFFFFFFF"));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView);
        TextView continueButton = button(context, "Keep watching");
        bindAction(continueButton, ACTION_CONTINUE);
        content.addView(continueButton);
        TextView closeButton = button(context, "Leave");
        closeButton.setTextColor(Color.GRAY);
        closeButton.setBackground(null);
        bindAction(closeButton, ACTION_CLOSE);
        content.addView(closeButton);
        setContentView(content);
    }

    protected static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setBackground(DrawableFactory.createRoundRect(context, 20, "#FF456FFF"));
        int padding = DensityUtils.dip2px(context, 10);
        button.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dip2px(context, 12);
        button.setLayoutParams(params);
        return button;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void onAdItem(AdItem adItem) {
    }
}
