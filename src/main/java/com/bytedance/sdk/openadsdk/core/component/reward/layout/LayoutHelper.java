/*
 * Computes the usable screen area in dp for an orientation and, from it, four margins that fit
 * content of a given aspect ratio. getAvailableSize orders the real screen sides by orientation
 * and in some cases subtracts the status bar height. getMargins builds on that result, and neither
 * method keeps state.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.content.Context;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.common.decrypt_string;

public final class LayoutHelper {

    /**
     * 获取屏幕有效显示区域宽高
     */
    public static float[] getAvailableSize(Context context, float ratio, int orientation) {
        float[] outSize = new float[2];
        // Both sides are converted to dp, so the status bar subtraction and every margin below are
        // in dp too.
        float h = ViewUtils.pxToDp(context, ViewUtils.getRealScreenHeight(context));
        float w = ViewUtils.pxToDp(context, ViewUtils.getRealScreenWidth(context));

        float maxH;
        float maxW;
        // Landscape puts the longer side first and portrait puts the shorter side first. A 360 x
        // 800 dp screen gives {800, 360} in landscape and {360, 800} in portrait.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            maxH = Math.max(h, w);
            maxW = Math.min(h, w);
        } else {
            maxH = Math.min(h, w);
            maxW = Math.max(h, w);
        }

        int statusBarHeight = ViewUtils.pxToDp(context, ViewUtils.getStatusBarHeight(context));
        // This applies when the notch state is unknown or when ratio is anything but exactly 100.
        // Portrait trims the second value and landscape trims the first, by twice the status bar
        // height for one specific device type.
        if (ViewUtils.isNotchUnknown() || ratio != 100) {
            // 进行状态栏高度补偿
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                maxW -= statusBarHeight;
            } else {
                if (decrypt_string.decrypt(new int[]{24736, 243, 237, 141, 225, 146, 144, 151, 230}).equals(DeviceInfoProvider.getDeviceType())) {
                    maxH -= statusBarHeight * 2;
                } else {
                    maxH -= statusBarHeight;
                }
            }
        }

        outSize[0] = maxH;
        outSize[1] = maxW;
        return outSize;
    }

    /**
     * 获取布局边距
     */
    public static int[] getMargins(Context context, float ratio, float ratio3, int orientation) {
        float[] availableSize = getAvailableSize(context, ratio, orientation);
        float exceptSpace;
        exceptSpace = availableSize[0];
        float realScreenHeight = availableSize[1];

        int[] margins = new int[4];

        // The base margin is ratio3 of the shorter available side, cut to whole dp, and negative
        // results below clamp to 0. In portrait, sides {360, 776} with ratio3 0.05 and ratio 0.5
        // give a base of 18, then (776 - 324 / 0.5) / 2 = 64, so the margins are {18, 64, 18, 64}.
        float mH = (int) (Math.min(exceptSpace, realScreenHeight) * ratio3);
        float mV;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mV = mH;
            mH = (int) Math.max((realScreenHeight - (exceptSpace - mH - mV) / ratio) / 2, 0);
        } else {
            mV = (int) Math.max((exceptSpace - (realScreenHeight - mH - mH) * ratio) / 2, 0);
        }

        margins[0] = (int) mV;
        margins[1] = (int) mH;
        margins[2] = (int) mV;
        margins[3] = (int) mH;
        return margins;
    }
}
