/*
 * Picks the overlay for an ad: BrowserView, which loads the landing page, when isEligible passes,
 * otherwise AdOverlayView built with the position, load type and strategy. isEligible checks a
 * global config switch and the page URL. Unless the ad is marked direct load, it also checks the
 * ad's error code and caching state.
 */
package com.qq.e.comm.plugin.feed.card;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdDataProvider;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.CacheConfigUtil;
import com.qq.ads.comm.plugin.util.Logger2;

public class ViewFactory {

    /**
     * posId, loadType and adStrategy are used only by AdOverlayView; BrowserView gets just the
     * context and the record.
     */
    public static AdOverlay create(Context context, AdRecord adItem, String posId, int loadType, AdStrategy adStrategy) {
        String TAG = decrypt_string.decrypt(new int[]{8579, 198, 237, 231, 192, 226, 241, 231, 197, 226, 224, 247, 236, 241, 250});
        AdOverlay overlay;
        if(isEligible(adItem)) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{34345, 74, 91, 76, 72, 93, 76, 9, 101, 72, 71, 77, 64, 71, 78, 121, 72, 78, 76, 127, 64, 76, 94}));
            overlay = new BrowserView(context, adItem);
        } else {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{11261, 158, 143, 152, 156, 137, 152, 221, 184, 147, 153, 190, 156, 143, 153, 171, 148, 152, 138}));
            overlay = new AdOverlayView(context, adItem, posId, loadType, adStrategy);
        }

        return overlay;
    }

    private static boolean isEligible(AdRecord adItem) {
        if(!(adItem instanceof AdDataProvider)) {
            return false;
        }

        AdDataProvider adData = (AdDataProvider) adItem;

        // The switch defaults to 1, so the page path is on unless config sets it to 0.
        if(PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{22143, 13, 26, 8, 30, 13, 27, 58, 17, 27, 60, 30, 13, 27, 51, 30, 17, 27, 22, 17, 24, 47, 30, 24, 26}), 1) == 0) {
            Logger2.logMessage(decrypt_string.decrypt(new int[]{9592, 61, 22, 28, 59, 25, 10, 28, 62, 25, 27, 12, 23, 10, 1}), decrypt_string.decrypt(new int[]{10796, 94, 73, 91, 77, 94, 72, 105, 66, 72, 111, 77, 94, 72, 96, 77, 66, 72, 69, 66, 75, 124, 77, 75, 73, 12, 74, 73, 77, 88, 89, 94, 73, 0, 12, 95, 91, 69, 88, 79, 68, 12, 67, 74, 74, 2}));
            return false;
        }

        String url = adData.getPageUrl();
        if(TextUtils.isEmpty(url)) {
            return false;
        }
        // Direct-load ads skip the error-code and cache checks below.
        if(adData.isDirectLoad()) {
            return true;
        }

        String backupUrl = adData.getBackupUrl();
        int resultCode = adData.getErrorCode();
        boolean isExpired = CacheConfigUtil.isExpired(adItem);
        boolean isCacheAd = CacheConfigUtil.isCacheAd(adData.getSelf());
        // A null self counts as not a wrapper.
        boolean isWrapperType = adData.getSelf() != null && adData.getSelf().isWrapperType();
        String TAG = decrypt_string.decrypt(new int[]{9592, 61, 22, 28, 59, 25, 10, 28, 62, 25, 27, 12, 23, 10, 1});
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{54969, 202, 209, 214, 206, 245, 216, 215, 221, 208, 215, 222, 233, 216, 222, 220, 153, 134, 153, 213, 216, 215, 221, 208, 215, 222, 233, 216, 222, 220, 153, 131, 153}) + url + decrypt_string.decrypt(new int[]{40999, 7, 11, 87, 85, 72, 67, 82, 68, 83, 115, 94, 87, 66, 7, 29, 7}) + resultCode + decrypt_string.decrypt(new int[]{34426, 90, 86, 30, 22, 47, 8, 22, 90, 64, 90}) + backupUrl + decrypt_string.decrypt(new int[]{33077, 21, 25, 81, 80, 88, 90, 114, 84, 88, 80, 21, 15, 21}) + isExpired + decrypt_string.decrypt(new int[]{37455, 111, 99, 24, 23, 2, 38, 33, 38, 31, 61, 32, 40, 61, 46, 34, 111, 117, 111}) + isCacheAd);
        // Example: code 12 with no backup URL, not expired, not cached and not a wrapper gives
        // true. The same ad with a backup URL set falls through to default and gets false. Any
        // other code gives false.
        switch(resultCode) {
            case 1000:
            case 12:
            case 38:
                // A failed check falls through into default, which returns false.
                if(TextUtils.isEmpty(backupUrl) && !isExpired && !isCacheAd && !isWrapperType) {
                    return true;
                }
            default:
                return false;
        }
    }
}
