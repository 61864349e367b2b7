package com.galbetec;

import android.app.Application;
import android.content.Context;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.activity.PluginApplication;
import com.vivo.adloadsdk.manager.base.UpdateHandler;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.nativead.AdSdkManager;

public class PluginHelper {
    /**
     * Starts at -1 so that any other load time counts as new.
     */
    private static long lastUpdateCheck = -1L;
    private volatile static boolean enabled = true;

    public static void checkRemoteUpdate(UpdateHandler updater) {
        LightApp.getInstance().checkRemoteUpdate(updater);
    }

    /**
     * Calls ensureUpdater at most once per distinct load time, and only once the current time has
     * passed it. The method is synchronized, so two callers cannot both act on the same new load
     * time.
     */
    public synchronized static void checkUpdateIfDue() {
        try {
            long loadTime = AdSdkManager.getInstance().getLoadTime();
            // For example, with a load time of 5000, a current time of 4000 skips. A current time
            // of 6000 runs and records 5000, and later calls with 5000 skip.
            if (lastUpdateCheck != loadTime && System.currentTimeMillis() > loadTime) {
                lastUpdateCheck = loadTime;
                AdSdkManager.getInstance().ensureUpdater();
            }
        } catch (Exception ex) {
            VADLog.print(ex);
        }
    }

    public static void setEnabled(boolean enabled) {
        PluginHelper.enabled = enabled;
    }

    /**
     * All three checks must pass. The cheap flag is checked before the class lookup.
     */
    public static boolean isPluginEnabled() {
        if (!enabled) {
            return false;
        }
        if (!PluginAvailability.isPluginAvailable()) {
            return false;
        }
        return LightApp.getInstance().isPluginMode();
    }

    public static Object createPluginInstance(Application application) {
        try {
            String className = decrypt_string.decrypt(new int[]{2437, 230, 234, 232, 171, 243, 236, 243, 234, 171, 232, 234, 231, 236, 233, 224, 228, 225, 171, 228, 225, 236, 235, 241, 224, 247, 227, 228, 230, 224, 171, 213, 233, 240, 226, 236, 235, 204, 235, 241, 224, 247, 227, 228, 230, 224, 204, 232, 245, 233});
            // If the plugin is not enabled or no class is loaded, the fallback creates an object
            // from the same name through ReflectUtils. Any Throwable is logged and null is
            // returned.
            Class<?> clazz = isPluginEnabled() ? LightApp.getInstance().loadPluginClass(application, className) : null;
            return clazz != null ? clazz.newInstance() : ReflectUtils.newInstance(className);
        } catch (Throwable th) {
            VADLog.print(th);
        }
        return null;
    }

    /**
     * Three reflective steps. A null result or a Throwable at any step ends the call quietly, and
     * nothing is thrown to the caller.
     */
    public static void invokePluginInit(Application application, PluginApplication app) {
        if (!isPluginEnabled()) {
            return;
        }
        Class<?> clazz = null;
        try {
            clazz = LightApp.getInstance().loadPluginClass(application, decrypt_string.decrypt(new int[]{7263, 60, 48, 50, 113, 41, 54, 41, 48, 113, 50, 48, 61, 54, 51, 58, 62, 59, 113, 62, 59, 54, 49, 43, 58, 45, 57, 62, 60, 58, 113, 15, 51, 42, 56, 54, 49, 13, 58, 44, 48, 42, 45, 58, 44}));
            if (clazz == null) {
                return;
            }
        } catch (Throwable e) {
            VADLog.print(e);
            return;
        }
        Object object = null;
        try {
            object = ReflectUtils.invokeStaticMethod(clazz, decrypt_string.decrypt(new int[]{58038, 209, 211, 194, 255, 216, 197, 194, 215, 216, 213, 211}), null, null);
            if (object == null) {
                return;
            }
        } catch (Throwable e) {
            VADLog.print(e);
            return;
        }
        try {
            // app is passed as the single Context argument.
            ReflectUtils.invokeMethod(object, decrypt_string.decrypt(new int[]{52172, 190, 169, 171, 165, 191, 184, 169, 190, 156, 160, 185, 171, 165, 162, 143, 163, 162, 184, 169, 180, 184}), new Class[]{Context.class}, new Object[]{app});
        } catch (Throwable e) {
            VADLog.print(e);
        }
    }
}
