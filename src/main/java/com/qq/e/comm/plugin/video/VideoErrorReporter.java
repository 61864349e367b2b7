package com.qq.e.comm.plugin.video;

import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.adinfo.AdRecord;

/** A player error that came after the ad's video had completed. No stat event id is known: logged. */
public class VideoErrorReporter {

    private VideoErrorReporter() {
    }

    public static void report(AdRecord ad) {
        Logger2.logMessage("VideoErrorReporter", "error after completion, ad=" + ad.getAdId());
    }
}
