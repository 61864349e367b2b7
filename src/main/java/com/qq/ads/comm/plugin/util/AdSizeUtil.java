/*
 * Clamps a requested ad size to the device screen in dp and returns it as a width/height pair. A
 * width at or below zero falls back to the full screen width, and a negative height becomes zero.
 * Both are then capped at the screen size. A size that is neither positive nor the special value
 * (-1 for width, -2 for height) only logs a warning and is then clamped the same way.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.GDTLogger;

public class AdSizeUtil {

    public static Pair<Integer, Integer> getValidSize(ADSize adSize, Context context) {
        if(adSize.getWidth() <= 0 && adSize.getWidth() != -1) {
            GDTLogger.w(decrypt_string.decrypt(new int[]{23076, 65945, 66690, 67041, 115295, 66307, 70826, 20, 79922, 121377, 70686, 101, 96, 119, 77, 94, 65, 10, 98, 113, 104, 104, 123, 115, 109, 96, 112, 108, 107816, 67542, 67106, 66651, 69230, 65945, 66690, 120359, 81744, 70686, 101, 96, 119, 77, 94, 65, 10, 98, 113, 104, 104, 123, 115, 109, 96, 112, 108}), null);
        }

        if(adSize.getHeight() <= 0 && adSize.getHeight() != -2) {
            GDTLogger.w(decrypt_string.decrypt(new int[]{53848, 84096, 101630, 101789, 84515, 101247, 105686, 104, 110670, 86621, 105570, 25, 28, 11, 49, 34, 61, 118, 25, 13, 12, 23, 7, 16, 29, 17, 31, 16, 12, 77140, 102314, 109719, 101415, 99858, 84096, 101630, 89691, 112428, 105570, 25, 28, 11, 49, 34, 61, 118, 25, 13, 12, 23, 7, 16, 29, 17, 31, 16, 12}), null);
        }

        // Screen pixels are converted to dp, so the caps below and the width fallback are in dp.
        int deviceWidth = DensityUtil2.pxToDp(context, DensityUtil2.getScreenWidth(context));
        int deviceHeight = DensityUtil2.pxToDp(context, DensityUtil2.getScreenHeight(context));
        // Example: on a 360 dp wide screen, a width of -1 gives 360. A width of 500 stays 500 here
        // and is capped to 360 below.
        int validWidth = adSize.getWidth() <= 0 ? deviceWidth : adSize.getWidth();
        // Height -2, like any negative height, becomes 0 rather than the screen height, which
        // differs from the width rule.
        int validHeight = Math.max(adSize.getHeight(), 0);
        if(validWidth > deviceWidth) {
            validWidth = deviceWidth;
        }

        if(validHeight > deviceHeight) {
            validHeight = deviceHeight;
        }

        return new Pair(Integer.valueOf(validWidth), Integer.valueOf(validHeight));
    }
}
