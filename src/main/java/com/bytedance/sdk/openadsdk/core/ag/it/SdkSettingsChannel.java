/*
 * Holds one process-wide settings channel that fetches remote settings and also works as a
 * key/value store. startFetch or fetchAsync queues a background task, and only the first run of
 * that task fetches, records the start time, and then triggers the device report. getValue and
 * putValue keep values in preferences named by getName, except for one key that goes to
 * SdkSettings. onFetchResult only writes debug logs, and isFetchRecent checks the recorded start
 * time against a two-minute window.
 */
package com.bytedance.sdk.openadsdk.core.ag.it;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ag.SettingsChannel;
import com.bytedance.sdk.openadsdk.core.ag.SettingsFetchGate;
import com.bytedance.sdk.openadsdk.core.ag.SettingsFetchResult;
import com.bytedance.sdk.openadsdk.core.ag.SettingsStore;
import com.bytedance.sdk.openadsdk.core.cache4.SdkSettings;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.device.DeviceReporter;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SdkSettingsChannel extends SettingsChannel implements SettingsStore {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile SdkSettingsChannel instance = null;
    /**
     * Once set to true it is never reset here, so the instance fetches at most once, even if that
     * fetch fails.
     */
    private AtomicBoolean fetched = new AtomicBoolean(false);
    /**
     * Static and zero until the first fetch starts, so before then isFetchRecent sees a huge
     * elapsed value and returns false.
     */
    private static long fetchStartTime;

    private SdkSettingsChannel() {
    }

    /**
     * Double-checked locking takes the lock only while the instance is still null.
     */
    public static SdkSettingsChannel getInstance() {
        if (instance == null) {
            synchronized (SdkSettingsChannel.class) {
                if (instance == null) {
                    instance = new SdkSettingsChannel();
                }
            }
        }
        return instance;
    }

    @Override
    public void onFetchResult(int code, SettingsFetchResult result) {
        // The same banner string is logged before and after the field dump to frame it.
        String tag_show = decrypt_string.decrypt(new int[]{10507, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54});
        String tag = decrypt_string.decrypt(new int[]{51283, 63, 34, 62, 39});
        if (AdSdkManager.getInstance().isDebug()) {
            try {
                LogUtils.d(tag, decrypt_string.decrypt(new int[]{44851, 92, 93, 99, 65, 86, 87, 90, 80, 71, 97, 86, 64, 70, 95, 71, 19, 9, 19, 71, 74, 67, 86, 9, 19}) + code);
                LogUtils.d(tag, decrypt_string.decrypt(new int[]{44272, 159, 158, 160, 130, 149, 148, 153, 147, 132, 162, 149, 131, 133, 156, 132, 208, 202, 208, 130, 149, 131, 133, 156, 132, 189, 159, 148, 149, 156, 208, 208, 153, 131, 163, 133, 147, 147, 149, 131, 131, 202, 208}) + result.getResponse().isSuccess());
                LogUtils.d(tag, tag_show);
                // Uses reflection to read every declared field of the response's runtime class,
                // including private ones; any exception ends the dump early and is ignored.
                Field[] fields = result.getResponse().getClass().getDeclaredFields();
                for (int j = 0; j < fields.length; j++) {
                    fields[j].setAccessible(true);
                    LogUtils.i(tag, fields[j] + decrypt_string.decrypt(new int[]{19975, 61}) + fields[j].get(result.getResponse()));
                }
                LogUtils.d(tag, tag_show);
            } catch (Exception e) {
                // debug output only; failures are ignored
            }
        }
    }

    @Override
    public JSONObject buildRequest(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Puts two fixed top-level fields, the second being the integer 2, plus an empty
            // nested object.
            jsonObject.put(decrypt_string.decrypt(new int[]{8240, 82, 69, 67, 89, 94, 85, 67, 67, 111, 94, 81, 93, 85}), decrypt_string.decrypt(new int[]{26430, 93, 81, 83, 83, 81, 80}));
            jsonObject.put(decrypt_string.decrypt(new int[]{30029, 47, 56, 62, 36, 35, 40, 62, 62, 18, 57, 52, 61, 40}), 2);
            JSONObject jsonObject1 = new JSONObject();

            jsonObject.put(decrypt_string.decrypt(new int[]{9473, 102, 100, 111, 100, 115, 96, 109, 94, 113, 96, 115, 96, 108, 114}), jsonObject1);
        } catch (Exception e) {
            // If a put fails, the error is logged and the partly filled object is still returned.
            String decrypt = decrypt_string.decrypt(new int[]{34921, 12, 17, 10, 12, 25, 29, 0, 6, 7, 83}) + e.getMessage();
            LogUtils.i(decrypt_string.decrypt(new int[]{45984, 204, 209, 205, 212}), decrypt);
        }
        return jsonObject;
    }

    @Override
    public String getName() {
        // Also names the preferences file used by getValue and putValue, so changing it makes
        // stored values unreachable.
        return decrypt_string.decrypt(new int[]{35666, 33, 34, 62, 51, 33, 58});
    }

    @Override
    public boolean canFetch() {
        // Defers to the shared gate, so this channel has no throttling of its own.
        return SettingsFetchGate.canFetch();
    }

    public void fetchAsync() {
        LogUtils.i(decrypt_string.decrypt(new int[]{25724, 16, 13, 17, 8}), decrypt_string.decrypt(new int[]{5799, 244, 215, 203, 198, 212, 207, 235, 200, 198, 195, 244, 211, 213, 198, 211, 194, 192, 222, 135, 194, 223, 194, 196, 210, 211, 194, 137, 137}));
        // fetchOnce() runs inside the submitted task's run(), not on the caller's stack.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{54510, 158, 135, 154, 151, 177, 157, 158, 130, 129, 158, 154})) {
            @Override
            public void run() {
                SdkSettingsChannel.this.fetchOnce();
            }
        });
    }

    private void fetchOnce() {
        try {
            // getAndSet lets only the first caller through, even when several tasks are queued at
            // once.
            if (this.fetched != null && !this.fetched.getAndSet(true)) {
                // The time is stamped before the fetch, so isFetchRecent measures from the start
                // of the fetch, not from its end.
                fetchStartTime = System.currentTimeMillis();
                fetch(AppContext.getContext());
                // The device report follows the settings fetch (a setting turns it on).
                DeviceReporter.report();
            }
        } catch (Throwable th) {
            // Catches Throwable so that no failure in the background task escapes run().
            String t = decrypt_string.decrypt(new int[]{38269, 15, 25, 9, 34, 24, 5, 30, 24, 13, 9, 20, 18, 19, 71}) + th.getMessage();
            LogUtils.i(decrypt_string.decrypt(new int[]{40063, 19, 14, 18, 11}), t);
        }
    }

    /**
     * Static entry point that uses the singleton, so repeated calls still fetch only once.
     */
    public static void startFetch() {
        SdkSettingsChannel.getInstance().fetchAsync();
    }

    @Override
    public String getValue(String key) {
        if (TextUtils.isEmpty(key)) {
            // An empty or null key returns the same default that the preferences lookup below uses
            // for a missing key.
            return decrypt_string.decrypt(new int[]{8294});
        }
        // This one key, matched ignoring case, is read from SdkSettings (its device key) instead of the store; the
        // setter below routes the same key, so change both together.
        if (decrypt_string.decrypt(new int[]{51879, 212, 215, 203, 248, 203, 200, 198, 195, 248, 212, 211, 213, 198, 211, 194, 192, 222}).equalsIgnoreCase(key)) {
            return SdkSettings.getInstance().getDeviceKey();
        }
        return CacheFactory.getPrefs(getName()).getString(key, decrypt_string.decrypt(new int[]{8294}));
    }

    @Override
    public void putValue(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            // Writes with an empty or null key are dropped without notice.
            return;
        }
        if (decrypt_string.decrypt(new int[]{14758, 213, 214, 202, 249, 202, 201, 199, 194, 249, 213, 210, 212, 199, 210, 195, 193, 223}).equalsIgnoreCase(key)) {
            SdkSettings.getInstance().setDeviceKey(value);
        } else {
            CacheFactory.getPrefs(getName()).putString(key, value);
        }
    }

    public static boolean isFetchRecent() {
        // If the clock moves back past fetchStartTime, elapsed becomes negative and the check
        // returns false.
        long currentTimeMillis = System.currentTimeMillis() - fetchStartTime;
        // True only when 0 < elapsed <= 120000 ms. With fetchStartTime = 1000 and now = 61000, elapsed is
        // 60000, so true; at now == fetchStartTime it is false.
        return currentTimeMillis <= 120000 && currentTimeMillis > 0;
    }
}
