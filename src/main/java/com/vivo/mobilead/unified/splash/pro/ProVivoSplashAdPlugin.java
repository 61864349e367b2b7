package com.vivo.mobilead.unified.splash.pro;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.privacy.PrivacyInfoView;
import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdViewBinder;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.CountdownTimer;
import com.vivo.mobilead.util.DensityUtils;

/**
 * A splash ad: loadAd requests it for the position in the params; the listener gets the splash
 * view (the ad's image with a skip button, an app ad's app info at its bottom) to put on screen.
 * Once on screen it counts down the ad's show time (5 s when the ad gives none) and ends as run
 * out, or as skipped.
 */
public class ProVivoSplashAdPlugin extends BaseUnifiedAd {
    private static final int DEFAULT_SHOW_SECONDS = 5;
    private final ProVivoSplashAdListener listener;
    private CountdownTimer countdown;

    public ProVivoSplashAdPlugin(Context context, ProVivoSplashAdListener listener, AdParams params) {
        super(context, params);
        this.listener = listener;
    }

    @Override
    protected void requestAd() {
        load(AD_TYPE_SPLASH);
    }

    @Override
    protected void onAdLoaded(AdItem item) {
        super.onAdLoaded(item);
        if (listener != null) {
            listener.onAdReady(createView(item));
        }
    }

    private View createView(AdItem item) {
        FrameLayout root = new FrameLayout(context);
        final TextView skip = new TextView(context);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x66000000);
        skip.setGravity(Gravity.CENTER);
        int seconds = item.getShowSeconds() > 0 ? item.getShowSeconds() : DEFAULT_SHOW_SECONDS;
        countdown = new CountdownTimer(seconds * 1000L, 1000L, new CountdownTimer.Callback() {
            @Override
            public void onTick(long millisUntilFinished) {
                skip.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdown.cancel();
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });
        AdViewBinder binder = new AdViewBinder(item, adParams.getSourceAppend(), new AdViewBinder.Events() {
            @Override
            public void onAdShow() {
                countdown.start();
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        root.addView(binder.imageView(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int size = DensityUtils.dip2px(context, 36);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        skipParams.topMargin = skipParams.rightMargin = DensityUtils.dip2px(context, 16);
        root.addView(skip, skipParams);
        // the app's info at the bottom of the ad (an app ad's only; its privacy link opens the
        // app's privacy and permissions)
        PrivacyInfoView appInfo = new PrivacyInfoView(context);
        appInfo.bindAppInfo(item, adParams.getSourceAppend());
        appInfo.applyShadow();
        FrameLayout.LayoutParams appInfoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        appInfoParams.bottomMargin = DensityUtils.dip2px(context, 16);
        root.addView(appInfo, appInfoParams);
        binder.watch(root);
        return root;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (countdown != null) {
            countdown.cancel();
        }
    }

    @Override
    protected void notifyFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
