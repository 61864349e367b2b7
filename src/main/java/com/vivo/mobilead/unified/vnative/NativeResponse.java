package com.vivo.mobilead.unified.vnative;

import android.view.View;

import com.vivo.ad.model.BidInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.unified.base.AdViewBinder;

/**
 * A loaded self-rendered native ad: what the media lays out (title, description, image) and
 * registerView, which makes the media's view the ad's: its show is reported and a click opens the
 * ad, both told to the listener.
 */
public class NativeResponse {
    private final AdItem adItem;
    private final AdViewBinder binder;

    NativeResponse(AdItem adItem, String sourceAppend, final ProVivoNativeAdListener listener) {
        this.adItem = adItem;
        this.binder = new AdViewBinder(adItem, sourceAppend, new AdViewBinder.Events() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow(NativeResponse.this);
                }
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick(NativeResponse.this);
                }
            }
        });
    }

    public String getTitle() {
        BidInfo bidInfo = adItem.getBidInfo();
        return bidInfo == null ? null : bidInfo.getTitle();
    }

    public String getDesc() {
        return adItem.getDescription();
    }

    /** The ad's image, as cached by the load. */
    public String getImgUrl() {
        return AdViewBinder.imageUrl(adItem);
    }

    public void registerView(View view) {
        binder.watch(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binder.onAdWidgetClick(v, AdModel.create(0, 0, 0, 0, false, ApiUrls.ClickConfig.url).withView(v));
            }
        });
    }
}
