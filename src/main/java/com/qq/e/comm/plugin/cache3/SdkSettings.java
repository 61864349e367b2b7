/*
 * Reads cache and reporting settings once, at class load, from the plugin's statistics config
 * cache and exposes them through static getters. A random bucket from 0 to 9999 is drawn for each
 * load and compared against two configured thresholds to place the process inside or outside two
 * rollout groups. Id allow and block lists are parsed from delimited strings. The two flag checks
 * instead query the live ad descriptor on every call.
 */
package com.qq.e.comm.plugin.cache3;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.HashSet;
import java.util.Random;

// SDK本地设置
class SdkSettings {
    private static final ConfigCache settingsReader = PluginManager.getInstance().getStatistics();
    /**
     * Seeded with the current time, so each class load picks a new bucket; with the default
     * threshold of 10000 every bucket (at most 9999) qualifies.
     */
    private static final int bucket = new Random(System.currentTimeMillis()).nextInt(10000);

    static {
        settingsReader.getInt(decrypt_string.decrypt(new int[]{38082, 175, 163, 186, 145, 171, 172, 165, 174, 167, 145, 171, 184, 167}), 1024);
    }

    /**
     * The threshold works in parts per ten thousand: 2500 admits buckets 0 to 2499, about a
     * quarter of processes, and 0 admits none.
     */
    private static final boolean inBucketA = bucket < settingsReader.getInt(decrypt_string.decrypt(new int[]{28716, 92, 73, 94, 74, 126, 77, 88, 73}), 10000);
    private static final boolean inBucketB = bucket < settingsReader.getInt(decrypt_string.decrypt(new int[]{51086, 235, 248, 235, 224, 250, 220, 239, 250, 235}), 10000);

    private static final boolean debugEnabled = settingsReader.getInt(decrypt_string.decrypt(new int[]{34236, 217, 202, 217, 210, 200, 245, 210, 207, 200, 221, 210, 200}), 0) == 1;

    private static final int sampleRate = settingsReader.getInt(decrypt_string.decrypt(new int[]{45881, 84, 88, 65, 122, 86, 76, 87, 77}), 30);
    private static final boolean reportEnabled = settingsReader.getInt(decrypt_string.decrypt(new int[]{23488, 176, 165, 178, 166, 137, 174, 179, 180, 161, 174, 180}), 0) == 1;
    private static final int timeoutA = settingsReader.getInt(decrypt_string.decrypt(new int[]{42385, 225, 244, 227, 247, 193, 244, 227, 248, 254, 245}), 600);
    private static final int timeoutB = settingsReader.getInt(decrypt_string.decrypt(new int[]{56779, 174, 189, 174, 165, 191, 155, 174, 185, 162, 164, 175}), 600);
    private static final int limitJ = settingsReader.getInt(decrypt_string.decrypt(new int[]{8872, 216, 205, 218, 206, 234, 201, 220, 203, 192, 235, 199, 221, 198, 220}), 30);
    private static final int limitK = settingsReader.getInt(decrypt_string.decrypt(new int[]{39927, 146, 129, 146, 153, 131, 181, 150, 131, 148, 159, 180, 152, 130, 153, 131}), 30);
    private static final int limitL = settingsReader.getInt(decrypt_string.decrypt(new int[]{13347, 83, 70, 81, 69, 109, 70, 87, 115, 70, 81}), 30);
    private static final int limitM = settingsReader.getInt(decrypt_string.decrypt(new int[]{16055, 210, 193, 210, 217, 195, 249, 210, 195, 231, 210, 197}), 30);

    /**
     * Static initializers run in textual order, so these sets are filled after the scalar settings
     * above.
     */
    private static final HashSet<Integer> whiteIds;
    private static final HashSet<Integer> blackIds;

    static {
        whiteIds = loadWhiteIds();
        blackIds = loadBlackIds();
    }

    static int getLimitK() {
        return limitK;
    }

    /**
     * A missing or empty value gives an empty set. A non-numeric entry stops parsing at that point
     * and keeps only the ids before it: the entries 5, x, 7 give {5}.
     */
    private static HashSet<Integer> loadIds(String key) {
        HashSet<Integer> idSet = new HashSet<>();

        String ids = PluginManager.getInstance().getStatistics().getStringOrNull(key);
        if (TextUtils.isEmpty(ids)) {
            return idSet;
        }

        String[] splitIds = ids.split(decrypt_string.decrypt(new int[]{8588, 160}));
        if (splitIds == null || splitIds.length <= 0) {
            return idSet;
        }

        try {
            for (String id : splitIds) {
                if (!TextUtils.isEmpty(id)) {
                    idSet.add(Integer.parseInt(id));
                }
            }
        } catch (Exception ignore) {
        }

        return idSet;
    }

    /**
     * Id 0 is always rejected; after that every id is rejected when this process is outside bucket
     * B, then block-listed ids are rejected, and anything else passes.
     */
    static boolean isAllowedId(int id) {
        if (0 == id) {
            return false;
        }

        if (!inBucketB) {
            return false;
        }

        // The block list merges two config keys, so an id listed under either one is rejected.
        HashSet<Integer> ids = blackIds;
        if (ids.size() > 0 && ids.contains(id)) {
            return false;
        }

        return true;
    }

    static boolean isWhitelisted(boolean preload, int adId) {
        // Preload short-circuits to true; otherwise only ids in the allow list pass, and an empty
        // list admits none.
        return preload || whiteIds.size() > 0 && whiteIds.contains(adId);
    }

    static int getTimeoutB() {
        return timeoutB;
    }

    static int getSampleRate() {
        return sampleRate;
    }

    static int getLimitJ() {
        return limitJ;
    }

    static int getTimeoutA() {
        return timeoutA;
    }

    private static HashSet<Integer> loadBlackIds() {
        HashSet<Integer> ids = loadIds(decrypt_string.decrypt(new int[]{53542, 72, 82, 84, 86, 67}));
        ids.addAll(loadIds(decrypt_string.decrypt(new int[]{61285, 22, 21, 23, 21, 0})));
        return ids;
    }

    private static HashSet<Integer> loadWhiteIds() {
        return loadIds(decrypt_string.decrypt(new int[]{18793, 26, 2, 27, 27, 13}));
    }

    static boolean isDebugEnabled() {
        return debugEnabled;
    }

    static boolean checkLimitM() {
        // A bit-mask test on the descriptor flag: flag 6 with mask 4 gives true and with mask 1
        // gives false. The flag is read fresh on each call, so changes show at once.
        return (PluginManager.getInstance().getNetworkHelper().getAdDescriptor().getFlag() & limitM) > 0;
    }

    static boolean isReportEnabled() {
        return reportEnabled;
    }

    static boolean checkLimitL() {
        // Same bit test as checkLimitM, using the limitL mask.
        return (PluginManager.getInstance().getNetworkHelper().getAdDescriptor().getFlag() & limitL) > 0;
    }

    static boolean isInBucketA() {
        return inBucketA;
    }

}
