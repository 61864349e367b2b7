package com.qq.e.comm.plugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.e.comm.plugin.adinfo.AdRecord;

/**
 * ActionDialog's body for button modes 2 and 3: the app's name with a close icon, the app's
 * details (AdDialogHelper.describeAd) and the confirm button, whose text ActionDialog sets.
 * isMode3, style and type are the dialog's own settings; this body looks the same for all of them.
 */
class AppDetailsView extends DialogContentView {

    AppDetailsView(Context context, ActionDialog dialog, AdRecord adData, boolean isMode3, int style, int type) {
        super(context, dialog);
        int padding = DensityUtil2.dpToPx(context, 20);
        setPadding(padding, DensityUtil2.dpToPx(context, 16), padding, DensityUtil2.dpToPx(context, 15));
        setOrientation(LinearLayout.VERTICAL);

        RelativeLayout titleBar = new RelativeLayout(context);
        TextView title = new TextView(context);
        title.setText(adData.getAppName());
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(title, titleParams);
        imageView = new ImageView(context);
        imageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int iconSize = DensityUtil2.dpToPx(context, 15);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(imageView, iconParams);
        addView(titleBar, new LinearLayout.LayoutParams(-1, -2));

        TextView details = new TextView(context);
        details.setText(AdDialogHelper.describeAd(adData));
        details.setTextSize(14);
        details.setTextColor(Color.DKGRAY);
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(-1, -2);
        detailParams.setMargins(0, DensityUtil2.dpToPx(context, 16), 0, DensityUtil2.dpToPx(context, 16));
        addView(details, detailParams);

        int buttonHeight = DensityUtil2.dpToPx(context, 44);
        button = new Button(context, null, android.R.attr.borderlessButtonStyle);
        button.setTextSize(16);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(buttonHeight / 2);
        background.setColor(0xFF3185FC);
        button.setBackgroundDrawable(background);
        addView(button, new LinearLayout.LayoutParams(-1, buttonHeight));
    }
}
