/*
 * Initializes the ad SDK once per process, either through a class loaded from a downloaded plugin
 * by LightApp or directly through VivoAdHelper, and falls back to the direct path whenever the
 * plugin route cannot be used. A lazily created singleton holds the Application, a lazily created
 * PluginUpdater and the initialized flag; the wrapped init callback and the LightApp data reporter
 * both read that flag. In init, LightApp is set up first, then the plugin class is loaded and
 * driven by reflection, and any failure on that route disables the plugin before calling the
 * direct initializer. Load results and cached plugin events are sent through StatsReporter once
 * init succeeds.
 */
package com.galbetec.nativead;

import android.app.Application;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.activity.PluginApplication;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.vivo.mobilead.utils.SafeVInitCallback;
import com.galbetec.PluginHelper;
import com.galbetec.PluginUpdater;
import com.galbetec.StatsReporter;

import java.lang.reflect.Method;
import java.util.HashMap;

public class AdSdkManager {
    private Application application;
    private volatile PluginUpdater updater;
    /**
     * Set true only by the success callback and reset to false on failure; volatile because the
     * callbacks and the data reporter may run on other threads than init.
     */
    private volatile boolean initialized;
    /**
     * Wall-clock milliseconds at the start of the last init that passed the early return; every
     * plugin-load report sends it so the report can measure elapsed time.
     */
    private long initTime;

    /**
     * Returns 0 until ensureUpdater has created the updater.
     */
    public long getLoadTime() {
        if (updater != null) {
            return updater.getLastUpdateTime();
        }
        return 0;
    }

    /**
     * Double-checked locking; updater is volatile so another thread never sees a half-built
     * updater. The remote update check runs on every call, not only the first.
     */
    public void ensureUpdater() {
        if (updater == null) {
            synchronized (this) {
                if (updater == null) {
                    updater = new PluginUpdater(application);
                }
            }
        }
        PluginHelper.checkRemoteUpdate(updater);
    }

