/*
 * Caches screen size and density from the latest Configuration and converts between dp and px with
 * them. updateScreenInfo must run before the size getters or isPortrait, which read
 * lastConfiguration directly.
 */
package com.qq.e.dl.runtime;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.common.decrypt_string;

public class ScreenUtil {
    private static Configuration lastConfiguration;

    /**
     * Stored as portrait width, then portrait height, because landscape metrics are swapped on
     * entry. A 2400 by 1080 landscape screen is kept as (1080, 2400), and getScreenHeight still
     * reports 1080.
     */
    private static Pair<Integer, Integer> screenSize;
    private static float density;

    public static int getScreenHeight() {
        return isPortrait() ? screenSize.second : screenSize.first;
    }

    public static int dp2px(double dpValue) {
        if (dpValue == 0) {
            return 0;
        }
        float scale = density < 0 ? 1.0f : density;
        if (dpValue > 0) {
            // Rounds half away from zero, with the negative branch mirroring the positive: at
            // density 2.75, 10 dp gives 28 px and -10 dp gives -28 px.
            return (int) (dpValue * scale + 0.5);
        } else {
            return -(int) (-dpValue * scale + 0.5);
        }
    }

    public static void updateScreenInfo(Context ctx) {
        Context appContext = ctx.getApplicationContext();
        Configuration latestConfiguration = appContext.getResources().getConfiguration();
        // Reference comparison: the update is skipped only when the resources return the very same
        // Configuration object as last time.
        if (lastConfiguration != null && latestConfiguration == lastConfiguration) {
            return;
        }
        lastConfiguration = latestConfiguration;
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = ((WindowManager) appContext.getSystemService(decrypt_string.decrypt(new int[]{0xC495, 0xE2, 0xFC, 0xFB, 0xF1, 0xFA, 0xE2}))).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealMetrics reports the full display size including system bars and exists from
            // API 17.
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        if (lastConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenSize = new Pair<Integer, Integer>(metrics.widthPixels, metrics.heightPixels);
        } else {
            screenSize = new Pair<Integer, Integer>(metrics.heightPixels, metrics.widthPixels);
        }
        density = metrics.density;
    }

    public static int getScreenWidth() {
        return isPortrait() ? screenSize.first : screenSize.second;
    }

    public static int px2dp(double pxValue) {
        if (pxValue == 0) {
            return 0;
        }
        float scale = density < 0 ? 1.0f : density;
        if (pxValue > 0) {
            return (int) (pxValue / scale + 0.5);
        } else {
            return -(int) (-pxValue / scale + 0.5);
        }
    }

    public static boolean isPortrait() {
        return lastConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

}
