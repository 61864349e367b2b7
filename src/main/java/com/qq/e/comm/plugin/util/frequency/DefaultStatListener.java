/*
 * A StatListener that does nothing but log: every callback writes one debug entry, and the methods
 * that return a value hand back fixed defaults. getAdData builds a new AdRecord on each call,
 * getLoadRatio reports a full ratio of 1.0, isEnabled reports false and getStatusMessage returns a
 * constant. Callers therefore get a disabled listener that never sends statistics. It keeps no
 * state, so its methods can be called in any order.
 */
package com.qq.e.comm.plugin.util.frequency;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.request.AdPosition;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.placeholder.FrameInfo;
import com.qq.e.comm.plugin.placeholder.LoadError;

import org.json.JSONObject;

// 空实现，只打印日志
public class DefaultStatListener implements StatListener {

    /**
     * Logs, then returns a fresh AdRecord built from four constant strings, the UNIFIED_BANNER
     * type, an empty JSONObject and the DEFAULT position. Each call creates a new object rather
     * than returning a shared one.
     */
    @Override
    public AdRecord getAdData() {
        Logger2.logDebug(decrypt_string.decrypt(new int[]{48143, 65, 96, 123, 88, 96, 125, 100, 91, 125, 102, 104, 104, 106, 125}),
                decrypt_string.decrypt(new int[]{12951, 240, 242, 227, 214, 243, 222, 249, 241, 248}));
        return new AdRecord(
                decrypt_string.decrypt(new int[]{9672}),
                decrypt_string.decrypt(new int[]{755}),
                decrypt_string.decrypt(new int[]{4078}),
                decrypt_string.decrypt(new int[]{63637}),
                AdType.UNIFIED_BANNER,
                new JSONObject(),
                AdPosition.DEFAULT
        );
    }

    /**
     * Progress is ignored apart from the log line: no ratio is recomputed and nothing is reported.
     */
    @Override
    public void onPlayProgress(int playedMs, int step, int percent) {
        Logger2.logDebug(decrypt_string.decrypt(new int[]{23031, 185, 152, 131, 160, 152, 133, 156, 163, 133, 158, 144, 144, 146, 133}),
                decrypt_string.decrypt(new int[]{61944, 151, 150, 168, 151, 139, 145, 140, 145, 151, 150, 173, 136, 156, 153, 140, 157}));
    }

    @Override
    public void onVideoEvent(int playedMs, FrameInfo info) {
        Logger2.logDebug(decrypt_string.decrypt(new int[]{34547, 189, 156, 135, 164, 156, 129, 152, 167, 129, 154, 148, 148, 150, 129}),
                decrypt_string.decrypt(new int[]{29798, 9, 8, 54, 9, 21, 15, 18, 15, 9, 8, 36, 10, 9, 5, 13}));
    }

    @Override
    public void onFinish(LoadError error) {
        Logger2.logDebug(decrypt_string.decrypt(new int[]{24749, 227, 194, 217, 250, 194, 223, 198, 249, 223, 196, 202, 202, 200, 223}),
                decrypt_string.decrypt(new int[]{29645, 169, 168, 190, 185, 191, 162, 180}));
    }

    /**
     * Returns 1.0, the same value ProgressiveLoadListener gives when it is not reportable, so a
     * caller sees the load as already complete.
     */
    @Override
    public double getLoadRatio() {
        Logger2.logDebug(decrypt_string.decrypt(new int[]{59127, 185, 152, 131, 160, 152, 133, 156, 163, 133, 158, 144, 144, 146, 133}),
                decrypt_string.decrypt(new int[]{45633, 38, 36, 53, 7, 40, 51, 50, 53, 5, 46, 54, 47, 45, 46, 32, 37, 19, 32, 53, 40, 46}));
        return 1.0;
    }

    @Override
    public void reportStatus() {
        Logger2.logDebug(decrypt_string.decrypt(new int[]{28326, 232, 201, 210, 241, 201, 212, 205, 242, 212, 207, 193, 193, 195, 212}),
                decrypt_string.decrypt(new int[]{33695, 235, 237, 254, 252, 250, 205, 250, 232, 254, 237, 251, 250, 251}));
    }

    /**
     * Returns a constant string after logging; the result depends on no state.
     */
    @Override
    public String getStatusMessage() {
        Logger2.logDebug(decrypt_string.decrypt(new int[]{41084, 50, 19, 8, 43, 19, 14, 23, 40, 14, 21, 27, 27, 25, 14}),
                decrypt_string.decrypt(new int[]{47370, 109, 111, 126, 78, 101, 125, 100, 102, 101, 107, 110, 95, 120, 102, 95, 107}));
        return decrypt_string.decrypt(new int[]{22596, 42, 43, 48, 27, 32, 43, 51, 42, 40, 43, 37, 32});
    }

    /**
     * Returns false, so callers that check isEnabled treat this listener as switched off.
     */
    @Override
    public boolean isEnabled() {
        Logger2.logDebug(decrypt_string.decrypt(new int[]{60632, 150, 183, 172, 143, 183, 170, 179, 140, 170, 177, 191, 191, 189, 170}),
                decrypt_string.decrypt(new int[]{65017, 144, 138, 188, 151, 152, 155, 149, 156}));
        return false;
    }

    @Override
    public void reportFinalState() {
        Logger2.logDebug(decrypt_string.decrypt(new int[]{22533, 75, 106, 113, 82, 106, 119, 110, 81, 119, 108, 98, 98, 96, 119}),
                decrypt_string.decrypt(new int[]{1451, 223, 217, 202, 200, 206, 238, 217, 217, 196, 217}));
    }

    /**
     * Like the other report methods, this only logs and sends no StatReporter event.
     */
    @Override
    public void reportShow() {
        Logger2.logDebug(decrypt_string.decrypt(new int[]{15485, 51, 18, 9, 42, 18, 15, 22, 41, 15, 20, 26, 26, 24, 15}),
                decrypt_string.decrypt(new int[]{57373, 105, 111, 124, 126, 120, 77, 113, 124, 100}));
    }
}
