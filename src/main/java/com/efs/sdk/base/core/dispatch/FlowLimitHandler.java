/*
 * Keeps per-window upload byte counters in SharedPreferences and answers whether another upload
 * still fits under their limits. FLUSH_INTERVALS defines three windows (5 minutes, 1 hour, 24
 * hours), and each counter key combines a window flag with an optional queue and network status.
 * checkFlowLimit reads the counters on the caller's thread. Message 0 adds uploaded bytes to the
 * counters, and message 1 zeroes one window's counters once its interval has passed. Both messages
 * run on the handler's looper thread, so all writes happen there. The preferences, the shared
 * editor and the per-key failure counts are state shared across these paths.
 */
package com.efs.sdk.base.core.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.GlobalInfoManager;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stats.StatReporter;
import com.efs.sdk.base.core.util.CacheFileUtil;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.ThreadManager;
import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @brief 上传限流的核心实现，用于检查流量限制
 */
public class FlowLimitHandler extends Handler {

    /**
     * Created lazily by initPrefs and volatile for its double-checked locking; they stay null if
     * creation throws, and every path then gives up early.
     */
    private volatile SharedPreferences prefs;
    private volatile SharedPreferences.Editor editor;
    /**
     * Default byte limits per window (1 MiB, 1 MiB, 2 MiB), used when the remote config has no
     * value for a key.
     */
    private static final Map<String, Long> SIZE_LIMITS = new HashMap<String, Long>(3) {
        {
            put(decrypt_string.decrypt(new int[]{18896, 182, 188, 191, 167, 143, 229, 189, 185, 190}), 1048576L);
            put(decrypt_string.decrypt(new int[]{18362, 220, 214, 213, 205, 229, 210, 213, 207, 200}), 1048576L);
            put(decrypt_string.decrypt(new int[]{29730, 68, 78, 77, 85, 125, 70, 67, 91}), 2097152L);
        }
    };
    /**
     * Window lengths in milliseconds; each one is both the reset period and the span its counters
     * cover.
     */
    private static final Map<String, Long> FLUSH_INTERVALS = new HashMap<String, Long>(3) {
        {
            put(decrypt_string.decrypt(new int[]{28625, 183, 189, 190, 166, 142, 228, 188, 184, 191}), 300000L);
            put(decrypt_string.decrypt(new int[]{4578, 132, 142, 141, 149, 189, 138, 141, 151, 144}), 3600000L);
            put(decrypt_string.decrypt(new int[]{17674, 108, 102, 101, 125, 85, 110, 107, 115}), 86400000L);
        }
    };

    /**
     * Number of limit failures reported per counter key. It is concurrent because recordFailure
     * runs on checking threads while a window reset clears it on the looper thread.
     */
    private Map<String, AtomicInteger> failCounts = new ConcurrentHashMap<>(5);
    private Context context;
    private String appId;

