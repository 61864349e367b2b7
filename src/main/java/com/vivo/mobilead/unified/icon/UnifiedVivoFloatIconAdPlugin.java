package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdViewBinder;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.countdown.DragCloseView;
import com.vivo.mobilead.util.ClientInfoUtil;
import com.vivo.mobilead.util.DensityUtils;

/**
 * A floating icon ad: loadAd requests it; once loaded, showAd places it over the activity's content
 * (at the given point, or by the right edge a third of the way down) as the SDK's draggable icon
 * with a close button. Closing or destroy takes it away.
 */
public class UnifiedVivoFloatIconAdPlugin extends BaseUnifiedAd {
    private final UnifiedVivoFloatIconAdListener listener;
    private DragCloseView iconView;

    public UnifiedVivoFloatIconAdPlugin(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    @Override
    protected void requestAd() {
        load(AD_TYPE_FLOAT_ICON);
    }

    @Override
    protected void onAdLoaded(AdItem item) {
        super.onAdLoaded(item);
        if (listener != null) {
            listener.onAdReady();
        }
    }

    public void showAd(Activity activity) {
        if (activity != null) {
            showAd(activity, ClientInfoUtil.getScreenWidth(activity) - DensityUtils.dip2px(activity, 76),
                    ClientInfoUtil.getScreenHeight(activity) / 3);
        }
    }

    public void showAd(Activity activity, int x, int y) {
        if (adItem == null || activity == null || iconView != null) {
            return;
        }
        final DragCloseView icon = new DragCloseView(activity);
        String image = AdViewBinder.imageUrl(adItem);
        icon.setAdContent(DiskCache.getInstance().getBitmap(image), null, null, image,
                adItem.getAppName(), adItem.getDescription());
        AdViewBinder binder = new AdViewBinder(adItem, adParams.getSourceAppend(), listener);
        icon.setAdClickListener(binder, adItem);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        params.leftMargin = x;
        params.topMargin = y;
        icon.setDragListener(new DragCloseView.DragListener() {
            @Override
            public void onDrag(float deltaX, float deltaY) {
                params.leftMargin += (int) deltaX;
                params.topMargin += (int) deltaY;
                icon.setLayoutParams(params);
            }
        });
        icon.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeIcon();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        binder.watch(icon);
        iconView = icon;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(icon, params);
    }

    private void removeIcon() {
        if (iconView != null && iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
    }

    @Override
    public void destroy() {
        super.destroy();
        removeIcon();
    }

    @Override
    protected void notifyFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
