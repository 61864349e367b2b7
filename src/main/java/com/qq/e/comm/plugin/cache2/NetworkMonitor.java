/*
 * Runs a process-wide singleton that, once started, builds a host list from configuration and
 * hands it to one of several host-management strategies. It then resolves every host through DNS,
 * repeating on a timer. The timer runs on a main-looper Handler that posts probeTask, and
 * probeTask pushes the actual lookups onto the shared thread pool. A connectivity broadcast
 * cancels pending probes and re-posts them once the network is usable. Strategy, probe level,
 * sampling and the feature flag are read from configuration on first use and cached in volatile
 * fields. start must run first, because refresh and the receiver depend on the handler it creates.
 */
package com.qq.e.comm.plugin.cache2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.network2.NetworkSelector;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import yaq.gdtadv;

public class NetworkMonitor {
    private static final String TAG = "f";
    /**
     * compareAndSet on this flag lets the body of start run only once, even if several threads
     * call it at the same time.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Set as the last step of start, so isHostAllowed returns false until startup has finished.
     */
    private volatile boolean ready = false;
    /**
     * Filled by loadHosts and addDefaultHosts during start, and iterated on a pool thread by
     * probeHosts. getHosts returns this list itself, not a copy.
     */
    private final List<String> hosts = new ArrayList<>();
    /**
     * Raw configured host string. It is set only when strategy is not 5 and the configured value
     * is non-empty. Strategy 2 passes it on.
     */
    private volatile String hostConfig;
    /**
     * -1 on this field and the three below means "not loaded yet". Each getter fills its field on
     * first call and then keeps returning the cached value.
     */
    private volatile int sampleFlag = -1;
    private volatile int probeLevel = -1;
    private volatile int strategy = -1;
    private volatile int enabledFlag = -1;
    Random random;
    private static volatile NetworkMonitor instance;
    private Handler handler;
    private volatile long lastRefreshTime;

    /**
     * The same instance is posted and removed everywhere, which lets removeCallbacks cancel a
     * pending probe before a new one is scheduled.
     */
    private final Runnable probeTask = new Runnable() {
        @Override
        public void run() {
            scheduleProbe();
        }
    };


    private NetworkMonitor() {

    }

    /**
     * Appends to whatever loadHosts produced, without removing duplicates. start calls it only for
     * strategy 4.
     */
    private void addDefaultHosts() {
        // 添加默认主机
        hosts.add(decrypt_string.decrypt(new int[]{1065, 77, 70, 65, 7, 89, 92, 75}));
        hosts.add(decrypt_string.decrypt(new int[]{54614, 50, 56, 37, 120, 55, 58, 63, 50, 56, 37, 120, 53, 57, 59}));
    }

