package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.TTAdNativeImpl;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.cache4.SdkSettings;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.info.AdSdkBootstrap;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressServices;

/**
 * The ad SDK's entry for the host app: its start-up (init) and its manager.
 */
public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager() {
        @Override
        public String getSDKVersion() {
            return SdkVersion.VERSION;
        }

        @Override
        public TTAdNative createAdNative(Context context) {
            return new TTAdNativeImpl(context);
        }
    };

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    /**
     * Starts the SDK for the host: takes its config (the SDK counts as initialized with its app
     * id), opens the stored settings, starts following the device (screen, battery, network; the
     * device facts are stored in the background), registers the web pages'
     * bridge methods, sets up the event log through AdSdkBootstrap, lends the template renderer the
     * SDK's services (ExpressServices) and fetches the server settings
     * once. Returns false, and does
     * nothing, without a context or an app id.
     */
    public static boolean init(Context context, TTAdConfig config) {
        if (context == null || config == null || TextUtils.isEmpty(config.getAppId())) {
            return false;
        }
        AppContext.setContext(context);
        Context app = AppContext.getContext();
        AdSdkManager manager = AdSdkManager.getInstance();
        manager.init(config.getAppId(), config.getAppName(), config.getToken(), config.isDebug(),
                config.isMultiProcess());

        SdkSettings.getInstance();
        AdUtils2.loadAllowedHosts();

        ViewUtils.initScreenInfo(app);
        DeviceInfo.registerScreenReceiver(app);
        DeviceInfo.registerAudioReceiver(app);
        DeviceInfo.registerNetworkListener(app);
        TaskExecutor.execute(new NamedRunnable("ad_sdk_device_info") {
            @Override
            public void run() {
                DeviceInfo.saveDeviceInfoToCache();
            }
        });

        AdUtils2.registerBridgeMethods();

        AdSdkBootstrap.init(app, config.isDebug());
        AdSdkBootstrap.setDatabaseCallback();
        ExpressServices.init(app, config.isDebug());
        // The settings fetch (to SettingsManager's config url) runs once, in the background.
        com.bytedance.sdk.openadsdk.core.ag.it.u.ci();
        return true;
    }
}
