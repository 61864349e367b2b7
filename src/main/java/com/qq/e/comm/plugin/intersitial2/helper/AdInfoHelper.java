package com.qq.e.comm.plugin.intersitial2.helper;

import android.text.TextUtils;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.InterstitialAd;

/** Derived values of interstitial ads. */
public class AdInfoHelper {

    private AdInfoHelper() {
    }

    /** Which texts the ad brings: bit 1 a title, bit 2 a description. */
    public static int computeStatus(InterstitialAd ad) {
        return (TextUtils.isEmpty(ad.getAdTitle()) ? 0 : 1) | (TextUtils.isEmpty(ad.getAdDesc()) ? 0 : 2);
    }

    /** Full-screen interstitials need nothing beyond the SDK's own activities. */
    public static boolean isSupported() {
        return true;
    }

    /** An interstitial's source type is its text status (see computeStatus); 0 for other records. */
    public static int getSourceType(AdRecord ad) {
        return ad instanceof InterstitialAd ? computeStatus((InterstitialAd) ad) : 0;
    }

    /** The line the countdown labels quote: the ad's description. */
    public static String getSubtitle(AdRecord ad) {
        return ad.getDescription();
    }
}