    /**
     * Registered on the application context. Any failure is swallowed, so probing continues
     * without connectivity-triggered rescheduling.
     */
    private void registerNetworkReceiver(Context context) {
        try {
            Context applicationContext = context.getApplicationContext();
            BroadcastReceiver cacheNetworkChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onConnectivityChanged();
                }
            };
            String action = decrypt_string.decrypt(new int[]{52199, 134, 137, 131, 149, 136, 142, 131, 201, 137, 130, 147, 201,
                    132, 136, 137, 137, 201, 164, 168, 169, 169, 162, 164, 179, 174, 177, 174, 179, 190, 184, 164, 175, 166,
                    169, 160, 162});
            applicationContext.registerReceiver(cacheNetworkChangeReceiver, new IntentFilter(action));

        } catch (Throwable e) {
        }

    }

    /**
     * Logs the exception, then reports its stack trace under event 9130075. reportMessage and
     * reportStatus use the same event with different arguments.
     */
    private void reportException(Exception e) {
        Logger2.logMessage(TAG, e.toString());
        ReportParams reportParams = new ReportParams();
        String stackTraceString = Log.getStackTraceString(e);
        reportParams.put(decrypt_string.decrypt(new int[]{33241, 189, 184, 173, 184}), stackTraceString);
        StatReporter.report(9130075, null, 2, 2, reportParams);
    }

    private void reportMessage(String message) {
        ReportParams reportParams = new ReportParams();
        reportParams.put(decrypt_string.decrypt(new int[]{128, 228, 225, 244, 225}), message);
        StatReporter.report(9130075, null, 2, 1, reportParams);
    }

    public static NetworkMonitor getInstance() {
        // The volatile instance field lets this unsynchronized first check see a fully constructed
        // object. The second check, inside the lock, stops two threads from both creating one.
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    private String getHostConfig() {
        return hostConfig;
    }

    private boolean isConnectedLegacy() {
        return gdtadv.getZresult(282, 0,this);
    }

    private boolean isConnectedModern() {
        return gdtadv.getZresult(283, 0,this);
    }

    /**
     * Does nothing unless the version-appropriate check reports a connection. A config flag with
     * default 1 decides the outcome: a positive value turns force refresh on synchronously,
     * otherwise it is turned off on the pool. Both branches then report status.
     */
    private void onNetworkConnected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 适用于 Android N 及以上版本的逻辑
            if (isConnectedModern()) {
                int forceRefreshFlag = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{8345, 234, 240, 234, 253, 250}), 1);
                if (forceRefreshFlag > 0) {
                    PageCache.getInstance().setForceRefresh(true);
                } else {
                    ThreadPools.sharedThreadPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            PageCache.getInstance().setForceRefresh(false);
                        }
                    });
                }
                reportStatus();
            }
        } else {
            // 适用于低于 Android N 版本的逻辑
            if (isConnectedLegacy()) {
                int forceRefreshFlag = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{8345, 234, 240, 234, 253, 250}), 1);
                if (forceRefreshFlag > 0) {
                    PageCache.getInstance().setForceRefresh(true);
                } else {
                    ThreadPools.sharedThreadPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            PageCache.getInstance().setForceRefresh(false);
                        }
                    });
                }
                reportStatus();
            }
        }
    }

    /**
     * Clears the list first so a repeated call does not add hosts twice. Strategy 5 takes
     * DomainConfig's cached domains; an empty or null result leaves the list empty.
     */
    private void loadHosts() {
        hosts.clear();
        if (getStrategy() == 5) {
            List<String> cachedDomains = DomainConfig.getInstance().loadDomains();
            if (cachedDomains != null && !cachedDomains.isEmpty()) {
                hosts.addAll(new LinkedHashSet<>(cachedDomains));
            }
        } else {
            // Falls back to a built-in default list when the key is missing. The LinkedHashSet
            // below keeps the first occurrence of each host in its original order. split treats
            // the separator as a regular expression.
            String configuredHosts = PluginManager.getInstance().getStatistics().getStringOrDefault(decrypt_string.decrypt(new int[]{17402, 138, 136, 146}),
                    decrypt_string.decrypt(new int[]{48958, 83, 87, 16, 89, 90, 74, 16, 79, 79, 16, 93, 81, 83, 18, 72,
                    12, 16, 89, 90, 74, 16, 79, 79, 16, 93, 81, 83, 18, 93, 12, 16, 89, 90, 74, 16, 79, 79, 16, 93, 81,
                    83, 18, 78, 89, 90, 74, 16, 75, 89, 90, 74, 87, 83, 89, 16, 93, 81, 83, 18, 95, 90, 77, 83, 87, 80,
                    90, 16, 75, 89, 90, 74, 87, 83, 89, 16, 93, 81, 83, 18, 79, 68, 77, 16, 89, 90, 74, 87, 83, 89, 16,
                    93, 81, 83}));
            if (!TextUtils.isEmpty(configuredHosts)) {
                hosts.addAll(new LinkedHashSet<>(Arrays.asList(configuredHosts.split(decrypt_string.decrypt(new int[]{35656, 100})))));
                hostConfig = configuredHosts;
            }
        }
    }

    /**
     * Removes every pending callback first, so the periodic probe chain stops. If no network is
     * available it stays stopped until the next broadcast or refresh.
     */
    private void onConnectivityChanged() {
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{48762, 20, 31, 14, 13, 21, 8, 17, 90, 25, 18, 27, 20, 29, 31, 30}));
        try {
            handler.removeCallbacksAndMessages(null);
            if (!isNetworkAvailable()) {
                return;
            }
            ConfigCache config = PluginManager.getInstance().getStatistics();
            String delayKey = decrypt_string.decrypt(new int[]{34544, 152, 148, 130, 158, 153, 132});
            // A configured delay of 0 or less posts the probe immediately; for example, 3000
            // delays it by three seconds.
            int delay = config.getInt(delayKey, 0);
            if (delay > 0) {
                handler.postDelayed(probeTask, delay);
            } else {
                handler.post(probeTask);
            }
        } catch (Exception e) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{4795, 220, 222, 207, 155, 213, 222, 207, 204, 212, 201, 208, 155, 200,
                    207, 218, 207, 222, 155, 222, 195, 216, 222, 203, 207, 210, 212, 213, 155}) + e);
        }
    }

    /**
     * Probing runs on the pool, not on the main looper that posts probeTask. Afterwards the next
     * run is rescheduled.
     */
    private void scheduleProbe() {
        ThreadPools.sharedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                probeHosts();
                // Defaults to 2000 ms. A value of 0 or less leaves the chain unscheduled until
                // something else posts probeTask.
                int networkProbeInterval = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{35442, 2, 0, 26, 27}), 2000);
                if (networkProbeInterval > 0) {
                    int probeLevel = getProbeLevel();
                    // A probe level above 2 replaces the configured interval: level 5 gives 5 *
                    // 1000 = 5000 ms. Removing callbacks first keeps at most one probe pending.
                    if (probeLevel > 2) {
                        networkProbeInterval = probeLevel * 1000;
                    }

                    if (handler != null) {
                        handler.removeCallbacks(probeTask);
                        handler.postDelayed(probeTask, networkProbeInterval);
                    }
                }
            }
        });
    }

    private void reportStatus() {
        StatReporter.report(9130075, null, 1, null, null);
    }

    /**
     * A failed lookup is logged and the loop moves to the next host, so one bad host does not skip
     * the others. Elapsed time is measured with the monotonic clock.
     */
    private void probeHosts() {
        for (int i = 0; i < hosts.size(); i++) {
            try {
                String host = hosts.get(i);
                String startLabel = decrypt_string.decrypt(new int[]{64060, 79, 72, 93, 78, 72, 28, 76, 93, 78, 79, 89, 28});
                Logger2.logMessage(TAG, startLabel + host);
                long start = SystemClock.elapsedRealtime();
                InetAddress[] inetAddresses = InetAddress.getAllByName(host);
                if (inetAddresses != null && inetAddresses.length > 0) {
                    String resultLabel = decrypt_string.decrypt(new int[]{61425, 129, 144, 131, 130, 148, 209});
                    Logger2.logMessage(TAG, resultLabel + host + decrypt_string.decrypt(new int[]{16759, 87, 20, 24, 4, 3, 87}) + (SystemClock.elapsedRealtime() - start));
                }
            } catch (Exception e) {
                Logger2.logMessage(TAG, e.toString());
            }
        }
    }

    /**
     * Strategies 2 to 5 each go to a different cache or config class. Strategy 2 receives the raw
     * configured string; the others receive the live host list. Any other value does nothing.
     */
    public void applyStrategy(boolean infoEnable) {
        int strategy = getStrategy();
        if (strategy == 2) {
            HostRetryManager.getInstance().updateHost(getHostConfig(), infoEnable);
        } else if (strategy == 3) {
            ListCache.getInstance().updateHosts(getHosts(), infoEnable);
        } else if (strategy == 4) {
            HostListCache.getInstance().updateHosts(getHosts(), infoEnable);
        } else if (strategy == 5) {
            DomainConfig.getInstance().requestUpdate(getHosts(), infoEnable);
        }
    }

    public boolean isHostAllowed(String host, int executionType) {
        // All four conditions must hold: startup finished, probe level above 1, strategy 5, and
        // DomainConfig accepting the host for this execution type.
        return ready && getProbeLevel() > 1 && getStrategy() == 5 && DomainConfig.getInstance().isAvailable(host, executionType);
    }

    public int getStrategy() {
        // Defaults to 0. A negative configured value is never cached, so it would be re-read on
        // every call.
        if (strategy < 0) {
            String sectionKey = decrypt_string.decrypt(new int[]{13232, 216, 196, 192, 216});
            String groupKey = decrypt_string.decrypt(new int[]{358, 39, 54, 54});
            String itemKey = decrypt_string.decrypt(new int[]{42516});
            int defaultValue = 0;
            strategy = com.qq.e.comm.plugin.cache6.ConfigCache.getIntForKey(sectionKey, groupKey, itemKey, defaultValue);
        }
        return strategy;
    }

    public int getIntervalSeconds() {
        // The configured value is in minutes and is converted to seconds: the default 10 gives
        // 600.
        return PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{10704, 180, 160, 184, 188}), 10) * 60;
    }

    public int getProbeLevel() {
        if (probeLevel < 0) {
            String sectionKey = decrypt_string.decrypt(new int[]{48090, 170, 168, 178, 169});
            String groupKey = decrypt_string.decrypt(new int[]{36717, 44, 61, 61});
            String itemKey = decrypt_string.decrypt(new int[]{9115});
            probeLevel = com.qq.e.comm.plugin.cache6.ConfigCache.getIntForKey(sectionKey, groupKey, itemKey, 0);
        }
        return probeLevel;
    }

    /**
     * Probe level 1 with strategy 1 gives 1. Probe level above 1 maps strategies 1 to 5 onto 2 to
     * 6, so level 3 with strategy 4 returns 5. Every other combination returns 0.
     */
    public int getLevel() {
        if (getProbeLevel() == 1 && getStrategy() == 1) {
            return 1;
        }
        if (getProbeLevel() > 1) {
            if (getStrategy() == 1) {
                return 2;
            } else if (getStrategy() == 2) {
                return 3;
            } else if (getStrategy() == 3) {
                return 4;
            } else if (getStrategy() == 4) {
                return 5;
            } else if (getStrategy() == 5) {
                return 6;
            }
        }
        return 0;
    }

    public List<String> getHosts() {
        return hosts;
    }

    /**
     * From M onward the active network must carry the VALIDATED capability; a connected but
     * unvalidated network counts as unavailable. Missing services, null results and any exception
     * all return false.
     */
    public boolean isNetworkAvailable() {
        Context appContext;
        try {
            appContext = PluginManager.getInstance().getAppContext();
            String serviceName = decrypt_string.decrypt(new int[]{43930, 249, 245, 244, 244, 255, 249, 238, 243, 236, 243, 238, 227});
            ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(serviceName);

            if (connectivityManager != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Android 版本低于 M (6.0)
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        return activeNetworkInfo.isConnected();
                    }
                } else {
                    // Android 版本等于或高于 M (6.0)
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork != null) {
                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                        return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                    }
                }
            }

        } catch (Exception e) {
        }
        return false;
    }

    public boolean isSampled() {
        if (sampleFlag < 0) {
            String samplingRateConfigKey = decrypt_string.decrypt(new int[]{17591, 223, 211, 219, 194, 197});
            // The rate is in thousandths: the default 10 gives a 10 * 0.001 = 1% chance. A rate of
            // 0 or less always samples. The outcome is fixed after the first call.
            int samplingRate = PluginManager.getInstance().getStatistics().getInt(samplingRateConfigKey, 10);
            if (samplingRate <= 0) {
                sampleFlag = 1;
            } else {
                if (random == null) {
                    random = new Random();
                }
                int samplingRateBaseline = 0;
                sampleFlag = random.nextDouble() < samplingRate * 0.001d ? 1 : samplingRateBaseline;
            }
        }

        return sampleFlag > 0;
    }

    public void start() {
        // Returns early if the selector's config is enabled, if a handler already exists, or if
        // the probe level is 1 or lower. The last case also clears PageCache.
        if (NetworkSelector.getInstance().isConfigEnabled() || handler != null || getProbeLevel() <= 1) {
            if (getProbeLevel() <= 1) {
                PageCache.getInstance().clear();
            }
            return;
        }
        if (started.compareAndSet(false, true)) {
            String startLabel = decrypt_string.decrypt(new int[]{41634, 203, 204, 203, 214, 130, 210, 208, 199, 196, 199, 214,
                    193, 202, 130, 230, 236, 241, 130});
            Logger2.logMessage(TAG, startLabel + getProbeLevel());
            loadHosts();
            // With strategy 1 or lower and the feature flag off, only the periodic probe and the
            // receiver are set up.
            if (getStrategy() <= 1 && !isFeatureEnabled()) {
                // 只做网络检测
            } else {
                if (getStrategy() == 4) {
                    // 策略 4 添加默认主机
                    addDefaultHosts();
                }
                // Hosts must already be loaded here, because applyStrategy passes the list or raw
                // string on.
                onNetworkConnected();
                if (getStrategy() > 1) {
                    applyStrategy(false);
                }
            }
            // The handler has to exist before scheduleProbe, whose rescheduling step checks for
            // it, and before the receiver can fire.
            handler = new Handler(Looper.getMainLooper());
            scheduleProbe();
            registerNetworkReceiver(PluginManager.getInstance().getAppContext());
            ready = true;
        }
    }

    public void refresh() {
        // Does nothing before start. Otherwise it re-posts at most once per second, cancelling any
        // pending delayed probe.
        if (handler != null && SystemClock.elapsedRealtime() - lastRefreshTime > 1000L) {
            handler.removeCallbacks(probeTask);
            handler.post(probeTask);
            lastRefreshTime = SystemClock.elapsedRealtime();
        }
    }

    public boolean isFeatureEnabled() {
        if (enabledFlag < 0) {
            String flagKey = decrypt_string.decrypt(new int[]{54721, 177, 165, 169, 173, 162});
            // Defaults to 1, meaning enabled.
            enabledFlag = PluginManager.getInstance().getStatistics().getInt(flagKey, 1);
        }
        return enabledFlag > 0;
    }
}
