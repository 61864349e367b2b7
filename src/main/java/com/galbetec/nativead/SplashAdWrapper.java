/*
 * Gives callers one splash ad API whether or not the plugin is enabled. Unlike the other wrappers,
 * the ad is built in createAd rather than in the constructor, so createAd must be called before
 * loadAd or destroy; until then both do nothing. When the plugin flag is set, the plugin's splash
 * class is loaded and built by reflection; otherwise ProVivoSplashAdPlugin is created directly.
 */
package com.galbetec.nativead;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdListener;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginHelper;

/**
 * 开屏广告动态代理封装
 */
public class SplashAdWrapper {
    private static final String TAG = "c";

    private Object pluginInstance;
    private ProVivoSplashAdPlugin splashAd;

    public void createAd(Context context, ProVivoSplashAdListener listener, AdParams params) {
        if (PluginHelper.isPluginEnabled()) {
            Class<?> clazz = LightApp.getInstance().loadPluginClass(context,
                    decrypt_string.decrypt(new int[]{43071, 92, 80, 82, 17, 73, 86, 73, 80, 17, 82, 80, 93, 86, 83, 90, 94, 91, 17, 74, 81, 86, 89, 86, 90, 91, 17, 76, 79, 83, 94, 76, 87, 17, 79, 77, 80, 17, 111, 77, 80, 105, 86, 73, 80, 108, 79, 83, 94, 76, 87, 126, 91, 111, 83, 74, 88, 86, 81}));
            try {
                // The argument order here is Context, listener, AdParams, which differs from the
                // other wrappers and must match the plugin constructor.
                pluginInstance = ReflectUtils.newInstance(clazz,
                        new Class[]{Context.class, ProVivoSplashAdListener.class, AdParams.class},
                        new Object[]{context, listener, params});
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{6681, 73, 107, 118, 79, 112, 111, 118, 74, 105, 117, 120, 106, 113, 88, 125, 73, 117, 108, 126, 112, 119, 57, 122, 107, 124, 120, 109, 124, 57, 127, 112, 119, 112, 106, 113}));
            } catch (Throwable t) {
                VADLog.print(t);
            }
        } else {
            splashAd = new ProVivoSplashAdPlugin(context, listener, params);
        }
    }

    public void loadAd() {
        if (splashAd != null) {
            splashAd.loadAd();
        } else if (pluginInstance != null) {
            try {
                // Forwarded only when the plugin object was built; exceptions from the plugin are
                // logged and not rethrown.
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{39170, 110, 109, 99, 102, 67, 102}), null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void destroy() {
        if (splashAd != null) {
            splashAd.destroy();
        } else if (pluginInstance != null) {
            try {
                // Only forwards the call; both fields keep their references afterwards.
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{56236, 200, 201, 223, 216, 222, 195, 213}), null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }
}