    private FlowLimitHandler() {
        // Binding to the shared looper thread makes every handleMessage call run serially on that
        // one thread.
        super(ThreadManager.looperThread.getLooper());
        this.context = ControllerCenter.getGlobalEnvStruct().mAppContext;
        this.appId = ControllerCenter.getGlobalEnvStruct().getAppid();
        ensureInitialized();
        // Any flow-limit cache file is deleted at startup; the counters are kept only in the
        // preferences.
        File file = CacheFileUtil.getFlowLimitFile(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
        if (file.exists()) {
            FileUtil.delete(file);
        }
    }

    public static FlowLimitHandler getInstance() {
        return FlowLimitHolder.INSTANCE;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Long curTime;
        switch (msg.what) {
            // Window reset: obj is the window flag and arg1 is its length in milliseconds. The
            // longest window, 86400000, fits in an int.
            case 1:
                ensureInitialized();
                if (prefs == null) {
                    Log.w(decrypt_string.decrypt(new int[]{52081, 20, 23, 2, 95, 23, 29, 30, 6}), decrypt_string.decrypt(new int[]{19500, 95, 68, 77, 94, 73, 72, 92, 94, 73, 74, 73, 94, 73, 66, 79, 73, 95, 12, 69, 95, 12, 66, 89, 64, 64, 0, 12, 79, 77, 66, 66, 11, 88, 12, 75, 73, 88, 12, 64, 77, 95, 88, 12, 94, 73, 74, 94, 73, 95, 68, 12, 88, 69, 65, 73, 95, 88, 77, 65, 92}));
                    return;
                } else if (editor == null) {
                    Log.w(decrypt_string.decrypt(new int[]{52081, 20, 23, 2, 95, 23, 29, 30, 6}), decrypt_string.decrypt(new int[]{27205, 54, 45, 36, 55, 32, 33, 53, 55, 32, 35, 32, 55, 32, 43, 38, 32, 54, 101, 32, 33, 44, 49, 42, 55, 101, 44, 54, 101, 43, 48, 41, 41, 105, 101, 38, 36, 43, 43, 98, 49, 101, 55, 32, 35, 55, 32, 54, 45, 101, 49, 44, 40, 32, 54, 49, 36, 40, 53}));
                    return;
                }
                String flag = String.valueOf(msg.obj);
                long time = Long.valueOf(msg.arg1);
                // A missing timestamp defaults to now, so elapsed time is 0 and nothing is reset.
                long data = prefs.getLong(decrypt_string.decrypt(new int[]{37856, 131, 149, 146, 146, 191, 148, 137, 141, 133, 191}).concat(String.valueOf(flag)), System.currentTimeMillis());
                curTime = System.currentTimeMillis() - data;
                // abs also resets when the clock has moved back by a full window. For example, a
                // stamp 400000 ms old against the 300000 ms window clears every key that starts
                // with that flag.
                if (Math.abs(curTime) >= time) {
                    for (String key : prefs.getAll().keySet()) {
                        if (key.startsWith(flag)) {
                            editor.putLong(key, 0);
                        }
                    }
                    // Restamping the window start here, before the single apply, keeps the zeroed
                    // counters and the new start time in one commit.
                    editor.putLong(decrypt_string.decrypt(new int[]{37856, 131, 149, 146, 146, 191, 148, 137, 141, 133, 191}).concat(String.valueOf(flag)), System.currentTimeMillis());
                    editor.apply();
                    // This clears the failure counts of every key, not only those of this window,
                    // so reporting restarts after any reset.
                    failCounts.clear();
                }
                return;
            // Usage record: obj is the queue name and arg1 the byte count, as sent by
            // ResponseListener.onSuccess.
            case 0:
                ensureInitialized();
                if (prefs == null) {
                    Log.w(decrypt_string.decrypt(new int[]{52081, 20, 23, 2, 95, 23, 29, 30, 6}), decrypt_string.decrypt(new int[]{7168, 115, 104, 97, 114, 101, 100, 112, 114, 101, 102, 101, 114, 101, 110, 99, 101, 115, 32, 105, 115, 32, 110, 117, 108, 108, 44, 32, 99, 97, 110, 110, 39, 116, 32, 103, 101, 116, 32, 108, 97, 115, 116, 32, 102, 108, 111, 119, 32, 115, 116, 97, 116}));
                    return;
                } else if (editor == null) {
                    Log.w(decrypt_string.decrypt(new int[]{52081, 20, 23, 2, 95, 23, 29, 30, 6}), decrypt_string.decrypt(new int[]{53754, 137, 146, 155, 136, 159, 158, 138, 136, 159, 156, 159, 136, 159, 148, 153, 159, 137, 218, 159, 158, 147, 142, 149, 136, 218, 147, 137, 218, 148, 143, 150, 150, 214, 218, 153, 155, 148, 148, 221, 142, 218, 136, 159, 156, 136, 159, 137, 146, 218, 156, 150, 149, 141, 218, 137, 142, 155, 142}));
                    return;
                }
                String queue = String.valueOf(msg.obj);
                long size = Long.valueOf(msg.arg1);
                String netStatus = GlobalInfoManager.getInstance().getNetStatus();
                for (String timeFlag : FLUSH_INTERVALS.keySet()) {
                    String lastTimeKey = decrypt_string.decrypt(new int[]{37856, 131, 149, 146, 146, 191, 148, 137, 141, 133, 191}).concat(timeFlag);
                    // The first record seen in a window starts that window's clock.
                    if (!prefs.contains(lastTimeKey)) {
                        editor.putLong(lastTimeKey, System.currentTimeMillis());
                    }
                    // Adds the same size to every combination key, so the plain window total and
                    // the per-queue and per-network totals all grow together.
                    for (String key : buildKeys(timeFlag, queue, netStatus)) {
                        long recordedSize = prefs.getLong(key, 0);
                        editor.putLong(key, recordedSize + size);
                    }
                }
                editor.apply();
                return;
            default:
                Log.w(decrypt_string.decrypt(new int[]{52081, 20, 23, 2, 95, 23, 29, 30, 6}), new StringBuilder(decrypt_string.decrypt(new int[]{62869, 243, 249, 250, 226, 181, 230, 225, 244, 225, 181, 249, 252, 230, 225, 240, 251, 240, 231, 181, 251, 250, 225, 181, 230, 224, 229, 229, 250, 231, 225, 181, 244, 246, 225, 252, 250, 251, 181, 178}))
                        .append(msg.what).append(decrypt_string.decrypt(new int[]{32835, 100})).toString());
        }
    }

    /**
     * Wraps initPrefs so a storage failure is logged instead of crashing the looper or the caller.
     */
    private void ensureInitialized() {
        try {
            initPrefs();
        } catch (Throwable e) {
            Log.e(decrypt_string.decrypt(new int[]{29959, 98, 97, 116, 41, 97, 107, 104, 112}), decrypt_string.decrypt(new int[]{55088, 89, 94, 89, 68, 16, 67, 88, 81, 66, 85, 84, 64, 66, 85, 86, 85, 66, 85, 94, 83, 85, 67, 16, 85, 66, 66, 95, 66}), e);
        }
    }

    private void initPrefs() {
        if (prefs == null) {
            synchronized (FlowLimitHandler.class) {
                if (prefs == null) {
                    // The preferences file name is the lower-cased app id followed by a fixed
                    // suffix, so each app id gets its own counters.
                    prefs = SharedPreferencesUtils
                            .getSharedPreferences(context, appId.toLowerCase() + decrypt_string.decrypt(new int[]{63160, 231, 222, 212, 215, 207}));
                }
            }
        }
        if (editor == null) {
            synchronized (FlowLimitHandler.class) {
                if (editor == null) {
                    editor = prefs.edit();
                }

            }
        }
    }

    /**
     * Returns false at the first window that is over its limit and skips the rest. HashMap
     * iteration order decides which window is checked first.
     */
    public final boolean checkFlowLimit(String src, long dataSize) {
        String netStatus = GlobalInfoManager.getInstance().getNetStatus();
        boolean isUnderLimit = true;
        for (Map.Entry<String, Long> intervalEntry : FLUSH_INTERVALS.entrySet()) {
            isUnderLimit = checkWithinLimit(intervalEntry.getKey(), intervalEntry.getValue(), src, netStatus, dataSize);
            if (!isUnderLimit) {
                break;
            }
        }

        return isUnderLimit;
    }

    /**
     * Returns false when storage is unavailable, so a failed preferences load blocks uploads
     * rather than letting them through.
     */
    private boolean checkWithinLimit(String timeFlag, long flushTime, String src, String netStatus, long dataSize) {
        long curSize;
        long sizeLimit;
        List<String> keys;
        ensureInitialized();
        if (prefs == null) {
            Log.w(decrypt_string.decrypt(new int[]{51007, 90, 89, 76, 17, 89, 83, 80, 72}), decrypt_string.decrypt(new int[]{41751, 100, 127, 118, 101, 114, 115, 103, 101, 114, 113, 114, 101, 114, 121, 116, 114, 100, 55, 126, 100, 55, 121, 98, 123, 123, 59, 55, 116, 118, 121, 121, 48, 99, 55, 112, 114, 99, 55, 123, 118, 100, 99, 55, 113, 123, 120, 96, 55, 100, 99, 118, 99}));
            return false;
        }
        keys = buildKeys(timeFlag, src, netStatus);
        Map<String, String> cfg = RemoteConfigManager.getInstance().getLimitConfig();
        for (String key : keys) {
            Long data;
            // The window start is read again for each key; once a window has expired, a reset
            // message is posted for each key checked.
            data = prefs.getLong(decrypt_string.decrypt(new int[]{58820, 167, 177, 182, 182, 155, 176, 173, 169, 161, 155}).concat(String.valueOf(timeFlag)), System.currentTimeMillis());
            if (Math.abs(System.currentTimeMillis() - data) > flushTime) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = timeFlag;
                message.arg1 = Long.valueOf(flushTime).intValue();
                // The reset runs later on the looper thread, so this check still compares against
                // the counters as they stand now.
                sendMessage(message);
            }
            sizeLimit = getLimitFromConfig(cfg, timeFlag, key);
            curSize = prefs.getLong(key, 0);
            // Example: 900000 bytes recorded plus a 200000-byte upload gives 1100000, which is
            // more than the 1048576 default, so this key fails.
            if (curSize + dataSize > sizeLimit) {
                Log.i(decrypt_string.decrypt(new int[]{51007, 90, 89, 76, 17, 89, 83, 80, 72}),
                        new StringBuilder(decrypt_string.decrypt(new int[]{27396, 98, 104, 107, 115, 36, 104, 109, 105, 109, 112, 40, 36, 111, 97, 125, 62, 36}))
                                .append(key).append(decrypt_string.decrypt(new int[]{47624, 36, 40, 101, 105, 112, 50, 40})).append(sizeLimit)
                                .append(decrypt_string.decrypt(new int[]{61603, 143, 131, 205, 204, 212, 153, 131})).append(curSize)
                                .append(decrypt_string.decrypt(new int[]{21853, 113, 125, 46, 52, 39, 56, 103, 125}))
                                .append(dataSize).toString());
                recordFailure(key);
                return false;
            }
        }
        return true;
    }

