package com.qq.e.comm.plugin.feed.card;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.adinfo.AdRecord;

/**
 * The card AdOverlayView lays over a landing page that is slow or failed: the ad's title on black;
 * a click on it is an ad click. Whether a scene shows it and after how long come with the server's
 * settings, which aren't here: no scene shows it.
 */
class AdCardView extends FrameLayout {

    AdCardView(Context context, AdRecord ad) {
        super(context);
        setBackgroundColor(Color.BLACK);
        TextView title = new TextView(context);
        title.setText(ad.getTitle());
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    static boolean isEnabledFor(int scene) {
        return false;
    }

    static int getDelaySeconds() {
        return 0;
    }
}
