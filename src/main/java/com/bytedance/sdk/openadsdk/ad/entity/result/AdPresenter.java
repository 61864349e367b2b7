package com.bytedance.sdk.openadsdk.ad.entity.result;

import android.graphics.Bitmap;
import android.view.View;

import com.bytedance.sdk.openadsdk.ads.nativead.base.NativeAd;
import com.bytedance.sdk.openadsdk.api.nativead.BaseNativeAd;
import com.bytedance.sdk.openadsdk.api.nativead.model.AdImage;

import java.util.List;
import java.util.Map;

/**
 * One ad a load hands to the host. It answers for its native ad view, which the host registers
 * its views with, renders (template ads) and destroys through getNativeAdView().
 */
public class AdPresenter implements NativeAd {
    private final BaseNativeAd nativeAdView;

    protected AdPresenter(BaseNativeAd nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    public BaseNativeAd getNativeAdView() {
        return nativeAdView;
    }

    @Override
    public String getTitle() {
        return nativeAdView.getTitle();
    }

    @Override
    public String getDescription() {
        return nativeAdView.getDescription();
    }

    @Override
    public String getButtonText() {
        return nativeAdView.getButtonText();
    }

    @Override
    public String getSource() {
        return nativeAdView.getSource();
    }

    @Override
    public AdImage getIcon() {
        return nativeAdView.getIcon();
    }

    @Override
    public List<AdImage> getImageList() {
        return nativeAdView.getImageList();
    }

    @Override
    public int getInteractionType() {
        return nativeAdView.getInteractionType();
    }

    @Override
    public int getImageMode() {
        return nativeAdView.getImageMode();
    }

    @Override
    public Bitmap getAdLogo() {
        return nativeAdView.getAdLogo();
    }

    @Override
    public View getAdView() {
        return nativeAdView.getAdView();
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return nativeAdView.getMediaExtraInfo();
    }

    @Override
    public void destroy() {
        nativeAdView.destroy();
    }
}
