package com.qq.e.comm.plugin.splash;

import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.e.comm.plugin.cache3.ReportCallback;

/**
 * Drops what is kept for a splash position (the position of a session's stat info): its rotation
 * state, and with clearAdCache also its kept ad list (the file AdPreloadManager writes), so the
 * next load asks the server.
 */
final class SplashCleaner {

    private SplashCleaner() {
    }

    static void clearAdCache(ReportCallback statInfo) {
        String posId = statInfo == null ? null : statInfo.getPosId();
        if (posId == null) {
            return;
        }
        FileUtils2.getNestedFile(posId).delete();
        SplashPosState.clearCache(posId);
    }

    static void clearCache(ReportCallback statInfo) {
        String posId = statInfo == null ? null : statInfo.getPosId();
        if (posId != null) {
            SplashPosState.clearCache(posId);
        }
    }
}
