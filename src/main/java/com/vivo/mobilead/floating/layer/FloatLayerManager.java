package com.vivo.mobilead.floating.layer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.unified.base.error.AdRequestContext;
import com.vivo.mobilead.util.CountdownTimer;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The float layer of an ad: a small bar with the app's icon and name at the top of the screen
 * (style 1) or at its bottom (other styles), one at a time. A tap on it is a click on the ad; it
 * goes away by itself after 5 s shown with window focus.
 */
public class FloatLayerManager {
    private static final long SHOW_MILLIS = 5000L;
    private static final FloatLayerManager INSTANCE = new FloatLayerManager();

    private PopupWindow popup;
    private CountdownTimer dismissTimer;

    public interface FloatLayerListener {
        void onClick();

        void onShow();
    }

    private FloatLayerManager() {
    }

    public static FloatLayerManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /** A timer that runs callback after delayMillis (ticking every intervalMillis), started now. */
    public CountdownTimer startTimer(long delayMillis, long intervalMillis, CountdownTimer.Callback callback) {
        CountdownTimer timer = new CountdownTimer(delayMillis, intervalMillis, callback);
        timer.start();
        return timer;
    }

    public void show(Context context, String iconUrl, String appName, int style, final FloatLayerListener listener) {
        Activity activity = AdRequestContext.getActivity(context);
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        int padding = DensityUtils.dip2px(activity, 10);
        bar.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(activity);
        Bitmap bitmap = DiskCache.getInstance().getBitmap(iconUrl);
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        }
        int size = DensityUtils.dip2px(activity, 40);
        bar.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(activity);
        name.setText(appName);
        name.setPadding(padding, 0, 0, 0);
        bar.addView(name);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        popup = new PopupWindow(bar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View anchor = activity.getWindow().getDecorView();
        popup.showAtLocation(anchor, style == 1 ? Gravity.TOP : Gravity.BOTTOM, 0, 0);
        dismissTimer = startTimer(SHOW_MILLIS, SHOW_MILLIS, new CountdownTimer.Callback() {
            @Override
            public void onFinish() {
                dismiss();
            }
        });
        if (listener != null) {
            listener.onShow();
        }
    }

    /** The layer's time runs only while the page has window focus. */
    public void onFocusChanged(boolean hasFocus) {
        if (dismissTimer != null) {
            if (hasFocus) {
                dismissTimer.start();
            } else {
                dismissTimer.pause();
            }
        }
    }

    public void dismiss() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
