/*
 * Hands out an ISdkClient asynchronously by racing a worker-thread load against a 5-second
 * UI-thread timeout. When configuration and platform allow and local update info exists, the load
 * tries a client built from a plugin class loader, and otherwise it builds the fallback client.
 * Both sides deliver under the object's lock and clear the callback, so one request gets at most
 * one onClientReady. The type argument is 0 for a plugin client, 2 when a plugin was found but
 * failed, 1 when no plugin was tried, and 3 when the timeout delivered first.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.vivo.unionsdk.plugin.PluginManager;
import com.vivo.unionsdk.component.plugin.PluginRegistry;
import com.vivo.unionsdk.component.plugin.UpdateInfo;
import com.vivo.unionsdk.component.plugin.update.UpdateChecker;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.PluginLoadReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

class ClientLoader {
    /**
     * Written under the object's lock by both policy paths and read by getDegradeClient without
     * it. It holds the degrade client of whichever policy ran last.
     */
    private ISdkClient degradeClient;

    /**
     * Non-null only while a request is still waiting for delivery.
     */
    private ClientCallback callback;

    public interface ClientCallback {
        void onClientReady(ISdkClient client, int type);
    }

    void requestClient(Context context, ClientCallback callback, int pid) {
        // A second request made before delivery replaces the callback that is still waiting.
        this.callback = callback;
        SafetyTask task = new SafetyTask() {
            @Override
            public void doTask() {
                // Uses the same lock as the delivery at the end of loadClient. Whichever side gets
                // there first delivers, and the other finds the callback null.
                synchronized (ClientLoader.this) {
                    if (ClientLoader.this.callback != null) {
                        ClientLoader.this.callback.onClientReady(createFallbackClient(context, pid), 3);
                        ClientLoader.this.callback = null;
                    }
                }
            }
        };
        ThreadUtils.runOnUiThread(5000L, task);
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                loadClient(context,pid);
                // If the timeout has already fired, removing it does nothing. If it has not,
                // removing it avoids building a fallback client that no one needs.
                ThreadUtils.removeFromUiThread(task);
            }
        });
    }

    /**
     * Called with the lock already held from the timeout task, which is allowed because the lock
     * is reentrant. It uses the built-in ClientPolicyImpl, not a plugin class.
     */
    private synchronized ISdkClient createFallbackClient(Context context, int pid) {
        IClientPolicy policy = new ClientPolicyImpl();
        degradeClient = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfos = SdkManager.getInstance().takeActivityInfos(context);
        return policy.createClient(context, decrypt_string.decrypt(new int[]{64645, 177, 171, 189, 171, 178, 171, 181}), activityInfos, pid);
    }

    public ISdkClient getDegradeClient() {
        return degradeClient;
    }

    private void loadClient(Context context, int pid) {
        ISdkClient vivoClient = null;
        int type = 1;
        // The default value here is decoded from the same array as the value compared on the next
        // line. So when getConfig returns its default, the switch reads as enabled.
        String switchValue = ConfigCache.getInstance().getConfig(decrypt_string.decrypt(new int[]{1942, 227, 229, 243, 197, 242, 253, 218, 249, 247, 242}), decrypt_string.decrypt(new int[]{22681, 168}));
        boolean enable = TextUtils.equals(switchValue, decrypt_string.decrypt(new int[]{22681, 168}));
        // 23 is both the config default and the fallback value for stringToInt. With no config
        // entry on API 22, for example, the plugin path is skipped.
        int minSdk = Helpers.stringToInt(ConfigCache.getInstance().getConfig(decrypt_string.decrypt(new int[]{64927, 243, 240, 254, 251, 210, 246, 241, 201, 250, 237}), String.valueOf(23)), 23);

        boolean thirdpartApp = Helpers.isThirdApp();// 是否为第3方应用
        String TAG = decrypt_string.decrypt(new int[]{20214, 181, 154, 159, 147, 152, 130, 186, 153, 151, 146, 147, 132});
        // All three conditions must hold. Otherwise type stays 1 and only the fallback client is
        // built.
        if(thirdpartApp && enable && Build.VERSION.SDK_INT >= minSdk) {
            if (!Helpers.isVivoMobile()) {
            	    // 检查自升级
                UpdateChecker.checkUpdate(context);
            }
            UpdateInfo updateInfo = PluginRegistry.getInstance(context).getLocalInfo(); // 更新信息
            // With no local update info there is no load attempt and no report, and type stays 1.
            if (null != updateInfo) {
                LOG.d(TAG, decrypt_string.decrypt(new int[]{61718, 112, 127, 120, 114, 54, 120, 115, 97, 54, 96, 115, 100, 101, 127, 121, 120, 58, 54, 99, 101, 115, 54, 96, 115, 100, 101, 127, 121, 120, 54}) + updateInfo.name);
                vivoClient = createClientSafely(context, updateInfo, pid);
                // Null here means the plugin failed validation or threw while loading; both
                // count as type 2.
                if (vivoClient == null) {
                    type = 2;
                } else {
                    type = 0;
                }
                PluginLoadReporter.report(context, type, updateInfo.name, 1);
            }
        }

        // This covers a skipped plugin path (type 1) and a failed plugin (type 2). The type is
        // left as it is, so the caller can tell the two apart.
        if(vivoClient == null) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{27170, 76, 77, 2, 76, 71, 85, 2, 84, 71, 80, 81, 75, 77, 76, 14, 2, 87, 81, 71, 2, 78, 77, 65, 67, 78, 2, 84, 71, 80, 81, 75, 77, 76}));
            vivoClient = createFallbackClient(context, pid);
        }

        // If the timeout already delivered, the client built here is dropped.
        synchronized (this) {
            ClientCallback currentCallback = callback;
            if(currentCallback != null) {
                currentCallback.onClientReady(vivoClient, type);
                callback = null;
            }
        }
    }

    private ISdkClient createClientSafely(Context context, UpdateInfo updateInfo, int pid) {
        try {
            return createPluginClient(context, updateInfo, pid);
        } catch (Throwable tr) {
            // Any Throwable, including errors raised by plugin code, is reported and null is
            // returned so the caller uses the fallback client.
            StabilityReporter.getInstance().report(tr, false);
        }

        return null;
    }

    /**
     * An invalid plugin gives null without an exception. Exceptions from class loading or policy
     * calls go up to createClientSafely.
     */
    private ISdkClient createPluginClient(Context context, UpdateInfo updateInfo, int pid) throws Exception {
        if(!PluginManager.isPluginValid(updateInfo)) {
            return null;
        }

        ClassLoader loader = PluginManager.loadClassLoader(context, updateInfo);

        // forName is called with initialize set to false, so the class is not initialized at this
        // point. newInstance needs a no-arg constructor. A wrong type fails the cast with a
        // ClassCastException, which createClientSafely catches.
        IClientPolicy policy = (IClientPolicy) Class.forName(decrypt_string.decrypt(new int[]{1111, 52, 56, 58, 121, 33, 62, 33, 56, 121, 34, 57, 62, 56, 57, 36, 51, 60, 121, 51, 46, 57, 54, 58, 62, 52, 121, 52, 59, 62, 50, 57, 35, 121, 62, 57, 35, 50, 37, 57, 54, 59, 121, 20, 59, 62, 50, 57, 35, 7, 56, 59, 62, 52, 46, 30, 58, 39, 59}), false, loader).newInstance();

        ISdkClient degrade = policy.createDegradeClient(context);
        synchronized (this) {
            // The degrade client is stored before createClient runs. It stays set even if
            // createClient then throws and the fallback path replaces it.
            degradeClient = degrade;
        }
        SparseArray<ActivityInfo> activityInfos = SdkManager.getInstance().takeActivityInfos(context);
        return policy.createClient(context, decrypt_string.decrypt(new int[]{31434, 254, 228, 242, 228, 253, 228, 250}), activityInfos, pid);
    }
}
