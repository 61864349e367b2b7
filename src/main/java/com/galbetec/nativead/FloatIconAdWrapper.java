/*
 * Gives callers one floating icon ad API whether or not the plugin is enabled. When the plugin
 * flag is set at construction, the plugin's icon class is loaded and built by reflection with the
 * activity, params and listener; otherwise UnifiedVivoFloatIconAdPlugin is created directly. Each
 * of loadAd, both showAd overloads and destroy forwards to the direct object when it exists, or
 * else calls the method of the same name on the plugin instance. If plugin construction fails,
 * both fields stay null and every call does nothing.
 */
package com.galbetec.nativead;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginHelper;

/**
 * 浮动Icon广告动态代理封装
 */
public class FloatIconAdWrapper {
    private static final String TAG = "e";

    /**
     * Null on the direct path and also when the plugin class could not be loaded or constructed.
     */
    private Object pluginInstance;
    private UnifiedVivoFloatIconAdPlugin floatIconAd;

    public FloatIconAdWrapper(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        if (PluginHelper.isPluginEnabled()) {
            Class<?> clazz = LightApp.getInstance().loadPluginClass(activity, decrypt_string.decrypt(new int[]{29512, 43, 39, 37, 102, 62, 33, 62, 39, 102, 37, 39, 42, 33, 36, 45, 41, 44, 102, 61, 38, 33, 46, 33, 45, 44, 102, 33, 43, 39, 38, 102, 29, 38, 33, 46, 33, 45, 44, 30, 33, 62, 39, 14, 36, 39, 41, 60, 1, 43, 39, 38, 9, 44, 24, 36, 61, 47, 33, 38}));
            try {
                // Constructor arguments must match the parameter types in this exact order:
                // Activity, AdParams, listener.
                pluginInstance = ReflectUtils.newInstance(clazz, new Class[]{Activity.class, AdParams.class, UnifiedVivoFloatIconAdListener.class}, new Object[]{activity, adParams, listener});
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{45169, 36, 31, 24, 23, 24, 20, 21, 39, 24, 7, 30, 55, 29, 30, 16, 5, 56, 18, 30, 31, 48, 21, 33, 29, 4, 22, 24, 31, 81, 18, 3, 20, 16, 5, 20, 81, 23, 24, 31, 24, 2, 25}));
            } catch (Throwable t) {
                VADLog.print(t);
            }
        } else {
            floatIconAd = new UnifiedVivoFloatIconAdPlugin(activity, adParams, listener);
        }
    }

    public void loadAd() {
        if (floatIconAd != null) {
            floatIconAd.loadAd();
        } else if (pluginInstance != null) {
            try {
                // Failures inside the plugin call are only logged; the caller gets no error and
                // the listener is not notified from here.
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{28388, 136, 139, 133, 128, 165, 128}), null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void showAd(Activity activity) {
        if (floatIconAd != null) {
            floatIconAd.showAd(activity);
        } else if (pluginInstance != null) {
            try {
                // The Activity passed here can differ from the one given to the constructor; it is
                // forwarded as is.
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{41849, 10, 17, 22, 14, 56, 29}), new Class[]{Activity.class}, new Object[]{activity});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void showAd(Activity activity, int posX, int posY) {
        if (floatIconAd != null) {
            floatIconAd.showAd(activity, posX, posY);
        } else if (pluginInstance != null) {
            try {
                // posX and posY are boxed to Integer in the argument array, but the declared types
                // are int.class, so the lookup matches the plugin's primitive signature; for
                // example showAd(a, 100, 200) is looked up as (Activity, int, int).
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{31336, 27, 0, 7, 31, 41, 12}), new Class[]{Activity.class, int.class, int.class}, new Object[]{activity, posX, posY});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void destroy() {
        if (floatIconAd != null) {
            floatIconAd.destroy();
        } else if (pluginInstance != null) {
            try {
                // Failures are only logged, so the plugin instance is still referenced after a
                // destroy that threw.
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{62606, 234, 235, 253, 250, 252, 225, 247}), null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }
}
