/*
 * Rewrites a URL when its host is in a configured host set, and reports the check result either
 * way. The set is read once from plugin config, split on a fixed separator and cached in a
 * volatile field. checkAndRewrite reports event 9720000 with the URL and a flag of 1 for a match
 * or 0 otherwise, and it rewrites only matches.
 */
package com.qq.e.comm.plugin.network;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.UriUtil;

import java.util.HashSet;

public class UrlRewriter {
    /**
     * Assigned only after the set is fully built, and volatile so other threads see it whole. If
     * loading throws, it stays null and loading is tried again on the next call.
     */
    private static volatile HashSet<String> safeHosts;

    public static String rewrite(String url, int type) {
        return checkAndRewrite(url, type);
    }

    /**
     * secure drops the first 7 characters, otherwise the first 8, before adding a fixed prefix.
     * The caller must pass a URL whose existing prefix has exactly that length.
     */
    private static String buildUrl(String url, boolean secure) {
        return secure
                ? decrypt_string.decrypt(new int[]{4336, 152, 132, 132, 128, 131, 202,
                223, 223}) + url.substring(7)
                : decrypt_string.decrypt(new int[]{22991, 167, 187, 187, 191, 245, 224,
                224}) + url.substring(8);
    }

    /**
     * Double-checked locking: the fast path skips the lock once loaded, and the second check under
     * the lock makes sure only one thread builds the set.
     */
    private static void loadSafeHosts() {
        if (safeHosts != null) {
            return;
        }
        synchronized (UrlRewriter.class) {
            if (safeHosts == null) {
                try {
                    ConfigCache statistics = PluginManager.getInstance().getStatistics();
                    String safeHostsStr = statistics.getStringOrDefault(
                            decrypt_string.decrypt(new int[]{57653, 70, 65, 93, 81, 66, 89}),
                            decrypt_string.decrypt(new int[]{29339}));
                    HashSet<String> safeHosts = new HashSet<>();
                    // Empty config leaves the set empty, so no URL matches and none is rewritten.
                    if (!TextUtils.isEmpty(safeHostsStr)) {
                        String[] safeHostArray = safeHostsStr.split(
                                decrypt_string.decrypt(new int[]{27582, 146}));
                        if (safeHostArray != null && safeHostArray.length > 0) {
                            for (String host : safeHostArray) {
                                safeHosts.add(host);
                            }
                        }
                    }
                    UrlRewriter.safeHosts = safeHosts;
                } catch (Exception e) {
                    Logger2.logInfo(e.getMessage());
                }
            }
        }
    }

    private static String checkAndRewrite(String url, int type) {
        // Only URLs starting with the fixed prefix are checked. Null, empty and other URLs are
        // returned unchanged and nothing is reported for them.
        if (!TextUtils.isEmpty(url)
                && url.startsWith(decrypt_string.decrypt(new int[]{56120, 80, 76, 76, 72, 2, 23,
                        23}))) {
            loadSafeHosts();
            ReportParams param = new ReportParams().put(
                    decrypt_string.decrypt(new int[]{38132, 129, 134, 152}), url);
            if (!UriUtil.isHostIn(url, safeHosts)) {
                StatReporter.report(9720000, null, type, 0, param);
            } else {
                StatReporter.report(9720000, null, type, 1, param);
                url = buildUrl(url, true);
            }
        }
        return url;
    }
}
