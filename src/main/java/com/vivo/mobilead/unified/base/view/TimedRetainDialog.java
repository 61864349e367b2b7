package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.util.AdCheck;
import com.vivo.mobilead.util.AdExposureManager;
import com.vivo.mobilead.util.CountdownTimer;

/**
 * The retain dialog that also offers the ad's app (install: action 503) and goes on watching by
 * itself after 5 s unless stopped (the reward's countdown is over: nothing left to keep for). A
 * click on the app marks the ad's exposure as seen.
 */
public class TimedRetainDialog extends RetainDialog {
    public static final int ACTION_INSTALL = 503;
    private static final long AUTO_CONTINUE_MILLIS = 5000L;

    private final TextView installButton;
    private CountdownTimer timer;
    private long exposureTime;

    /** rewardByClick: the reward comes from a click (reward type 1), so the app is offered first. */
    public TimedRetainDialog(Context context, boolean rewardByClick) {
        super(context);
        installButton = button(context, "Get the app");
        bindAction(installButton, ACTION_INSTALL);
        installButton.setVisibility(TextView.GONE);
        content.addView(installButton, rewardByClick ? 1 : content.getChildCount());
    }

    public void setExposureTime(long exposureTime) {
        this.exposureTime = exposureTime;
    }

    @Override
    protected void onAdItem(AdItem adItem) {
        installButton.setVisibility(AdCheck.isAppAd(adItem) ? TextView.VISIBLE : TextView.GONE);
        if (AdCheck.isAppAd(adItem)) {
            installButton.setText(adItem.getAppInfo().getAppName());
        }
    }

    @Override
    protected void onAction(int action) {
        if (action == ACTION_INSTALL) {
            AdExposureManager.getInstance().markClicked(exposureTime);
        }
    }

    @Override
    public void show() {
        super.show();
        stopCountdown();
        timer = new CountdownTimer(AUTO_CONTINUE_MILLIS, AUTO_CONTINUE_MILLIS, new CountdownTimer.Callback() {
            @Override
            public void onFinish() {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        timer.start();
    }

    @Override
    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void dismiss() {
        stopCountdown();
        super.dismiss();
    }
}
