package com.qq.e.comm.plugin.fs.strategy;

import android.app.Activity;
import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.gdtnativead.NativeAdConfig;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONObject;

/**
 * Base for per-type ad behaviour. It holds the ad record, and subclasses answer each question
 * about that record.
 */
public abstract class AdStrategy {

    protected AdRecord ad;

    public AdStrategy(AdRecord record) {
        this.ad = record;
    }

    public abstract void show(Context context);

    public abstract boolean isAvailable();

    public abstract int getSourceType();

    public abstract int getLoadCount();

    public abstract String getTag();

    public abstract int getTimeoutSeconds();

    public abstract long getExpireTime();

    /**
     * The play position (ms) at which the page's video counts as ended: the ad's video length. An
     * ad whose length is not known has none, so only its player's own end ends its video.
     */
    public long getEndPosition() {
        int seconds = ad.getVideoDuration();
        return seconds > 0 ? seconds * 1000L : Long.MAX_VALUE;
    }

    public String getPosId() {
        return ad.getInstanceId();
    }

    public abstract int getStyle();

    /**
     * Reads the same landscape switch that AdLauncher uses to choose the activity orientation.
     */
    public boolean isSettingEnabled() {
        return PluginManager.getInstance().getNetworkHelper().isLandscape();
    }

    public abstract boolean isCacheable();

    public abstract boolean isFallbackEnabled();

    /**
     * Returns true when the per-position config cannot be read.
     */
    public boolean shouldSkipPreload() {
        // A missing key defaults to true, so skipping happens only when the flag is present and
        // false. Any exception is logged and treated as a skip.
        try {
            JSONObject json = NativeAdConfig.getConfig(ad.getPosId());
            return !json.optBoolean(decrypt_string.decrypt(new int[]{48212, 53, 33, 32, 59, 4, 56, 53, 45, 25, 33, 32, 49, 48}), true);
        } catch (Exception e) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{8946, 181, 151, 134, 210, 132, 155, 150, 151, 157, 210, 157,
                    130, 134, 155, 157, 156, 129, 210, 151, 128, 128, 157, 128, 200, 210}) + e.getMessage());
            return true;
        }
    }

    public abstract boolean isClickable();

    public abstract boolean isSkippable();

    public abstract boolean isAutoPlay();

    public abstract boolean isFullScreen();

    public abstract void reportShowEvent();
    public abstract void reportCloseEvent();

    /** Closes the ad's page: the type's close report goes out, then the page's activity finishes. */
    public void finish(Activity activity) {
        reportCloseEvent();
        activity.finish();
    }

    public abstract boolean isVideoAd();

    /*
     * The page's end-of-play rules. No per-type rule for them is in the project, so they follow the
     * type flags above: a video ad asks before closing early and at its end; a full-screen
     * (interstitial) page closes when its video stops, finishes or is skipped, other pages show
     * their end card; the close question is asked only on a skippable ad.
     */

    public boolean needConfirmOnEnd() {
        return isVideoAd();
    }

    public boolean isAutoEnd() {
        return isVideoAd();
    }

    public boolean closeOnStop() {
        return isFullScreen();
    }

    public boolean closeOnFinish() {
        return isFullScreen();
    }

    public boolean closeOnSkip() {
        return isFullScreen();
    }

    public boolean isConfirmDisabled() {
        return !isSkippable();
    }

    /** A click on the page; no per-type click report is known. */
    public void markClicked() {
    }
}
