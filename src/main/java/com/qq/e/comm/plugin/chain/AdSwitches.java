/*
 * Decides, from numeric and string switches in the plugin statistics configuration and in
 * ConfigCache, whether an ad record may take certain actions. The limit, the retry count and the
 * blocked-id set are cached in static fields after their first successful read, so later
 * configuration changes are not seen. Several checks combine the record's SDK flag with
 * checkInstallState, which only applies its switch once the task is downloaded. resolveValue lets
 * a loader-specific key take precedence over a general one.
 */
package com.qq.e.comm.plugin.chain;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusUtil;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache6.NumberResolver;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.loader.PluginManager;

public class AdSwitches {
    private static int cachedLimit = 0;
    private static int cachedRetryCount = 0;
    private static Set<String> blockedIds;

    public static int getLimit() {
        // A cached value of 0 or less means "not loaded yet", so a configured non-positive limit
        // is read again on every call.
        if (cachedLimit <= 0) {
            cachedLimit = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{ 37855, 188, 173, 171, 176 }), 8);
            // Values above 10000 are not used directly. They are passed as a string key to
            // NumberResolver, which falls back to 8.
            if (cachedLimit > 10000) {
                cachedLimit = NumberResolver.getInstance().getInt(NumberResolver.getInstance().getParams(), String.valueOf(cachedLimit), 8);
            }
        }
        return cachedLimit;
    }

    /**
     * The key is keyBase, a separator and the loader id. The per-loader value is used only when it
     * exceeds defaultVal; otherwise the plain keyBase value for the same position is returned.
     * With defaultVal 0, a per-loader 1 is returned, while a per-loader 0 falls back to the plain
     * key.
     */
    private static int resolveValue(final AdRecord record, final String keyBase, final int defaultVal) {
        String key = keyBase + decrypt_string.decrypt(new int[]{ 7843, 252 }) + record.getAdLoader().id;
        int parsed = PluginManager.getInstance().getStatistics().getInt(key, record.getPosId(), defaultVal);
        return (parsed > defaultVal) ? parsed : PluginManager.getInstance().getStatistics().getInt(keyBase, record.getPosId(), defaultVal);
    }

    public static boolean isIdBlocked(final int id) {
        // The set is built once from a configured string split on a separator. Ids are compared as
        // decimal strings.
        if (blockedIds == null) {
            String raw = PluginManager.getInstance().getStatistics().getStringOrDefault(decrypt_string.decrypt(new int[]{ 39302, 229, 242, 231, 217, 229, 239, 226, 245, 241 }), decrypt_string.decrypt(new int[]{ 62357, 164, 165, 165, 173, 185, 167, 165, 165, 173 }));
            blockedIds = new HashSet<String>(Arrays.asList(raw.split(decrypt_string.decrypt(new int[]{ 47488, 172 }))));
        }
        return blockedIds.contains(String.valueOf(id));
    }

    public static boolean isAllowed(final AdRecord record) {
        // Bidding loaders bypass the position-level switch entirely.
        if (record.getAdLoader().isBidding()) {
            return true;
        }
        String posId = record.getPosId();
        int val = ConfigCache.getInt3(decrypt_string.decrypt(new int[]{ 14186, 9, 30, 11, 53, 14, 9, 29, 11, 3 }), posId, 0);
        return val == 1;
    }

    public static boolean isEligible(final AdRecord record, final int taskType) {
        String posId = record.getPosId();
        int val = ConfigCache.getInt3(decrypt_string.decrypt(new int[]{ 2622, 82, 78, 97, 90, 93, 73, 95, 87 }), posId, 0);
        boolean ok = val == 1;
        return ok && checkInstallState(record, taskType);
    }

    public static boolean checkEligibility(final AdRecord record, final boolean strict, final int taskType) {
        // Both branches require SDK enablement and the install-state check; strict mode
        // additionally requires isAllowed.
        if (strict) {
            return record.isSdkEnabled() && isAllowed(record) && checkInstallState(record, taskType);
        } else {
            return record.isSdkEnabled() && checkInstallState(record, taskType);
        }
    }

    public static int getRetryCount() {
        if (cachedRetryCount <= 0) {
            cachedRetryCount = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{ 35897, 75, 75, 77, 86 }), 4);
        }
        return cachedRetryCount;
    }

    public static boolean isFeatureOn(final AdRecord record) {
        int resolved = resolveValue(record, decrypt_string.decrypt(new int[]{ 47570, 161, 185, 182, 179, 187, 161, 166, 179 }), 0);
        // A 0 from the first key falls through to the second key, so the second key matters only
        // when the first resolves to 0.
        if (0 == resolved) {
            resolved = resolveValue(record, decrypt_string.decrypt(new int[]{ 36069, 150, 142, 143, 132, 140, 150, 145, 132 }), 0);
        }
        return 1 == resolved;
    }

    /**
     * Returns true whenever the task is not downloaded. Otherwise the per-position value must
     * equal 1. The exception is a value of 10000 or more with a non-null record, which is resolved
     * through NumberResolver against the record's ad data model. A null record looks up a null
     * position id and uses the raw value.
     */
    private static boolean checkInstallState(final AdRecord record, final int taskType) {
        if (!ApkStatusUtil.isDownloaded(taskType)) {
            return true;
        }
        String posId = (record == null) ? null : record.getPosId();
        int val = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{ 11482, 179, 185, 173, 187, 179 }), posId, 0);
        boolean ok = (record == null || val < 10000)
            ? (1 == val)
            : (1 == NumberResolver.getInstance().getInt(record.getAdDataModel(), String.valueOf(val), 0));
        return ok;
    }

    public static boolean isOptionOn(final AdRecord record) {
        int resolved = resolveValue(record, decrypt_string.decrypt(new int[]{ 21070, 61, 37, 36, 47, 39, 61, 58, 47 }), 0);
        return 1 == resolved;
    }

    public static boolean isReadyFor(final AdRecord record, final int taskType) {
        return record.isSdkEnabled() && checkInstallState(record, taskType);
    }
}
