/*
 * Decides when to fetch remote configuration for one guard slot. When it is due, it posts device
 * and location parameters to each configured host in turn until one answers with the expected
 * code, then stores the report time and hands the returned config object to the guard's config
 * holder. update, scheduleUpdate and startUpdate check network state and elapsed time, and
 * requestLocation moves the work onto a shared two-thread pool. requestHost walks the host list
 * through async callbacks, and the outcome returns to handleMessage as message 101 (success) or
 * 102 (failure). lastReportTime is shared by all these paths and is seeded from SharedPreferences
 * by restoreLastTime.
 */
package com.bytedance.sdk.component.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.client.NetworkClient;
import com.bytedance.sdk.component.download.callback.DownloadListener2;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.UrlLoader;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.component.thread.NamedThreadFactory;
import com.bytedance.sdk.component.thread.handler.HandlerFactory;
import com.bytedance.sdk.component.thread.pool.SdkThreadPoolExecutor;
import com.bytedance.sdk.component.utils.MessageHandler;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 请求，用于上报地理位置信息
 */
public class LocationReporter implements MessageHandler.Callback {

    /**
     * Global switch read only by startUpdate; while false, startUpdate returns without looking up
     * any reporter.
     */
    private static boolean enabled = false;

    /**
     * Pool shared by every instance, created on first use by getExecutor or replaced through
     * setExecutor.
     */
    private static ThreadPoolExecutor executor;

    /**
     * When true, fillParams adds one extra flag parameter to the request.
     */
    private volatile boolean lowPrecision = false;

    /**
     * The first checkInterval call clears this and zeroes both timestamps so that check passes the
     * interval test; while it is still set, handleMessage calls update again after a result.
     */
    private boolean firstRun = true;

    /**
     * Set by reportLocation before the host walk and cleared by either result message;
     * checkInterval does nothing while it is set.
     */
    private boolean requesting = false;

    ///sp和内存缓存中的上次成功上报时间
    private long lastReportTime = 0;

    ///上次定位的时间
    private long lastLocationTime = 0;

    private final Context context;

    private NetworkClient httpClient;

    /**
     * Read once in the constructor, so later connectivity changes do not alter which branch
     * scheduleUpdate and tryRefresh take.
     */
    private final boolean networkAvailable;

    /**
     * Slot passed to ProberFactory to find this reporter's guard, whose callback supplies hosts
     * and parameters and whose config holder receives results.
     */
    private int index;

    /**
     * Prevents overlapping uploads: the pool task claims it with compareAndSet, and it is released
     * on message 101 or 102 or when requestFirstHost throws.
     */
    private AtomicBoolean uploading = new AtomicBoolean(false);

    /**
     * Set once by restoreLastTime; until then checkInterval requests a location without waiting
     * out the 120-second throttle.
     */
    private volatile boolean initialized = false;

    /**
     * Receives the 101/102 result messages, with this object as the callback.
     */
    final MessageHandler handler = HandlerFactory.getInstance().createHandler(this, decrypt_string.decrypt(new int[]{36392, 92, 92, 5, 70, 77, 92}));

    public LocationReporter(Context context, int index) {
        this.context = context;
        networkAvailable = NetworkUtils.isNetworkConnected(context);
        this.index = index;
    }

    /**
     * 判断是否需要开启线程请求服务器
     */
    public void update() {
        // Passing false selects the 12-hour interval in checkInterval.
        scheduleUpdate(false);
    }

