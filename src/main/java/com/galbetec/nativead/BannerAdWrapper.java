/*
 * Gives callers one banner ad API whether or not the plugin is enabled: the constructor either
 * builds the plugin's banner class by reflection with the same three arguments or creates
 * UnifiedVivoBannerAdPlugin directly. loadAd and destroy then forward to whichever object exists.
 * The plugin flag is read only once, in the constructor, so an instance keeps its path even if the
 * plugin is disabled later.
 */
package com.galbetec.nativead;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdPlugin;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginHelper;

/**
 * Banner广告动态代理封装
 */
public class BannerAdWrapper {
    private static final String TAG = "d";

    /**
     * Set only on the plugin path; it stays null if loading or constructing the plugin class
     * throws, and then loadAd and destroy do nothing.
     */
    private Object pluginInstance;
    private Class pluginClass;
    /**
     * Set only on the direct path; when non-null it takes priority in every forwarding method.
     */
    private UnifiedVivoBannerAdPlugin bannerAd;

    public BannerAdWrapper(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        if (PluginHelper.isPluginEnabled()) {
            pluginClass = LightApp.getInstance().loadPluginClass(activity, decrypt_string.decrypt(new int[]{12541, 158, 146, 144, 211, 139, 148, 139, 146, 211, 144, 146, 159, 148, 145, 152, 156, 153, 211, 136, 147, 148, 155, 148, 152, 153, 211, 159, 156, 147, 147, 152, 143, 211, 168, 147, 148, 155, 148, 152, 153, 171, 148, 139, 146, 191, 156, 147, 147, 152, 143, 188, 153, 173, 145, 136, 154, 148, 147}));
            try {
                // The Throwable catch also covers linkage errors raised by classes from the
                // plugin, so a broken plugin cannot crash the caller.
                pluginInstance = ReflectUtils.newInstance(pluginClass, new Class[]{Activity.class, AdParams.class, UnifiedVivoBannerAdListener.class}, new Object[]{activity, adParams, listener});
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{18201, 76, 119, 112, 127, 112, 124, 125, 79, 112, 111, 118, 91, 120, 119, 119, 124, 107, 88, 125, 73, 117, 108, 126, 112, 119, 57, 122, 107, 124, 120, 109, 124, 57, 127, 112, 119, 112, 106, 113}));
            } catch (Throwable t) {
                VADLog.print(t);
            }
        } else {
            bannerAd = new UnifiedVivoBannerAdPlugin(activity, adParams, listener);
        }
    }

    public void loadAd() {
        if (bannerAd != null) {
            bannerAd.loadAd();
        } else if (pluginClass != null && pluginInstance != null) {
            try {
                // A no-argument method, so both the parameter types and the arguments are passed
                // as null.
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{44597, 89, 90, 84, 81, 116, 81}), null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void destroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        } else if (pluginClass != null && pluginInstance != null) {
            try {
                ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{31428, 160, 161, 183, 176, 182, 171, 189}), null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }
}
