package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.vivo.ad.model.BidInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.privacy.AdClickView;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.event.ThirdPartyEventType;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.ReportUtil;

import java.util.List;

/**
 * Joins a shown ad view to its ad: the first time a watched view is on screen the show is reported
 * and the format told; a click (from the SDK's click views, as an AdWidgetClickListener) is
 * reported, goes where the ad's clicks go (AdClickHandler: its deep link, its installed app, its
 * app's download, else its landing page) and is passed on to the format.
 */
public class AdViewBinder implements AdWidgetClickListener, View.OnAttachStateChangeListener {

    /**
     * What the format tells its media listener (the banner, interstitial and floating icon listeners
     * are such Events themselves; null: nobody is told).
     */
    public interface Events {
        void onAdShow();

        void onAdClick();
    }

    private final AdItem adItem;
    private final String sourceAppend;
    private final Events events;
    private boolean shown;

    public AdViewBinder(AdItem adItem, String sourceAppend, Events events) {
        this.adItem = adItem;
        this.sourceAppend = sourceAppend;
        this.events = events;
    }

    /** Reports the show once the view is attached to a window (at once when it already is). */
    public void watch(View view) {
        view.addOnAttachStateChangeListener(this);
        if (view.isAttachedToWindow()) {
            onViewAttachedToWindow(view);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (shown) {
            return;
        }
        shown = true;
        ReportUtil.reportAdThirdPartyEvent(adItem, ThirdPartyEventType.SHOW, sourceAppend, null);
        if (events != null) {
            events.onAdShow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    @Override
    public void onAdWidgetClick(View view, AdModel adModel) {
        ReportUtil.reportAdThirdPartyEvent(adItem, ThirdPartyEventType.CLICK, sourceAppend, null);
        AdClickHandler.handleClick(view.getContext(), adItem, adModel);
        if (events != null) {
            events.onAdClick();
        }
    }

    /** The ad's image (its first material, from the cache) in a click view that reports here. */
    public AdClickView imageView(Context context) {
        AdClickView view = new AdClickView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageBitmap(DiskCache.getInstance().getBitmap(imageUrl(adItem)));
        view.setOnADWidgetClickListener(this);
        return view;
    }

    /** The first material of the ad (what its load put in the cache), or null. */
    public static String imageUrl(AdItem adItem) {
        BidInfo bidInfo = adItem.getBidInfo();
        List<String> materials = bidInfo == null ? null : bidInfo.getMaterials();
        return materials == null || materials.isEmpty() ? null : materials.get(0);
    }
}