    private void recordFailure(String key) {
        // 当前批次的日志打满失败数后，就不要再统计异常数了
        AtomicInteger count = failCounts.get(key);
        // Reports go out while the count is missing or at most 10, which is 11 reports per key
        // until a window reset clears the map.
        if (count == null || count.get() <= 10) {
            StatReporter.Holder.getInstance().reportKeyLimit(RemoteConfigManager.getInstance().remoteConfig.mConfigVersion, key);
            // One particular key also triggers a config-limit report, in addition to the key-limit
            // report.
            if (key.equals(decrypt_string.decrypt(new int[]{38729, 47, 37, 38, 62, 22, 45, 40, 48}))) {
                StatReporter.Holder.getInstance().reportConfigLimit(RemoteConfigManager.getInstance().remoteConfig.mConfigVersion);
            }
            if (count == null) {
                count = new AtomicInteger();
                failCounts.put(key, count);
            }
            count.incrementAndGet();
        }
    }

    private static long getLimitFromConfig(Map<String, String> cfg, String timeFlag, String key) {
        // The default comes from the window flag, but the override is looked up by the full key,
        // so each queue or network combination can have its own limit.
        long sizeLimit = SIZE_LIMITS.get(timeFlag);
        if (cfg != null) {
            if (cfg.containsKey(key) && !TextUtils.isEmpty(cfg.get(key))) {
                try {
                    // A config value of "524288" lowers this key's limit to 512 KiB. A non-numeric
                    // value is logged and the default is kept.
                    sizeLimit = Long.parseLong(cfg.get(key));
                } catch (Throwable e) {
                    Log.w(decrypt_string.decrypt(new int[]{39700, 113, 114, 103, 58, 114, 120, 123, 99}), decrypt_string.decrypt(new int[]{46222, 233, 235, 250, 174, 227, 239, 246, 174, 232, 226, 225, 249, 174, 235, 252, 252, 225, 252}), e);
                }
            }
        }
        return sizeLimit;
    }

