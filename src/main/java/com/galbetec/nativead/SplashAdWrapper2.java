/*
 * Wraps a splash ad so callers reach either the bundled UnifiedVivoSplashAdPlugin or a class
 * loaded at runtime through LightApp, chosen once in the constructor from
 * PluginHelper.isPluginEnabled(). Here the listener comes before AdParams, both for the bundled
 * plugin and for the reflective constructor lookup. Every method tries adPlugin first. If the
 * loaded class and instance both exist, it then calls a method found through java.lang.reflect
 * under a decrypted name. Any failure is logged, and the call either returns nothing or returns a
 * fallback.
 */
package com.galbetec.nativead;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.galbetec.PluginHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SplashAdWrapper2 {
    private static final String TAG = "i";

    // plugin class loaded at runtime
    private Class pluginClass;
    /**
     * Stays null in bundled mode and whenever loading or construction failed, which turns every
     * reflective branch below into a skip.
     */
    private Object pluginInstance;

    // bundled plugin
    private UnifiedVivoSplashAdPlugin adPlugin;

    public SplashAdWrapper2(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        if(PluginHelper.isPluginEnabled()) {
            // load the plugin class at runtime
            pluginClass = LightApp.getInstance().loadPluginClass(activity, decrypt_string.decrypt(new int[]{24738, 193, 205, 207, 140, 212, 203, 212, 205, 140, 207, 205, 192, 203, 206, 199, 195, 198, 140, 215, 204, 203, 196, 203, 199, 198, 140, 209, 210, 206, 195, 209, 202, 140, 247, 204, 203, 196, 203, 199, 198, 244, 203, 212, 205, 241, 210, 206, 195, 209, 202, 227, 198, 242, 206, 215, 197, 203, 204}));
            try {
                Class clazz = pluginClass;
                // The constructor is matched by exact types in the order Activity,
                // UnifiedVivoSplashAdListener, AdParams. A loaded class that declares another
                // order fails here, and the wrapper stays unusable.
                Constructor constr = clazz.getConstructor(Activity.class, UnifiedVivoSplashAdListener.class, AdParams.class);
                pluginInstance = constr.newInstance(activity, listener, params);
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{16367, 186, 129, 134, 137, 134, 138, 139, 185, 134, 153, 128, 188, 159, 131, 142, 156, 135, 174, 139, 191, 131, 154, 136, 134, 129, 207, 140, 157, 138, 142, 155, 138, 207, 137, 134, 129, 134, 156, 135}));
            } catch (Throwable t) {
                // Catching Throwable keeps constructor failures from reaching the caller,
                // including the NullPointerException thrown when loadPluginClass returns null.
                VADLog.print(t);
            }
        } else {
            // bundled plugin instance
            adPlugin = new UnifiedVivoSplashAdPlugin(activity, listener, params);
        }
    }

    public void destroy() {
        if(adPlugin != null) {
            adPlugin.destroy();
            return;
        }
        if(pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{50967, 115, 114, 100, 99, 101, 120, 110});
            try {
                // getDeclaredMethod finds only methods declared on the loaded class itself, of any
                // access, so an inherited one is not found. The failure is logged and destroy does
                // nothing.
                Method method = pluginClass.getDeclaredMethod(methodName);
                method.invoke(pluginInstance);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public int getPrice() {
        if(adPlugin != null) {
            return adPlugin.getPrice();
        }
        if(pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{58322, 181, 183, 166, 130, 160, 187, 177, 183});
            try {
                Method method = pluginClass.getDeclaredMethod(methodName);
                // Cast to Integer and unboxed; a null result throws NullPointerException, which is
                // caught below, so -1001 is returned.
                return (Integer) method.invoke(pluginInstance);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }

        // Returned both when no ad object exists and after any reflective failure.
        return -1001;
    }

    public String getPriceLevel() {
        if(adPlugin != null) {
            return adPlugin.getPriceLevel();
        }
        if(pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{51470, 105, 107, 122, 94, 124, 103, 109, 107, 66, 107, 120, 107, 98});
            try {
                Method method = pluginClass.getDeclaredMethod(methodName);
                // A null from the plugin passes through. Only an exception or a missing instance
                // leads to the decrypted fallback string below.
                return (String) method.invoke(pluginInstance);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }

        return decrypt_string.decrypt(new int[]{33438});
    }

    public void loadAd() {
        if(adPlugin != null) {
            adPlugin.loadAd();
            return;
        }
        if(pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{11627, 7, 4, 10, 15, 42, 15});
            try {
                // This is the same declared-only lookup as in destroy, so the target method must
                // be declared by the loaded class, not inherited.
                Method method = pluginClass.getDeclaredMethod(methodName);
                method.invoke(pluginInstance);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * In bundled mode the price goes straight to adPlugin. In plugin mode it uses a public-method
     * lookup, so unlike the declared-only lookups above it also reaches an inherited method.
     */
    public void sendWinNotification(int price) {
        if(adPlugin != null) {
            adPlugin.sendWinNotification(price);
            return;
        }
        if(pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{27827, 192, 214, 221, 215, 228, 218, 221, 253, 220, 199, 218, 213, 218, 208, 210, 199, 218, 220, 221});
            try {
                // getMethod finds public methods, inherited ones included. The parameter is looked
                // up as int, as the plugin declares it; the int price is boxed to pass it.
                Method method = pluginClass.getMethod(methodName, int.class);
                method.invoke(pluginInstance, price);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void sendLossNotification(int winnerPrice, int lossreason, int adnId, String lossAdnId) {
        if(adPlugin != null) {
            adPlugin.sendLossNotification(winnerPrice, lossreason, adnId, lossAdnId);
            return;
        }
        if(pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{25095, 116, 98, 105, 99, 75, 104, 116, 116, 73, 104, 115, 110, 97, 110, 100, 102, 115, 110, 104, 105});
            try {
                // The four parameter types are looked up as int, int, int and String in this
                // order. A method declared with other types is not found, and the notification is
                // dropped after logging.
                Method method = pluginClass.getMethod(methodName, int.class, int.class, int.class, String.class);
                method.invoke(pluginInstance, winnerPrice, lossreason, adnId, lossAdnId);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }
}
