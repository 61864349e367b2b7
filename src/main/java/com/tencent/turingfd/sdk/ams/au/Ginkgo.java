/*
 * Obtains a device identifier result (a Dew) for the host app, keeps it in memory and in
 * Gooseberry storage, and refreshes it from a server through a background Handler. requestDeviceId
 * asks checkCacheValidity whether the cached result can be returned as is, needs a background
 * refresh, or needs a fresh fetch. A fresh fetch is either queued for the handler from the main
 * thread, or queued and waited for on requestPending from other threads. RequestHandler runs
 * fetchFromServer, which applies time limits and retry backoff, records request history, and calls
 * buildRequestAndFetch to gather switch-gated parameters, pack them natively, send them and decode
 * the reply in parseResponse. initialize does one-time local collection and optionally the first
 * request. storage, config and handler are shared mutable fields that have to be assigned before
 * requests run.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaDrm;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.common.decrypt_string;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 核心管理类（单例），负责 SDK 初始化、配置持有、
 * 以及设备标识的异步/同步请求
 */
public class Ginkgo {

    /**
     * Eagerly created shared instance. Its handler, storage and config start null. requestDeviceId
     * returns failure -10002 only when config is null, while scheduleRequest and the blocking path
     * use handler directly.
     */
    public static final Ginkgo INSTANCE = new Ginkgo();

    // 缓存有效期（30分钟）
    public static final long CACHE_VALIDITY_MS = TimeUnit.MINUTES.toMillis(30);

    /**
     * Decoded once at class load. buildRequestAndFetch passes it to Scorpius.checkPermission under
     * switch 143, and a non-zero answer there sends the code to the meta-data check.
     */
    public static final String PERMISSION_PRIMARY = FilePaths.decode(FilePaths.primaryPermission);

    // 重试间隔（秒）
    public static final int[] RETRY_DELAYS = { 0, 15, 30, 90, 240, 360, 600, 1200, 2400, 3200, 4800, 7200 };

    /**
     * Decoded once at class load. Its permission check, together with switch 136, decides whether
     * buildRequestAndFetch adds one extra marker parameter.
     */
    public static final String PERMISSION_SECONDARY = FilePaths.decode(FilePaths.secondaryPermission);

    /**
     * Meta-data key that counts as access for the switch 143 provider query when
     * PERMISSION_PRIMARY is not reported as granted.
     */
    public static final String META_KEY_APP_ID = FilePaths.decode(FilePaths.metaKey);

    public boolean initialized;
    /**
     * Receives message 2 from scheduleRequest and Filbert runnables from requestDeviceId.
     * RequestHandler is the Handler subclass that processes the numbered messages.
     */
    public Handler handler;
    /**
     * Held for the whole blocking section of requestDeviceId. Only one non-main thread at a time
     * re-checks the cache and waits, and the others queue behind it.
     */
    public final Object resultLock;
    public Gooseberry storage;
    public Damson config;
    /**
     * In-memory copy of the last result. The reference itself is the monitor for getCachedResult
     * and cacheResult, so lazy loading and replacement never interleave.
     */
    public final AtomicReference<Dew> cachedResult;
    /**
     * Serves both as the flag telling whether a fetch is queued and as the monitor that blocked
     * callers wait on. scheduleRequest and requestDeviceId set it to true, and RequestHandler case
     * 2 clears it and calls notifyAll.
     */
    public final AtomicReference<Boolean> requestPending;
    /**
     * Holds the single FutureTask for the provider query. It is created on first need in
     * buildRequestAndFetch and is not reset in this class, so later requests reuse the same task
     * and its result.
     */
    public final AtomicReference<FutureTask<IdProvider.Result>> pendingTask;

    public Ginkgo() {
        this.initialized = false;
        this.resultLock = new Object();
        this.cachedResult = new AtomicReference<>(null);
        this.requestPending = new AtomicReference<>(false);
        this.pendingTask = new AtomicReference<>(null);
    }

