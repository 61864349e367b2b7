/*
 * Serves config values from a lazily created singleton and refreshes them from a remote endpoint.
 * init must run before requestConfig, which uses the store, callback list and handler without null
 * checks. requestConfig queues the caller's callback and decides whether to fetch, using a stored
 * list of package names and the time since the last update. It then either releases the queued
 * callbacks on the main thread or sends a request that ConfigDataParser turns into a map. That map
 * is saved into ConfigStore before the callbacks are released.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.GlobalConfig;
import com.vivo.unionsdk.account.CookieSyncManager2;
import com.vivo.unionsdk.net.ChannelInfo;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataRequest;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ConfigCache {

    /**
     * Default interval count, used when the store holds no interval value; it is multiplied by
     * intervalMillis, so the default 60 gives 3,600,000 ms.
     */
    public static long intervalSeconds = 60L;
    /**
     * Length of one interval unit in milliseconds; a stored interval of "5" becomes 5 * 60000 =
     * 300000 ms.
     */
    public static long intervalMillis = 60000L;

    private Context context;
    private ConfigStore store;
    /**
     * Callbacks waiting for the next notification; a Vector, so adds from any thread and the
     * snapshot taken in notifyCallbacks share its lock.
     */
    private List<LoadCallback> callbacks;
    /**
     * Handler on the main looper, so every LoadCallback runs on the main thread.
     */
    private Handler handler;
    private boolean loading;

    private ConfigCache() {
    }

    public static ConfigCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Keeps the application context so the singleton holds no Activity; calling init again
     * replaces the store and the callback list, dropping callbacks still waiting.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.store = new ConfigStore(this.context);

        this.callbacks = new Vector<>();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Before init the store is null and the default comes back unchanged.
     */
    public String getConfig(String key, String defaultValue) {
        if (store == null) {
            return defaultValue;
        }

        return store.getString(key, defaultValue);
    }

    public void requestConfig(String callingPkg, LoadCallback callback) {
        String logMessage = decrypt_string.decrypt(new int[]{57035, 172, 170, 166, 174, 155, 160, 172, 241}) + callingPkg;
        String TAG = decrypt_string.decrypt(new int[]{18577, 196, 255, 248, 254, 255, 210, 254, 255, 247, 248, 246, 220, 240, 255, 240, 246, 244, 227});
        LOG.i(TAG, logMessage);

        // A null callback is not queued, but the notify or fetch below still runs.
        if (null != callback) {
            callbacks.add(callback);
        }
        // true: only notify the callbacks, no remote request
        boolean skipFetch = false;

        //检查黑名单
        String blackList = store.getString(decrypt_string.decrypt(new int[]{31004, 126, 112, 125, 127, 119, 112, 117, 111, 104}), decrypt_string.decrypt(new int[]{47728}));
        // The fetch is skipped only when the package name is non-empty and occurs as a substring
        // of the stored list; an empty name never skips.
        if (TextUtils.isEmpty(callingPkg) || !blackList.contains(callingPkg)) {
        } else {
            LOG.i(TAG, decrypt_string.decrypt(new int[]{7380, 182, 184, 181, 183, 191, 152, 189, 167, 160, 244, 181, 164, 164}));
            skipFetch = true;
        }

        // 上次缓存的时间
        long lastUpdate = AccountManager.getInstance(context).getLastConfigUpdateTime();
        try {
            //配置间隔时间
            String intervalStr = store.getString(decrypt_string.decrypt(new int[]{41853, 20, 19, 9, 24, 15, 11, 28, 17}), String.valueOf(intervalSeconds));
            // A non-numeric stored value throws here and is caught below, leaving skipFetch as the
            // list check set it.
            long interval = Integer.parseInt(intervalStr) * intervalMillis;
            LOG.i(TAG, decrypt_string.decrypt(new int[]{58791, 196, 200, 202, 202, 200, 201, 228, 200, 201, 193, 206, 192, 135, 206, 201, 211, 194, 213, 209, 198, 203, 243, 206, 202, 194, 135, 157, 135}) + interval);
            LOG.i(TAG, decrypt_string.decrypt(new int[]{28095, 220, 208, 210, 210, 208, 209, 252, 208, 209, 217, 214, 216, 159, 211, 222, 204, 203, 234, 207, 219, 222, 203, 218, 235, 214, 210, 218, 159, 133, 159}) + lastUpdate);
            LOG.i(TAG, decrypt_string.decrypt(new int[]{50751, 92, 80, 82, 82, 80, 81, 124, 80, 81, 89, 86, 88, 31, 92, 74, 77, 77, 90, 81, 75, 107, 86, 82, 90, 31, 5, 31}) + System.currentTimeMillis());

            // With lastUpdate 1,000,000 and interval 300,000, any request before time 1,300,000 is
            // answered from the cache only.
            if (lastUpdate + interval > System.currentTimeMillis()) {
                skipFetch = true;
            }
        } catch (Exception e) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{38225, 35, 52, 32, 36, 52, 34, 37, 18, 62, 63, 55, 56, 54, 107, 113, 56, 63, 37, 52, 35, 39, 48, 61, 113, 52, 35, 35, 62, 35, 113}) + e);
        }

        if (skipFetch) {
            notifyCallbacks();
        } else {
            // A nonzero last update means cached values exist, so waiting callbacks are answered
            // now and the fetch only refreshes the store; with no earlier update they wait for the
            // fetch to end.
            if (lastUpdate != 0) {
                notifyCallbacks();
            }
            fetchRemoteConfig(callingPkg);
        }
    }

    /**
     * The snapshot is taken when the runnable runs, not when it is posted, so callbacks added in
     * between are included; copying and clearing under the list lock delivers each one once, and
     * running them outside the lock lets a callback queue new ones.
     */
    private void notifyCallbacks() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<LoadCallback> pending;
                synchronized (callbacks) {
                    pending = new ArrayList<>(callbacks);
                    callbacks.clear();
                }
                for (LoadCallback callback : pending) {
                    callback.onFinished();
                }
            }
        });
    }

    /**
     * Builds the request attributes from the calling package, the last account name and, on
     * devices that support it, a stored value, then hands the request and parser to DataRequest.
     */
    private void fetchRemoteConfig(String callingPkg) {
        String TAG = decrypt_string.decrypt(new int[]{37046, 227, 216, 223, 217, 216, 245, 217, 216, 208, 223, 209, 251, 215, 216, 215, 209, 211, 196});
        String message = decrypt_string.decrypt(new int[]{61092, 192, 203, 246, 193, 213, 209, 193, 215, 208, 132, 199, 203, 201, 201, 203, 202, 132, 199, 203, 202, 194, 205, 195});
        LOG.d(TAG, message);

        HashMap<String, String> attrs = new HashMap<String, String>();
        attrs.put(decrypt_string.decrypt(new int[]{33901, 14, 2, 3, 11, 4, 10, 57, 20, 29, 8}), decrypt_string.decrypt(new int[]{24727, 228, 243, 252}));
        attrs.put(decrypt_string.decrypt(new int[]{30498, 82, 67, 65, 73, 67, 69, 71, 108, 67, 79, 71}), callingPkg);
        attrs.put(decrypt_string.decrypt(new int[]{17470, 77, 75, 78, 78, 81, 76, 74, 122, 91, 89, 76, 95, 90, 91, 104, 91, 76, 77, 87, 81, 80}),
                decrypt_string.decrypt(new int[]{46776, 204, 202, 205, 221}));

        if (Device.isSupportVaid()) {
            // A fresh ConfigStore starts with an empty map, so this read falls through to
            // persistent storage.
            ConfigStore cache = new ConfigStore(context);
            String key = decrypt_string.decrypt(new int[]{8183, 129, 150, 158, 147});
            String vaid = cache.getString(key, decrypt_string.decrypt(new int[]{56445}));
            attrs.put(key, vaid);
        }

        String userName = CookieSyncManager2.getInstance(context).getLastAccount();
        attrs.put(decrypt_string.decrypt(new int[]{56148, 59, 36, 49, 58, 61, 48}), userName);

        DataRequest.request(GlobalConfig.CONFIG_URL, attrs, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(final DataResponse response) {
                Map<String, String> configs = (Map<String, String>) response.getData();
                if (configs != null) {
                    // Saving before notifying lets callbacks see the new values through getConfig.
                    store.saveAll(configs);
                }
                notifyCallbacks();

                // The update time is stored only on success, so after a failure the next
                // requestConfig measures the interval from the older time.
                AccountManager.getInstance(context).setLastConfigUpdateTime(System.currentTimeMillis());
                loading = false;
            }

            @Override
            public void onDataLoadFailed(final ChannelInfo channelInfo) {
                String TAG = decrypt_string.decrypt(new int[]{22807, 66, 121, 126, 120, 121, 84, 120, 121, 113, 126, 112, 90, 118, 121, 118, 112, 114, 101});
                String message = decrypt_string.decrypt(new int[]{4058, 168, 191, 171, 175, 191, 169, 174, 158, 187, 174, 187, 169, 250, 191, 168, 168, 181, 168, 250, 224}) + channelInfo.toString();
                LOG.i(TAG, message);
                notifyCallbacks();
                loading = false;
            }
        }, new ConfigDataParser(context));
    }

    /**
     * The JVM initializes this holder on the first getInstance call, creating the single instance
     * then.
     */
    private static class InstanceHolder {
        private static final ConfigCache instance = new ConfigCache();
    }

    /**
     * Called on the main thread once per queued registration, either from the cache-only path or
     * after the fetch ends.
     */
    public interface LoadCallback {
        void onFinished();
    }

}
