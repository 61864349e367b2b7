package com.vivo.mobilead.unified.exitFloat;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.NativeExpressAdLoader;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.VADLog;

/**
 * The exit floating ad, loaded alongside the other formats' loads with the position the load gives:
 * a native express ad (ad type 5) of render style 43, through the native express loader (its
 * request is reported and its material cached like any ad's). Nothing in this app shows it at exit.
 */
public class UnifiedVivoExitFloadAdManager {
    private static final String TAG = "ExitFloatAd";
    private static final UnifiedVivoExitFloadAdManager INSTANCE = new UnifiedVivoExitFloadAdManager();

    public static UnifiedVivoExitFloadAdManager from() {
        return INSTANCE;
    }

    public void loadAd(AdParams adParams) {
        new NativeExpressAdLoader(VivoAdHelper.from().getContext(), adParams, new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView view) {
                VADLog.d(TAG, "exit float ad ready");
            }

            @Override
            public void onAdShow(VivoNativeExpressView view) {
            }

            @Override
            public void onAdClose(VivoNativeExpressView view) {
            }

            @Override
            public void onAdClick(VivoNativeExpressView view) {
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                VADLog.d(TAG, "exit float ad failed: " + error);
            }
        }).loadAd(1, 1, 43);
    }
}
