/*
 * Measures a view in dp and, when it is too short or too tall for its width, logs an error and
 * reports a statistic whose code tells which of the two checks failed.
 */
package com.qq.ads.comm.plugin.util;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.util.GDTLogger;

/**
 * 视图尺寸异常时打印错误并上报
 */
public class CacheReporter {

    public static void reportViewSize(View view) {
        if (view == null) {
            return;
        }

        int width = DensityUtil2.pxToDp(view.getContext(), view.getWidth());
        int height = DensityUtil2.pxToDp(view.getContext(), view.getHeight());
        boolean smallHeight = height < 48;
        // A zero width counts as a bad ratio, which also keeps the division from running with a
        // zero divisor. For example, 200x60 dp gives a ratio of 0.3 with height 60 ≥ 48, so
        // nothing is reported.
        boolean smallAspectRatio = 0 == width || (float) height / (float) width > 0.32f;
        if (!smallHeight && !smallAspectRatio) {
            //不是错误的尺寸，就不上报了
            return;
        }
        // Codes are 3 when both checks fail, 2 when only the ratio fails and 1 when only the
        // height fails. For example, 100x50 dp gives ratio 0.5 and height 50 ≥ 48, so custom is 2.
        int custom = 0;
        if (smallHeight && smallAspectRatio) {
            custom = 3;
        } else if (!smallHeight) {
            custom = 2;
        } else {
            custom = 1;
        }
        GDTLogger.e(decrypt_string.decrypt(new int[]{51507, 108955, 99859, 104534, 114615, 113, 82, 93, 93, 86, 65,
                104268, 105849, 103050, 106331, 103689, 103115, 100158, 111125, 105787, 82098, 107889, 79423, 105180,
                84430, 104002, 105982, 104268, 105849, 103782, 110601, 106756, 103996, 79423, 82628, 109114, 119, 86,
                94, 92, 100126, 82167, 84528, 83248, 109639, 79410}));
        StatReporter.report(1050020, null, custom);
    }

}
