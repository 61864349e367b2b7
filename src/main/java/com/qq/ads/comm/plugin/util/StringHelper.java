/*
 * Builds a tracking parameter string and offers small string checks. buildTrackingParams formats
 * its two arguments with the current time and a fixed value, then prefixes one fixed piece and two
 * pieces, each chosen by comparing a random bucket with a sample rate. isFlag1Set and isFlag2Set
 * test single characters of a flag string. replaceMacro substitutes the device id for a decoded
 * macro.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.device.id.DeviceIdProvider;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.Random;

public class StringHelper {
    private static final Random random = new Random(System.currentTimeMillis());
    /**
     * Both rates are read from plugin statistics once, when the class initialises, with defaults 1
     * and 100. PluginManager must be ready before StringHelper is first touched, and later changes
     * to the statistics are not picked up.
     */
    private static int sampleRateA = getConfigInt(decrypt_string.decrypt(new int[]{33942, 243, 238, 230, 247, 242, 201, 228, 243, 230, 249, 228, 226, 201, 229, 247, 251, 230, 250, 255, 248, 241, 201, 228, 247, 226, 243}), 1);
    private static int sampleRateB = getConfigInt(decrypt_string.decrypt(new int[]{47561, 170, 165, 162, 168, 173, 150, 187, 172, 185, 166, 187, 189, 150, 186, 168, 164, 185, 165, 160, 167, 174, 150, 187, 168, 189, 172}), 100);

    private static int getConfigInt(String key, int value) {
        return PluginManager.getInstance().getStatistics().getInt(key, value);
    }

    public static String buildTrackingParams(String str, String str2) {
        // str2 comes before str in the format arguments.
        String appended = String.format(decrypt_string.decrypt(new int[]{1352, 109, 59, 8, 109, 59, 107, 109, 44, 107, 109, 59}), new Object[]{str2, str, Long.valueOf(System.currentTimeMillis()), decrypt_string.decrypt(new int[]{38113, 133, 132, 151, 136, 133})});
        // Random bucket in [0, 100) compared against the configured sample rates
        int bucket = (int) (random.nextDouble() * 100.0d);
        StringBuilder result = new StringBuilder();
        result.append(decrypt_string.decrypt(new int[]{39394, 210}));
        // bucket falls between 0 and 99. With the default rate A of 1, this piece is chosen only
        // when bucket is 0, about 1 call in 100. With the default rate B of 100, the next piece is
        // always chosen.
        result.append((bucket < sampleRateA) ? decrypt_string.decrypt(new int[]{62091, 186}) : decrypt_string.decrypt(new int[]{39394, 210}));
        result.append((bucket < sampleRateB) ? decrypt_string.decrypt(new int[]{62091, 186}) : decrypt_string.decrypt(new int[]{39394, 210}));
        result.append(appended);
        return result.toString();
    }

    /**
     * The length must be greater than 3 even though only index 1 or 2 is read. For example, "0110"
     * makes both checks true, while "011" makes both false.
     */
    public static boolean isFlag2Set(String flags) {
        return flags != null && flags.length() > 3 && flags.charAt(2) == '1';
    }

    public static boolean isFlag1Set(String flags) {
        return flags != null && flags.length() > 3 && flags.charAt(1) == '1';
    }

    /**
     * Every occurrence of the macro is replaced. A null device id is replaced by a fixed decoded
     * fallback. Null or empty text, or text without the macro, is returned unchanged.
     */
    public static String replaceMacro(String text) {
        if (!TextUtils.isEmpty(text) && text.contains(decrypt_string.decrypt(new int[]{2410, 14, 15, 28, 3, 14}))) {
            String id = DeviceIdProvider.getDeviceId(PluginManager.getInstance().getAppContext());
            String macro = id == null ? decrypt_string.decrypt(new int[]{37744}) : id;
            text = text.replace(decrypt_string.decrypt(new int[]{2410, 14, 15, 28, 3, 14}), macro);
        }
        return text;
    }
}
