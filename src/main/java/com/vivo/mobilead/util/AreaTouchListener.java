package com.vivo.mobilead.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdItem;

/**
 * On a tip over an ad's video: the tip takes the touches itself (they don't reach the video and
 * open the ad) unless the ad takes clicks on its whole page.
 */
public class AreaTouchListener implements View.OnTouchListener {
    private final Context context;
    private final AdItem adItem;

    public AreaTouchListener(Context context, AdItem adItem) {
        this.context = context;
        this.adItem = adItem;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return !AdCheck.isClickEnabled(adItem);
    }
}
