package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.component.video.cache.VideoCacheConfig;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.TTAdNativeImpl;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.cache4.SdkSettings;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.DeviceReporter;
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

        @Override
        public void registerBridge(int type, Bridge bridge) {
            AdSdkManager.getInstance().registerBridge(type, bridge);
        }
    };

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    /**
     * Starts the SDK for the host: takes its config (the SDK counts as initialized with its app
     * id), starts the security token and the device report's armor, opens the stored settings,
     * starts following the device (screen, battery, network; the device facts are stored in the
     * background), registers the web pages' bridge methods, sets up the video cache module
     * (VideoCacheConfig.init: the video component's context), sets up the event log through
     * AdSdkBootstrap, lends the template renderer the SDK's services (ExpressServices) and fetches
     * the server settings once (the device report follows). Returns false, and does nothing,
     * without a context or an app id.
     */
    public static boolean init(Context context, TTAdConfig config) {
        if (context == null || config == null || TextUtils.isEmpty(config.getAppId())) {
            return false;
        }
        AppContext.setContext(context);
        Context app = AppContext.getContext();
        AdSdkManager manager = AdSdkManager.getInstance();
        manager.init(config);
        // The security token (its session with the security SDK) and the armor that reports the
        // device; the device report itself follows the settings fetch.
        com.bytedance.sdk.openadsdk.u.u.u.u(config.getAppId(), manager.getConfigInfo());
        DeviceReporter.init(app);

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
        VideoCacheConfig.init(app);

        AdSdkBootstrap.init(app, config.isDebug());
        AdSdkBootstrap.setDatabaseCallback();
        ExpressServices.init(app, config.isDebug());
        // The settings fetch (to SettingsManager's config url) runs once, in the background, and
        // the device report (DeviceReporter.report) after it.
        com.bytedance.sdk.openadsdk.core.ag.it.SdkSettingsChannel.startFetch();
        return true;
    }
}
