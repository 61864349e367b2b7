package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdViewBinder;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.DensityUtils;

/**
 * A banner ad: loadAd requests it for the position in the params; the listener gets the banner view
 * (the ad's image with a close button) for the media's container. Closing takes it out of the
 * container, as destroy does.
 */
public class UnifiedVivoBannerAdPlugin extends BaseUnifiedAd {
    private final UnifiedVivoBannerAdListener listener;
    private View bannerView;

    public UnifiedVivoBannerAdPlugin(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    @Override
    protected void requestAd() {
        load(AD_TYPE_BANNER);
    }

    @Override
    protected void onAdLoaded(AdItem item) {
        super.onAdLoaded(item);
        removeBanner();
        FrameLayout root = new FrameLayout(context);
        AdViewBinder binder = new AdViewBinder(item, adParams.getSourceAppend(), listener);
        root.addView(binder.imageView(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x66000000);
        close.setGravity(Gravity.CENTER);
        int size = DensityUtils.dip2px(context, 20);
        root.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBanner();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        binder.watch(root);
        bannerView = root;
        if (listener != null) {
            listener.onAdReady(root);
        }
    }

    private void removeBanner() {
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        removeBanner();
    }

    @Override
    protected void notifyFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
