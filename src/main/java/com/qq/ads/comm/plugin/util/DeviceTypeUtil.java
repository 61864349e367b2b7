/*
 * Classifies the device as large-screen or not once, in the static initializer, and exposes the
 * result through isTablet and a four-digit code through getDeviceType. detectDeviceType runs four
 * independent checks: screen layout size, smallest screen width, physical diagonal, and a system
 * property read by reflection. Three of them decide largeScreen, while all four feed the code.
 * Model lists from the plugin statistics can then force largeScreen on or off. If detection
 * throws, the error is logged and both fields keep their defaults, false and 0.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.lang.reflect.Method;

public class DeviceTypeUtil {
    private static volatile boolean largeScreen;
    /**
     * Written only during static initialization, so every reader sees the value fixed at class
     * load.
     */
    private static volatile int deviceCode;
    private static final String TAG = "x1";

    static {
        try {
            detectDeviceType();
        } catch (Throwable throwable) {
            Logger2.logError(TAG, decrypt_string.decrypt(new int[]{19520, 41, 46, 41, 52, 96, 5, 56, 35, 37, 48, 52, 41, 47, 46}), throwable);
        }
    }

    public static int getDeviceType() {
        return deviceCode;
    }

    private static boolean isScreenLayoutLarge(Context context) {
        // Masks the low four bits of screenLayout and treats values 3 and above as large.
        int screenLayout = context.getResources().getConfiguration().screenLayout & 15;
        return screenLayout >= 3;
    }

    private static void detectDeviceType() {
        Context appContext = PluginManager.getInstance().getAppContext();
        boolean isScreenLayoutLarge = isScreenLayoutLarge(appContext);
        int layoutDigit = isScreenLayoutLarge ? 1 : 2;
        boolean smallestWidthLarge = isSmallestWidthLarge(appContext);
        int widthDigit = smallestWidthLarge ? 1 : 2;
        boolean largeDiagonal = isLargeDiagonal(appContext);
        int diagonalDigit = largeDiagonal ? 1 : 2;
        boolean checkSystemFlag = checkSystemFlag();
        int flagDigit = checkSystemFlag ? 1 : 2;
        // The diagonal check is left out here; it only changes the third digit of deviceCode.
        largeScreen = isScreenLayoutLarge || smallestWidthLarge || checkSystemFlag;
        // One digit per check: 1 when it passed, 2 otherwise.
        deviceCode = (layoutDigit * 1000) + (widthDigit * 100) + (diagonalDigit * 10) + flagDigit;
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{34111, 86, 76, 107, 94, 93, 83, 90, 75, 5, 31, 26, 76, 19, 31, 92, 80, 91, 90, 5, 31, 26, 76, 31}), Boolean.valueOf(largeScreen), Integer.valueOf(deviceCode));
        String model = PluginManager.getInstance().getNetworkHelper().model;
        if (!TextUtils.isEmpty(model)) {
            // The stored string is searched for the lowercased model as a substring; the second
            // list is checked last, so a model found in both lists ends up false.
            if (PluginManager.getInstance().getStatistics().getStringOrDefault(decrypt_string.decrypt(new int[]{17380, 144, 128, 137, 136}), decrypt_string.decrypt(new int[]{59292})).contains(model.toLowerCase())) {
                largeScreen = true;
            }
            if (PluginManager.getInstance().getStatistics().getStringOrDefault(decrypt_string.decrypt(new int[]{45340, 114, 104, 120, 113, 112}), decrypt_string.decrypt(new int[]{59292})).contains(model.toLowerCase())) {
                largeScreen = false;
            }
        }
    }

    private static boolean isSmallestWidthLarge(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{31875, 240, 238, 226, 239, 239, 230, 240, 247, 208, 224, 241, 230, 230, 237, 212, 234, 231, 247, 235, 199, 243, 185, 163, 166, 240, 163}), Integer.valueOf(configuration.smallestScreenWidthDp));
        // smallestScreenWidthDp is the narrower side in dp and does not change with rotation, so
        // the 600 dp test gives the same answer in either orientation.
        return configuration.smallestScreenWidthDp >= 600;
    }

    public static boolean isTablet() {
        return largeScreen;
    }

    @Deprecated
    private static boolean isLargeDiagonal(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(decrypt_string.decrypt(new int[]{36382, 105, 119, 112, 122, 113, 105}));
        // Returns false when the window service is unavailable, so the diagonal digit becomes 2.
        if (windowManager == null) {
            return false;
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // Each side in inches is pixels over dots per inch on that axis; example: 1200 x 1920 px
        // at 240 dpi gives 5 and 8 inches, a diagonal of about 9.43, which passes the 7 inch
        // threshold.
        double d = displayMetrics.widthPixels / displayMetrics.xdpi;
        double d2 = displayMetrics.heightPixels / displayMetrics.ydpi;
        double d3 = d2 * d2;
        double d4 = d * d;
        double sqrt = Math.sqrt(d3 + d4);
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{28173, 122, 100, 105, 121, 101, 93, 100, 117, 104, 97, 126, 55, 45, 40, 126, 33, 45, 101, 104, 100, 106, 101, 121, 93, 100, 117, 104, 97, 126, 55, 45, 40, 126, 33, 45, 117, 55, 45, 40, 126, 33, 45, 116, 55, 45, 40, 126, 33, 45, 126, 110, 127, 104, 104, 99, 68, 99, 110, 101, 104, 126, 55, 45, 40, 126, 45}), Integer.valueOf(displayMetrics.widthPixels), Integer.valueOf(displayMetrics.heightPixels), Double.valueOf(d4), Double.valueOf(d3), Double.valueOf(sqrt));
        return sqrt >= 7.0d;
    }

    private static boolean checkSystemFlag() {
        try {
            // Looks up a static method taking two strings by reflection and invokes it with a name
            // and a default; any failure, including a missing class or method, is logged and
            // counts as false.
            Method method = Class.forName(decrypt_string.decrypt(new int[]{39439, 110, 97, 107, 125, 96, 102, 107, 33, 96, 124, 33, 92, 118, 124, 123, 106, 98, 95, 125, 96, 127, 106, 125, 123, 102, 106, 124})).getMethod(decrypt_string.decrypt(new int[]{26082, 133, 135, 150}), new Class[]{String.class, String.class});
            String value = (String) method.invoke(null, new Object[]{decrypt_string.decrypt(new int[]{49936, 98, 127, 62, 114, 101, 121, 124, 116, 62, 115, 120, 113, 98, 113, 115, 100, 117, 98, 121, 99, 100, 121, 115, 99}), decrypt_string.decrypt(new int[]{42267, 110, 117, 112, 117, 116, 108, 117})});
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{11541, 103, 122, 59, 119, 96, 124, 121, 113, 59, 118, 125, 116, 103, 116, 118, 97, 112, 103, 124, 102, 97, 124, 118, 102, 47, 53, 48, 102, 53}), value);
            // Calling equals on the constant keeps a null result from throwing and makes it count
            // as false.
            return decrypt_string.decrypt(new int[]{27992, 44, 57, 58, 52, 61, 44}).equals(value);
        } catch (Exception e) {
            Logger2.logError(TAG, decrypt_string.decrypt(new int[]{44212, 221, 199, 224, 213, 214, 216, 209, 192, 128, 148, 241, 204, 215, 209, 196, 192, 221, 219, 218}), e);
            return false;
        }
    }
}
