package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/**
 * What an SDK client does for the game: the bundled clients (service app or web fallback) and a
 * downloaded plugin's client all answer these calls.
 */
public interface ISdkClient {
    void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback sdkInitCallback, InitCallback initCallback);

    void onPrivacyAgreed(Context context);

    void onCrash(Throwable throwable);

    String getVersion();

    void reset();

    void doCall(SdkCall call);

    void doAuthentication(AuthenticCallback callback, Activity activity, String cookStr);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void login(Activity activity);

    void registerLoginInfo(Activity activity, String openId, String openIdType, String params, String remoteCallObject);

    void exit(Activity activity, VivoExitCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int mode);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void paySign(Activity activity, SignPayInfo signInfo, SignPayResultCallback callback);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void queryOrderResult(String openId);

    void reportOrderComplete(List<String> transNos, boolean auto);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void jumpTo(VivoConstants.JumpType jumpType);

    void jumpGameCenter(Activity activity);

    void getChannelInfo(ChannelInfoCallback callback);

    void gameVibrate(int value);

    void cancelVibrate();

    void queryVibrateStatus(VibrateStatusCallback callback);

    void showCoolLight(int level);

    void sendCommand(Context context, String commandName, String commandData, VivoCallback callback);
}
