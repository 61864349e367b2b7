package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client.loader.SdkManager;

/**
 * The game's entry to the channel SDK: initSdk starts it, the other calls go to the current
 * client (calls made before it is ready are queued by the loader and replayed).
 */
public class VivoUnionSDK {

    public static void initSdk(Context context, String appId, VivoConfigInfo configInfo) {
        SdkManager.getInstance().init(context, appId, configInfo);
    }

    public static void onPrivacyAgreed(Context context) {
        SdkManager.getInstance().getProxyClient().onPrivacyAgreed(context);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        SdkManager.getInstance().getProxyClient().registerAccountCallback(activity, callback);
    }

    public static void login(Activity activity) {
        SdkManager.getInstance().getProxyClient().login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        SdkManager.getInstance().getProxyClient().payV2(activity, payInfo, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        SdkManager.getInstance().getProxyClient().exit(activity, callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        SdkManager.getInstance().getProxyClient().getRealNameInfo(activity, callback);
    }

    public static void jumpTo(VivoConstants.JumpType jumpType) {
        SdkManager.getInstance().getProxyClient().jumpTo(jumpType);
    }
}