    /**
     * With queue q and network status n this yields four keys: the flag, flag+q, flag+n and
     * flag+q+n, joined with a fixed separator.
     */
    private static List<String> buildKeys(String timeFlag, String queue, String netStatus) {
        List<String> keys = new ArrayList<>();
        keys.add(timeFlag);
        if (!TextUtils.isEmpty(queue)) {
            keys.add(timeFlag + decrypt_string.decrypt(new int[]{45798, 185}) + queue);
        }
        if (!TextUtils.isEmpty(netStatus)) {
            // One network status value, matched without regard to case, gets no network-only key,
            // although it still appears in the queue-plus-network key.
            if (!decrypt_string.decrypt(new int[]{22398, 11, 16, 21, 16, 17, 9, 16}).equalsIgnoreCase(netStatus)) {
                keys.add(timeFlag + decrypt_string.decrypt(new int[]{45798, 185}) + netStatus);
            }
        }
        if (!TextUtils.isEmpty(queue) && !TextUtils.isEmpty(netStatus)) {
            keys.add(timeFlag + decrypt_string.decrypt(new int[]{45798, 185}) + queue + decrypt_string.decrypt(new int[]{45798, 185}) + netStatus);
        }

        return keys;
    }

    static final class FlowLimitHolder {
        /**
         * The holder class is initialized on the first getInstance call, and the JVM's
         * class-initialization locking builds exactly one instance.
         */
        private static final FlowLimitHandler INSTANCE = new FlowLimitHandler();
    }
}
