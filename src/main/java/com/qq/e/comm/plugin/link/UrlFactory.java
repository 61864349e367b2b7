/*
 * Builds tracker URLs and display labels for AdRecord objects. createTracker joins a decrypted
 * prefix with buildUrl and wraps the result in a UrlTracker. buildUrl and describeType both branch
 * on isSdkEnabled, choosing different statistics keys, defaults or labels.
 */
package com.qq.e.comm.plugin.link;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.DensityUtil2;

public class UrlFactory {

    /**
     * 35 dp in pixels, computed once when the class initializes, so PluginManager must already
     * have an app context by the first use of this class.
     */
    final static int defaultCode = DensityUtil2.dpToPx(PluginManager.getInstance().getAppContext(), 35);

    public static Tracker createTracker(Context context, AdRecord adRecord) {
        // Returns null when either argument is null, so callers must check the result.
        if (context != null && adRecord != null) {
            String url = com.common.decrypt_string.decrypt(new int[]{483, 94554, 86040}) + buildUrl(adRecord);
            Tracker tracker = new UrlTracker(context, url);
            return tracker;
        }
        return null;
    }

    /**
     * A non-empty title wins, then the wrapper-type label, then one of two labels chosen by
     * isSdkEnabled; a null adRecord throws NullPointerException.
     */
    public static String describeType(AdRecord adRecord) {
        if (!TextUtils.isEmpty(adRecord.getTitle())) {
            return adRecord.getTitle();
        } else if (adRecord.isWrapperType()) {
            return com.common.decrypt_string.decrypt(new int[]{64327, 108796, 107753, 111782, 101452, 101452});
        } else {
            return adRecord.isSdkEnabled() ? com.common.decrypt_string.decrypt(new int[]{61211, 106402, 114400, 106768, 90214, 101645, 90856, 90231, 103479, 106770, 101026, 110991, 105011}) : com.common.decrypt_string.decrypt(new int[]{35823, 129878, 121364, 67100, 66691, 65545, 125738, 125433, 127171, 116198, 126550, 120187, 130759});
        }
    }

    /**
     * 获取URL
     */
    public static String buildUrl(AdRecord adRecord) {
        // Looks up a string from the plugin statistics using the position id and a fallback
        // string; the key and the fallback both differ between the two branches.
        if (adRecord.isSdkEnabled()) {
            return PluginManager.getInstance().getStatistics().getString(com.common.decrypt_string.decrypt(new int[]{55164, 15, 14, 29, 8}), adRecord.getPosId(), com.common.decrypt_string.decrypt(new int[]{1191, 84652, 101338, 91825, 100692, 101323, 98187, 84654, 90398, 88627, 94607}));
        } else {
            return PluginManager.getInstance().getStatistics().getString(com.common.decrypt_string.decrypt(new int[]{6901, 134, 135, 153, 129}), adRecord.getPosId(), com.common.decrypt_string.decrypt(new int[]{33891, 67984, 68367, 69509, 124070, 124533, 130895, 117354, 123354, 121591, 127307}));
        }
    }
}
