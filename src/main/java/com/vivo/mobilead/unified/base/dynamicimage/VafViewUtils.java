/*
 * Helpers for laying out virtual-view ad templates: they parse a four-value margin string into an
 * AdMargin, convert rp units through the VafContext view manager, pick a preset dp size per
 * material type, derive a width scale from the screen width and the requested ad width, and find
 * the Android view behind a named virtual view. calcScale builds on getPresetSize, while the other
 * methods stand alone, and none of them holds state.
 */
package com.vivo.mobilead.unified.base.dynamicimage;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.model.AdMargin;
import com.vivo.advv.TextUtils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ClientInfoUtil;
import com.vivo.mobilead.util.DensityUtils;

public final class VafViewUtils {

    /**
     * Parses a string of four margin values into an {@link AdMargin}.
     *
     * @return the margin, null if it cannot be parsed
     */
    public static AdMargin parseMargin(VafContext c, String marginString) {
        String firstSuffix = decrypt_string.decrypt(new int[]{40605, 237, 229});
        if (marginString != null) {
            marginString = marginString.trim();
            String tag = decrypt_string.decrypt(new int[]{20375, 211, 238, 249, 246, 250, 254, 244, 196, 227, 238, 251,
                    242, 194, 227, 254, 251});
            // The value must start and end with the expected markers. The substring then drops one
            // character from each end before splitting.
            if (marginString.startsWith(decrypt_string.decrypt(new int[]{14846, 165})) &&
                    marginString.endsWith(decrypt_string.decrypt(new int[]{46043, 134}))) {
                marginString = marginString.substring(1, marginString.length() - 1);
                String[] margins = marginString.split(decrypt_string.decrypt(new int[]{25226, 166}));
                // Exactly four parts are needed, and they are read in left, top, right, bottom
                // order. Any other count is logged with the count and yields null.
                if (margins.length == 4) {
                    try {
                        float[] finalMargin = new float[margins.length];
                        int i = 0;
                        // unit is overwritten only while it is empty, so the first part that sets
                        // it decides the unit for all four values, even if later parts carry a
                        // different suffix.
                        String unit = decrypt_string.decrypt(new int[]{36423});
                        for (; i < margins.length; i++) {
                            String secondSuffix = decrypt_string.decrypt(new int[]{10653, 239, 237});
                            if (margins[i].endsWith(firstSuffix)) {
                                // A recognised suffix is cut off before the number is parsed. A
                                // part with neither suffix is parsed whole and supplies the
                                // default unit.
                                finalMargin[i] = Float.parseFloat(margins[i].substring(0, margins[i].length() - firstSuffix.length()));
                                if (TextUtils.isEmpty(unit)) {
                                    unit = firstSuffix;
                                }
                            } else if (margins[i].endsWith(secondSuffix)) {
                                finalMargin[i] = Float.parseFloat(margins[i].substring(0, margins[i].length() - secondSuffix.length()));
                                if (TextUtils.isEmpty(unit)) {
                                    unit = secondSuffix;
                                }
                            } else {
                                finalMargin[i] = Float.parseFloat(margins[i]);
                                if (TextUtils.isEmpty(unit)) {
                                    unit = decrypt_string.decrypt(new int[]{50878, 218, 206});
                                }
                            }
                        }

                        if (i == margins.length) {
                            AdMargin m = new AdMargin();
                            m.setLeft(finalMargin[0]);
                            m.setTop(finalMargin[1]);
                            m.setRight(finalMargin[2]);
                            m.setBottom(finalMargin[3]);
                            m.setUnit(unit);
                            return m;
                        }
                    } catch (Exception e) {
                        // A part that does not parse as a float makes Float.parseFloat throw, and
                        // the whole margin is rejected.
                        return null;
                    }
                } else {
                    VVLog.e(tag, decrypt_string.decrypt(new int[]{18473, 69, 76, 71, 78, 93, 65, 9, 64, 71, 95, 72, 69, 64, 77, 72, 93, 76, 19}) + margins.length);
                }
            } else {
                VVLog.e(tag, decrypt_string.decrypt(new int[]{6308, 202, 203, 132, 201, 197, 208, 199, 204, 132, 255, 249}));
            }
        }
        return null;
    }