    /**
     * 按给定 UUID 打开 MediaDrm 并读取其字节属性，失败时返回 null
     */
    public static String readDrmId(long mostSigBits, long leastSigBits) {
        // Declared outside the try so the finally block can free the MediaDrm even when reading
        // the property throws.
        MediaDrm drm = null;
        try {
            UUID uuid = new UUID(mostSigBits, leastSigBits);
            // The UUID comes from two hex halves parsed in buildRequestAndFetch. A scheme the
            // device does not support makes this constructor throw, and the catch turns that into
            // null.
            drm = new MediaDrm(uuid);
            byte[] propertyBytes = drm.getPropertyByteArray(
                    decrypt_string.decrypt(new int[]{46448, 20, 21, 6, 25, 19, 21, 37, 30, 25, 1, 5, 21, 57, 20}));
            // An empty property counts as absent, so the caller leaves this scheme out of the
            // joined list.
            if (propertyBytes.length == 0) {
                return null;
            }
            // Result is the UUID text, a separator, then the property bytes encoded by
            // Chestnut.encode.
            return uuid + decrypt_string.decrypt(new int[]{37942, 12}) + Chestnut.encode(propertyBytes);
        } catch (Throwable e) {
            return null;
        } finally {
            try {
                if (drm != null) {
                    // MediaDrm.close exists from API 28 on; older releases free the session with
                    // release(). Errors while freeing are swallowed so they cannot replace the
                    // value already being returned.
                    if (Build.VERSION.SDK_INT >= 28) {
                        drm.close();
                    } else {
                        drm.release();
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 初始化任务：采集本地信息，并在允许时发起首次请求
     */
    public static void initialize(Ginkgo ginkgo) {
        Context appContext;
        // The shared application context is always read under the AppContext class lock. The same
        // pattern repeats each time this class needs it.
        synchronized (AppContext.class) {
            appContext = AppContext.context;
        }
        // Uses ginkgo.storage, so storage must already be assigned before this task runs.
        Longan.sync(appContext, ginkgo.storage);
        Grapefruit grapefruit = Grapefruit.INSTANCE;
        // Config load and apply failures are ignored, so the rest of initialization runs on
        // whatever switch state Grapefruit already holds. The currentTimeMillis results are
        // discarded.
        try {
            System.currentTimeMillis();
            grapefruit.loadConfig(appContext);
            System.currentTimeMillis();
            grapefruit.applyConfig();
        } catch (Throwable ignored) {
        }
        if (grapefruit.isEnabled(39)) {
            // Collection under switch 39 runs only while the stored value is empty. The write at
            // the end of this block therefore stops it from running on later starts.
            if (TextUtils.isEmpty(Gooseberry.readValue(appContext, decrypt_string.decrypt(new int[]{1741, 249, 253, 248})))) {
                StringBuilder builder = new StringBuilder();
                // 读取文件内容，逐行取末尾路径并筛选
                try {
                    // Reads a file through Ara.readBytes, splits it into lines, and takes the last
                    // field of each line as a file path.
                    String content = new String(Ara.readBytes(decrypt_string.decrypt(new int[]{12274, 221, 130, 128,
                            157, 145, 221, 129, 151, 158, 148, 221, 159, 147, 130, 129})));
                    String[] lines = content.split(decrypt_string.decrypt(new int[]{59124, 254}));
                    HashSet<String> seen = new HashSet<>();
                    for (String line : lines) {
                        String[] parts = line.split(decrypt_string.decrypt(new int[]{29392, 240, 251}));
                        // Lines with fewer than two fields carry no path and are skipped.
                        if (parts.length < 2) {
                            continue;
                        }
                        String path = parts[parts.length - 1].trim();
                        String fileName = null;
                        // A path that does not exist, or whose File lookup throws, leaves fileName
                        // null and is skipped.
                        try {
                            File file = new File(path);
                            if (!file.exists()) {
                                continue;
                            }
                            fileName = file.getName();
                        } catch (Throwable ignored) {
                        }
                        if (fileName == null) {
                            continue;
                        }
                        // Three name tests follow: the name must contain one marker and end with
                        // another, and must not contain a third.
                        if (!fileName.contains(decrypt_string.decrypt(new int[]{4387, 81, 70, 80}))) {
                            continue;
                        }
                        if (!fileName.endsWith(decrypt_string.decrypt(new int[]{27399, 41, 102, 119, 108}))) {
                            continue;
                        }
                        if (fileName.contains(decrypt_string.decrypt(new int[]{58230, 27, 19, 18, 31, 23, 2, 19, 29}))) {
                            continue;
                        }
                        // One fixed path and any path already seen are skipped. The seen set makes
                        // each path resolve through PathLookup at most once.
                        if (TextUtils.equals(decrypt_string.decrypt(new int[]{23489, 238, 178, 184, 178, 181, 164, 172,
                                238, 167, 179, 160, 172, 164, 182, 174, 179, 170, 238, 167, 179, 160, 172, 164, 182, 174,
                                179, 170, 236, 179, 164, 178, 239, 160, 177, 170}), path) || seen.contains(path)) {
                            continue;
                        }
                        seen.add(path);
                        // PathLookup maps the path to an owner string. A null answer, or either of
                        // two fixed owner values, keeps that path out of the output.
                        String owner = PathLookup.lookup(appContext, path);
                        if (owner == null) {
                            continue;
                        }
                        if (TextUtils.equals(owner, decrypt_string.decrypt(new int[]{52679, 166, 169, 163, 181, 168, 174,
                                163, 233, 166, 178, 179, 168, 152, 160, 162, 169, 162, 181, 166, 179, 162, 163, 152, 181,
                                181, 168, 152, 152}))) {
                            continue;
                        }
                        if (TextUtils.equals(owner, decrypt_string.decrypt(new int[]{10266, 123, 116, 126, 104, 117, 115,
                                126, 52, 117, 108, 127, 104, 118, 123, 99}))) {
                            continue;
                        }
                        // Owners are joined with a separator placed only between entries, so one
                        // owner yields no separator.
                        if (builder.length() > 0) {
                            builder.append(decrypt_string.decrypt(new int[]{47310, 244}));
                        }
                        builder.append(owner);
                    }
                } catch (Throwable ignored) {
                }
                // This separator is appended even when no owner was found. The Resources class
                // name is added after it only when it differs from one fixed name.
                builder.append(decrypt_string.decrypt(new int[]{249, 213}));
                String resourcesClass = Resources.getSystem().getClass().getName();
                if (!TextUtils.equals(decrypt_string.decrypt(new int[]{20132, 197, 202, 192, 214, 203, 205, 192, 138,
                        199, 203, 202, 208, 193, 202, 208, 138, 214, 193, 215, 138, 246, 193, 215, 203, 209, 214, 199,
                        193, 215}), resourcesClass)) {
                    builder.append(resourcesClass);
                }
                // A fixed substring is replaced in the joined text before it is written with the
                // final flag true.
                String value = builder.toString()
                        .replace(decrypt_string.decrypt(new int[]{53634, 170, 222, 254, 171, 254, 222, 241, 168, 254,
                        139, 254, 143, 254, 136}), decrypt_string.decrypt(new int[]{54254}));
                ginkgo.storage.writeValue(appContext, decrypt_string.decrypt(new int[]{2488, 140, 136, 141}), value, true);
            }
        }
        // Needs both config.extendedInfoEnabled and switch 45. A missing or unparseable stored
        // time parses to 0, which makes the interval check pass.
        if (ginkgo.config.extendedInfoEnabled && grapefruit.isEnabled(45)) {
            Gooseberry store = ginkgo.storage;
            String checkKey = decrypt_string.decrypt(new int[]{4669, 4, 13, 15});
            long lastCheck = 0L;
            try {
                lastCheck = Long.valueOf(Gooseberry.readValue(appContext, checkKey));
            } catch (Throwable ignored) {
            }
            // Math.abs makes a clock moved backwards count as elapsed time as well.
            if (Math.abs(lastCheck - System.currentTimeMillis()) >= Casaba.checkInterval) {
                boolean refresh;
                // With a stored value present, a refresh happens only after the interval; without
                // one, it always happens.
                if (!TextUtils.isEmpty(Gooseberry.readValue(appContext, decrypt_string.decrypt(new int[]{60817, 168, 161, 160})))) {
                    long elapsed = Math.abs(lastCheck - System.currentTimeMillis());
                    // The interval defaults to Grape.expireMillis. A looked-up override is given
                    // in hours, so "6" becomes 21,600,000 ms, and a non-numeric override keeps the
                    // default.
                    long interval = Grape.expireMillis;
                    String hours = Grape.INSTANCE.lookup(decrypt_string.decrypt(new int[]{52269, 94, 68, 73, 114, 95, 72,
                            75, 95, 72, 94, 69, 114, 93, 72, 95, 68, 66, 73}));
                    if (hours != null) {
                        try {
                            interval = Long.parseLong(hours) * 3600000L;
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    refresh = elapsed >= interval;
                } else {
                    refresh = true;
                }
                if (refresh) {
                    // A non-zero status from Cherry.query falls back to Cherry.queryDefault. Only
                    // a status-0 answer is saved, as its value and its toString form under two
                    // keys.
                    Cantaloupe info = Cherry.query(appContext);
                    if (info.status != 0) {
                        info = Cherry.queryDefault();
                    }
                    if (info.status == 0) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(decrypt_string.decrypt(new int[]{59892, 205, 196, 197}), info.value);
                        Gooseberry.saveAll(appContext, map);
                        String infoStr = info.toString();
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put(decrypt_string.decrypt(new int[]{45461, 172, 165, 161}), infoStr);
                        Gooseberry.saveAll(appContext, map1);
                    }
                }
                // The check time is written whenever the interval had passed, even when no refresh
                // ran or the query failed. The next check therefore waits another
                // Casaba.checkInterval.
                store.writeCheckTime(appContext, System.currentTimeMillis());
            }
        }
        Damson damson = ginkgo.config;
        // The first request runs only when config.autoInit is set and the policy is enabled.
        // Switch 41 also starts a Lynx for the current Lyra provider entry.
        if (damson.autoInit && damson.getPolicy().isEnabled()) {
            if (grapefruit.isEnabled(41)) {
                if (Lyra.providers.containsKey(Lyra.currentKey)) {
                    Lyra.Entry entry = Lyra.providers.get(Lyra.currentKey);
                    new Lynx(entry, appContext).start();
                }
            }
            // Called with boolean1 false and stage 0. On the main thread this never blocks. On
            // another thread, when a fetch is needed, it waits up to 10,000 ms.
            ginkgo.requestDeviceId(ginkgo.config.getContext(), false, 0);
            Context context;
            synchronized (AppContext.class) {
                context = AppContext.context;
            }
            // The Bennet fetcher starts only when nothing is loaded yet and Orion allows it.
            if (Bennet.load(context) == null && Orion.isAllowed(appContext)) {
                new Bennet.Fetcher(null, true).execute();
            }
        }
    }

    /**
     * 判断缓存状态：1 可用，2 需同步请求，3 已过期需后台刷新
     */
    public final int checkCacheValidity(Dew dew) {
        // Reads config directly. requestDeviceId calls this only after checking that config is not
        // null. alwaysRefresh forces code 2, meaning fetch now.
        if (config.alwaysRefresh) {
            return 2;
        }
        // Only a code-0 result with a non-empty deviceId can give 1 or 3. Any other result gives
        // 2.
        if (dew.code == 0 && !TextUtils.isEmpty(dew.deviceId)) {
            // expireAt is in seconds, matching parseResponse, which sets it to the current seconds
            // plus the duration.
            long now = System.currentTimeMillis() / 1000L;
            if (now < dew.expireAt) {
                Context appContext;
                synchronized (AppContext.class) {
                    appContext = AppContext.context;
                }
                String validityStr = Gooseberry.readValue(appContext, decrypt_string.decrypt(new int[]{41078, 71, 70, 65}));
                long validity = 0L;
                try {
                    // A missing or unparseable window leaves validity at 0. The strict "< 0" test
                    // can then never hold, so an unexpired result yields 3.
                    validity = Long.valueOf(validityStr);
                } catch (Throwable ignored) {
                }
                Context appContext1;
                synchronized (AppContext.class) {
                    appContext1 = AppContext.context;
                }
                // Returns 1 only when the stored seconds are within the window. With a window of
                // 3600, a value stored 1000 s ago gives 1 and one stored 4000 s ago gives 3.
                if (Math.abs(now - storage.readLong(appContext1, decrypt_string.decrypt(new int[]{36340, 197, 196, 204}))) < validity) {
                    return 1;
                }
            }
            return 3;
        }
        return 2;
    }

    /**
     * 获取缓存结果（优先内存缓存）
     */
    public Dew getCachedResult(Context context) {
        // Lazy loading under the cachedResult monitor means concurrent first callers load from
        // storage only once. With storage null, failure(1) is cached, and it stays until
        // cacheResult replaces it.
        synchronized (cachedResult) {
            Dew cached = cachedResult.get();
            if (cached == null) {
                if (storage != null) {
                    cached = storage.loadResult(context);
                } else {
                    cached = Dew.failure(1);
                }
                cachedResult.set(cached);
            }
            return cached;
        }
    }

    /**
     * 核心调度方法，判断缓存等情况
     */
    public final Dew requestDeviceId(Context context, boolean boolean1, int executeStage) {
        int configCode;
        // The cache is read before config is checked, so storage is used even when the call then
        // fails with -10002.
        Dew cached = getCachedResult(context);
        if (config == null) {
            configCode = -10002;
        } else {
            int cacheValidity = checkCacheValidity(cached);

            if (cacheValidity == 1) {
                return cached;
            } else if (cacheValidity != 2) {
                if (cacheValidity == 3) {
                    scheduleRequest();  // 请求已过期，后台执行
                }
                return cached;
            } else {
                // 非主线程时，在当前线程等待网络请求结果
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    scheduleRequest();
                    configCode = -10008;
                } else {
                    synchronized (resultLock) {
                        // The cache is re-read after taking resultLock because a thread that held
                        // the lock earlier may already have stored a fresh result. The identity
                        // check then sees a new object.
                        Dew newResult = getCachedResult(context);

                        // A fetch is needed when the object is unchanged or the new one is not
                        // fully valid. Otherwise the fresher result is returned without waiting.
                        if (newResult == cached || checkCacheValidity(newResult) != 1) {
                            synchronized (requestPending) {
                                // 避免重复排队
                                if (!requestPending.get()) {
                                    requestPending.set(true);
                                    handler.post(new Filbert(this, context, true, executeStage));
                                }
                                try {
                                    // With boolean1 true the wait lasts config.timeoutMs,
                                    // otherwise 10,000 ms. The wait releases requestPending but
                                    // keeps resultLock held. It ends on notifyAll, on timeout, or
                                    // on interrupt.
                                    requestPending.wait(boolean1 ? config.timeoutMs : 10000L);
                                } catch (InterruptedException ignored) {
                                }
                            }

                            // If the cached object is still the same one after the wait, nothing
                            // new arrived, so the caller gets -10004. The wait may have timed out,
                            // or cacheResult may have kept a failed result out of the cache.
                            newResult = getCachedResult(context);
                            if (newResult == cached) {
                                newResult = Dew.failure(-10004);
                            }
                        }
                        return newResult;
                    }
                }
            }
        }
        return Dew.failure(configCode);
    }

    /**
     * 判断是否能够再次向服务器请求
     */
    public final Dew fetchFromServer(Context context, boolean boolean1, boolean boolean2, int executeStage) {
        // The Orion check comes before everything else, including alwaysRefresh. A refusal gives
        // -10012.
        if (!Orion.isAllowed(context)) {
            return Dew.failure(-10012);
        }
        // With alwaysRefresh set, every rate limit below is skipped.
        if (!config.alwaysRefresh) {
            Context appContext;
            synchronized (AppContext.class) {
                appContext = AppContext.context;
            }
            long now = System.currentTimeMillis() / 1000L;
            // The stored time is in milliseconds and is divided by 1000 to compare seconds.
            // Anything up to 3600 s old blocks the request with -30015.
            long lastRequestTime = storage.readLong(appContext, decrypt_string.decrypt(new int[]{29123, 242, 243, 250}));
            long elapsedSec = Math.abs(now - (lastRequestTime / 1000L));
            // 距上次记录不足一小时则不请求
            if (elapsedSec <= 3600L) {
                return Dew.failure(-30015);
            }

            Gooseberry store = this.storage;
            Context appContext1;
            synchronized (AppContext.class) {
                appContext1 = AppContext.context;
            }
            // Loads request history with capacity 30. An empty history allows the request without
            // further checks.
            Gemini gemini = store.loadHistory(appContext1, 30);

            boolean fallbackFlagTrigger;

            if (gemini.times.size() != 0) {
                Context appContext2;
                synchronized (AppContext.class) {
                    appContext2 = AppContext.context;
                }
                // An unparseable stored count becomes 0, which allows the retry.
                String failCountStr = Gooseberry.readValue(appContext2, decrypt_string.decrypt(new int[]{19846, 178, 182, 183}));
                long failCount = 0L;
                try {
                    failCount = Long.valueOf(failCountStr);
                } catch (Throwable ignored) {
                }

                boolean retryAllowed;

                // With a count of 2, the window is 15..30 s: nextInt(16) + 15. The last history
                // time must be older than that random wait.
                if (failCount > 0L) {
                    long last = (Long) gemini.times.getLast();
                    long dt = Math.abs(System.currentTimeMillis() - last);
                    int delayIndex;
                    if (failCount < RETRY_DELAYS.length) {
                        delayIndex = (int) failCount;
                    } else {
                        delayIndex = RETRY_DELAYS.length - 1;
                    }

                    if (delayIndex >= 1) {
                        int minSec = RETRY_DELAYS[delayIndex - 1];
                        int maxSec = RETRY_DELAYS[delayIndex];
                        if (minSec >= maxSec) {
                            // The strictly increasing RETRY_DELAYS keeps this from throwing for
                            // any clamped index.
                            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{39244}));
                        }
                        int randPart = new Random().nextInt(maxSec - minSec + 1); // random in [0, max-min]
                        retryAllowed = dt > TimeUnit.SECONDS.toMillis(randPart + minSec);
                    } else {
                        retryAllowed = true;
                    }
                } else {
                    retryAllowed = true;
                }

                if (!retryAllowed) {
                    // Inside the backoff window, the caller's boolean2 decides. RequestHandler
                    // passes false, so its requests are refused with -10011.
                    fallbackFlagTrigger = boolean2;
                } else {
                    // 未达到历史容量或最早一次请求已超出缓存有效期
                    Long first = (Long) gemini.times.getFirst();
                    // Past the backoff, a request is allowed while the history holds fewer than
                    // its capacity, or once the first stored time is at least 30 minutes old.
                    fallbackFlagTrigger = gemini.times.size() < gemini.capacity
                            || Math.abs(System.currentTimeMillis() - first.longValue()) >= CACHE_VALIDITY_MS;
                }
            } else {
                fallbackFlagTrigger = true;
            }

            if (!fallbackFlagTrigger) {
                return Dew.failure(-10011);
            }
        }

        Context appContext;
        synchronized (AppContext.class) {
            appContext = AppContext.context;
        }
        // The current time is appended and saved before the request is sent, so the attempt counts
        // toward the limits even if it fails. The times are joined with a separator between
        // entries.
        Gemini gemini = storage.loadHistory(appContext, 30);
        gemini.add(System.currentTimeMillis());

        Context appContext2;
        synchronized (AppContext.class) {
            appContext2 = AppContext.context;
        }
        StringBuilder sb = new StringBuilder();
        int idx = 0;
        while (idx < gemini.times.size()) {
            sb.append(gemini.times.get(idx));
            if (idx != gemini.times.size() - 1) {
                sb.append(decrypt_string.decrypt(new int[]{29094, 249}));
            }
            ++idx;
        }
        storage.writeValue(appContext2, decrypt_string.decrypt(new int[]{46785, 245, 241, 243}), sb.toString(), true);

        String savedId;
        // Sagittarius.loadOrStoreId is called under the Sagittarius class lock. A non-empty result
        // is copied into storage.
        synchronized (Sagittarius.class) {
            savedId = Sagittarius.loadOrStoreId(context, Sagittarius.cacheKeyV1);
        }

        if (!TextUtils.isEmpty(savedId)) {
            this.storage.writeValue(context, decrypt_string.decrypt(new int[]{30533, 113, 117, 113}), savedId, true);
        }

        Longan.sync(context, this.storage);

        Gooseberry store3 = this.storage;
        // Uid state is written as 0 when no uid is stored, -1 when the stored uid differs from
        // this process, and 1 when they match.
        long storedUid = store3.readLong(context, decrypt_string.decrypt(new int[]{34607, 26, 31, 29}));
        int myUid = android.os.Process.myUid();
        if (storedUid == 0L) {
            store3.writeUidState(context, 0L);
        } else if (storedUid != 0L && myUid != storedUid) {
            store3.writeUidState(context, -1L);
        } else {
            store3.writeUidState(context, 1L);
        }

        // When the flag is on, a native call fills a SparseArray. The code Octans.getCode reads
        // from it is not kept.
        boolean flagResult = Grape.INSTANCE.getFlag(decrypt_string.decrypt(new int[]{466, 183, 141, 176, 141, 182}), false);
        if (flagResult) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            TNative$aa.c89_4D69D469A67D7D95(sparseArray, context);
            Octans.getCode(sparseArray);
        }

        Dew result;
        try {
            // Any throwable while building, packing, sending or parsing is logged and becomes
            // -10015, so the bookkeeping below still runs.
            result = buildRequestAndFetch(context, boolean1, executeStage);
        } catch (Throwable t) {
            Log.w(decrypt_string.decrypt(new int[]{38879, 139, 170, 173, 182, 177, 184, 153, 187, 149, 190, 169, 190}), t);
            result = Dew.failure(-10015);
        }

        // After a -30015 result, the current millisecond time is written under a key with a
        // prefix. Otherwise, a non-zero stored long causes 0 to be written there instead.
        if (result.code == -30015) {
            Gooseberry s = this.storage;
            long now = System.currentTimeMillis();
            StringBuilder sbb = new StringBuilder();
            sbb.append(decrypt_string.decrypt(new int[]{20460}));
            sbb.append(now);
            s.writeValue(context, decrypt_string.decrypt(new int[]{16923, 42, 43, 34}), sbb.toString(), true);
        } else if (this.storage.readLong(context, decrypt_string.decrypt(new int[]{5296, 129, 128, 137})) != 0L) {
            Gooseberry s2 = this.storage;
            StringBuilder sb2 = new StringBuilder();
            sb2.append(decrypt_string.decrypt(new int[]{49864}));
            sb2.append(0L);
            s2.writeValue(context, decrypt_string.decrypt(new int[]{16923, 42, 43, 34}), sb2.toString(), true);
        }

        String kVal = Gooseberry.readValue(context, decrypt_string.decrypt(new int[]{16847, 251, 255, 254}));
        long kNum = 0L;
        try {
            kNum = Long.valueOf(kVal);
        } catch (Throwable ignored) {
        }
        // Any negative code adds one to the stored count, which widens the next window in
        // RETRY_DELAYS. A non-negative code resets a non-zero count to 0.
        if (result.code < 0) {
            this.storage.writeFailCount(context, kNum + 1L);
        } else if (kNum != 0L) {
            this.storage.writeFailCount(context, 0L);
        }

        String tmp = Gooseberry.readValue(context, decrypt_string.decrypt(new int[]{5, 49, 53, 49}));
        if (!TextUtils.isEmpty(tmp)) {
            this.storage.writeValue(context, decrypt_string.decrypt(new int[]{25699, 87, 83, 87}), decrypt_string.decrypt(new int[]{13668}), true);
        }

        // After a success, the current process uid is stored with a prefix when it differs from
        // the stored one. This write passes false as the last argument.
        if (result.code == 0) {
            Gooseberry s3 = this.storage;
            long savedUid = s3.readLong(context, decrypt_string.decrypt(new int[]{17395, 198, 195, 193}));
            long uid = android.os.Process.myUid();
            if (savedUid != uid) {
                String prefix = decrypt_string.decrypt(new int[]{32735});
                s3.writeValue(context, decrypt_string.decrypt(new int[]{35629, 24, 29, 31}), prefix + uid, false);
            }
        }

        // Six integers are formatted into one summary: the code, boolean1 as 1/0, the stage, a
        // constant 0, and the server code and subcode.
        String summary = String.format(decrypt_string.decrypt(new int[]{54855, 98, 35, 24, 98, 35, 24, 98, 35, 24, 98,
                35, 24, 98, 35, 24, 98, 35}), Integer.valueOf(result.code), Integer.valueOf(boolean1 ? 1 : 0),
                Integer.valueOf(executeStage), Integer.valueOf(0), Integer.valueOf(result.serverCode),
                Integer.valueOf(result.serverSubCode));
        this.storage.record(context, decrypt_string.decrypt(new int[]{27238, 84, 86, 82}), summary);

        return result;
    }

    /**
     * 解析响应结果并存储
     */
    public final Dew parseResponse(Context context, byte[] bytesIn, int executeStage) {
        SparseArray<Object> sa;
        try {
            HashMap<String, String> extraParams = new HashMap<>();
            // When the flag is on, one extra entry is passed to the native unpacking call.
            if (Grape.INSTANCE.getFlag(decrypt_string.decrypt(new int[]{27782, 227, 217, 241, 217, 242}), false)) {
                String s1 = decrypt_string.decrypt(new int[]{28855, 133, 135, 135, 128});
                String s1b = decrypt_string.decrypt(new int[]{24840, 57});
                extraParams.put(s1, s1b);
            }
            sa = new SparseArray<>();
            // Native unpacking fills the SparseArray. Any throwable becomes -10007.
            sa = TNative$aa.b89_4D69D469A67D7D95(sa, bytesIn, extraParams, executeStage);
        } catch (Throwable ex) {
            return Dew.failure(-10007);
        }

        // A non-zero native code is returned unchanged as the failure code.
        int code = Octans.getCode(sa);
        if (code != 0) {
            return Dew.failure(code);
        }

        // Field 102 is required. If it is missing the result is -30000, and a negative value c
        // maps to c - 30000, so -5 gives -30005.
        Integer cInteger = Octans.get(sa, 102, Integer.class);
        if (cInteger == null) {
            return Dew.failure(-30000);
        }

        int c = cInteger.intValue();
        if (c < 0) {
            return Dew.failure(c - 30000);
        }

        String sValue = Octans.get(sa, 101, String.class);
        String empty = decrypt_string.decrypt(new int[]{48204});

        String s2;
        if (sValue != null) {
            s2 = sValue;
        } else {
            s2 = empty;
        }
        // An empty id gives c - 10010, so c = 0 gives -10010.
        if (TextUtils.isEmpty(s2)) {
            return Dew.failure(cInteger.intValue() - 10010);
        }
        String s4 = Octans.get(sa, 104, String.class);
        String s3;
        if (s4 != null) {
            s3 = s4;
        } else {
            s3 = empty;
        }

        String s5 = Octans.get(sa, 105, String.class);
        if (s5 == null) {
            s5 = empty;
        }

        String s6 = Octans.get(sa, 106, String.class);
        if (s6 == null) {
            s6 = empty;
        }

        Integer durationValue = Octans.get(sa, 107, Integer.class);
        String s7 = Octans.get(sa, 108, String.class);
        if (s7 == null) {
            s7 = empty;
        }

        // 有效期至少一小时
        int l;
        // The lifetime is at least 3600 s: a reply of 600 becomes 3600, while 7200 is kept.
        if ((durationValue == null) || (durationValue.intValue() < 3600)) {
            l = 3600;
        } else {
            l = durationValue.intValue();
        }

        long l1 = System.currentTimeMillis() / 1000L;
        // expireAt is in seconds. checkCacheValidity compares it with the current seconds.
        long duration = l1 + (long) l;

        Dew.Builder builder = new Dew.Builder(0);
        builder.expireAt = duration;
        builder.deviceId = s2;
        builder.token = s3;
        builder.userToken = s5;
        builder.anonymousToken = s6;
        builder.qidToken = s7;

        Dew result = new Dew(builder);

        Gooseberry store = this.storage;

        // The id and expireAt are always written. Each token is added only when non-empty, and all
        // go in one writeAll call.
        HashMap<String, String> values = new HashMap<>();
        values.put(decrypt_string.decrypt(new int[]{5218, 83, 82, 83}), result.deviceId);
        String expiredStr = empty + result.expireAt;
        values.put(decrypt_string.decrypt(new int[]{17217, 112, 113, 115}), expiredStr);

        String token = result.token;
        if (!TextUtils.isEmpty(token)) {
            values.put(decrypt_string.decrypt(new int[]{32843, 122, 123, 127}), token);
        }

        String userToken = result.userToken;
        if (!TextUtils.isEmpty(userToken)) {
            values.put(decrypt_string.decrypt(new int[]{44756, 229, 228, 225}), userToken);
        }

        String anonymousToken = result.anonymousToken;
        if (!TextUtils.isEmpty(anonymousToken)) {
            values.put(decrypt_string.decrypt(new int[]{56755, 130, 131, 133}), anonymousToken);
        }

        String qidToken = result.qidToken;
        if (!TextUtils.isEmpty(qidToken)) {
            values.put(decrypt_string.decrypt(new int[]{25268, 133, 133, 132}), qidToken);
        }

        store.writeAll(context, values, true);

        Gooseberry storeE = this.storage;
        // The lifetime and the save time are written separately, both in seconds.
        long l2 = l;

        String durationStr = empty + l2;
        String eKey = decrypt_string.decrypt(new int[]{41377, 144, 145, 150});
        storeE.writeValue(context, eKey, durationStr, true);

        String savedAtStr = empty + System.currentTimeMillis() / 1000L;
        String lKeyName = decrypt_string.decrypt(new int[]{62125, 156, 157, 149});
        storeE.writeValue(context, lKeyName, savedAtStr, true);

        return result;
    }

    public final void scheduleRequest() {
        // Queues at most one fetch at a time. Message what 2 carries stage 3, and the flag stays
        // set until RequestHandler finishes that fetch.
        synchronized (requestPending) {
            if (!requestPending.get()) {
                requestPending.set(true);
                Message message = Message.obtain(handler, 2, Integer.valueOf(3));
                handler.sendMessageDelayed(message, 0L);
            }
        }
    }

    public final void cacheResult(Dew dew, boolean boolean2) {
        synchronized (cachedResult) {
            // Null is ignored. Failures are stored only when boolean2 is true, and RequestHandler
            // passes false, so a failed fetch keeps the previous cache.
            if (dew != null && (boolean2 || dew.code == 0)) {
                cachedResult.set(dew);
            }
        }
    }

    public final Dew buildRequestAndFetch(Context context, boolean boolean1, int executeStage) {
        // The init time, the start time and the counter value are captured first, because the
        // final report measures the stages from them.
        long longNum = Grapefruit.INSTANCE.getInitTime(context);
        long now = System.currentTimeMillis();

        int previousCount = Date.counter;

        long now2 = System.currentTimeMillis();

        // Timings are cleared so the stats recorded after packing cover only this request.
        Timings.values.clear();

        HashMap<String, String> params = new HashMap<>();

        params.put(decrypt_string.decrypt(new int[]{56870, 23}), Apple.builder(decrypt_string.decrypt(new int[]{50427})).append(Bilberry.sdkVersion).toString());

        // config is checked for null here, but later reads use it directly.
        if (config != null) {
            if (config.reportFlag) {
                params.put(decrypt_string.decrypt(new int[]{25763, 145}), decrypt_string.decrypt(new int[]{37980, 109}));
            }
        }

        String qimei16 = config.channel;
        if (TextUtils.isEmpty(qimei16)) {
            qimei16 = decrypt_string.decrypt(new int[]{41128});
        }

        params.put(decrypt_string.decrypt(new int[]{53719, 230, 231, 230}), qimei16);

        // The id of the stored result is sent along with the new request.
        params.put(decrypt_string.decrypt(new int[]{8875, 153, 155, 156}), storage.loadResult(context).deviceId);

        String oaid = config.oaid;
        if (TextUtils.isEmpty(oaid)) {
            oaid = decrypt_string.decrypt(new int[]{43376});
        }
        params.put(decrypt_string.decrypt(new int[]{26462, 108, 110, 103}), oaid);

        boolean fullReport = config.fullReport;
        Gooseberry store = this.storage;

        // Builds one composite text from fixed markers and values. It carries process start time
        // and uptime, boolean1, the counter, fullReport and the stage. It also carries config
        // meta, a fallback tag, the stored failure count, a stored long, the uid and a stored
        // value.
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{30670, 154, 244}));
        long startTime = Startup.startTime;
        sb.append(startTime);
        sb.append(decrypt_string.decrypt(new int[]{46164, 120}));
        sb.append(decrypt_string.decrypt(new int[]{65462, 250, 226, 140}));
        sb.append(System.currentTimeMillis() - startTime);
        sb.append(decrypt_string.decrypt(new int[]{63527, 11}));
        sb.append(decrypt_string.decrypt(new int[]{4253, 219, 167}));
        sb.append(boolean1 ? decrypt_string.decrypt(new int[]{22092, 125})
                : decrypt_string.decrypt(new int[]{50120, 248}));
        sb.append(decrypt_string.decrypt(new int[]{60937, 37}));
        sb.append(decrypt_string.decrypt(new int[]{42655, 207, 203, 165}));
        sb.append(previousCount);
        sb.append(decrypt_string.decrypt(new int[]{55315, 63}));
        sb.append(decrypt_string.decrypt(new int[]{16935, 119, 108, 96, 29}));
        sb.append(decrypt_string.decrypt(new int[]{56255, 142}));
        sb.append(decrypt_string.decrypt(new int[]{39726, 2}));
        sb.append(decrypt_string.decrypt(new int[]{51875, 240, 224, 153}));
        sb.append(fullReport ? decrypt_string.decrypt(new int[]{20652, 157}) : decrypt_string.decrypt(new int[]{42011, 43}));

        // The Cherry query results are added only for that one sdkVersion.
        if (Bilberry.sdkVersion == 105748) {
            sb.append(decrypt_string.decrypt(new int[]{63818, 102}));
            sb.append(decrypt_string.decrypt(new int[]{65268, 167, 187, 160, 166, 206}));
            sb.append(Cherry.queryDefault().toString() + decrypt_string.decrypt(new int[]{53509, 62})
                    + Cherry.query(context).toString());
        }

        sb.append(decrypt_string.decrypt(new int[]{42323, 127}));
        sb.append(decrypt_string.decrypt(new int[]{4073, 186, 187, 189, 211}));
        sb.append(executeStage);

        StringBuilder metaBuilder = new StringBuilder();
        ConfigMeta meta = Grape.INSTANCE.getConfigMeta();
        if (meta != null) {
            metaBuilder.append(meta.id);
            metaBuilder.append(decrypt_string.decrypt(new int[]{60893, 130}));
            metaBuilder.append(meta.version);
        }
        String cIdStr = metaBuilder.toString();
        if (!TextUtils.isEmpty(cIdStr)) {
            sb.append(decrypt_string.decrypt(new int[]{53769, 37}));
            sb.append(decrypt_string.decrypt(new int[]{44211, 240, 255, 137}));
            sb.append(cIdStr);
        }

        String bkn = Gooseberry.readValue(context, decrypt_string.decrypt(new int[]{44215, 133, 135, 131}));

        // Without a stored value, the tag is built from a prefix and a marker chosen by boolean1.
        if (TextUtils.isEmpty(bkn)) {
            bkn = Apple.builder(decrypt_string.decrypt(new int[]{64327, 119, 24}))
                    .append(boolean1 ? decrypt_string.decrypt(new int[]{6309, 148})
                    : decrypt_string.decrypt(new int[]{15993, 73})).toString();
        }

        if (!TextUtils.isEmpty(bkn)) {
            sb.append(decrypt_string.decrypt(new int[]{18570, 166}));
            sb.append(decrypt_string.decrypt(new int[]{58222, 60, 84}));
            sb.append(bkn);
        }

        sb.append(decrypt_string.decrypt(new int[]{16210, 126}))
                .append(decrypt_string.decrypt(new int[]{60624, 133, 131, 234}));
        String failKey = decrypt_string.decrypt(new int[]{47672, 13, 8, 11});
        long failCount = 0L;
        try {
            failCount = Long.valueOf(Gooseberry.readValue(context, failKey));
        } catch (Throwable ignored) {
        }
        sb.append(failCount).append(decrypt_string.decrypt(new int[]{12550, 89}))
                .append(store.readLong(context, decrypt_string.decrypt(new int[]{30332, 73, 76, 78})))
                .append(decrypt_string.decrypt(new int[]{39735, 104})).append(android.os.Process.myUid())
                .append(decrypt_string.decrypt(new int[]{64948, 152}))
                .append(decrypt_string.decrypt(new int[]{16342, 133, 130, 159, 144, 236}))
                .append(Gooseberry.readValue(context, decrypt_string.decrypt(new int[]{15010, 155, 146, 150})))
                .append(decrypt_string.decrypt(new int[]{28385, 205}))
                .append(decrypt_string.decrypt(new int[]{49647, 168, 172, 166, 213}))
                .append(decrypt_string.decrypt(new int[]{45086, 38, 44, 40, 127, 120, 125, 41}));

        params.put(decrypt_string.decrypt(new int[]{54626, 80, 83, 82}), sb.toString());

        Grapefruit gw = Grapefruit.INSTANCE;
        params.put(decrypt_string.decrypt(new int[]{29051, 73, 75, 75, 74}), gw.getLoadedSwitches());

        Grape grapeVine = Grape.INSTANCE;

        // For sdkVersion 105668 and 105928, the entry is added unless switch 17 or 18 is on. Other
        // versions add it, with a different value, only when boolean1 is false.
        switch (Bilberry.sdkVersion) {
            case 105668:
            case 105928: {
                if (gw.isEnabled(17) || gw.isEnabled(18)) {
                    break;
                }
                params.put(decrypt_string.decrypt(new int[]{18934, 199, 198, 198, 199}),
                        decrypt_string.decrypt(new int[]{4992, 178}));
                break;
            }
            default: {
                if (!boolean1) {
                    params.put(decrypt_string.decrypt(new int[]{18934, 199, 198, 198, 199}),
                            decrypt_string.decrypt(new int[]{13867, 26}));
                }
            }
        }

        StringBuilder dada = Apple.builder(decrypt_string.decrypt(new int[]{41100}));
        // The default is 300. A lookup value overrides it, a non-numeric value keeps 300, and the
        // result is cast to int.
        long timeout = 300L;
        String timeoutStr = grapeVine.lookup(decrypt_string.decrypt(new int[]{45340, 113, 67, 108, 67, 111}));
        if (timeoutStr != null) {
            try {
                timeout = Long.parseLong(timeoutStr);
            } catch (NumberFormatException ignored) {
            }
        }
        dada.append((int) timeout);
        params.put(decrypt_string.decrypt(new int[]{23098, 8, 10, 11, 8}), dada.toString());

        if (gw.isEnabled(136) && Scorpius.checkPermission(context, PERMISSION_SECONDARY) == 0) {
            params.put(decrypt_string.decrypt(new int[]{42250, 63, 58, 59}), decrypt_string.decrypt(new int[]{60578, 147}));
        }

        if (gw.isEnabled(143)) {
            // 已授权或在 meta-data 中声明时才查询
            boolean hasAccess;
            // When the primary check returns non-zero, access falls back to META_KEY_APP_ID in the
            // app's meta-data. Flag 128 requests meta-data. Null meta-data throws and is caught,
            // giving false.
            if (Scorpius.checkPermission(context, PERMISSION_PRIMARY) != 0) {
                try {
                    hasAccess = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData
                            .containsKey(META_KEY_APP_ID);
                } catch (Throwable e) {
                    hasAccess = false;
                }
            } else {
                hasAccess = true;
            }
            if (!hasAccess) {
                params.put(decrypt_string.decrypt(new int[]{38515, 65, 67, 65, 67}), decrypt_string.decrypt(new int[]{19361, 140, 147}));
            } else {
                FutureTask<IdProvider.Result> task;
                // The FutureTask is created and submitted once, under the pendingTask lock. Later
                // requests reuse it, so after it completes its result comes back at once.
                synchronized (pendingTask) {
                    task = pendingTask.get();
                    if (task == null) {
                        task = new FutureTask<>(new Flat(this));
                        TaskPool.executor.submit(task);
                        pendingTask.set(task);
                    }
                }
                try {
                    // Waits at most one second. A timeout or task error puts a fallback under the
                    // same key as the no-access case.
                    IdProvider.Result idResult = task.get(1L, TimeUnit.SECONDS);
                    String idValue;
                    if (idResult == null) {
                        // A null result, or a flagged result while the Grape flag is off, gives a
                        // fixed marker. Otherwise the value is sent behind a flag marker and a
                        // separator.
                        idValue = decrypt_string.decrypt(new int[]{35487, 178, 174});
                    } else if (idResult.flag && !grapeVine.getFlag(decrypt_string.decrypt(new int[]{1528, 145, 159, 167,
                            159, 167, 153, 167, 148}), false)) {
                        idValue = decrypt_string.decrypt(new int[]{6901, 196});
                    } else {
                        idValue = new StringBuilder()
                                .append(idResult.flag ? decrypt_string.decrypt(new int[]{61117, 140})
                                        : decrypt_string.decrypt(new int[]{55579, 43}))
                                .append(decrypt_string.decrypt(new int[]{20898, 142}))
                                .append(idResult.value).toString();
                    }
                    params.put(decrypt_string.decrypt(new int[]{20734, 204, 206, 204, 206}), idValue);
                } catch (Throwable e) {
                    params.put(decrypt_string.decrypt(new int[]{38515, 65, 67, 65, 67}), decrypt_string.decrypt(new int[]{1144, 85, 75}));
                }
            }
        }

        if (config.drmEnabled || gw.isEnabled(144)) {
            String drmIds;
            // MediaDrm.getPropertyByteArray needs API 18, so older releases send the fallback.
            if (Build.VERSION.SDK_INT >= 18) {
                // Schemes come from a lookup or, if that is absent, from Grape.cacheKey. Entries
                // are split on one separator and each entry into two hex halves.
                String schemes = grapeVine.lookup(decrypt_string.decrypt(new int[]{23242, 174, 149, 163, 149, 166}));
                if (schemes == null) {
                    schemes = Grape.cacheKey;
                }
                if (!TextUtils.isEmpty(schemes)) {
                    StringBuilder idsBuilder = new StringBuilder();
                    for (String scheme : schemes.split(decrypt_string.decrypt(new int[]{31298, 110}))) {
                        // 每项为两段十六进制数，组成 UUID
                        String[] halves = scheme.split(decrypt_string.decrypt(new int[]{11868, 102}));
                        // Only entries with exactly two halves are used. If parsing or readDrmId
                        // throws, that entry is skipped.
                        if (halves.length == 2) {
                            String drmId;
                            try {
                                drmId = readDrmId(Long.parseLong(halves[0], 16), Long.parseLong(halves[1], 16));
                            } catch (Throwable e) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(drmId)) {
                                // Non-empty ids are joined with a separator placed only between
                                // entries.
                                if (idsBuilder.length() > 0) {
                                    idsBuilder.append(decrypt_string.decrypt(new int[]{10110, 82}));
                                }
                                idsBuilder.append(drmId);
                            }
                        }
                    }
                    drmIds = idsBuilder.toString();
                } else {
                    drmIds = null;
                }
            } else {
                drmIds = null;
            }
            // An empty or null result sends a fallback under a different key.
            if (!TextUtils.isEmpty(drmIds)) {
                params.put(decrypt_string.decrypt(new int[]{7602, 128, 130, 128, 129}), drmIds);
            } else {
                params.put(decrypt_string.decrypt(new int[]{19204, 54, 52, 54, 55}),
                        decrypt_string.decrypt(new int[]{893}));
            }
        }

