/*
 * Strategy for interstitial ads that reads its per-position settings from ConfigCache and its
 * expiry from the plugin statistics. It reports itself as full screen, so the base class closes
 * its page on stop, finish or skip. Whether it counts as video and whether it is cacheable both
 * follow the ad record. Margins for the full-screen size are computed once at construction and
 * sent as the value of its show and close reports.
 */
package com.qq.e.comm.plugin.fs.strategy;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdItem;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalc;
import com.qq.e.comm.plugin.intersitial2.helper.AdInfoHelper;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.request.SizeHelper;

class InterstitialStrategy extends AdStrategy {

    private final SizeHelper.Margins adConfig;


    public InterstitialStrategy(AdRecord ad) {
        super(ad);
        adConfig = SizeHelper.getMargins(SizeHelper.SizeType.FULL_SCREEN, ad);
    }

    @Override
    public void show(Context context) {

    }

    @Override
    public boolean isAvailable() {
        String posId = ad.getPosId();
        JsonWrapper ext = ad.getAdDataModel();
        // Each flag read here and below defaults to 0 when unset, so it is true only for an
        // explicit 1.
        return ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{3786, 190, 175, 149, 163, 172, 185, 184, 164, 185, 175, 169, 189, 188, 172}), posId, 0, ext) == 1;
    }

    @Override
    public int getSourceType() {
        return AdInfoHelper.getSourceType(ad);
    }

    @Override
    public int getLoadCount() {
        String posId = ad.getPosId();
        JsonWrapper ext = ad.getAdDataModel();
        return ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{18562, 235, 236, 241, 246, 242, 238}), posId, 0, ext);
    }

    @Override
    public String getTag() {
        return decrypt_string.decrypt(new int[]{40191, 182, 145, 139, 154, 141, 140, 139, 150, 139, 150, 158, 147});
    }

    @Override
    public int getTimeoutSeconds() {
        String posId = ad.getPosId();
        JsonWrapper ext = ad.getAdDataModel();
        // -1 marks an unset config value. Without config the method falls back to the ad item's
        // depth when that is 0 or more, then to 5. With no config and a depth of 3 the result is
        // 3; with a depth of -1 or no ad item it is 5. A configured 0 is returned as is.
        int confSec = ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{16489, 15, 26, 0, 4, 0, 13, 29}), posId, -1, ext);
        if (confSec != -1) {
            return confSec;
        }

        AdItem adItem = ad.getAdResult();
        if (adItem != null) {
            int timeout = adItem.getDepth();
            if (timeout >= 0) {
                return timeout;
            }
        }

        return 5;

    }

    @Override
    public long getExpireTime() {
        String posId = ad.getPosId();
        // This value comes from statistics rather than ConfigCache, with 5000 when the position
        // has no entry.
        return PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{46160, 57, 54, 35, 38, 61, 32, 36}), posId, 5000);
    }

    @Override
    public int getStyle() {
        return 4;
    }

    @Override
    public boolean isCacheable() {
        return ad.isVideoAd();
    }

    @Override
    public boolean isFallbackEnabled() {
        // A nonzero switch state disables fallback without reading config. Otherwise any nonzero
        // config value, negative ones included, enables it.
        int switchState = PlayTimeCalc.getSwitchState();
        if (switchState != 0) {
            return false;
        }
        String posId = ad.getPosId();
        JsonWrapper ext = ad.getAdDataModel();
        return (ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{4047, 169, 188, 166, 172, 166, 171, 188}), posId, 0, ext) != 0);
    }

    @Override
    public boolean isClickable() {
        String posId = ad.getPosId();
        JsonWrapper ext = ad.getAdDataModel();
        return ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{13417, 29, 12, 54, 0, 15, 26, 27, 7, 26, 13, 11, 27}), posId, 0, ext) == 1;
    }

    @Override
    public boolean isSkippable() {
        String posId = ad.getPosId();
        JsonWrapper ext = ad.getAdDataModel();
        return ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{29404, 168, 185, 131, 181, 186, 175, 178, 174, 178, 175, 185, 191}), posId, 0, ext) == 1;
    }

    @Override
    public boolean isAutoPlay() {
        String posId = ad.getPosId();
        JsonWrapper ext = ad.getAdDataModel();
        return ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{63442, 166, 183, 141, 187, 180, 161, 160, 188, 161, 182, 179, 183, 177, 179, 160}), posId, 0, ext) == 1;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void reportShowEvent() {
        // Show and close reports go out only for the unified full-screen interstitial loader type;
        // other interstitial types send none. AdStrategy.finish sends the close report before it
        // finishes the activity.
        if (ad.getAdLoader() == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            StatReporter.report(9120025, ReportCallback.create(ad), adConfig.value);
        }
    }

    @Override
    public void reportCloseEvent() {
        if (ad.getAdLoader() == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            StatReporter.report(9120024, ReportCallback.create(ad), adConfig.value);
        }
    }

    @Override
    public boolean isVideoAd() {
        return ad.isVideoAd();
    }
}
