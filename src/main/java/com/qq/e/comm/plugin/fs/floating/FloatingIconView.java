package com.qq.e.comm.plugin.fs.floating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.image.ImageManager;

/**
 * The small floating card of an ad shown over a full-screen page: the ad's icon and its app name
 * (or title) in a rounded translucent box.
 */
public class FloatingIconView extends LinearLayout {

    private final ImageView iconView;
    private final TextView nameView;

    public FloatingIconView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(153, 0, 0, 0));
        background.setCornerRadius(1000);
        setBackground(background);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
    }

    // Shows the ad's icon and name; a null ad leaves the card empty
    public void initView(AdRecord adRecord) {
        if (adRecord == null) {
            return;
        }
        String name = adRecord.getAppName();
        nameView.setText(TextUtils.isEmpty(name) ? adRecord.getJsonTitle() : name);
        String iconUrl = adRecord.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageManager.getInstance().load(iconUrl, iconView, null);
        }
    }
}