        if (!gw.isEnabled(41)) {
            params.put(decrypt_string.decrypt(new int[]{5052, 142, 140, 140, 143}),
                    decrypt_string.decrypt(new int[]{2759, 247}));
        } else {
            long timeForCode = System.currentTimeMillis();
            Norma collected = Lyra.result;
            // A stored code-0 result is reused as is; collection runs again only when nothing is
            // stored or the last result had a non-zero code.
            if (collected == null || collected.code != 0) {
                // Without a provider the value is -10. On a thread with one fixed name, collection
                // is skipped and the value is -11.
                if (!Lyra.providers.containsKey(Lyra.currentKey)) {
                    collected = Norma.failure(-10);
                } else if (!decrypt_string.decrypt(new int[]{49840, 221, 209, 217, 222})
                        .equals(Thread.currentThread().getName())) {
                    Lyra.Entry entry = Lyra.providers.get(Lyra.currentKey);
                    if (entry != null) {
                        int attempts = entry.attempts;
                        // 最多重试三次
                        if (attempts <= 3) {
                            entry.attempts = attempts + 1;
                            Lyra.result = entry.source.collect(context);
                        }
                    }
                    collected = Lyra.result;
                } else {
                    collected = Norma.failure(-11);
                }
            }
            // The collected value is sent, and the time spent is recorded under timing 20.
            params.put(decrypt_string.decrypt(new int[]{14362, 43, 42, 42}), collected.value);
            Timings.record(20, System.currentTimeMillis() - timeForCode);
            if (!gw.isEnabled(10001)) {
                params.put(decrypt_string.decrypt(new int[]{60223, 13, 15, 15, 11}),
                        decrypt_string.decrypt(new int[]{15460, 84}));
            }
        }

