package com.qq.e.comm.plugin.splash;

import com.qq.ads.comm.plugin.util.RepeatingTimer;
import com.qq.e.comm.plugin.adinfo.AdData;
import com.qq.e.comm.plugin.cache3.ReportCallback;

/**
 * One showing of a splash ad, as SplashScheduler and SplashMaterialLoader use it: the ad and its
 * stat info, when to show it (showDelay, ms from the start), when the session times out (timeout,
 * ms) and how long the countdown runs (duration, ms). The countdown ticker is kept here while it
 * runs. SplashController makes one for each ad that arrives.
 */
class SplashSession {

    private final AdData ad;
    private final ReportCallback statInfo;
    private final long duration;
    int showDelay;
    int timeout;
    RepeatingTimer.Ticker countdownTimer;

    SplashSession(AdData ad, int showDelay, int timeout, long duration) {
        this.ad = ad;
        this.statInfo = ReportCallback.create(ad);
        this.showDelay = showDelay;
        this.timeout = timeout;
        this.duration = duration;
    }

    AdData getAd() {
        return ad;
    }

    ReportCallback getStatInfo() {
        return statInfo;
    }

    long getDuration() {
        return duration;
    }
}
