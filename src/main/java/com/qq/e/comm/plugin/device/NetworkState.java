package com.qq.e.comm.plugin.device;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.qq.e.comm.plugin.device.info.UserAgentHelper;

import java.util.UUID;

/**
 * The host app as the plugin was started for it (PluginManager.getCacheStore()): its ad app id and
 * SDK tag from the plugin info, its package, process and label, and ids of this run. Values the
 * ad server hands out (tid, position, page) are not known until a response sets them: null.
 */
public class NetworkState {

    private final String appId;
    private final Context context;
    private final String sdkTag;
    private final String sessionId = UUID.randomUUID().toString();

    public NetworkState(String appId, Context context, String sdkTag) {
        this.appId = appId;
        this.context = context.getApplicationContext();
        this.sdkTag = sdkTag;
    }

    public String getAppId() {
        return appId;
    }

    public String getSdkTag() {
        return sdkTag;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getName() {
        ApplicationInfo info = context.getApplicationInfo();
        return info == null ? null : String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public String getProcessName() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : context.getPackageName();
    }

    /** One id per process run. */
    public String getSessionId() {
        return sessionId;
    }

    public String getDeviceUuid() {
        return sessionId;
    }

    /** The WebView user agent, or the SDK's own when no WebView is there. */
    public String getUserAgent() {
        return UserAgentHelper.getInstance().getUserAgent(context);
    }

    public String getTid() {
        return null;
    }

    public String getPositionId() {
        return null;
    }

    public String getPageId() {
        return null;
    }

    public String getUid() {
        return null;
    }

    public String getIp() {
        return null;
    }

    public String getSuffixKey() {
        return null;
    }

    public String getQq() {
        return null;
    }

    /** The SDK, config, ad and cloud server addresses the plugin was given; they are hidden settings here: null. */
    public String getSdkServerUrl() {
        return null;
    }

    public String getConfigServerUrl() {
        return null;
    }

    public String getAdServerUrl() {
        return null;
    }

    public String getCldServerUrl() {
        return null;
    }

    public String getNetworkState() {
        return null;
    }

    public String getNetworkType() {
        return null;
    }
}
