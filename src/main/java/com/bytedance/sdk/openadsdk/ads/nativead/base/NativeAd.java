package com.bytedance.sdk.openadsdk.ads.nativead.base;

import android.graphics.Bitmap;
import android.view.View;

import com.bytedance.sdk.openadsdk.api.nativead.model.AdImage;

import java.util.List;
import java.util.Map;

/** A loaded native ad as the host reads it: its texts and images, its view, and its release. */
public interface NativeAd {
    String getTitle();

    String getDescription();

    String getButtonText();

    String getSource();

    AdImage getIcon();

    List<AdImage> getImageList();

    int getInteractionType();

    int getImageMode();

    Bitmap getAdLogo();

    /** The ad's own media view (a video), or null when it has none. */
    View getAdView();

    Map<String, Object> getMediaExtraInfo();

    void destroy();
}
