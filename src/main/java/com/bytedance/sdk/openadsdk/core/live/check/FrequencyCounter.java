/*
 * Keeps integer counters per codeId in one lazily opened preferences store and can send an event
 * through SDK bridge 4. increment reads a counter and writes it back plus one, record writes zero,
 * and isUnderLimit compares a counter with 5. Each of these first calls ensurePrefs so the shared
 * static field is set. reportAndRecord sends the event and then zeroes the counter.
 */
package com.bytedance.sdk.openadsdk.core.live.check;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.u.u.u.u.f;
import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.common.decrypt_string;

/**
 * 直播广告频率控制计数器。
 */
public class FrequencyCounter {

    /**
     * Shared by all counter methods and null until ensurePrefs succeeds. It stays null if
     * CacheFactory returns null, and each reader checks for that.
     */
    private static PrefsApi prefs;

    /**
     * Opens the store only while the field is null, so later calls reuse the same instance.
     */
    private static void ensurePrefs() {
        if (prefs == null) {
            prefs = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{30474, 105, 121, 96, 85, 102, 99, 124, 111}));
        }
    }

    /**
     * 将 codeId 对应的计数加一。
     */
    public static void increment(String codeId) {
        String keyPrefix = decrypt_string.decrypt(new int[]{9046, 58, 63, 32, 51, 9, 63, 56, 63, 34, 9});
        ensurePrefs();
        try {
            if (prefs != null) {
                // A missing key reads as 0, so the first call for a codeId stores 1.
                int count = prefs.getInt(keyPrefix + codeId, 0);
                prefs.putInt(keyPrefix + codeId, (count + 1));
            }
        } catch (Throwable t) {
            // A failure from the store is printed and swallowed, so the stored count stays as it
            // was.
            t.printStackTrace();
        }
    }

    /**
     * 将 codeId 对应的计数清零。
     */
    public static void record(String codeId) {
        ensurePrefs();
        try {
            if (prefs == null) {
                return;
            }
            prefs.putInt(decrypt_string.decrypt(new int[]{38117, 137, 140, 147, 128, 186, 140, 139, 140, 145, 186}) + codeId, 0);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 计数少于 5 次时返回 true。
     */
    public static boolean isUnderLimit(String codeId) {
        ensurePrefs();
        // If the store could not be opened, the count is taken as 0 and the check passes.
        int count = (prefs != null ? prefs.getInt(decrypt_string.decrypt(new int[]{64680, 196, 193, 222, 205, 247, 193, 198, 193, 220, 247}) + codeId, 0) : 0);
        // Counts 0 to 4 give true; 5 or more give false.
        return count < 5;
    }

    public static void reportAndRecord(String codeId) {
        // sendLiveEvent catches its own exceptions, so record still runs even when the event
        // fails.
        sendLiveEvent();
        record(codeId);
    }

    public static void sendLiveEvent() {
        try {
            Bridge livePage = AdSdkManager.getInstance().getBridge(4);

            // Without a bridge for id 4, nothing is sent.
            if (livePage == null) {
                return;
            }
            f vb = f.u();
            livePage.call(100, vb.u(0, decrypt_string.decrypt(new int[]{32813, 78, 66, 64, 3, 79, 84, 89, 72, 73, 3, 65, 68, 91, 72, 3, 65, 68, 89, 72})).f(), null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
