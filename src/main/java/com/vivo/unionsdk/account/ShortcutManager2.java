/*
 * Acts as a process-wide singleton that starts shortcut support when the app reports a launch.
 * reportLaunch sends one of two basic reports chosen by AuthConfig, may refresh the controller
 * session, then calls initShortcuts. initShortcuts reads cached config to decide on an update
 * check and, when Helpers.isVivoMobile() is true, schedules a dynamic shortcut update. The fields
 * enabled, channel and reportValue are shared between these calls and the setters.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.component.plugin.update.UpdateChecker;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;

public class ShortcutManager2 {
    /**
     * Starts true and reportLaunch sets it true again, so setReportValue only takes effect after
     * setEnabledAndChannel(false, ...).
     */
    private boolean enabled = true;
    private int reportValue = 1;
    private int channel = 1;

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and, by JVM class initialization rules, only once.
     */
    private static class SingletonHolder {
        public static final ShortcutManager2 INSTANCE = new ShortcutManager2();
    }

    public static ShortcutManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Loads the config for this package and stores whether the current device is listed in it.
     */
    private void checkProductName(final Context context) {
        // The key depends on Helpers.isVivoMobile(). The same key is used both to read the device
        // list and to store the resulting flag.
        final String productKey = Helpers.isVivoMobile() ? decrypt_string.decrypt(new int[]{52748, 68, 57, 65, 99, 104, 105, 96, 64, 101, 127, 120})
                : decrypt_string.decrypt(new int[]{43141, 196, 213, 206, 200, 234, 225, 224, 233, 201, 236, 246, 241});
        ConfigCache.getInstance().requestConfig(context.getPackageName(), new ConfigCache.LoadCallback() {
            @Override
            public void onFinished() {
                // Runs only after the config request finishes, which is why the cache is read here
                // rather than right after requestConfig.
                String deviceValue = ConfigCache.getInstance().getConfig(
                        productKey, decrypt_string.decrypt(new int[]{56557}));
                // Passes when the value is non-empty and contains either a fixed marker or the
                // device's product name. An empty value always fails.
                boolean passCheck = !TextUtils.isEmpty(deviceValue) && (deviceValue.contains(decrypt_string.decrypt(new int[]{51941, 132, 137, 137})) ||
                        deviceValue.contains(Device.getProductName()));
                AccountManager.getInstance(context).setPackageFlag(productKey, passCheck);
            }
        });
    }


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabledAndChannel(boolean enabled, int channel) {
        this.enabled = enabled;
        // The check is on the stored field, not the argument: after setEnabledAndChannel(true, -1)
        // stores -1, later calls leave channel at -1.
        if (this.channel != -1) {
            this.channel = channel;
        }
    }

    public void initShortcuts(final Context context) {
        final String TAG = decrypt_string.decrypt(new int[]{53346, 50, 16, 11, 20, 3, 1, 27, 47, 3, 12, 3, 5, 7, 16});
        if (context == null) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{48259, 231, 236, 211, 226, 240, 240, 194, 224, 247, 234, 236, 237,
                    175, 163, 224, 236, 237, 247, 230, 251, 247, 163, 234, 240, 163, 237, 246, 239, 239, 162}));
            return;
        }
        LOG.setLog(context);
        // This only starts a request and stores its flag later in the callback, so the config
        // reads below do not wait for it.
        checkProductName(context);
        String miniGameDefault = decrypt_string.decrypt(new int[]{17516, 93});
        String miniGameSupport = ConfigCache.getInstance().getConfig(
                decrypt_string.decrypt(new int[]{36107, 126, 120, 110, 88, 111, 96, 71, 100, 106, 111}), miniGameDefault);
        String androidKind = ConfigCache.getInstance().getConfig(
                decrypt_string.decrypt(new int[]{39506, 62, 61, 51, 54, 31, 59, 60, 4, 55, 32}),
                String.valueOf(23)
        );
        // 23 is passed both as the config default and as the parse fallback, and the result is
        // compared with Build.VERSION.SDK_INT below.
        int androidKindSupport = Helpers.stringToInt(androidKind, 23);
        // All four must hold: a third-party app, the mini-game setting equal to its default
        // string, a running SDK level at or above the configured one, and isVivoMobile() returning
        // false.
        if (Helpers.isThirdApp() && TextUtils.equals(miniGameSupport, miniGameDefault)
                && Build.VERSION.SDK_INT >= androidKindSupport && !Helpers.isVivoMobile()) {
            UpdateChecker.checkUpdate(context);
        }
        LOG.d(TAG, decrypt_string.decrypt(new int[]{24980, 240, 251, 196, 245, 231, 231, 213, 247, 224, 253, 251, 250,
                184, 180, 230, 241, 229, 225, 241, 231, 224, 180, 247, 251, 250, 242, 253, 243, 184, 180, 253, 231, 194,
                253, 226, 251, 217, 251, 246, 253, 248, 241, 174}) + Helpers.isVivoMobile());
        if (Helpers.isVivoMobile()) {
            // The task is posted with a delay argument of 300. Its callback only logs the status
            // code it receives.
            ThreadUtils.runOnUiThread(300L, new SafetyTask() {
                @Override
                public void doTask() {
                    String stateMessage = decrypt_string.decrypt(new int[]{29707, 120, 110, 127, 79, 114, 101, 106, 102, 98, 104,
                            88, 99, 100, 121, 127, 104, 126, 127, 120, 43, 102, 67, 106, 120, 88, 110, 127, 79, 114,
                            101, 106, 102, 98, 104, 88, 99, 100, 121, 127, 104, 126, 127, 120, 43}) + SdkController.getInstance().dynamicShortcutsEnabled;
                    String logTag = decrypt_string.decrypt(new int[]{64750, 190, 156, 135, 152, 143, 141, 151, 163, 143,
                            128, 143, 137, 139, 156});
                    LOG.d(logTag, stateMessage);
                    // The update is requested only while dynamicShortcutsEnabled is null. Any
                    // value already set skips it.
                    if (SdkController.getInstance().dynamicShortcutsEnabled == null) {
                        SdkController.getInstance().updateDynamicShortcuts(context, true, new DynamicShortcutsCallback() {
                            @Override
                            public void onDynamicShortcutsStatus(int statusCode) {
                                String statusMessage = decrypt_string.decrypt(new int[]{42574, 61, 43, 58, 10, 55, 32, 47, 35, 39,
                                        45, 29, 38, 33, 60, 58, 45, 59, 58, 61, 110, 33, 32, 10, 55, 32, 47, 35, 39, 45,
                                        29, 38, 33, 60, 58, 45, 59, 58, 61, 29, 58, 47, 58, 59, 61, 110}) + statusCode;
                                LOG.d(decrypt_string.decrypt(new int[]{48982, 6, 36, 63, 32, 55, 53, 47, 27, 55, 56, 55,
                                        49, 51, 36}), statusMessage);
                            }
                        });
                        LOG.d(logTag, decrypt_string.decrypt(new int[]{59341, 190, 168, 185, 137, 180, 163, 172, 160, 164,
                                174, 158, 165, 162, 191, 185, 174, 184, 185, 190, 237, 187, 164, 190, 164, 175, 164,
                                161, 164, 185, 180, 237, 185, 191, 184, 168}));
                    }
                }
            });
        }
    }

    public void reportLaunch(Context context) {
        // This resets enabled on every launch report, so later setReportValue calls are ignored
        // until it is disabled again.
        enabled = true;
        Context appContext = context.getApplicationContext();
        boolean flag = AuthConfig.getInstance().shouldEnable(context, channel);
        String valueKey = decrypt_string.decrypt(new int[]{61489, 71, 80, 93, 68, 84});
        String typeKey = decrypt_string.decrypt(new int[]{9915, 208, 222, 194});
        // When AuthConfig allows the channel, the report carries the current time in milliseconds
        // and goes out with channel argument 1 and the application context. Otherwise it carries
        // the stored reportValue and uses the current channel and the given context.
        if (flag) {
            HashMap<String, String> reportMap = new HashMap<>();
            String procId = String.valueOf(System.currentTimeMillis());
            reportMap.put(decrypt_string.decrypt(new int[]{19574, 5, 2, 23, 4, 2, 34, 31, 27, 19}), procId);
            reportMap.put(typeKey, decrypt_string.decrypt(new int[]{4839, 214, 215, 223}));
            reportMap.put(valueKey, decrypt_string.decrypt(new int[]{29860, 137, 137}));
            PayReporter.reportBasic(reportMap, appContext, 1, appContext.getPackageName(), null);
        } else {
            HashMap<String, String> reportMap = new HashMap<>();
            reportMap.put(typeKey, decrypt_string.decrypt(new int[]{48466, 99, 102, 96}));
            reportMap.put(valueKey, String.valueOf(reportValue));
            PayReporter.reportBasic(reportMap, context, channel, context.getPackageName(), null);
        }
        // shouldEnable is called a second time here, and the session is refreshed only when it
        // returns false.
        if(!AuthConfig.getInstance().shouldEnable(context, channel)) {
            SdkController.getInstance().refreshSession();
        }
        LOG.d(decrypt_string.decrypt(new int[]{8797, 13, 47, 52, 43, 60, 62, 36, 16, 60, 51, 60, 58, 56, 47}),
                decrypt_string.decrypt(new int[]{25185, 5, 14, 49, 0, 18, 18, 32, 2, 21, 8, 14, 15, 65, 8, 18, 65, 17,
                        0, 18, 18, 79, 79}));
        // This runs after the report on every call, so each launch report repeats the config
        // checks and may schedule another shortcut update.
        initShortcuts(context);
    }


    public void setReportValue(int value) {
        if (enabled) {
            return;
        }
        // The value set here is read by the next reportLaunch that takes the fallback branch.
        this.reportValue = value;
    }
}
