package com.vivo.mobilead.unified.exitFloat;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.error.AdErrorNotifier;
import com.vivo.mobilead.unified.nativead.NativeExpressAdLoader;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.VADLog;

/**
 * The exit floating ad, loaded with each of the other formats' loads at the position the media set
 * (setAdParams: a native express ad, ad type 5, of render style 43), its failures told to the
 * media's listener. Without a position from the media nothing is requested; this app sets none.
 */
public class UnifiedVivoExitFloadAdManager {
    private static final String TAG = "ExitFloatAd";
    private static final UnifiedVivoExitFloadAdManager INSTANCE = new UnifiedVivoExitFloadAdManager();
    private volatile AdParams adParams;
    private volatile ExitFloatAdListener listener;

    public static UnifiedVivoExitFloadAdManager from() {
        return INSTANCE;
    }

    /** The media's exit float position and listener. */
    public void setAdParams(AdParams adParams, ExitFloatAdListener listener) {
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        AdParams params = adParams;
        if (params == null) {
            return;
        }
        final ExitFloatAdListener listener = this.listener;
        new NativeExpressAdLoader(VivoAdHelper.from().getContext(), params, new UnifiedVivoNativeExpressAdListener() {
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
                AdErrorNotifier.notifyExitFloatFailed(listener, error);
            }
        }).loadAd(1, 1, 43);
    }
}
