/*
 * Gives callers one native feed ad API whether or not the plugin is enabled. When the plugin flag
 * is set at construction, the plugin's native ad class is loaded and built through its public
 * constructor with the context, params and listener; otherwise ProVivoNativeAdPlugin is created
 * directly. loadAd forwards to whichever object exists, and there is no destroy.
 */
package com.galbetec.nativead;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdListener;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginHelper;

/**
 * 信息流广告动态代理封装
 */
public class NativeAdWrapper {
    private static final String TAG = "b";

    private Object pluginInstance;
    private Class pluginClass;
    /**
     * Set only on the direct path; when non-null, loadAd uses it and ignores the plugin fields.
     */
    private ProVivoNativeAdPlugin nativeAd;

    public NativeAdWrapper(Context context, AdParams adParams, ProVivoNativeAdListener listener) {
        if (PluginHelper.isPluginEnabled()) {
            pluginClass = LightApp.getInstance().loadPluginClass(context, decrypt_string.decrypt(new int[]{52980, 151, 155, 153, 218, 130, 157, 130, 155, 218, 153, 155, 150, 157, 152, 145, 149, 144, 218, 129, 154, 157, 146, 157, 145, 144, 218, 130, 154, 149, 128, 157, 130, 145, 218, 164, 134, 155, 162, 157, 130, 155, 186, 149, 128, 157, 130, 145, 181, 144, 164, 152, 129, 147, 157, 154}));
            try {
                // Uses getConstructor directly, so the plugin class must have a public constructor
                // with exactly these three parameter types; otherwise an exception is logged and
                // pluginInstance stays null.
                pluginInstance = pluginClass.getConstructor(Context.class, AdParams.class, ProVivoNativeAdListener.class)
                        .newInstance(context, adParams, listener);
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{41393, 225, 195, 222, 231, 216, 199, 222, 255, 208, 197, 216, 199, 212, 240, 213, 225, 221, 196, 214, 216, 223, 145, 210, 195, 212, 208, 197, 212, 145, 215, 216, 223, 216, 194, 217}));
            } catch (Throwable t) {
                VADLog.print(t);
            }
        } else {
            nativeAd = new ProVivoNativeAdPlugin(context, adParams, listener);
        }
    }

    public void loadAd() {
        if (nativeAd != null) {
            nativeAd.loadAd();
        } else if (pluginClass != null && pluginInstance != null) {
            try {
                // Does nothing when construction failed, because pluginInstance is null.
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{17059, 207, 204, 194, 199, 226, 199}), null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }
}