        ITuringDeviceInfoProvider provider = config.deviceInfoProvider;
        if (provider != null) {
            Object lock = new Object();
            AtomicBoolean done = new AtomicBoolean(false);
            long providerStart = System.currentTimeMillis();
            // Foxnut runs the provider on its own thread and shares done, params and lock with it.
            new Foxnut(this, done, params, provider, providerStart, lock).start();
            // 最多等待一秒
            synchronized (lock) {
                try {
                    // The wait ends on a notify of lock or after 1000 ms, so a slow provider
                    // delays the request by at most about one second.
                    lock.wait(1000L);
                } catch (InterruptedException ignored) {
                }
            }
            // Elapsed time above 1000 ms is only logged as a warning.
            if (System.currentTimeMillis() - providerStart > 1000L) {
                Log.w(decrypt_string.decrypt(new int[]{12036, 80, 113, 118, 109, 106, 99}),
                        decrypt_string.decrypt(new int[]{28806, 239, 232, 240, 233, 237, 227, 166, 239, 232, 224, 233,
                        166, 239, 235, 246, 234, 166, 242, 239, 235, 227, 233, 243, 242}));
            }
            // done is set whatever the wait's outcome, after the wait returns.
            done.set(true);
        }

        params.put(decrypt_string.decrypt(new int[]{14184, 90, 94, 92}), RuntimeInfo.get());
        if (gw.isEnabled(22)) {
            params.put(decrypt_string.decrypt(new int[]{20162, 240, 242, 247}), ContextInfo.collect(context));
            // The context duration is concatenated to a prefix and parsed as a Long before being
            // recorded as timing 8.
            Timings.record(8, Long.valueOf(decrypt_string.decrypt(new int[]{50468}) + ContextInfo.lastDuration));
        }
        // With switches 10002 or 10003 off, a fixed marker is sent in place of the data.
        if (!gw.isEnabled(10002)) {
            params.put(decrypt_string.decrypt(new int[]{24611, 17, 19, 19, 22}),
                    decrypt_string.decrypt(new int[]{26639, 63}));
        }
        if (!gw.isEnabled(10003)) {
            params.put(decrypt_string.decrypt(new int[]{43741, 239, 237, 237, 235}),
                    decrypt_string.decrypt(new int[]{39464, 24}));
        }
        params.put(decrypt_string.decrypt(new int[]{33358, 124, 120, 120}),
                Gooseberry.readValue(context, decrypt_string.decrypt(new int[]{24325, 60, 53, 52})));
        if (gw.isEnabled(115)) {
            String kernelInfo = LeoMinor.getKernelInfo();
            // Null results from LeoMinor and Centaurus are replaced by fixed fallback strings.
            String value = kernelInfo == null ? decrypt_string.decrypt(new int[]{60377}) : kernelInfo;
            params.put(decrypt_string.decrypt(new int[]{4766, 172, 168, 166}), value);
        }
        if (gw.isEnabled(116)) {
            String buildInfo = Centaurus.getBuildInfo();
            String value = buildInfo == null ? decrypt_string.decrypt(new int[]{59125}) : buildInfo;
            params.put(decrypt_string.decrypt(new int[]{47060, 230, 226, 237}), value);
        }
        if (gw.isEnabled(117)) {
            StringBuilder valueBuilder = Apple.builder(decrypt_string.decrypt(new int[]{6929})).append(LeoMinor.getScreenInfo(context));
            params.put(decrypt_string.decrypt(new int[]{54702, 156, 153, 158}), valueBuilder.toString());
        }
        if (gw.isEnabled(46)) {
            StringBuilder valueBuilder = Apple.builder(decrypt_string.decrypt(new int[]{52509})).append(DeviceClock.value());
            params.put(decrypt_string.decrypt(new int[]{52161, 243, 246, 240}), valueBuilder.toString());
        }
        if (gw.isEnabled(118)) {
            StringBuilder valueBuilder = Apple.builder(decrypt_string.decrypt(new int[]{55920})).append(Chamaeleon.read());
            params.put(decrypt_string.decrypt(new int[]{52959, 237, 232, 237}), valueBuilder.toString());
        }
        if (gw.isEnabled(17) || gw.isEnabled(40)) {
            // Collects the union of config.packageSource, Grape's id set and this app's package
            // name. The HashSet removes duplicates and gives no fixed order before Sculptor.join.
            List<String> list = Sculptor.toList(config.packageSource);
            HashSet<String> packages = new HashSet<>();
            if (!CollectionUtil.isEmpty(list)) {
                packages.addAll(list);
            }
            Set<String> extraPackages = grapeVine.getIdSet();
            if (extraPackages != null) {
                packages.addAll(extraPackages);
            }
            packages.add(context.getPackageName());
            params.put(decrypt_string.decrypt(new int[]{10035, 1, 4, 4}), Sculptor.join(packages));
        }
        if (gw.isEnabled(122)) {
            String identifiers;
            try {
                identifiers = Identifiers.read();
            } catch (Throwable e) {
                // If Identifiers.read throws, a fixed fallback text is sent instead.
                identifiers = decrypt_string.decrypt(new int[]{52399, 202, 215, 204, 202, 223, 219, 198, 192, 193});
            }
            params.put(decrypt_string.decrypt(new int[]{27225, 107, 97, 105}), identifiers);
        }
        if (gw.isEnabled(126)) {
            // 开机时刻
            params.put(decrypt_string.decrypt(new int[]{38205, 15, 5, 12}),
                    String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime()));
        }
        // The two lookups and the id list are sent only when present.
        String lookup1 = grapeVine.lookup(decrypt_string.decrypt(new int[]{22299, 99, 68, 119, 41, 68, 107, 68, 114}));
        if (lookup1 != null) {
            params.put(decrypt_string.decrypt(new int[]{58526, 172, 174, 175, 170}), lookup1);
        }
        String lookup2 = grapeVine.lookup(decrypt_string.decrypt(new int[]{9280, 56, 31, 53, 31, 48, 31, 41}));
        if (lookup2 != null) {
            params.put(decrypt_string.decrypt(new int[]{28092, 142, 140, 141, 137}), lookup2);
        }
        String extraValue = grapeVine.getIdList();
        if (extraValue != null) {
            params.put(decrypt_string.decrypt(new int[]{63881, 187, 185, 184, 186}), extraValue);
        }
        if (gw.isEnabled(39)) {
            params.put(decrypt_string.decrypt(new int[]{48047, 157, 156, 150}),
                    Gooseberry.readValue(context, decrypt_string.decrypt(new int[]{53317, 113, 117, 112})));
        }
        if (gw.isEnabled(100)) {
            long itemStart = System.currentTimeMillis();
            String installerInfo = Centaurus.getInstallerInfo(context);
            String value = installerInfo == null ? decrypt_string.decrypt(new int[]{50060}) : installerInfo;
            // Durian.putTimed gets the start time and a slot number, here 30, so the item's
            // duration is recorded with it.
            Durian.putTimed(params, decrypt_string.decrypt(new int[]{50456, 42, 45, 40}), value, itemStart, 30);
        }
        if (gw.isEnabled(101)) {
            long itemStart = System.currentTimeMillis();
            // Any positive count from Nucleus.count maps to one marker, and zero or less to
            // another.
            String value = Nucleus.count(context) > 0 ? decrypt_string.decrypt(new int[]{48354, 211})
                    : decrypt_string.decrypt(new int[]{52825, 105});
            Durian.putTimed(params, decrypt_string.decrypt(new int[]{61467, 41, 46, 42}), value, itemStart, 31);
        }
        if (gw.isEnabled(102)) {
            // The secure setting defaults to 0 when missing. Any non-zero value maps to the first
            // marker.
            String value = Settings.Secure.getInt(context.getContentResolver(),
                    decrypt_string.decrypt(new int[]{30004, 89, 91, 87, 95, 107, 88, 91, 87, 85, 64, 93, 91, 90}), 0) != 0
                    ? decrypt_string.decrypt(new int[]{58106, 203})
                    : decrypt_string.decrypt(new int[]{33482, 250});
            params.put(decrypt_string.decrypt(new int[]{16172, 30, 25, 30}), value);
        }
        if (gw.isEnabled(103)) {
            StringBuilder valueBuilder = Apple.builder(decrypt_string.decrypt(new int[]{45511})).append(LeoMinor.getStorageInfo(context));
            params.put(decrypt_string.decrypt(new int[]{39406, 220, 219, 221}), valueBuilder.toString());
        }
        if (gw.isEnabled(104)) {
            StringBuilder valueBuilder = Apple.builder(decrypt_string.decrypt(new int[]{46877})).append(LeoMinor.getMemoryInfo(context));
            params.put(decrypt_string.decrypt(new int[]{52968, 218, 221, 220}), valueBuilder.toString());
        }
        if (gw.isEnabled(105)) {
            StringBuilder valueBuilder = Apple.builder(decrypt_string.decrypt(new int[]{32723})).append(HomeInfo.read(context));
            params.put(decrypt_string.decrypt(new int[]{42146, 144, 151, 151}), valueBuilder.toString());
        }
        if (gw.isEnabled(106)) {
            long itemStart = System.currentTimeMillis();
            String cpuInfo = LeoMinor.getCpuInfo();
            String value = cpuInfo == null ? decrypt_string.decrypt(new int[]{13929}) : cpuInfo;
            Durian.putTimed(params, decrypt_string.decrypt(new int[]{3921, 99, 100, 103}), value, itemStart, 32);
        }
        if (gw.isEnabled(107)) {
            String batteryInfo = LeoMinor.getBatteryInfo(context);
            String value = batteryInfo == null ? decrypt_string.decrypt(new int[]{49567}) : batteryInfo;
            params.put(decrypt_string.decrypt(new int[]{46945, 83, 84, 86}), value);
        }
        if (gw.isEnabled(113)) {
            long itemStart = System.currentTimeMillis();
            // The boolean checks from Taurus are sent as one of two markers and timed in slots 40
            // and 41. checkContext errors count as false.
            String value = Taurus.checkSystem() ? decrypt_string.decrypt(new int[]{18491, 10})
                    : decrypt_string.decrypt(new int[]{8429, 221});
            Durian.putTimed(params, decrypt_string.decrypt(new int[]{6645, 199, 192, 205}), value, itemStart, 40);
        }
        if (gw.isEnabled(114)) {
            long itemStart = System.currentTimeMillis();
            boolean checked = false;
            try {
                checked = Taurus.checkContext(context);
            } catch (Throwable ignored) {
            }
            String value = checked ? decrypt_string.decrypt(new int[]{20997, 52})
                    : decrypt_string.decrypt(new int[]{2449, 161});
            Durian.putTimed(params, decrypt_string.decrypt(new int[]{61500, 14, 9, 5}), value, itemStart, 41);
        }
        if (gw.isEnabled(44)) {
            long itemStart = System.currentTimeMillis();
            // Cumquat.collect is timed manually under slot 42.
            params.put(decrypt_string.decrypt(new int[]{13803, 217, 223, 219}), Cumquat.collect());
            Timings.record(42, System.currentTimeMillis() - itemStart);
        }
        if (gw.isEnabled(138)) {
            params.put(decrypt_string.decrypt(new int[]{54764, 222, 212, 222}), LeoMinor.getDisplayInfo(context));
        }
        StringBuilder versionBuilder = Apple.builder(decrypt_string.decrypt(new int[]{43684})).append(config.versionInfo);
        params.put(decrypt_string.decrypt(new int[]{18353, 133, 129, 130}), versionBuilder.toString());
        params.put(decrypt_string.decrypt(new int[]{46689, 85, 81, 83}), config.appName);
        params.put(decrypt_string.decrypt(new int[]{14013, 137, 141, 137}), config.appVersion);
        params.put(decrypt_string.decrypt(new int[]{43491, 215, 211, 210}), config.buildTag);
        params.put(decrypt_string.decrypt(new int[]{12812, 56, 60, 57}), null);

        // Each custom entry is written as key, separator and value. The value first goes through
        // two Chestnut.replace escapes, and entries are separated only between items. customParams
        // must not be null.
        Map<Integer, String> customParams = config.customParams;
        StringBuilder customBuilder = new StringBuilder();
        Iterator<Integer> iterator = customParams.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next().intValue();
            customBuilder.append(key);
            customBuilder.append(decrypt_string.decrypt(new int[]{1352, 23}));
            customBuilder.append(Chestnut.replace(decrypt_string.decrypt(new int[]{33622, 122}),
                    decrypt_string.decrypt(new int[]{61758, 27, 11, 10}),
                    Chestnut.replace(decrypt_string.decrypt(new int[]{13934, 49}),
                    decrypt_string.decrypt(new int[]{11061, 16, 0, 115}), customParams.get(Integer.valueOf(key)))));
            if (iterator.hasNext()) {
                customBuilder.append(decrypt_string.decrypt(new int[]{27012, 168}));
            }
        }
        params.put(decrypt_string.decrypt(new int[]{13011, 231, 227, 229}), customBuilder.toString());
        params.put(decrypt_string.decrypt(new int[]{56616, 27, 24, 26}),
                Gooseberry.readValue(context, decrypt_string.decrypt(new int[]{23580, 46, 44, 45})));
        params.put(decrypt_string.decrypt(new int[]{4136, 27, 24, 27}),
                Gooseberry.readValue(context, decrypt_string.decrypt(new int[]{48342, 228, 230, 228})));
        params.put(decrypt_string.decrypt(new int[]{33383, 84, 87, 82}),
                Gooseberry.readValue(context, decrypt_string.decrypt(new int[]{52195, 209, 211, 208})));
        String statePrefix = decrypt_string.decrypt(new int[]{23633});
        // The Orion state byte is sent as an int behind a prefix.
        byte state = Orion.getState(context);
        params.put(decrypt_string.decrypt(new int[]{42213, 214, 213, 221}), statePrefix + (int) state);
        params.put(decrypt_string.decrypt(new int[]{17582, 157, 158, 151}),
                Gooseberry.readValue(context, decrypt_string.decrypt(new int[]{19160, 236, 232, 236})));
        params.put(decrypt_string.decrypt(new int[]{12634, 105, 107, 106}),
                Gooseberry.readValue(context, decrypt_string.decrypt(new int[]{38756, 86, 84, 81})));

        ITuringIoTFeatureMap featureMapProvider = config.ioTFeatureMap;
        Map<Integer, String> featureMap;
        // The feature map is null when there is no provider, or when the provider returns null or
        // an empty map.
        if (featureMapProvider == null || (featureMap = featureMapProvider.getFeatureMap(context)) == null
                || featureMap.isEmpty()) {
            featureMap = null;
        }

        Hickory hickory = null;
        SparseArray<Object> sparseObj = null;
        try {
            // Native packing turns the params into the request body. Any throwable becomes -10006.
            sparseObj = TNative$aa.a89_4D69D469A67D7D95(new SparseArray<>(), context, params, featureMap, previousCount);
        } catch (Throwable e) {
            hickory = Hickory.failure(-10006);
        }
        if (hickory == null) {
            // The pack time since the request started is recorded together with boolean1.
            long packTime = System.currentTimeMillis() - now2;
            String separator = decrypt_string.decrypt(new int[]{37023, 192});
            this.storage.record(context, decrypt_string.decrypt(new int[]{7094, 132, 134, 135}), packTime + separator + (boolean1 ? 1 : 0));
            int packCode = Octans.getCode(sparseObj);
            byte[] body = Octans.getBytes(sparseObj);
            StringBuilder statsBuilder = new StringBuilder();
            // Stats are the native info from field 2, or a fallback, followed by every timing key
            // and value gathered during this request.
            String nativeInfo = Octans.get(sparseObj, 2, String.class);
            statsBuilder.append(nativeInfo == null ? decrypt_string.decrypt(new int[]{39175}) : nativeInfo);
            StringBuilder timingBuilder = new StringBuilder();
            for (Integer timingKey : (Set<Integer>) Timings.values.keySet()) {
                int intValue = timingKey;
                timingBuilder.append(decrypt_string.decrypt(new int[]{33137, 93}));
                timingBuilder.append(intValue);
                timingBuilder.append(decrypt_string.decrypt(new int[]{31832, 7}));
                timingBuilder.append(Timings.values.get(Integer.valueOf(intValue)));
            }
            String stats = statsBuilder.append(timingBuilder.toString()).toString();
            this.storage.record(context, decrypt_string.decrypt(new int[]{30517, 7, 5, 0}), stats);
            long bodyLength = body.length;
            String lengthPrefix = decrypt_string.decrypt(new int[]{28363});
            String lengthSeparator = decrypt_string.decrypt(new int[]{37492, 43});
            this.storage.record(context, decrypt_string.decrypt(new int[]{44719, 157, 159, 156}),
                    lengthPrefix + bodyLength + lengthSeparator + (boolean1 ? 1 : 0));
            // A non-zero pack code wins, an empty body gives -10003, and otherwise the body is
            // sent.
            if (packCode != 0) {
                hickory = Hickory.failure(packCode);
            } else if (body.length == 0) {
                hickory = Hickory.failure(-10003);
            } else {
                hickory = new Hickory(0, body);
            }
        }

        // now3 marks the end of packing, and the report uses now3 - now as the build duration.
        long now3 = System.currentTimeMillis();
        if (hickory.code != 0) {
            return Dew.failure(hickory.code);
        }
        long sendStart = System.currentTimeMillis();
        Kiwifruit response = Haw.INSTANCE.send(1, hickory.data, 8117, 18117, null);
        String service = decrypt_string.decrypt(new int[]{41683, 176, 188, 189, 189, 182, 176, 167, 186, 165, 186, 167, 170});
        // 网络类型：-1 无网络，0 WiFi，1 移动网络，2 移动网络代理，3 其他
        int networkType = 1;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(service)).getActiveNetworkInfo();
            // Null info, or a state that is neither connecting nor connected, gives -1. Type 1
            // gives 0, type 0 stays 1 unless a proxy host is set (then 2), and any other type
            // gives 3.
            if (activeNetworkInfo == null || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTING
                    && activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
                networkType = -1;
            } else if (activeNetworkInfo.getType() != 1) {
                if (activeNetworkInfo.getType() == 0) {
                    if (Proxy.getDefaultHost() != null || Proxy.getHost(context) != null) {
                        networkType = 2;
                    }
                } else {
                    networkType = 3;
                }
            } else {
                networkType = 0;
            }
        } catch (Throwable e) {
            // If reading the network state throws, a message containing one fixed text gives 0 and
            // anything else gives -1.
            String message = e.getMessage();
            if (message != null && message.contains(decrypt_string.decrypt(new int[]{51729, 80, 82, 82, 84, 66, 66, 78,
                    95, 84, 69, 70, 94, 67, 90, 78, 66, 69, 80, 69, 84}))) {
                networkType = 0;
            } else {
                networkType = -1;
            }
        }
        // The report holds the network type, send time, init time, boolean1, body length, build
        // time and total time, joined by separators.
        String report = networkType + decrypt_string.decrypt(new int[]{65283, 92})
                + (System.currentTimeMillis() - sendStart) + decrypt_string.decrypt(new int[]{30970, 165}) + longNum
                + decrypt_string.decrypt(new int[]{9278, 97}) + (boolean1 ? 1 : 0)
                + decrypt_string.decrypt(new int[]{52755, 76}) + hickory.data.length
                + decrypt_string.decrypt(new int[]{47135, 64}) + (now3 - now)
                + decrypt_string.decrypt(new int[]{5257, 214}) + (System.currentTimeMillis() - now);
        this.storage.record(context, decrypt_string.decrypt(new int[]{43448, 138, 136, 138}), report);
        if (response.code != 0) {
            // A transport failure carries the server codes but no id.
            return new Dew(response.code, Dew.NO_ID, response.serverCode, response.serverSubCode);
        }
        // Date.counter is read again here, so the stage passed on can differ from previousCount.
        return parseResponse(context, response.body, Date.counter);
    }

    /**
     * A Handler bound to the given looper that serves requests with the context fixed at
     * construction.
     */
    public class RequestHandler extends Handler {
        public Context context;

        public RequestHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message message) {
            System.currentTimeMillis();
            switch (message.what) {
                case 1: {
                    // Message 1 runs a full requestDeviceId with boolean1 true and stage 3. It
                    // takes the non-blocking path only when this looper is the main looper.
                    requestDeviceId(context, true, 3);
                    break;
                }
                case 2: {
                    // The stage comes from message.obj, which scheduleRequest sets to 3. boolean2
                    // is false, so the retry backoff refuses early retries.
                    int arg = (Integer) message.obj;
                    Dew dew = fetchFromServer(context, true, false, arg);
                    // Only a code-0 result replaces the cache, because boolean2 is false here.
                    cacheResult(dew, false);

                    // 唤醒等待结果的线程
                    synchronized (requestPending) {
                        // The flag is cleared and waiters are woken even when the fetch failed. A
                        // waiter that finds the cached object unchanged then reports -10004.
                        requestPending.set(false);
                        requestPending.notifyAll();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

}
