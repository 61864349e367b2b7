/*
 * Starts a file-backed logger from a CacheConfig, then forwards log calls to it. init runs
 * initCache the first time. initCache stops early if the config is null or disabled, if
 * LogAdapter.logger is already set, or if the app context is unavailable; otherwise it builds a
 * JSON setup from the cache and files directory paths plus the config's numbers and passes it to
 * Logger2.configure. Only a successful configure sets the shared volatile initialized flag. Later
 * init calls use that flag to retune or flush the logger instead, and every log method checks it,
 * so calls made before setup are dropped.
 */
package com.bytedance.sdk.openadsdk.core.cache3;

import android.content.Context;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.ContextUtils;
import com.bytedance.sdk.component.utils.HandlerUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdConfigManager;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheInitializer {
    /**
     * Set only after Logger2.configure succeeds. It is volatile so that log calls on other threads
     * see the change once it is made.
     */
    private static volatile boolean initialized;


    /**
     * Each early return logs an info message and leaves initialized false, so a later init call
     * tries the whole setup again.
     */
    private static void initCache(Context context, CacheConfig cacheConfig) {

        String tag = decrypt_string.decrypt(new int[]{40101, 228, 230, 233});

        if (cacheConfig == null) {
            LogUtils.info(tag, decrypt_string.decrypt(new int[]{6510, 45, 34, 78, 0, 1, 26, 78, 7, 0, 7, 26, 78, 8, 1, 28, 78, 0, 1, 78, 29, 11, 26, 26, 7, 0, 9, 78, 13, 1, 0, 8, 7, 9}));
            return;
        }

        if (LogAdapter.logger != null) {
            LogUtils.info(tag, decrypt_string.decrypt(new int[]{25925, 9, 42, 34, 101, 49, 42, 101, 49, 42, 42, 41, 54}));
            return;
        }

        // This checks AppContext.getContext() rather than the context parameter, but init passes
        // that same AppContext value in.
        if (!ContextUtils.isContextAvailable(AppContext.getContext())) {
            LogUtils.info(tag, decrypt_string.decrypt(new int[]{35195, 20, 21, 23, 2, 91, 22, 26, 18, 21, 91, 11, 9, 20, 24, 30, 8, 8, 91, 18, 21, 18, 15, 91, 56, 55}));
            return;
        }


        if (!cacheConfig.isEnabled()) {
            LogUtils.info(tag, decrypt_string.decrypt(new int[]{55177, 250, 236, 253, 253, 224, 231, 238, 169, 231, 230, 253, 169, 230, 249, 236, 231, 169, 202, 197}));
            return;
        }

        String suffix = decrypt_string.decrypt(new int[]{1254, 201, 135, 135});

        // The same suffix is appended to both the cache and files directory paths to form the two
        // paths placed in the setup JSON.
        String cacheDir = context.getCacheDir().getPath();
        String filesDir = context.getFilesDir().toString();

        try {
            JSONObject data = new JSONObject();
            data.putOpt(decrypt_string.decrypt(new int[]{20209, 147, 132, 151, 151, 148, 131, 174, 149, 152, 131, 174, 129, 144, 133, 153}), cacheDir + suffix);
            data.putOpt(decrypt_string.decrypt(new int[]{229, 137, 138, 130, 186, 129, 140, 151, 186, 149, 132, 145, 141}), filesDir + suffix);
            data.putOpt(decrypt_string.decrypt(new int[]{3762, 209, 221, 223, 194, 192, 215, 193, 193}), true);
            data.putOpt(decrypt_string.decrypt(new int[]{38752, 5, 14, 3, 18, 25, 16, 20}), true);
            data.putOpt(decrypt_string.decrypt(new int[]{7600, 220, 213, 198, 213, 220}), cacheConfig.getCount());
            data.putOpt(decrypt_string.decrypt(new int[]{28481, 45, 46, 38, 30, 39, 40, 45, 36, 30, 36, 57, 49, 30, 37, 32, 56, 50}), cacheConfig.getSizeLimit());
            // The max age is multiplied by 1024 * 1024, so a maxAge of 5 becomes 5242880. The int
            // product overflows once maxAge reaches 2048.
            data.putOpt(decrypt_string.decrypt(new int[]{18593, 204, 192, 217, 254, 197, 200, 211, 254, 210, 200, 219, 196}), cacheConfig.getMaxAge() * 1024 * 1024);
            // A fixed 2097152 (2 * 1024 * 1024), independent of the config.
            data.putOpt(decrypt_string.decrypt(new int[]{34487, 199, 210, 197, 232, 196, 222, 205, 210}), 1024 * 1024 * 2);
            data.putOpt(decrypt_string.decrypt(new int[]{52690, 189, 180, 180, 190, 189, 179, 182, 141, 191, 179, 187, 188, 141, 165, 160, 187, 166, 183}), true);


            // Only when configure returns true are the interceptor installed, the upload issued
            // with the config manager's identifier, the first record written, the flag set and
            // release called. On false nothing is set, so a later init retries.
            if (Logger2.configure(context, data)) {

                LogUtils.setInterceptor(new LogInterceptor());

                Logger2.upload(context, decrypt_string.decrypt(new int[]{49412, 55, 60, 61, 54}), AdConfigManager.getInstance().getIdentifier());
                Logger2.record(decrypt_string.decrypt(new int[]{43286, 123, 121, 120, 56, 108, 127, 124, 127, 115, 119, 102, 127, 56, 117, 121, 123}));
                initialized = true;
                Logger2.release();
            }
            else {
                LogUtils.error(tag, decrypt_string.decrypt(new int[]{44752, 185, 190, 185, 164, 240, 182, 177, 185, 188, 181, 180}));
            }
        }
        catch (JSONException e) {
            // A JSONException while building the setup is logged with its message and leaves
            // initialized false.
            LogUtils.error(tag, decrypt_string.decrypt(new int[]{45477, 204, 203, 204, 209, 133, 195, 196, 204, 201, 192, 193, 159}) + e.getMessage());
        }
    }

    /**
     * Before setup, this attempts initCache. Once set up with an enabled config, it passes
     * getCount to Logger2.setLevel and schedules a flush 5 seconds later. Once set up with a null
     * or disabled config, it calls Logger2.flush directly.
     */
    public static void init(CacheConfig cacheConfig) {
        if (!initialized) {
            initCache(AppContext.getContext(), cacheConfig);
        }
        else if (cacheConfig != null && cacheConfig.isEnabled()) {

            Logger2.setLevel(cacheConfig.getCount());

            // The handler only times the 5000 ms delay; postFlush then hands the flush work itself
            // to TaskExecutor.
            HandlerUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    postFlush();
                }
            }, 5000L);
        }
        else {
            Logger2.flush();
        }
    }

    /**
     * Wraps Logger2.asyncFlush in a NamedRunnable so it runs through TaskExecutor rather than on
     * the thread that posted it.
     */
    private static void postFlush() {
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{47461, 3, 0, 17, 6, 13, 58, 9, 2, 58, 6, 10, 8, 8, 4, 11, 1})) {
            @Override
            public void run() {
                Logger2.asyncFlush();
            }
        });
    }

    /**
     * Each log method below returns silently until initialized is true, so messages written before
     * a successful setup are discarded, not queued.
     */
    public static void logInfo(String module, String message) {
        if (!initialized) {
            return;
        }
        Logger2.info(module, message);
    }

    public static void logWarn(String module, String message) {
        if (!initialized) {
            return;
        }
        Logger2.warn(module, message);
    }

    public static void logDebug(String module, String message) {
        if (!initialized) {
            return;
        }
        Logger2.debug(module, message);
    }

    public static void logError(String module, String message) {
        if (!initialized) {
            return;
        }
        Logger2.error(module, message);
    }

    public static void logInfoWithThrowable(String module, String message, Throwable t) {
        if (!initialized) {
            return;
        }
        Logger2.infoWithThrowable(module, message, t);
    }

    public static void logVerbose(String module, String message) {
        if (!initialized) {
            return;
        }
        Logger2.verbose(module, message);
    }

    public static void logWarnWithThrowable(String module, String message, Throwable t) {
        if (!initialized) {
            return;
        }
        Logger2.warnWithThrowable(module, message, t);
    }

    public static void logException(String module, Throwable t) {
        if (!initialized) {
            return;
        }
        Logger2.logThrowable(module, t);
    }
}
