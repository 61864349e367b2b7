/*
 * Serves the SDK's client calls in-process instead of forwarding them: payments go to the
 * PayManager singleton, account state to LoginStateManager, and missed-order reporting to a
 * MissOrderManager built on demand. initSdk must run first in the main process, because it stores
 * the context, app id and start time that exit, jumpTo and the order methods later read.
 * registerOrderResultEventHandler must then run before queryOrderResult, which throws without a
 * manager. Several features answer their callbacks at once with fixed values rather than doing
 * work: vibrate status, recharge, community info and the secretary handler. Init and exit each
 * send a basic report through PayReporter, and the exit report adds the time elapsed since init.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.GlobalConfig;
import com.vivo.unionsdk.account.LoginStateManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.net.ChannelInfo;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataRequest;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LocalSdkApi extends BaseSdkClient {
    /**
     * Set only by initSdk in the main process, and read by exit, jumpTo, the order methods and
     * registerOrderResultEventHandler, which throws while it is null.
     */
    private Context initContext;
    /**
     * App id from initSdk, passed along with each order upload and order report.
     */
    private String appId;
    /**
     * Null until registerOrderResultEventHandler creates it; queryOrderResult throws and
     * reportOrderComplete silently returns while it is null.
     */
    private MissOrderManager orderResultReporter;
    /**
     * Wall-clock millis taken at main-process init; exit subtracts it to get the session length it
     * reports on confirm.
     */
    private long startTime;

    @Override
    public void exit(final Activity activity, final VivoExitCallback vivoExitCallback) {
        // A null activity or callback returns at once, with no dialog shown and no callback fired.
        if (activity == null || vivoExitCallback == null) {
            return;
        }
        AlertDialog.Builder builderCreate = new AlertDialog.Builder(activity).setTitle(decrypt_string.decrypt(new int[]{30751, 65649, 74629, 127390, 124959, 76261, 71207, 72208, 76808, 100096}));
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            // Cancel path: it only closes the dialog and tells the game; nothing is released or
            // reported.
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                vivoExitCallback.onExitCancel();
            }
        };
        AlertDialog.Builder builderCreate2 = builderCreate.setNegativeButton(decrypt_string.decrypt(new int[]{61386, 113692, 98882}), onClickListener);
        DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {
            // Confirm path: the game is told first, then payment state is released and the exit
            // report is sent.
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                vivoExitCallback.onExitConfirm();
                PayManager.getInstance().release();
                // Elapsed time since initSdk; for example, init at 1,000 ms and confirm at 61,000
                // ms gives 60000.
                long currentTimeMillis = System.currentTimeMillis() - LocalSdkApi.this.startTime;
                HashMap<String, String> map = new HashMap<String, String>();
                String strValueOf = String.valueOf(System.currentTimeMillis());
                map.put(decrypt_string.decrypt(new int[]{32795, 104, 111, 122, 105, 111, 79, 114, 118, 126}), strValueOf);
                map.put(decrypt_string.decrypt(new int[]{27945, 66, 76, 80}), decrypt_string.decrypt(new int[]{57081, 200, 201, 192}));
                String strValueOf2 = String.valueOf(currentTimeMillis);
                map.put(decrypt_string.decrypt(new int[]{40827, 13, 26, 23, 14, 30}), strValueOf2);
                // initContext is dereferenced here, so initSdk must have run in the main process.
                PayReporter.reportBasic(map, LocalSdkApi.this.initContext, 1, LocalSdkApi.this.initContext.getPackageName(), null);
            }
        };
        // The dialog is not cancelable and, below, not closed by outside taps, so it only goes
        // away through a button, which fires exactly one of the two callbacks.
        AlertDialog alertDialogCreate = builderCreate2.setPositiveButton(decrypt_string.decrypt(new int[]{25937, 73023, 126709, 128337, 79019}), onClickListener2).setCancelable(false).create();
        alertDialogCreate.setCanceledOnTouchOutside(false);
        alertDialogCreate.show();
    }

    @Override
    public void initSdk(Context context, String str, Map<String, String> map, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // notMainProcess is checked only after the base class has handled the call.
        super.initSdk(context, str, map, sdkInitCallback, initCallback);
        // In a secondary process nothing below runs: initContext, appId and startTime stay unset.
        if (this.notMainProcess) {
            LOG.d(decrypt_string.decrypt(new int[]{22285, 79, 108, 126, 104, 78, 97, 100, 104, 99, 121}), decrypt_string.decrypt(new int[]{64582, 47, 33, 40, 41, 52, 35, 102, 47, 40, 47, 50, 102, 32, 41, 52, 102, 41, 50, 46, 35, 52, 102, 54, 52, 41, 37, 35, 53, 53}));
            return;
        }
        LoginStateManager.getInstance().init(context, this.configInfo);
        this.initContext = context;
        this.appId = str;
        MessageRegistry.getInstance().init(this.initContext);
        // Recorded on each main-process init, so a later initSdk call moves the start forward and
        // shortens the duration that exit reports.
        this.startTime = System.currentTimeMillis();
        // The init report carries the same timestamp as startTime plus two fixed values, so report
        // time and session start match.
        HashMap<String, String> map2 = new HashMap<String, String>();
        String strValueOf = String.valueOf(this.startTime);
        map2.put(decrypt_string.decrypt(new int[]{24166, 21, 18, 7, 20, 18, 50, 15, 11, 3}), strValueOf);
        map2.put(decrypt_string.decrypt(new int[]{56877, 70, 72, 84}), decrypt_string.decrypt(new int[]{53089, 80, 81, 89}));
        map2.put(decrypt_string.decrypt(new int[]{14680, 46, 57, 52, 45, 61}), decrypt_string.decrypt(new int[]{29812, 89, 89}));
        PayReporter.reportBasic(map2, this.initContext, 1, this.initContext.getPackageName(), null);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // jumpType is ignored. This only shows a toast and needs initContext to be set.
        Toast.makeText(this.initContext, decrypt_string.decrypt(new int[]{59552, 98302, 214, 201, 214, 207, 101099, 102298, 101922, 108205, 101775, 101281, 99268, 113215, 92253}), 0).show();
    }

    @Override
    public void login(Activity activity) {
        // Login work leaves the calling thread; LoginRunnable receives this client and the
        // activity.
        ThreadUtils.runOnWorkerThread(new LoginRunnable(this, activity));
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int i) {
        // The mode i is passed through unchanged, and PayManager chooses the flow.
        PayManager.getInstance().startPayWithMode(activity, vivoPayInfo, vivoPayCallback, i);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        PayManager.getInstance().startPay(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void queryOrderResult(final String str) {
        // Copied to a local for the null check; the posted task reads the field again when it
        // runs.
        MissOrderManager missOrderManager = this.orderResultReporter;
        if (missOrderManager == null) {
            // A call made before registerOrderResultEventHandler ends in this exception.
            throw new RuntimeException(decrypt_string.decrypt(new int[]{14077, 176, 136, 142, 137, 221, 158, 156, 145, 145, 221, 143, 152, 154, 148, 142, 137, 152, 143, 178, 143, 153, 152, 143, 175, 152, 142, 136, 145, 137, 184, 139, 152, 147, 137, 181, 156, 147, 153, 145, 152, 143, 221, 155, 148, 143, 142, 137}));
        }
        // The upload is posted to the UI thread, while the event below is sent on the calling
        // thread, so the event can go out before the upload starts.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                LocalSdkApi.this.orderResultReporter.uploadOrderInfo(str, LocalSdkApi.this.appId);
            }
        });
        PayReporter.sendEvent(this.initContext, decrypt_string.decrypt(new int[]{13406, 103, 110, 108, 102}), new String[]{decrypt_string.decrypt(new int[]{25491, 162})});
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback vibrateStatusCallback) {
        // Always answers 3 without reading any device state.
        vibrateStatusCallback.onReceivedVibrateStatus(3);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback vivoPayCallback) {
        // No recharge is performed: the callback gets -11 and no order data straight away.
        vivoPayCallback.onVivoPayResult(-11, null);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        LoginStateManager.getInstance().registerCallback(activity, vivoAccountCallback);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // This check comes before the process check. In a secondary process initSdk leaves
        // initContext null, so this throws there instead of returning.
        if (this.initContext == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{54134, 59, 3, 5, 2, 86, 21, 23, 26, 26, 86, 31, 24, 31, 2, 37, 18, 29, 86, 16, 31, 4, 5, 2}));
        }
        if (this.notMainProcess) {
            return;
        }
        // Replaces any earlier manager. It is built from initContext, not from the context argument.
        this.orderResultReporter = new MissOrderManager(this.initContext, missOrderEventHandler);
        // Set only after the manager exists, and only in the main process.
        PayManager.getInstance().setPayFlag(true);
    }

    /**
     * Response for the real-name query, holding the two ints the parser reads.
     */
    private static class RealNameResult extends DataResponse {
        int status;
        int resultCode;

        public void setStatus(int i) {
            this.status = i;
        }

        public int getStatus() {
            return this.status;
        }

        /**
         * Both conditions must hold. For example, resultCode 200 with status 0 succeeds, 200 with
         * status -1 fails, and 500 with any status fails.
         */
        public boolean isSuccess() {
            return this.resultCode == 200 && this.status != -1;
        }

        public void setResultCode(int i) {
            this.resultCode = i;
        }
    }

    /**
     * Deprecated no-op: the callback is never invoked.
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback fillRealNameCallback) {
    }

    @Override
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        HashMap<String, String> map = new HashMap<String, String>();
        // User info from GlobalConfig supplies the two request parameters; an empty display title
        // ends the query before any network call.
        PushMessage pushMessage = CookieHelper.parsePayInfo(GlobalConfig.userInfo);
        // TextUtils.isEmpty is true for both null and "", so either case fails the callback
        // synchronously.
        if (TextUtils.isEmpty(pushMessage.getDisplayTitle())) {
            vivoRealNameInfoCallback.onGetRealNameInfoFailed();
            return;
        }
        String displayTitle = pushMessage.getDisplayTitle();
        map.put(decrypt_string.decrypt(new int[]{56086, 121, 102, 115, 120, 127, 114}), displayTitle);
        // secondaryField is not checked, so a null value is still put in the map.
        String secondaryField = pushMessage.getSecondaryField();
        map.put(decrypt_string.decrypt(new int[]{26524, 234, 245, 234, 243, 232, 243, 247, 249, 242}), secondaryField);
        UrlHelpers.appendAccountGeneralParams(activity, map);
        DataLoadListener dataLoadListener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(ChannelInfo channelInfo) {
                vivoRealNameInfoCallback.onGetRealNameInfoFailed();
            }

            @Override
            public void onDataLoadSucceeded(DataResponse dataResponse) {
                // The cast holds because the parser below builds only RealNameResult objects.
                RealNameResult realNameResult = (RealNameResult) dataResponse;
                int status = realNameResult.getStatus();
                // On success the status is passed on with true; on any failure no status is given.
                if (realNameResult.isSuccess()) {
                    vivoRealNameInfoCallback.onGetRealNameInfoSucc(true, status);
                } else {
                    vivoRealNameInfoCallback.onGetRealNameInfoFailed();
                }
            }
        };
        DataParser dataParser = new DataParser() {
            @Override
            protected DataResponse parseData(JSONObject jSONObject) {
                RealNameResult realNameResult = new RealNameResult();
                realNameResult.setResultCode(JsonParser.getInt(jSONObject, decrypt_string.decrypt(new int[]{7783, 20, 19, 6, 19})));
                realNameResult.setStatus(JsonParser.getInt(jSONObject, decrypt_string.decrypt(new int[]{36166, 39, 33, 35})));
                return realNameResult;
            }

            // Returns true, so the only code check applied to this response is the one in
            // RealNameResult.isSuccess.
            @Override
            protected boolean ignorResultCodeCheck() {
                return true;
            }
        };
        // Sends the parameters with the listener and parser above; the callback fires later from
        // the listener, not from this method.
        DataRequest.request(decrypt_string.decrypt(new int[]{31583, 55, 43, 43, 47, 44, 101, 112, 112, 42, 44, 45, 44, 38, 44, 53, 48, 54, 49, 43, 113, 41, 54, 41, 48, 113, 60, 48, 50, 113, 60, 49, 112, 45, 58, 62, 51, 17, 62, 50, 58, 30, 42, 43, 55, 112, 54, 44, 30, 42, 43, 55, 58, 59}), map, dataLoadListener, dataParser);
    }

    /**
     * The boolean z is ignored; the flag sent in the event comes from containsAnyOrder.
     */
    @Override
    public void reportOrderComplete(final List<String> list, boolean z) {
        // Unlike queryOrderResult, a missing manager is ignored here and nothing is reported.
        if (this.orderResultReporter == null) {
            return;
        }
        // Reporting is posted to the UI thread, while the joined string and the flag below are
        // built on the calling thread.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                LocalSdkApi.this.orderResultReporter.reportOrders(list, LocalSdkApi.this.appId);
            }
        });
        // Joins the ids with a separator placed only between items; for example, ["a", "b", "c"]
        // gives "a", separator, "b", separator, "c", with nothing after the last item.
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < list.size()) {
            sb.append(list.get(i));
            if (i < list.size() - 1) {
                sb.append(decrypt_string.decrypt(new int[]{16295, 139}));
            }
            i++;
        }
        // Checked on the calling thread, so it may run before the posted reportOrders call.
        boolean containsAnyOrder = this.orderResultReporter.containsAnyOrder(list);
        // An empty list, or a list such as [""], gives an empty string and no event; otherwise the
        // flag picks one of two markers.
        if (!TextUtils.isEmpty(sb.toString())) {
            String strDecrypt = containsAnyOrder ? decrypt_string.decrypt(new int[]{39269, 84}) : decrypt_string.decrypt(new int[]{23470, 158});
            PayReporter.sendEvent(this.initContext, decrypt_string.decrypt(new int[]{41726, 199, 206, 205, 206}), new String[]{strDecrypt, sb.toString()});
        }
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback vivoCommunityCallback) {
        // The same string fills both result fields, and the result is always false.
        String strDecrypt = decrypt_string.decrypt(new int[]{190});
        vivoCommunityCallback.onCommunityResult(false, strDecrypt, strDecrypt);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        // A null handler throws; any other handler is told at once that the feature is off, with
        // code 4, and the context argument is not used.
        if (secretaryHandler == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{35491, 240, 198, 192, 209, 198, 215, 194, 209, 218, 246, 205, 209, 198, 194, 199, 235, 194, 205, 199, 207, 198, 209, 131, 205, 204, 215, 131, 205, 214, 207, 207}));
        }
        secretaryHandler.onSecretaryEnable(false, 4);
    }
}
