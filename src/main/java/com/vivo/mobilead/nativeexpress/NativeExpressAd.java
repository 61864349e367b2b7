package com.vivo.mobilead.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.constant.AdConstants;
import com.vivo.mobilead.listener.AdCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.NativeExpressAdLoader;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdResponse;

public class NativeExpressAd extends BaseNativeExpressAd {

    // Forwards the loader's events to the listener set by the caller; the ready view is kept here.
    private UnifiedVivoNativeExpressAdListener adListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView adView) {
            // Only keeps the view; the caller's listener is not called here.
            NativeExpressAd.this.expressView = adView;
        }

        @Override
        public void onAdShow(VivoNativeExpressView adView) {
            // The caller's listener may be unset; each event is dropped rather than forwarded when
            // it is null.
            if (listener != null) listener.onAdShow(adView);
        }

        @Override
        public void onAdClose(VivoNativeExpressView adView) {
            if (listener != null) listener.onAdClose(adView);
        }

        @Override
        public void onAdClick(VivoNativeExpressView adView) {
            if (listener != null) listener.onAdClick(adView);
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            if (listener != null) listener.onAdFailed(error);
        }
    };

    /**
     * Must stay below adListener: field initializers run in order after super() returns, so
     * declaring this first would hand the loader a null listener. context and params hold whatever
     * the base constructor left in them.
     */
    private final NativeExpressAdLoader nativeAd = new NativeExpressAdLoader(context, params, adListener);

    public NativeExpressAd(Context context, AdParams params) {
        super(context, params);
        // Routes the loader's responses into this ad's onResponse, the same path the
        // failed-precondition check in loadAd uses, so both outcomes are handled in one place.
        nativeAd.setExtendCallback(new AdCallback() {
            @Override
            public void onAdResult(AdResponse adResponse) {
                NativeExpressAd.this.onResponse(adResponse);
            }
        });
    }

    @Override
    public void setReqId(String reqId) {
        nativeAd.setReqId(reqId);
    }

    /**
     * On any failed check the loader is never called and code 40218 is reported instead.
     */
    @Override
    public void loadAd() {
        // Report an error when the SDK isn't initialised or the ad parameters are incomplete.
        if (!VivoAdHelper.from().isInit() || context == null || params == null
        || TextUtils.isEmpty(params.getPositionId()))
            onResponse(new AdResponse().setId(AdConstants.sdkType)
                    .setCode(BaseUnifiedAd.ERROR_NOT_READY)
                    .setMessage(decrypt_string.decrypt(new int[]{45024, 115521, 116969, 127391, 129962,
                            86252, 127258, 74830, 73767, 123360, 123130, 130783, 81453, 74805}))
                    .setSuccess(false));
        else
            nativeAd.loadAd();
    }

    @Override
    public void doGalbeTecLoad(AdItem adItem, long deviceId) {
        nativeAd.doGalbeTecLoad(adItem,deviceId);
    }

    @Override
    public void setAdReadyTime(long readyTime) {
        nativeAd.setAdReadyTime(readyTime);
    }
}