    /**
     * Without a context or view manager the value is only truncated, with no rp scaling; for
     * example, 12.7 gives 12.
     */
    public static int rpToPx(VafContext context, double number) {
        if (context == null) {
            return (int) number;
        }
        final ViewManager manager = context.getViewManager();
        if (manager != null) {
            return manager.rp2px(number);
        } else {
            return (int) number;
        }
    }

    /**
     * Sizes are width and height in dp. Unlisted types, including 0 and negatives, keep the 240 by
     * 210 default. Types 3 and 4 share 240 by 100, and type 7 is the only portrait size, at 131 by
     * 292.
     */
    public static int[] getPresetSize(int materialType) {
        int[] widthAndHeight = new int[]{240, 210};

        switch (materialType) {
            case 1:
                widthAndHeight = new int[]{240, 173};
                break;
            case 2:
                widthAndHeight = new int[]{240, 125};
                break;
            case 3:
                widthAndHeight = new int[]{240, 100};
                break;
            case 4:
                widthAndHeight = new int[]{240, 100};
                break;
            case 5:
                widthAndHeight = new int[]{240, 210};
                break;
            case 6:
                widthAndHeight = new int[]{240, 210};
                break;
            case 7:
                widthAndHeight = new int[]{131, 292};
                break;
            default:
                break;
        }
        return widthAndHeight;
    }

    /**
     * 计算缩放系数
     */
    public static float calcScale(AdParams adParams, Context context, int materialType) {
        if (adParams == null || context == null) {
            return 1.0f;
        }
        //拿到手机的可显示宽度，单位 dp
        int screenWidth = DensityUtils.px2dip(context, ClientInfoUtil.getScreenWidth(context));

        // A zero width returns the neutral scale 1.0 instead of a zero scale.
        if (screenWidth == 0) {
            return 1.0f;
        }
        //拿到预设的广告尺寸，单位 dp
        int[] presetAdSize = getPresetSize(materialType);

        //拿到广告宽度，单位 dp，如果没设置则使用 360
        int nativeExpressWidth = 360;
        if (adParams != null && adParams.getNativeExpressWidth() != -1) {
            nativeExpressWidth = adParams.getNativeExpressWidth();
        }
        //如果广告宽度小于手机的可显示分辨率，则使用广告的宽度
        if (nativeExpressWidth <= screenWidth) {
            //如果广告的宽度又小于广告预设尺寸，则使用预设宽度
            if (nativeExpressWidth < presetAdSize[0]) {
                nativeExpressWidth = presetAdSize[0];
            }
            // The requested width is used only when it fits the screen, and it is raised to at
            // least the preset width; otherwise the screen width is kept. For example, with a 392
            // dp screen and type 0 (preset 240): an unset width of 360 gives 360/240 = 1.5, a
            // width of 500 gives 392/240 ≈ 1.63, and a width of 200 is raised to 240 and gives
            // 1.0.
            screenWidth = nativeExpressWidth;
        }

        //计算系数，如果拿不到默认用 360
        float scale =
                screenWidth * 1.0f / (presetAdSize[0] > 0 ? presetAdSize[0] : 360);

        return scale;
    }

    /**
     * Returns null when the root is null, the name is empty, or no virtual view has that name.
     * Otherwise it returns the native view behind the node it found.
     */
    public static View findNativeView(ViewBase rootView, String name) {
        if (rootView == null || TextUtils.isEmpty(name)) {
            return null;
        } else {
            ViewBase v = rootView.findViewBaseByName(name);
            if (v == null) {
                return null;
            } else {
                return v.getNativeView();
            }
        }
    }
}
