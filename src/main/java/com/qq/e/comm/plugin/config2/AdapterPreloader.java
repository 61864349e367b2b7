/*
 * Calls a static two-argument method on up to three adapter classes, each named in the global
 * preload map, without using the caller's thread. preloadAdapters submits a task to the shared
 * pool. That task first requests the ConfigManager instance for the context, then posts a second
 * task through ThreadUtil. The second task pairs each looked-up class name with the matching
 * AdItem URL and passes both to invokeAdapter. invokeAdapter catches and logs its own exceptions,
 * so a failure for one adapter does not keep the later ones from being tried.
 */
package com.qq.e.comm.plugin.config2;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.mediation.config.ConfigManager;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.Method;
import java.util.Map;

public class AdapterPreloader
{
    public static void preloadAdapters(final Context context)
    {
        // execute ad adapter initialise task
        ThreadPools.sharedThreadPool.execute(new Runnable()
        {
            public void run()
            {
                // Runs on the pool thread before the posted task is queued, so the ConfigManager
                // instance has been requested before any adapter is invoked.
                ConfigManager.getInstance(context);
                ThreadUtil.post(
                        new Runnable()
                        {
                            public void run()
                            {
                                Map<String, String> preloadAdapterMaps = GlobalSetting.getPreloadAdapterMaps(); // avoid multi get

                                String firstAdapterClassName = preloadAdapterMaps.get(decrypt_string.decrypt(new int[]{40550, 36, 34}));
                                invokeAdapter(context, firstAdapterClassName, AdItem.firstUrl);
                                String secondAdapterClassName = preloadAdapterMaps.get(decrypt_string.decrypt(new int[]{51874, 246, 246}));
                                invokeAdapter(context, secondAdapterClassName, AdItem.secondUrl);
                                String thirdAdapterClassName = preloadAdapterMaps.get(decrypt_string.decrypt(new int[]{23793, 186, 162}));
                                invokeAdapter(context, thirdAdapterClassName, AdItem.thirdUrl);
                            }
                        }
                );
            }
        });
    }

    private static void invokeAdapter(Context context, String className, String url)
    {
        // An adapter is skipped without logging when its class name or URL is null or empty, for
        // example when the map has no entry for that key.
        if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(url))
        {
            try
            {
                Class<?> clz = Class.forName(className);
                Method method = clz.getMethod(decrypt_string.decrypt(new int[]{7857, 216, 223, 216, 197}), android.content.Context.class, String.class);
                // The receiver is null, so the resolved method must be static; otherwise invoke
                // throws and the catch below handles it.
                method.invoke(null, context, url);
            } catch (Exception e)
            {
                // ClassNotFoundException, NoSuchMethodException and any exception raised inside
                // the adapter method all end up here and are only logged.
                GDTLogger.e(decrypt_string.decrypt(new int[]{47613, 176, 174, 185, 182, 221, 176, 152, 153, 148, 156, 137,
                        148, 146, 147, 173, 143, 152, 145, 146, 156, 153, 176, 156, 147, 156, 154, 152, 143, 221})
                        + e.toString());
            }
        }
    }
}
