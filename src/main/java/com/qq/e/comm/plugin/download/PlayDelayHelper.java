/*
 * Reads enablement and delay settings for an ad record and uses them to drive a
 * DialogLandingPresenter. scheduleEvent pushes a reset report and starts an animation. When the
 * delay is positive, it pushes a completed report after that many seconds through ThreadUtil. With
 * a zero delay the first report is already marked completed, and sendIdleEvent pushes an
 * initial-flags report on its own.
 */
package com.qq.e.comm.plugin.download;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdItem;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.ThreadUtil;

public class PlayDelayHelper {
    static boolean isEnabled(AdRecord adRecord) {
        if (adRecord == null) {
            return false;
        }
        AdItem adItem = adRecord.getAdResult();
        if (adItem == null) {
            return false;
        }
        return adItem.isEnabled();
    }

    /**
     * Needs isEnabled to be true and the result's subtype to equal exactly 1.
     */
    static boolean isActivated(AdRecord adRecord) {
        if (!isEnabled(adRecord)) {
            return false;
        }
        AdItem adItem = adRecord.getAdResult();
        if (adItem == null) {
            return false;
        }
        return adItem.getSubType() == 1;
    }

    /**
     * Returns -1 when either the record or its result is missing; otherwise returns the result's
     * code.
     */
    static int getRawValue(AdRecord adRecord) {
        if (adRecord == null) {
            return -1;
        }
        AdItem adItem = adRecord.getAdResult();
        if (adItem == null) {
            return -1;
        }
        return adItem.getCode();
    }

    /**
     * Takes the first non-negative value from a per-type config key for the placement, then from
     * the result's sort type, and falls back to 0. Splash, banner and interstitial each have their
     * own key, and other or null types use a generic one. Example: config -1 and sort type 3 give
     * 3; both -1 give 0.
     */
    public static int getDelaySeconds(AdRecord adRecord) {
        if (adRecord == null) {
            return 0;
        }

        String configKey = decrypt_string.decrypt(new int[]{9958});
        AdType adType = adRecord.getAdLoader();
        if (adType != null) {
            if (adType.isSplash()) {
                configKey = decrypt_string.decrypt(new int[]{12661, 17, 25, 16, 27, 17, 22, 25, 6, 1, 28, 29});
            } else if (adType.isBanner()) {
                configKey = decrypt_string.decrypt(new int[]{50080, 196, 204, 197, 206, 196, 195, 204, 211, 212, 201, 198});
            } else if (adType.isInterstitial()) {
                configKey = decrypt_string.decrypt(new int[]{58337, 133, 141, 132, 143, 133, 130, 141, 146, 149, 147, 151});
            }
        }
        int delaySeconds = ConfigCache.getIntFromSource(configKey, adRecord.getPosId(), -1, adRecord.getAdDataModel());
        if (delaySeconds >= 0) {
            return delaySeconds;
        }
        if (adRecord.getAdResult() != null) {
            int sortType = adRecord.getAdResult().getSortType();
            if (sortType >= 0) {
                return sortType;
            }
        }
        return 0;
    }

    static void sendIdleEvent(DialogLandingPresenter landingPresenter) {
        landingPresenter.updateData(new ReportBuilder().setInitFlags().toJson());
    }

    static void scheduleEvent(final DialogLandingPresenter landingPresenter, AdRecord adRecord) {
        // A disabled record gets no update and no animation.
        if (!isEnabled(adRecord)) {
            return;
        }
        ReportBuilder originBuilder = new ReportBuilder().resetFlags();
        int delaySeconds = getDelaySeconds(adRecord);
        if (delaySeconds <= 0) {
            originBuilder.setCompleted();
        }
        landingPresenter.updateData(originBuilder.toJson());

        landingPresenter.startAnimation(decrypt_string.decrypt(new int[]{23191, 228, 255, 248, 224, 210, 249, 243, 212, 246, 229, 243}));
        if (delaySeconds > 0) {
            // Multiplying by 1000L keeps the millisecond delay in a long, so 5 becomes 5000 ms and
            // large configured values cannot overflow an int. The runnable holds landingPresenter
            // until it fires.
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReportBuilder finalBuilder = new ReportBuilder().setCompleted();
                    landingPresenter.updateData(finalBuilder.toJson());
                }
            }, delaySeconds * 1000L);
        }
    }
}