    /**
     * Synchronized on this reporter. With network at construction it checks the interval;
     * otherwise, only while no report time is known, it queues notifyTimeout on the pool and
     * ignores any failure to submit.
     */
    public synchronized void scheduleUpdate(boolean doLocation) {
        if (networkAvailable) {
            checkInterval(doLocation);
        } else {
            if (lastReportTime <= 0) {
                try {
                    getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            notifyTimeout();
                        }
                    });
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A live connection selects the 6-minute interval and no connection the 12-hour one, but both
     * calls still reach the networkAvailable check captured when the reporter was built.
     */
    public static void startUpdate(Context context, int conIndex) {
        if (!enabled) {
            return;
        }
        LocationReporter reporter = ProberFactory.getInstance().getReporter(conIndex, context);
        if (reporter != null) {
            if (NetworkUtils.isNetworkConnected(context)) {
                reporter.scheduleUpdate(true);
            } else {
                reporter.update();
            }
        }
    }

    /**
     * Sets lastReportTime to now before refreshing, so a second call within the hour does nothing.
     * Example: with lastReportTime 0 the gap exceeds 3,600,000 ms and refresh runs once.
     * Exceptions from the lookup or refresh are swallowed.
     */
    synchronized void notifyTimeout() {
        /**
         * 如果距离上次定位上报超过1小时间，再读取一下
         */
        if (System.currentTimeMillis() - lastReportTime > 60 * 60 * 1000) {
            lastReportTime = System.currentTimeMillis();
            try {
                if (ProberFactory.getInstance().getGuard(index).getConfigHolder() != null) {
                    ProberFactory.getInstance().getGuard(index).getConfigHolder().refresh();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 检验时间间隔，必要时请求位置信息
     */
    private void checkInterval(boolean doLocation) {
        // A host walk is in flight, and its result message will clear the flag.
        if (requesting) {
            return;
        }
        if (firstRun) {
            firstRun = false;
            lastReportTime = 0;
            lastLocationTime = 0;
        }
        /**
         * 定时更新的话 6分钟,否则 12小时
         */
        long interval = doLocation ? 6 * 60 * 1000 : 12 * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        // Example: doLocation true gives 360,000 ms. With lastReportTime 1,000,000 and now
        // 1,400,000, the 400,000 ms gap passes, and a request starts only if the last attempt was
        // over 120,000 ms ago or restoreLastTime has not run.
        if (now - lastReportTime > interval) {
            if (now - lastLocationTime > 120 * 1000 || !initialized) {
                requestLocation();
            }
        }
    }

    /**
     * 请求位置信息
     */
    public boolean requestLocation() {
        // The log line records the uploading flag at queue time; the method returns true because
        // the work is only queued here.
        String status = decrypt_string.decrypt(new int[]{46105, 125, 118, 75, 124, 127, 107, 124, 106, 113, 35, 57, 108, 105, 125, 120, 109, 112, 119, 126, 57, 106, 109, 120, 109, 124, 57}) + uploading.get();
        LogUtils.log(decrypt_string.decrypt(new int[]{18021, 49, 43, 38, 40, 4, 11, 4, 2, 0, 23}), status);
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Connectivity is checked again on the pool thread, and when offline the task ends
                // without changing any state.
                boolean newLocation = NetworkUtils.isNetworkConnected(context);
                if (newLocation) {
                    // Recorded before the uploading check, so an attempt skipped below still
                    // restarts the 120-second throttle.
                    lastLocationTime = System.currentTimeMillis();
                    // Only one upload runs at a time; a concurrent task logs and leaves.
                    if (!uploading.compareAndSet(false, true)) {
                        LogUtils.log(decrypt_string.decrypt(new int[]{48174, 122, 96, 109, 99, 79, 64, 79, 73, 75, 92}), decrypt_string.decrypt(new int[]{5814, 210, 217, 228, 211, 208, 196, 211, 197, 222, 154, 150, 215, 218, 196, 211, 215, 210, 207, 150, 196, 195, 216, 216, 223, 216, 209}));
                        return;
                    }
                    // The argument is true here because this branch runs only when connected.
                    reportLocation(newLocation);
                }
            }
        });

        return true;
    }

    @Override
    public void handleMessage(Message msg) {
        String tag = decrypt_string.decrypt(new int[]{52682, 158, 132, 137, 135, 171, 164, 171, 173, 175, 184});
        // Runs on the handler thread. Both codes clear requesting and uploading so a later check
        // can start again. Only 101 moves lastReportTime, so after a failure the next check is due
        // again at once.
        switch (msg.what) {
            case 101:
                requesting = false;
                lastReportTime = System.currentTimeMillis();
                LogUtils.log(tag, decrypt_string.decrypt(new int[]{24350, 122, 113, 76, 123, 120, 108, 123, 109, 118, 50, 62, 109, 107, 125, 125}));
                if (firstRun) {
                    update();
                }
                uploading.set(false);
                break;
            case 102:
                requesting = false;
                if (firstRun) {
                    update();
                }
                LogUtils.log(tag, decrypt_string.decrypt(new int[]{3430, 2, 9, 52, 3, 0, 20, 3, 21, 14, 74, 70, 3, 20, 20, 9, 20}));
                uploading.set(false);
                break;
            default:
                break;
        }
    }

    /**
     * The body runs once per instance. It loads the persisted report time and asks the config
     * holder to load.
     */
    public void restoreLastTime() {
        synchronized (this) {
            if (initialized) {
                return;
            }
            initialized = true;
            Context c = context;
            SharedPreferences sp = c.getSharedPreferences(decrypt_string.decrypt(new int[]{5308, 207, 207, 227, 221, 204, 204, 227, 223, 211, 210, 218, 213, 219}), Context.MODE_PRIVATE);
            long timeFromSp = sp.getLong(decrypt_string.decrypt(new int[]{33448, 196, 201, 219, 220, 247, 218, 205, 206, 218, 205, 219, 192, 247, 220, 193, 197, 205}), 0L);
            long currentTime = System.currentTimeMillis();
            // A stored time in the future is clamped to now so the interval test cannot stay
            // blocked; for example, stored 5,000 with clock 4,000 gives 4,000.
            lastReportTime = timeFromSp > currentTime ? currentTime : timeFromSp;
            try {
                if (ProberFactory.getInstance().getGuard(index).getConfigHolder() != null) {
                    ProberFactory.getInstance().getGuard(index).getConfigHolder().load();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public void tryRefresh() {
        // Returns at once on the main thread because the work below reads SharedPreferences and
        // may refresh config. Any throwable is swallowed.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        try {
            if (networkAvailable) {
                restoreLastTime();
            } else {
                notifyTimeout();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Loads the stored time and marks a request in flight. A non-precise call reports failure at
     * once through message 102; otherwise the host walk starts, and a throw from it releases the
     * uploading flag.
     */
    void reportLocation(boolean precise) {
        LogUtils.log(decrypt_string.decrypt(new int[]{9649, 229, 255, 242, 252, 208, 223, 208, 214, 212, 195}), decrypt_string.decrypt(new int[]{8545, 5, 14, 51, 4, 7, 19, 4, 18, 9, 77, 65, 0, 2, 21, 20, 0, 13, 65, 19, 4, 16, 20, 4, 18, 21}));
        restoreLastTime();
        requesting = true;
        if (!precise) {
            handler.sendEmptyMessage(102);
            return;
        }
        try {
            requestFirstHost();
        } catch (Exception ignored) {
            uploading.set(false);
        }
    }

    /**
     * Never returns null: a missing callback, a null list or an empty list all yield an empty
     * array.
     */
    public String[] getHosts() {
        String[] aLoc = null;
        if (ProberFactory.getInstance().getGuard(index).getCallback() != null) {
            aLoc =  ProberFactory.getInstance().getGuard(index).getCallback().getConfigServers();
        }
        if (aLoc == null || aLoc.length <= 0) {
            return new String[0];
        }
        return aLoc;
    }

    /**
     * Accepts either raw JSON text, which must carry the expected code value, or an already
     * checked JSONObject; other types return false. Missing keys make the JSON getters throw to
     * the caller. On success it saves now as the report time and passes the nested config object
     * to the holder.
     */
    private boolean parseResponse(Object json) throws Exception {
        JSONObject jo = null;

        if (json instanceof String){
            String st = (String) json;
            if (TextUtils.isEmpty(st)) {
                return false;
            }
            jo = new JSONObject(st);
            String code = jo.getString(decrypt_string.decrypt(new int[]{47354, 151, 159, 137, 137, 155, 157, 159}));
            if (!decrypt_string.decrypt(new int[]{6334, 205, 203, 221, 221, 219, 205, 205}).equals(code)) {
                return false;
            }
        }else if (json instanceof JSONObject){
            jo = (JSONObject) json;
        }

        if (jo == null) {
            return false;
        }
        JSONObject config = jo.getJSONObject(decrypt_string.decrypt(new int[]{62876, 248, 253, 232, 253}));

        synchronized (this) {
            Context c = context;
            SharedPreferences sp = c.getSharedPreferences(decrypt_string.decrypt(new int[]{7699, 96, 96, 76, 114, 99, 99, 76, 112, 124, 125, 117, 122, 116}), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            long currentTime = System.currentTimeMillis();
            editor.putLong(decrypt_string.decrypt(new int[]{52174, 162, 175, 189, 186, 145, 188, 171, 168, 188, 171, 189, 166, 145, 186, 167, 163, 171}), currentTime);
            // apply writes asynchronously, so the method does not wait for disk.
            editor.apply();
        }

        if (ProberFactory.getInstance().getGuard(index).getConfigHolder() != null) {
            ProberFactory.getInstance().getGuard(index).getConfigHolder().update(config);
        }

        return true;
    }

    /**
     * Starts the walk at index 0 when any host exists; the outcome is reported only through
     * messages, not through the return value.
     */
    private boolean requestFirstHost() {
        String[] hosts = getHosts();
        if (hosts == null || hosts.length == 0) {
            return false;
        }
        requestHost(0);
        return false;
    }

    /**
     * Tries hosts[hostIndex] and, when that host fails, calls itself with the next index from the
     * async callback. Running past the end, an empty host or an empty URL sends 102. Example: with
     * two hosts that both fail, index 2 exceeds the length and ends the walk with 102.
     */
    private void requestHost(final int hostIndex) {
        // The list is read again on every step, so a change between callbacks affects the rest of
        // the walk.
        String[] hosts = getHosts();
        if (hosts == null || hosts.length <= hostIndex) {
            sendMessage(102);
            return;
        }
        final String host = hosts[hostIndex];
        if (TextUtils.isEmpty(host)) {
            sendMessage(102);
            return;
        }
        try {
            String postUrl = buildUrl(host);
            if (TextUtils.isEmpty(postUrl)) {
                sendMessage(102);
                return;
            }
            UrlLoader builder = getHttpClient().newRequestBuilder();
            builder.setUrl(postUrl);
            fillParams(builder);
            builder.enqueue(new DownloadListener2() {
                @Override
                public void onResponse(BaseRequest request, DownloadResponse response) {
                    // A missing response, a non-success response, an unparsable body or a wrong
                    // code value each moves on to the next host.
                    if (response == null || !response.isSuccess()) {
                        LocationReporter.this.requestHost(hostIndex + 1);
                        return;
                    }
                    JSONObject res = null;
                    try {
                        res = new JSONObject(response.getBody());
                    }
                    catch (Exception ignored) {
                    }
                    if (res == null) {
                        LocationReporter.this.requestHost(hostIndex + 1);
                        return;
                    }
                    String value = null;
                    try {
                        value = res.getString(decrypt_string.decrypt(new int[]{9348, 233, 225, 247, 247, 229, 227, 225}));
                    }
                    catch (Exception ignored) {
                    }
                    if (!decrypt_string.decrypt(new int[]{17046, 229, 227, 245, 245, 243, 229, 229}).equals(value)) {
                        LocationReporter.this.requestHost(hostIndex + 1);
                        return;
                    }
                    boolean success = false;
                    try {
                        success = parseResponse(res);
                    } catch (Exception ignored) {
                        return;
                    }
                    // parseResponse returning false also falls through to the next host.
                    if (success) {
                        sendMessage(101);
                    }
                    else {
                        LocationReporter.this.requestHost(hostIndex + 1);
                    }

                }

                @Override
                public void onFailure(BaseRequest request, IOException e) {
                    LocationReporter.this.requestHost(hostIndex + 1);
                }
            });
        }
        catch (Throwable e) {
            String stat = decrypt_string.decrypt(new int[]{37086, 170, 172, 167, 254, 191, 174, 174, 254, 189, 177, 176, 184, 183, 185, 254, 187, 166, 189, 187, 174, 170, 183, 177, 176, 228, 254}) + e;
            LogUtils.log(decrypt_string.decrypt(new int[]{36780, 237, 220, 220, 239, 195, 194, 202, 197, 203}), stat);
        }
    }

    /**
     * Created on first use with 10-second connect, read and write timeouts, and reused for each
     * later host.
     */
    private NetworkClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new NetworkClient.Builder()
                    .setConnectTimeout(10, TimeUnit.SECONDS)
                    .setReadTimeout(10, TimeUnit.SECONDS)
                    .setWriteTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    private void sendMessage(int what) {
        MessageHandler h = handler;
        if (h != null) {
            h.sendEmptyMessage(what);
        }
    }

    /**
     * Puts the host between a fixed prefix and suffix; an empty host returns null, which
     * requestHost treats as a failure.
     */
    private String buildUrl(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        b.append(decrypt_string.decrypt(new int[]{59102, 182, 170, 170, 174, 173, 228, 241, 241}))
                .append(host)
                .append(decrypt_string.decrypt(new int[]{34337, 14, 70, 68, 85, 126, 69, 78, 76, 64, 72, 79, 82, 14, 87, 21, 14}));
        return b.toString();
    }

    /**
     * Coordinates, and the encoded locality, are added only when the callback's address has both
     * latitude and longitude. Version code, platform, model, manufacturer and locale country are
     * added only when the callback exists.
     */
    private void fillParams(UrlLoader builder) {
        if (builder == null) {
            return;
        }
        Address address = null;
        if (ProberFactory.getInstance().getGuard(index).getCallback() != null) {
            address = ProberFactory.getInstance().getGuard(index).getCallback().getLocationAddress(context);
        }

        // Appended to numbers so they become strings.
        String conroper = decrypt_string.decrypt(new int[]{51331});
        if (address != null && address.hasLatitude() && address.hasLongitude()) {
            String lat = address.getLatitude() + conroper;
            builder.addParam(decrypt_string.decrypt(new int[]{48701, 81, 92, 73, 84, 73, 72, 89, 88}), lat);

            String lng = address.getLongitude() + conroper;
            builder.addParam(decrypt_string.decrypt(new int[]{57255, 203, 200, 201, 192, 206, 211, 210, 195, 194}), lng);

            String city = address.getLocality();
            if (!TextUtils.isEmpty(city)) {
                city = Uri.encode(city);
                builder.addParam(decrypt_string.decrypt(new int[]{4828, 191, 181, 168, 165}), city);
            }
        }

        if (lowPrecision) {
            builder.addParam(decrypt_string.decrypt(new int[]{53594, 60, 53, 40, 57, 63}), decrypt_string.decrypt(new int[]{35184, 65}));
        }

        try {
            // SUPPORTED_ABIS exists from API 21, and older devices use CPU_ABI; on any error the
            // stack trace is printed and the parameter is skipped.
            String cpuInfo = Build.VERSION.SDK_INT < 21 ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0];
            builder.addParam(decrypt_string.decrypt(new int[]{30498, 67, 64, 75}), cpuInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (ProberFactory.getInstance().getGuard(index).getCallback() != null) {
            String systemVersion = ProberFactory.getInstance().getGuard(index).getCallback().getVersionCode() + conroper;
            builder.addParam(decrypt_string.decrypt(new int[]{39857, 208, 216, 213}), systemVersion);

            String model = Build.MODEL;
            builder.addParam(decrypt_string.decrypt(new int[]{11920, 244, 245, 230, 249, 243, 245, 207, 224, 252, 241, 228, 246, 255, 226, 253}), model);

            String manufacturer = Build.MANUFACTURER;
            builder.addParam(decrypt_string.decrypt(new int[]{30235, 120, 115, 122, 117, 117, 126, 119}), manufacturer);

            String osName = ProberFactory.getInstance().getGuard(index).getCallback().getPlatform() + conroper;
            builder.addParam(decrypt_string.decrypt(new int[]{29174, 128, 147, 132, 133, 159, 153, 152, 169, 149, 153, 146, 147}), osName);

            String country = Locale.getDefault().getCountry();
            builder.addParam(decrypt_string.decrypt(new int[]{17799, 228, 242, 244, 243, 232, 234, 216, 238, 233, 225, 232, 216, 182}), country);
        }
    }

    /**
     * Double-checked creation under the class lock: two threads, an unbounded queue, and core
     * threads that exit after 20 idle seconds.
     */
    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (LocationReporter.class) {
                if (executor == null) {
                    executor = new SdkThreadPoolExecutor(2, 2,
                            20L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{55412, 0, 26, 23, 91, 53, 4, 4, 55, 27, 26, 18, 29, 19})));
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return executor;
    }

    /**
     * Replaces the pool for all instances; after null, the next getExecutor call builds a new one.
     */
    public static void setExecutor(ThreadPoolExecutor threadPoolExecutor) {
        executor = threadPoolExecutor;
    }
}
