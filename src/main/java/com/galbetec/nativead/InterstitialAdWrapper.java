/*
 * Wraps an interstitial ad so callers use one API whether the ad code is the bundled
 * UnifiedVivoInterstitialAdPlugin or a class loaded at runtime through LightApp. The constructor
 * picks the mode once from PluginHelper.isPluginEnabled() and fills either adPlugin or the
 * pluginClass and pluginInstance pair. Every public method checks adPlugin first. Otherwise it
 * forwards to the loaded instance through ReflectUtils.invokeMethod under a decrypted method name,
 * logging and swallowing any failure. When neither side was set up, void methods do nothing and
 * the getters return fallback values.
 */
package com.galbetec.nativead;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginHelper;

import java.lang.reflect.Constructor;

public class InterstitialAdWrapper {
    private static final String TAG = "f";

    // plugin class loaded at runtime
    private Class pluginClass;
    /**
     * Set only when the runtime class loaded and its three-argument constructor succeeded. It
     * stays null in bundled mode and after any constructor failure, so every forwarding method
     * then skips the reflective path.
     */
    private Object pluginInstance;

    // bundled plugin
    private UnifiedVivoInterstitialAdPlugin adPlugin;

    /**
     * Only one of the two modes is prepared here, and the other side's fields stay null. Plugin
     * errors never escape construction, so the constructor alone does not show a caller whether
     * the ad is usable.
     */
    public InterstitialAdWrapper(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener interstitialAdListener) {
        if(PluginHelper.isPluginEnabled()) {
            // load the plugin class at runtime
            pluginClass = LightApp.getInstance().loadPluginClass(activity, decrypt_string.decrypt(new int[]{37694, 93, 81, 83, 16, 72, 87, 72, 81, 16, 83, 81, 92, 87, 82, 91, 95, 90, 16, 75, 80, 87, 88, 87, 91, 90, 16, 87, 80, 74, 91, 76, 77, 74, 87, 74, 87, 95, 82, 16, 107, 80, 87, 88, 87, 91, 90, 104, 87, 72, 81, 119, 80, 74, 91, 76, 77, 74, 87, 74, 87, 95, 82, 127, 90, 110, 82, 75, 89, 87, 80}));
            try {
                Class clazz = pluginClass;
                // The constructor is looked up by exact parameter types in the order Activity,
                // AdParams, UnifiedVivoInterstitialAdListener, and a loaded class without such a
                // public constructor throws here. If loadPluginClass returned null, this call
                // throws NullPointerException, which the Throwable catch also takes.
                Constructor constr = clazz.getConstructor(Activity.class, AdParams.class, UnifiedVivoInterstitialAdListener.class);
                pluginInstance = constr.newInstance(activity, adParams, interstitialAdListener);
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{23105, 20, 47, 40, 39, 40, 36, 37, 23, 40, 55, 46, 3, 32, 47, 47, 36, 51, 0, 37, 17, 45, 52, 38, 40, 47, 97, 34, 51, 36, 32, 53, 36, 97, 39, 40, 47, 40, 50, 41}));
            } catch (Throwable t) {
                // Catching Throwable covers errors as well as exceptions from the loaded code.
                // pluginInstance remains null, so later calls become no-ops.
                VADLog.print(t);
            }
        } else {
            // bundled plugin instance
            adPlugin = new UnifiedVivoInterstitialAdPlugin(activity, adParams, interstitialAdListener);
        }
    }

    public void showVideoAd(Activity activity) {
        if(adPlugin != null) {
            adPlugin.showVideoAd(activity);
            return;
        }

        if(pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{21162, 217, 194, 197, 221, 252, 195, 206, 207, 197, 235, 206});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, new Class[]{Activity.class}, new Object[]{activity});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * Returns the bundled or reflected value. A failed or impossible reflective call falls through
     * to the decrypted fallback string at the end, while a null result from the plugin method is
     * returned unchanged.
     */
    public String getPriceLevel() {
        if(adPlugin != null) {
            return adPlugin.getPriceLevel();
        }

        if(pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{49378, 133, 135, 150, 178, 144, 139, 129, 135, 174, 135, 148, 135, 142});
            try {
                return (String) ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }

        return decrypt_string.decrypt(new int[]{4071});
    }

    public void loadAd() {
        if(adPlugin != null) {
            adPlugin.loadAd();
            return;
        }
        if(pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{13885, 81, 82, 92, 89, 124, 89});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void loadVideoAd() {
        if(adPlugin != null) {
            adPlugin.loadVideoAd();
            return;
        }
        if(pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{57169, 61, 62, 48, 53, 7, 56, 53, 52, 62, 16, 53});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void showAd() {
        if(adPlugin != null) {
            adPlugin.showAd();
            return;
        }
        if(pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{54861, 62, 37, 34, 58, 12, 41});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void setMediaListener(MediaListener mediaListener) {
        if(adPlugin != null) {
            adPlugin.setMediaListener(mediaListener);
            return;
        }
        if(pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{61814, 5, 19, 2, 59, 19, 18, 31, 23, 58, 31, 5, 2, 19, 24, 19, 4});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, new Class[]{MediaListener.class}, new Object[]{mediaListener});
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
            String methodName = decrypt_string.decrypt(new int[]{37934, 73, 75, 90, 126, 92, 71, 77, 75});
            try {
                // The returned Object is cast to Integer and unboxed. A null result makes the
                // unboxing throw NullPointerException, which this Throwable catch turns into -1001
                // as well.
                return (Integer) ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Throwable t) {
                VADLog.print(t);
                return -1001;
            }
        }

        // This is the same value as the catch branch, so callers see -1001 both when no ad object
        // exists and when the reflective call fails.
        return -1001;
    }

    public void sendWinNotification(int price) {
        if(adPlugin != null) {
            adPlugin.sendWinNotification(price);
            return;
        }
        if(pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{21370, 9, 31, 20, 30, 45, 19, 20, 52, 21, 14, 19, 28, 19, 25, 27, 14, 19, 21, 20});
            try {
                // The int price is boxed into the Object array, while the Class array declares
                // int, so the lookup targets a primitive-int parameter.
                ReflectUtils.invokeMethod(pluginInstance, methodName, new Class[]{int.class}, new Object[]{price});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * Forwards all four loss details unchanged. In plugin mode their types are given as int, int,
     * int, String in that order, and a loaded method with another signature is not reached, so the
     * notification is logged and dropped.
     */
    public void sendLossNotification(int winnerPrice, int lossreason, int adnId, String lossAdnId) {
        if(adPlugin != null) {
            adPlugin.sendLossNotification(winnerPrice, lossreason, adnId, lossAdnId);
            return;
        }
        if(pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{58281, 218, 204, 199, 205, 229, 198, 218, 218, 231, 198, 221, 192, 207, 192, 202, 200, 221, 192, 198, 199});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, new Class[]{int.class, int.class, int.class, String.class},
                        new Object[]{winnerPrice, lossreason, adnId, lossAdnId});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }
}
