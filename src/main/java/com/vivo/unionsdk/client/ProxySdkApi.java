/*
 * Forwards the SDK's client calls to the SdkController singleton instead of handling them
 * in-process, passing arguments through except where noted. initSdk and
 * registerOrderResultEventHandler first check notMainProcess and do nothing in a secondary
 * process, so the controller is neither initialized nor given an order handler there. It also
 * overrides calls that LocalSdkApi leaves to the base class, such as vibration, lights, signed and
 * withheld payments, role reports, commands and login registration. fillRealNameInfo is a
 * deprecated no-op, and reportOrderComplete drops its boolean.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.account.SdkController;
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
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

public class ProxySdkApi extends BaseSdkClient {
    @Override
    public void cancelVibrate() {
        SdkController.getInstance().cancelVibrate();
    }

    @Override
    public void exit(Activity activity, VivoExitCallback vivoExitCallback) {
        // Exit handling is left to the controller, and nothing is null-checked here, unlike
        // LocalSdkApi.exit.
        SdkController.getInstance().requestExit(activity, vivoExitCallback);
    }

    @Override
    public void initSdk(Context context, String str, Map<String, String> map, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        super.initSdk(context, str, map, sdkInitCallback, initCallback);
        // In a secondary process init is skipped, so the controller is never initialized there.
        // The call only logs and returns.
        if (this.notMainProcess) {
            LOG.d(decrypt_string.decrypt(new int[]{14799, 141, 174, 188, 170, 140, 163, 166, 170, 161, 187}), decrypt_string.decrypt(new int[]{9460, 157, 147, 154, 155, 134, 145, 212, 157, 154, 157, 128, 212, 146, 155, 134, 212, 155, 128, 156, 145, 134, 212, 132, 134, 155, 151, 145, 135, 135}));
            return;
        }
        // The third argument is always false from this client; the controller also receives
        // configInfo from the base class.
        SdkController.getInstance().init(context, str, false, this.configInfo);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // Unlike LocalSdkApi, this passes the jump type on.
        SdkController.getInstance().jumpTo(jumpType);
    }

    @Override
    public void login(Activity activity) {
        // No thread switch happens here; the call runs on the caller's thread.
        SdkController.getInstance().launchLoginFlow(activity);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int i) {
        SdkController.getInstance().payWithMode(activity, vivoPayInfo, vivoPayCallback, i);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        SdkController.getInstance().startPay(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void queryOrderResult(String str) {
        // The order id goes to invokeSdkAction; this method itself requires no registered handler.
        SdkController.getInstance().invokeSdkAction(str);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback vibrateStatusCallback) {
        SdkController.getInstance().queryVibrateStatus(vibrateStatusCallback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback vivoPayCallback) {
        SdkController.getInstance().recharge(activity, vivoRechargeInfo, vivoPayCallback);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        SdkController.getInstance().addAccountCallback(activity, vivoAccountCallback);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // Returns silently in a secondary process.
        if (this.notMainProcess) {
            return;
        }
        // The context argument is forwarded, not a context stored at init.
        SdkController.getInstance().init3(context, missOrderEventHandler);
    }

    @Override
    public void showCoolLight(int i) {
        SdkController.getInstance().showCoolLight(i);
    }

    @Override
    public void gameVibrate(int i) {
        SdkController.getInstance().vibrateEffect(i);
    }

    @Override
    public void reset() {
        // Releases the controller's context; this class holds no state of its own to clear.
        SdkController.getInstance().releaseContext();
    }

    /**
     * Deprecated no-op: the callback is never invoked.
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback fillRealNameCallback) {
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        SdkController.getInstance().queryRealNameInfo(activity, vivoRealNameInfoCallback);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback signPayResultCallback) {
        SdkController.getInstance().signPay(activity, signPayInfo, signPayResultCallback);
    }

    /**
     * The boolean is dropped, so only the order ids reach submitMissedOrders.
     */
    @Override
    public void reportOrderComplete(List<String> list, boolean z) {
        SdkController.getInstance().submitMissedOrders(list);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback vivoCommunityCallback) {
        SdkController.getInstance().requestCommunity(vivoCommunityCallback);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        // Routed to pay2, which is a different controller call from the startPay used by payV2.
        SdkController.getInstance().pay2(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        SdkController.getInstance().startWithholdPay(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        // The handler goes to the controller without a null check, while LocalSdkApi throws on
        // null.
        SdkController.getInstance().querySecretaryEnable(context, secretaryHandler);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        SdkController.getInstance().reportRoleInfo(vivoRoleInfo);
    }

    @Override
    public void sendCommand(Context context, String str, String str2, VivoCallback vivoCallback) {
        // Both strings and the callback pass through unchanged.
        SdkController.getInstance().sendUnionCommand(context, str, str2, vivoCallback);
    }

    @Override
    public void registerLoginInfo(Activity activity, String str, String str2, String str3, String str4) {
        // The four strings pass through in the same order.
        SdkController.getInstance().registerLogin(activity, str, str2, str3, str4);
    }
}
