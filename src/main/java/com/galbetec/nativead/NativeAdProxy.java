/*
 * Wraps a native ad so callers use one object whether it is built from a class loaded at runtime
 * through LightApp or as a direct VivoNativeAdPlugin. The constructor picks one backing object by
 * PluginHelper.isPluginEnabled(), and loadAd forwards to whichever was set, directly or by
 * reflection.
 */
package com.galbetec.nativead;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginHelper;

public class NativeAdProxy {
    private static final String logTag = "j";

    /**
     * The constructor sets at most one of these two fields; if reflective creation fails, both
     * stay null.
     */
    private VivoNativeAdPlugin nativeAdPlugin;
    private Object pluginAd;

    public NativeAdProxy(Activity activity, NativeAdParams adParams, NativeAdListener listener) {
        if ((PluginHelper.isPluginEnabled())) {
            // Load the ad class from the plugin and create it reflectively
            Class pluginAdCls = LightApp.getInstance().loadPluginClass(activity, decrypt_string.decrypt(new int[]{
                    26122, 105, 101, 103, 36, 124, 99, 124, 101, 36, 103, 101, 104, 99, 102, 111, 107,
                    110, 36, 100, 107, 126, 99, 124, 111, 107, 110, 36, 92, 99, 124, 101, 68, 107,
                    126, 99, 124, 111, 75, 110, 90, 102, 127, 109, 99, 100}));
            try {
                // The argument types must match a constructor on the loaded class in this order;
                // any Throwable is logged and leaves pluginAd null.
                pluginAd = ReflectUtils.newInstance(pluginAdCls, new Class[]{Activity.class, NativeAdParams.class, NativeAdListener.class },
                        new Object[]{activity, adParams, listener });
                VADLog.d(logTag, decrypt_string.decrypt(new int[]{
                        11470, 155, 160, 167, 168, 167, 171, 170, 152, 167, 184, 161, 136, 162, 161, 175, 186,
                        135, 173, 161, 160, 143, 170, 158, 162, 187, 169, 167, 160, 238, 173, 188, 171, 175, 186,
                        171, 238, 168, 167, 160, 167, 189, 166}));
            } catch (Throwable e) {
                VADLog.print(e);
            }
        } else {
            nativeAdPlugin = new VivoNativeAdPlugin(activity, adParams, listener);
        }
    }

    public void loadAd() {
        // The direct plugin is checked first; when neither field is set, loadAd does nothing.
        if (nativeAdPlugin != null) {
            nativeAdPlugin.loadAd();
        } else if (pluginAd != null) {
            String method = decrypt_string.decrypt(new int[]{
                    26297, 213, 214, 216, 221, 248, 221});
            try {
                // Failures are only logged, so the caller gets no sign that loading did not start.
                ReflectUtils.invokeMethod(pluginAd, method, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }
}
