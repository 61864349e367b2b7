package com.vivo.mobilead.unified.vnative;

import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

/**
 * The media's listener for a self-rendered native ad: the loaded ads to lay out, then the show and
 * clicks of a registered view; or the reason no ad came.
 */
public interface ProVivoNativeAdListener {
    void onAdReady(List<NativeResponse> responses);

    void onAdFailed(VivoAdError error);

    void onAdShow(NativeResponse response);

    void onAdClick(NativeResponse response);
}
