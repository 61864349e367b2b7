/*
 * Wraps a rewarded video ad behind one API that forwards to either the bundled
 * UnifiedVivoRewardVideoAdPlugin or a class loaded at runtime through LightApp, chosen once in the
 * constructor from PluginHelper.isPluginEnabled(). It takes a Context, and the loaded class must
 * have a public (Context, AdParams, UnifiedVivoRewardVideoAdListener) constructor. Methods try
 * adPlugin first and otherwise reach the loaded instance by reflection: loadAd and showAd through
 * getDeclaredMethod, the others through ReflectUtils.invokeMethod. Failures are logged and
 * swallowed.
 */
package com.galbetec.nativead;

import android.app.Activity;
import android.content.Context;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class RewardVideoAdWrapper {
    private static final String TAG = "h";

    // plugin class loaded at runtime
    private Class pluginClass;
    /**
     * Non-null only after the loaded class was constructed, which implies pluginClass is non-null
     * too. That is why several methods below test only this field.
     */
    private Object pluginInstance;

    // bundled plugin
    private UnifiedVivoRewardVideoAdPlugin adPlugin;

    public RewardVideoAdWrapper(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        if(PluginHelper.isPluginEnabled()) {
            // load the plugin class at runtime
            pluginClass = LightApp.getInstance().loadPluginClass(context, decrypt_string.decrypt(new int[]{37533, 254, 242, 240, 179, 235, 244, 235, 242, 179, 240, 242, 255, 244, 241, 248, 252, 249, 179, 232, 243, 244, 251, 244, 248, 249, 179, 239, 248, 234, 252, 239, 249, 179, 200, 243, 244, 251, 244, 248, 249, 203, 244, 235, 242, 207, 248, 234, 252, 239, 249, 203, 244, 249, 248, 242, 220, 249, 205, 241, 232, 250, 244, 243}));
            try {
                Class clazz = pluginClass;
                Constructor constr = clazz.getConstructor(Context.class, AdParams.class, UnifiedVivoRewardVideoAdListener.class);
                pluginInstance = constr.newInstance(context, params, listener);
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{24423, 50, 9, 14, 1, 14, 2, 3, 49, 14, 17, 8, 53, 2, 16, 6, 21, 3, 49, 14, 3, 2, 8, 38, 3, 55, 11, 18, 0, 14, 9, 71, 4, 21, 2, 6, 19, 2, 71, 1, 14, 9, 14, 20, 15}));
            } catch (Throwable t) {
                // Any failure here leaves pluginInstance null, including a null class from
                // loadPluginClass, which makes getConstructor throw NullPointerException.
                VADLog.print(t);
            }
        } else {
            // bundled plugin instance
            adPlugin = new UnifiedVivoRewardVideoAdPlugin(context, params, listener);
        }
    }

    public void destroy() {
        if(adPlugin != null) {
            adPlugin.destroy();
            return;
        }
        if(pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{36849, 149, 148, 130, 133, 131, 158, 136});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public int getPrice() {
        if(adPlugin != null) {
            return adPlugin.getPrice();
        }
        if(pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{61659, 188, 190, 175, 139, 169, 178, 184, 190});
            try {
                // The result is cast to Integer and unboxed. A null result throws
                // NullPointerException, which is caught below as an Exception, so the method falls
                // through to -1001.
                return (Integer) ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }

        // Returned when no ad object exists and also after a failed reflective call, so callers
        // cannot tell these cases apart from the value.
        return -1001;
    }

    public String getPriceLevel() {
        if(adPlugin != null) {
            return adPlugin.getPriceLevel();
        }
        if(pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{31438, 169, 171, 186, 158, 188, 167, 173, 171, 130, 171, 184, 171, 162});
            try {
                return (String) ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }

        // Fallback used when there is no bundled plugin and the reflective call is impossible or
        // fails. A plugin that returns null passes null through instead.
        return decrypt_string.decrypt(new int[]{13728});
    }

    public void loadAd() {
        if(adPlugin != null) {
            adPlugin.loadAd();
            return;
        }
        if(pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{13746, 222, 221, 211, 214, 243, 214});
            try {
                // getDeclaredMethod looks only at methods declared on the loaded class itself. A
                // method inherited from a superclass is not found here, and the request is logged
                // and dropped.
                Method method = pluginClass.getDeclaredMethod(methodName);
                method.invoke(pluginInstance);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void showAd(Activity activity) {
        if(adPlugin != null) {
            adPlugin.showAd(activity);
            return;
        }
        if(pluginClass != null && pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{34446, 253, 230, 225, 249, 207, 234});
            try {
                // The lookup needs a method declared on the loaded class that takes exactly one
                // Activity parameter. invoke then passes the caller's activity.
                Method method = pluginClass.getDeclaredMethod(methodName, Activity.class);
                method.invoke(pluginInstance, activity);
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
        if(pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{45994, 217, 207, 222, 231, 207, 206, 195, 203, 230, 195, 217, 222, 207, 196, 207, 216});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, new Class[]{MediaListener.class}, new Object[]{mediaListener});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void sendWinNotification(int price) {
        if(adPlugin != null) {
            adPlugin.sendWinNotification(price);
            return;
        }
        if(pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{12697, 234, 252, 247, 253, 206, 240, 247, 215, 246, 237, 240, 255, 240, 250, 248, 237, 240, 246, 247});
            try {
                // The int price is boxed into the argument array, while the type array says int,
                // matching a primitive-int parameter.
                ReflectUtils.invokeMethod(pluginInstance, methodName, new Class[]{int.class}, new Object[]{price});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * Forwards the loss details unchanged. In plugin mode the four types are given as int, int,
     * int, String, and any failure is logged without reaching the caller.
     */
    public void sendLossNotification(int winnerPrice, int lossreason, int adnId, String lossAdnId) {
        if(adPlugin != null) {
            adPlugin.sendLossNotification(winnerPrice, lossreason, adnId, lossAdnId);
            return;
        }
        if(pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{60739, 48, 38, 45, 39, 15, 44, 48, 48, 13, 44, 55, 42, 37, 42, 32, 34, 55, 42, 44, 45});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, new Class[]{int.class, int.class, int.class, String.class},
                        new Object[]{winnerPrice, lossreason, adnId, lossAdnId});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }
}
