/*
 * Adds ad-related query parameters to URLs and checks whether a number appears in an id list read
 * from plugin statistics. appendAdParams changes the URL only for ad sub types 1 and 4. For an
 * empty URL, a null record or any other sub type, it returns the URL unchanged.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.HashSet;
import java.util.Set;

public class UrlHelper {
    private static final String TAG;

    static {
        TAG = "n0";
    }

    public static String appendAdParams(String url, AdRecord rec, boolean checkSize) {
        if(!TextUtils.isEmpty(url) && rec != null && (rec.getAdSubType() == 1 || rec.getAdSubType() == 4)) {
            // Chooses one of three fixed values. The first is used when checkSize and ext info are
            // both present and the width exceeds the banner style value, the second when both are
            // present but the width does not exceed it, and the third otherwise.
            String sizeValue = checkSize && rec.hasExtInfo() ? rec.getWidth() > rec.getBannerStyle() ? decrypt_string.decrypt(new int[]{2005, 228}) : decrypt_string.decrypt(new int[]{51192, 202}) : decrypt_string.decrypt(new int[]{16512, 176});
            url = UriUtil.putParameter(url, decrypt_string.decrypt(new int[]{14336, 118, 95, 115, 117, 98, 116, 121, 112, 101}), sizeValue);
            // getAdLoader() must not be null here, or this line throws NullPointerException.
            String loaderId = String.valueOf(rec.getAdLoader().id);
            url = UriUtil.putParameter(url, decrypt_string.decrypt(new int[]{43213, 172, 169, 146, 185, 180, 189, 168}), loaderId);
        }

        return url;
    }

    public static String appendParam(String url, String param) {
        return UriUtil.appendParam(url, decrypt_string.decrypt(new int[]{21873, 29, 16, 31, 21, 46, 1, 16, 22, 20, 46, 2, 30, 4, 3, 18, 20}), param);
    }

    public static boolean isInIdList(String id, int value) {
        // The list is a statistics string looked up with id, with a fixed default when it is
        // absent, and split on a fixed separator.
        String[] items = PluginManager.getInstance().getStatistics().getString(decrypt_string.decrypt(new int[]{36328, 155, 131, 132, 152, 130, 152}), id, decrypt_string.decrypt(new int[]{22274, 51, 46, 54, 46, 53, 46, 51, 50})).split(decrypt_string.decrypt(new int[]{53658, 182}));
        Set<Integer> ids = new HashSet<>();
        try {
            for(String item : items) {
                // A non-numeric item stops parsing and is logged. Ids parsed before it stay in the
                // set and later ones are dropped. Example: items "3", "x", "5" give the set {3},
                // so a value of 5 returns false.
                ids.add(Integer.parseInt(item));
            }
        }
        catch(Exception e) {
            Logger2.logMessage(UrlHelper.TAG, e.getMessage());
        }

        return ids.contains(Integer.valueOf(value));
    }
}
