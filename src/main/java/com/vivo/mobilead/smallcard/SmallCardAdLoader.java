/*
 * Public entry point for a small-card ad. The constructor validates the activity and params,
 * reports the failing case through StringEncoder, and creates a SmallCardAdImpl only when
 * validation passes and the SDK is initialized. loadAd starts loading once per instance; destroy
 * forwards to the impl. adImpl may stay null, so both methods check it.
 */
package com.vivo.mobilead.smallcard;

import android.app.Activity;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.small.VivoNativeSmallCardListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.StringEncoder;
import com.vivo.mobilead.util.HashHelper;

public class SmallCardAdLoader {

    private SmallCardAdImpl adImpl;
    private String positionId;
    private String traceId;
    private volatile boolean loadStarted = false;

    public SmallCardAdLoader(Activity activity, AdParams adParams, VivoNativeSmallCardListener adListener, SmallCardLoadCallback loadCallback) {
        // With null params a decoded default position id is used, so the reports below still carry
        // an id.
        positionId = adParams == null ? decrypt_string.decrypt(new int[]{62402}) : adParams.getPositionId();
        traceId = HashHelper.generateTraceId();
        // An empty position id only logs; it sends no report, unlike a null activity or null
        // params.
        if (activity == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            VOpenLog.e(decrypt_string.decrypt(new int[]{12115,0,62,50,63,63,16,50,33,55,18,55}), decrypt_string.decrypt(new int[]{3494,197,201,200,210,195,222,210,134,201,212,134,199,194,246,199,212,199,203,213,134,197,199,200,200,201,210,134,200,211,202,202}));
            if (activity == null) {
                StringEncoder.report(positionId, traceId, decrypt_string.decrypt(new int[]{54897,64,65,65,65,65,65,65}), String.valueOf(1), String.valueOf(1), String.valueOf(5));
            }
            if (adParams == null) {
                StringEncoder.report(positionId, traceId, decrypt_string.decrypt(new int[]{33161,184,185,185,185,185,185,187}), String.valueOf(1), String.valueOf(1), String.valueOf(5));
            }
        } else {
            if (!VivoAdHelper.from().isInit()) {
                StringEncoder.report(positionId, traceId, decrypt_string.decrypt(new int[]{48412,45,44,44,44,44,44,40}), String.valueOf(1), String.valueOf(1), String.valueOf(5));
            } else {
                // The impl is created only on this path; on every other path adImpl stays null and
                // loadAd and destroy do nothing.
                adImpl = new SmallCardAdImpl(activity, adParams, adListener, loadCallback);
            }
        }
    }

    public void destroy() {
        if (adImpl != null) {
            adImpl.destroy();
        }
    }


    public void loadAd() {
        // A repeated call is reported and then ignored.
        if (loadStarted) {
            StringEncoder.report(positionId, traceId, decrypt_string.decrypt(new int[]{58460,109,108,108,108,108,108,111}), String.valueOf(1), String.valueOf(1), String.valueOf(5));
        }
        if (loadStarted) {
            return;
        }
        // The flag is set even when adImpl is null, so later calls are still reported as repeats.
        this.loadStarted = true;
        if (adImpl != null) {
            VivoAdHelper.from().setAdTiming(2);
            adImpl.loadAd();
        }
    }
}
