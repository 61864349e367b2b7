/*
 * Wraps a native express ad so loadAd reaches either the bundled UnifiedVivoNativeExpressAdPlugin
 * or a class loaded at runtime through LightApp, chosen once in the constructor from
 * PluginHelper.isPluginEnabled(). In plugin mode the loaded class is built through its (Activity,
 * AdParams, UnifiedVivoNativeExpressAdListener) constructor. loadAd is then forwarded by
 * reflection under a decrypted method name.
 */
package com.galbetec.nativead;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginHelper;

import java.lang.reflect.Constructor;

public class NativeExpressAdWrapper {
    private static final String TAG = "g";

    // plugin class loaded at runtime
    private Class pluginClass;
    private Object pluginInstance;

    // bundled plugin
    private UnifiedVivoNativeExpressAdPlugin adPlugin;

    public NativeExpressAdWrapper(Activity activity, AdParams adParams, UnifiedVivoNativeExpressAdListener nativeExpressAdListener) {
        if(PluginHelper.isPluginEnabled()) {
            // load the plugin class at runtime
            pluginClass = LightApp.getInstance().loadPluginClass(activity, decrypt_string.decrypt(new int[]{45372, 95, 83, 81, 18, 74, 85, 74, 83, 18, 81, 83, 94, 85, 80, 89, 93, 88, 18, 73, 82, 85, 90, 85, 89, 88, 18, 82, 93, 72, 85, 74, 89, 93, 88, 18, 105, 82, 85, 90, 85, 89, 88, 106, 85, 74, 83, 114, 93, 72, 85, 74, 89, 121, 68, 76, 78, 89, 79, 79, 125, 88, 108, 80, 73, 91, 85, 82}));
            try {
                Class clazz = pluginClass;
                Constructor constr = clazz.getConstructor(Activity.class, AdParams.class, UnifiedVivoNativeExpressAdListener.class);
                pluginInstance = constr.newInstance(activity, adParams, nativeExpressAdListener);
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{28464, 101, 94, 89, 86, 89, 85, 84, 102, 89, 70, 95, 114, 81, 94, 94, 85, 66, 113, 84, 96, 92, 69, 87, 89, 94, 16, 83, 66, 85, 81, 68, 85, 16, 86, 89, 94, 89, 67, 88}));
            } catch (Throwable t) {
                // Any failure while loading or constructing leaves pluginInstance null, so loadAd
                // later does nothing instead of throwing.
                VADLog.print(t);
            }
        } else {
            // bundled plugin instance
            adPlugin = new UnifiedVivoNativeExpressAdPlugin(activity, adParams, nativeExpressAdListener);
        }
    }

    /**
     * In bundled mode this calls adPlugin directly. In plugin mode it passes null type and
     * argument arrays to reach a method without parameters. With neither mode set up, the call is
     * silently skipped.
     */
    public void loadAd() {
        if(adPlugin != null) {
            adPlugin.loadAd();
            return;
        }
        if(pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{5941, 89, 90, 84, 81, 116, 81});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }
}