    /**
     * Holder idiom: the instance is built on the first call, and the JVM's class initialization
     * makes that creation thread-safe without locking.
     */
    public static AdSdkManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Application application, VAdConfig adConfig, String pluginValue, boolean pluginFlag,
                     VInitCallback initCallback) {
        // After a success, later calls skip all setup and report success to the new callback at
        // once; an exception thrown by that callback is swallowed. Calls made before the first
        // success completes are not blocked and run the full setup again.
        if (initialized) {
            if (initCallback != null) {
                try {
                    initCallback.suceess();
                } catch (Throwable ignore) {}
            }
            return;
        }
        // Stored before anything else so getApplication and ensureUpdater have it; calling
        // ensureUpdater before init would build the updater with a null Application.
        this.application = application;
        initTime = System.currentTimeMillis();

        // Must run before loadPluginClass below, because it initializes LightApp and may start an
        // already prepared plugin.
        initLightApp(application);

        // 包装初始化回调：失败时走降级，成功时通知缓存上报
        VInitCallback safeCallback = new SafeVInitCallback(initCallback) {
            @Override
            public void failed(VivoAdError error) {
                // Retries with the caller's original callback rather than this wrapper, so a
                // second failure on the direct path goes straight to the caller instead of looping
                // back here; fallbackInit also disables the plugin.
                initialized = false;
                if (PluginHelper.isPluginEnabled()) {
                    fallbackInit(application, adConfig, initCallback, -1, decrypt_string.decrypt(new int[]{18312, 225, 230, 225, 252, 168, 248, 228, 253, 239, 225, 230, 168, 237, 250, 250, 231, 250}));
                } else {
                    super.failed(error);
                }
            }

            @Override
            public void suceess() {
                // The caller is notified first; the flag is then set, so the load report always
                // carries true, and flushPending sends events the reporter cached while the flag
                // was still false.
                super.suceess();
                initialized = true;
                StatsReporter.getInstance().reportPluginLoad(application, decrypt_string.decrypt(new int[]{33206}), initTime, 1, initialized);
                StatsReporter.getInstance().flushPending(application);
            }
        };

        // Plugin route: load the class, call its no-argument static accessor (invoked with a null
        // receiver), pass the optional string and the boolean, then call its init with the wrapped
        // callback.
        if (PluginHelper.isPluginEnabled()) {
            try {
                LightApp lightApp = LightApp.getInstance();
                Class<?> pluginInit = lightApp.loadPluginClass(application,
                        decrypt_string.decrypt(new int[]{38663, 100, 104, 106, 41, 113, 110, 113, 104, 41, 106, 104, 101, 110, 107, 98, 102, 99, 41, 106, 102, 105, 102, 96, 98, 117, 41, 81, 110, 113, 104, 70, 99, 74, 102, 105, 102, 96, 98, 117, 87, 107, 114, 96, 110, 105}));
                if (pluginInit == null) {
                    // Disabled here as well as in fallbackInit so the ad wrappers created
                    // afterwards also take the direct path.
                    PluginHelper.setEnabled(false);
                    // Uses the wrapped callback; since the plugin is now disabled, a failure of
                    // the direct init reaches failed(), which passes the error to the caller.
                    fallbackInit(application, adConfig, safeCallback, -1, decrypt_string.decrypt(new int[]{29585, 253, 254, 240, 245, 193, 253, 228, 246, 248, 255, 210, 253, 240, 226, 226, 177, 242, 254, 252, 191, 231, 248, 231, 254, 191, 252, 254, 243, 248, 253, 244, 240, 245, 191, 252, 240, 255, 240, 246, 244, 227, 191, 199, 248, 231, 254, 208, 245, 220, 240, 255, 240, 246, 244, 227, 193, 253, 228, 246, 248, 255, 177, 244, 227, 227, 254, 227}));
                    return;
                }
                Method getInstance = pluginInit.getMethod(decrypt_string.decrypt(new int[]{27942, 65, 67, 82, 111, 72, 85, 82, 71, 72, 69, 67}));
                Object instance = getInstance.invoke(null);
                if (instance == null) {
                    VADLog.e(decrypt_string.decrypt(new int[]{63925, 244, 209, 252, 219, 220, 193, 253, 208, 217, 197, 208, 199}), decrypt_string.decrypt(new int[]{29479, 97, 70, 78, 75, 66, 67, 7, 83, 72, 7, 64, 66, 83, 7, 87, 75, 82, 64, 78, 73, 7, 78, 73, 84, 83, 70, 73, 68, 66}));
                    fallbackInit(application, adConfig, safeCallback, -1, decrypt_string.decrypt(new int[]{63036, 108, 80, 73, 91, 85, 82, 28, 85, 82, 79, 72, 93, 82, 95, 89, 28, 85, 79, 28, 82, 73, 80, 80}));
                    return;
                }
                // Skipped for both null and empty strings, so the plugin keeps its own default.
                if (!TextUtils.isEmpty(pluginValue)) {
                    ReflectUtils.invokeMethod(instance,
                            decrypt_string.decrypt(new int[]{63664, 197, 195, 213, 228, 213, 195, 196, 227, 213, 194, 198, 213, 194}),
                            new Class[]{String.class}, new Object[]{pluginValue});
                }
                ReflectUtils.invokeMethod(instance,
                        decrypt_string.decrypt(new int[]{35518, 205, 219, 202, 255, 217, 204, 219, 219, 238, 204, 215, 200, 223, 221, 199, 237, 202, 204, 223, 202, 219, 217, 199}),
                        new Class[]{boolean.class}, new Object[]{pluginFlag});
                ReflectUtils.invokeMethod(instance,
                        decrypt_string.decrypt(new int[]{56395, 34, 37, 34, 63}),
                        new Class[]{Application.class, VAdConfig.class, VInitCallback.class},
                        new Object[]{application, adConfig, safeCallback});
            } catch (Exception e) {
                VADLog.print(e);
                fallbackInit(application, adConfig, safeCallback, -1, e.getMessage());
            }
        } else {
            VivoAdHelper.from().applicationInit(application, adConfig, safeCallback);
        }
    }

    /**
     * Reports code -1 with a true flag right away, before the direct init's own result arrives
     * through the callback.
     */
    private void fallbackInit(Application application, VAdConfig adConfig, VInitCallback initCallback, int code, String message) {
        PluginHelper.setEnabled(false);
        VivoAdHelper.from().applicationInit(application, adConfig, initCallback);
        StatsReporter.getInstance().reportPluginLoad(application, message, initTime, code, true);
    }

    private void initLightApp(Application application) {
        LightApp.getInstance().setOpenSafetyCheck(true);
        LightApp.getInstance().init(application, new com.vivo.adloadsdk.datareporter.DataReporter() {
            @Override
            public void report(String type, HashMap<String, String> event) {
                String log = type + decrypt_string.decrypt(new int[]{49052, 188, 188}) + event;
                VADLog.d(decrypt_string.decrypt(new int[]{19019, 10, 59, 59}), log);
                // Only events of one decrypted type are forwarded; until init succeeds they are
                // cached and later sent by flushPending in the success callback.
                if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{15839, 237, 235, 236}))) {
                    if (initialized) {
                        StatsReporter.getInstance().reportPlugin(application, type, event);
                    } else {
                        StatsReporter.getInstance().cacheReport(type, event);
                    }
                }
            }
        });
        // If a plugin version is already ready, its PluginApplication is handed to PluginHelper so
        // the plugin starts before init loads any class from it.
        com.vivo.adloadsdk.manager.entity.AdTask readyPlugin = LightApp.getInstance().getReadyPlugin();
        if (readyPlugin != null) {
            PluginApplication pluginApplication = LightApp.getInstance().getApplication(readyPlugin.versionCode);
            if (pluginApplication != null) {
                PluginHelper.invokePluginInit(application, pluginApplication);
            }
        }
    }

    /**
     * Null until init has been called.
     */
    public Application getApplication() {
        return application;
    }

    private static class InstanceHolder {
        private static final AdSdkManager instance = new AdSdkManager();
    }
}
