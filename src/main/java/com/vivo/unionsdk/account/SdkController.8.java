package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.QueryMsChannelCommand;
import com.vivo.unionsdk.cmd.QueryPhoneNumCommand;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds at most one pending callback per query kind. A new query that passes its checks replaces
 * the callback stored by an earlier one, so only the latest caller gets the result.
 */
public class SdkController {
    Context context;

    // 获取手机号回调接口
    private SdkCallback sdkCallback;
    // MS渠道查询回调接口
    private SdkCallback sdkCallback2;
    // 实名认证填充回调接口
    private FillRealNameCallback realNameCallback;
    // 人脸识别回调接口
    private FaceVerifyCallback faceVerifyCallback;

    /**
     * 通知sdk人脸识别结果
     */
    public void dispatchFaceVerifyResult(int cmdId, long faceVerificationState) {
        // Exceptions from the callback are caught and logged here, so a failing receiver never
        // reaches the caller that dispatched the result.
        String tag = decrypt_string.decrypt(new int[]{3410, 7, 60, 59, 61, 60, 31, 51, 60, 51, 53, 55, 32});
        try {
            // With no face-verify callback registered, the result is dropped without logging.
            if (faceVerifyCallback == null) {
                return;
            }
            LOG.d(tag, decrypt_string.decrypt(new int[]{1705, 198, 199, 238, 204, 221, 239, 200, 202, 204, 255, 204,
                    219, 192, 207, 208, 251, 204, 218, 220, 197, 221, 133, 137, 202, 198, 205, 204, 137, 148, 137})
                    + cmdId
                    + decrypt_string.decrypt(new int[]{44265, 197, 201, 157, 128, 132, 140, 201, 212, 201})
                    + faceVerificationState);
            faceVerifyCallback.onGetFaceVerifyResult(cmdId, faceVerificationState);
        } catch (Throwable throwable) {
            LOG.e(tag,
                    decrypt_string.decrypt(new int[]{37417, 70, 71, 110, 76, 93, 111, 72, 74, 76, 127, 76, 91, 64, 79,
                    80, 123, 76, 90, 92, 69, 93}), throwable);
        }
    }

    /**
     * 查询MS渠道
     *
     * @param callback 回调接口
     */
    public void queryMsChannel(final Context context, final SdkCallback callback) {
        // All checks and the command send run on the UI thread through SafetyTask, so the callback
        // may be invoked later than this method returns, even for immediate failures.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // A fresh map per run, so answers to concurrent queries never share state.
                final Map<String, String> result = new HashMap<>();
                String messageKey = decrypt_string.decrypt(new int[]{59750, 3, 20, 20, 47, 8, 0, 9});
                String codeKey = decrypt_string.decrypt(new int[]{5416, 77, 90, 90, 107, 71, 76, 77});
                String tag = decrypt_string.decrypt(new int[]{38440, 125, 70, 65, 71, 70, 101, 73, 70, 73, 79, 77,
                        90});
                // Context is checked first because every later step needs it for the package name
                // or the report parameters.
                if (context == null) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{1574, 87, 83, 67, 84, 95, 107, 85, 101, 78, 71, 72, 72,
                            67, 74, 116, 67, 85, 83, 74, 82, 28, 6, 69, 73, 72, 82, 67, 94, 82, 6, 79, 85, 6, 72, 83,
                            74, 74}));
                    // The callback is optional. Each failure branch answers it at most once with a
                    // code and message, then returns without storing it.
                    if (callback != null) {
                        result.put(codeKey, decrypt_string.decrypt(new int[]{27418, 40}));
                        result.put(messageKey,
                                decrypt_string.decrypt(new int[]{11659, 232, 228, 229, 255, 238, 243, 255, 171, 226,
                                248, 171, 229, 254, 231, 231}));
                        callback.onSdkResult(result);
                    }
                    return;
                }
                String reportResultKey = decrypt_string.decrypt(new int[]{39054, 252, 235, 253, 251, 226, 250});
                String reportValue = decrypt_string.decrypt(new int[]{60434, 38, 38, 32});
                String reportKey = decrypt_string.decrypt(new int[]{65492, 191, 177, 173});
                if (!Helpers.isVivoMobile()) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{39254, 39, 35, 51, 36, 47, 27, 37, 21, 62, 55, 56, 56, 51,
                            58, 4, 51, 37, 35, 58, 34, 108, 118, 63, 37, 118, 56, 57, 34, 118, 32, 63, 32, 57, 118, 38,
                            62, 57, 56, 51}));
                    if (callback != null) {
                        result.put(codeKey, decrypt_string.decrypt(new int[]{64800, 17}));
                        result.put(messageKey,
                                decrypt_string.decrypt(new int[]{2741, 219, 218, 193, 149, 195, 220, 195, 218, 149, 197,
                                221, 218, 219, 208}));
                        callback.onSdkResult(result);
                    }

                    // Only the device-check and capability failures build report parameters. The
                    // null-context and unavailable-SDK failures do not.
                    HashMap<String, String> reportParams = new HashMap<>();
                    reportParams.put(reportKey, reportValue);
                    reportParams.put(reportResultKey, decrypt_string.decrypt(new int[]{37522, 191, 163}));
                    PayReporter.fillBaseParams(reportParams, context);
                    return;
                }

                // The checks run in a fixed order, and only the first failing one is reported to
                // the caller.
                if (!isSdkAvailable(false)) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{60100, 181, 177, 161, 182, 189, 137, 183, 135, 172, 165,
                            170, 170, 161, 168, 150, 161, 183, 177, 168, 176, 254, 228, 173, 183, 228, 170, 171, 176,
                            228, 173, 170, 173, 176}));
                    if (callback != null) {
                        result.put(codeKey, decrypt_string.decrypt(new int[]{10688, 243}));
                        result.put(messageKey, decrypt_string.decrypt(new int[]{53600, 14, 15, 20, 64, 9, 14, 9, 20}));
                        callback.onSdkResult(result);
                    }
                    return;
                }

                if (!CommandClient.getInstance()
                        .checkApkAbility(decrypt_string.decrypt(new int[]{62954, 135, 153, 169, 130, 139, 132, 132, 143,
                        134, 187, 159, 143, 152, 147}))) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{59788, 253, 249, 233, 254, 245, 193, 255, 207, 228, 237,
                            226, 226, 233, 224, 222, 233, 255, 249, 224, 248, 182, 172, 239, 249, 254, 254, 233, 226,
                            248, 172, 249, 226, 229, 227, 226, 172, 237, 252, 231, 172, 226, 227, 248, 172, 255, 249,
                            252, 252, 227, 254, 248}));
                    if (callback != null) {
                        result.put(codeKey, decrypt_string.decrypt(new int[]{24044, 216}));
                        result.put(messageKey,
                                decrypt_string.decrypt(new int[]{40514, 33, 55, 48, 48, 39, 44, 54, 98, 55, 44, 43, 45,
                                44, 98, 35, 50, 41, 98, 44, 45, 54, 98, 49, 55, 50, 50, 45, 48, 54}));
                        callback.onSdkResult(result);
                    }

                    HashMap<String, String> reportParams = new HashMap<>();
                    reportParams.put(reportKey, reportValue);
                    reportParams.put(reportResultKey, decrypt_string.decrypt(new int[]{58140, 49, 46}));
                    PayReporter.fillBaseParams(reportParams, context);
                    return;
                }

                // Stored only after every check has passed, so a rejected query never replaces a
                // callback that is still waiting for its result.
                sdkCallback2 = callback;
                QueryMsChannelCommand command = new QueryMsChannelCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    /**
     * 根据openId查找手机号
     *
     * @param callback 查询结果
     */
    public void queryPhoneNum(final Context context, final String openId, final SdkCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                final Map<String, String> codeMap = new HashMap<>();
                String messageKey = decrypt_string.decrypt(new int[]{9030, 35, 52, 52, 15, 40, 32, 41});
                String codeKey = decrypt_string.decrypt(new int[]{46095, 106, 125, 125, 76, 96, 107, 106});
                String tag = decrypt_string.decrypt(new int[]{62870, 195, 248, 255, 249, 248, 219, 247, 248, 247, 241,
                        243, 228});
                // Both a null context and an empty or null openId are rejected before any other
                // check.
                if (context == null || TextUtils.isEmpty(openId)) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{40075, 250, 254, 238, 249, 242, 219, 227, 228, 229, 238,
                            197, 254, 230, 217, 238, 248, 254, 231, 255, 177, 171, 232, 228, 229, 255, 238, 243, 255,
                            171, 228, 249, 171, 228, 251, 238, 229, 194, 239, 171, 226, 248, 171, 229, 254, 231,
                            231}));
                    if (callback != null) {
                        codeMap.put(codeKey, decrypt_string.decrypt(new int[]{13907, 97}));
                        codeMap.put(messageKey,
                                decrypt_string.decrypt(new int[]{31071, 60, 48, 49, 43, 58, 39, 43, 127, 54, 44, 127,
                                49, 42, 51, 51}));
                        callback.onSdkResult(codeMap);
                    }
                    return;
                }
                // This code is shared by the device-check failure and the phone-bind page opened
                // on the capability failure.
                String errorCode = decrypt_string.decrypt(new int[]{58155, 26});
                if (!Helpers.isVivoMobile()) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{34059, 122, 126, 110, 121, 114, 91, 99, 100, 101, 110, 69,
                            126, 102, 89, 110, 120, 126, 103, 127, 49, 43, 98, 120, 43, 101, 100, 127, 43, 125, 98,
                            125, 100, 43, 123, 99, 100, 101, 110}));
                    if (callback != null) {
                        codeMap.put(codeKey, errorCode);
                        codeMap.put(messageKey,
                                decrypt_string.decrypt(new int[]{22661, 235, 234, 241, 165, 243, 236, 243, 234, 165,
                                245, 237, 234, 235, 224}));
                        callback.onSdkResult(codeMap);
                    }
                    return;
                }

                if (!isSdkAvailable(false)) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{23369, 56, 60, 44, 59, 48, 25, 33, 38, 39, 44, 7, 60, 36,
                            27, 44, 58, 60, 37, 61, 115, 105, 32, 58, 105, 39, 38, 61, 105, 32, 39, 32, 61}));
                    if (callback != null) {
                        codeMap.put(codeKey, decrypt_string.decrypt(new int[]{12935, 180}));
                        codeMap.put(messageKey,
                                decrypt_string.decrypt(new int[]{38577, 223, 222, 197, 145, 216, 223, 216, 197}));
                        callback.onSdkResult(codeMap);
                    }
                    return;
                }

                // On this failure the caller is answered first, then the phone-bind page is opened
                // with the same error code.
                if (!CommandClient.getInstance()
                        .checkApkAbility(decrypt_string.decrypt(new int[]{55098, 74, 82, 85, 84, 95, 116, 79, 87, 107,
                        79, 95, 72, 67}))) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{30309, 20, 16, 0, 23, 28, 53, 13, 10, 11, 0, 43, 16, 8, 55,
                            0, 22, 16, 9, 17, 95, 69, 6, 16, 23, 23, 0, 11, 17, 69, 16, 11, 12, 10, 11, 69, 4, 21, 14,
                            69, 11, 10, 17, 69, 22, 16, 21, 21, 10, 23, 17}));
                    if (callback != null) {
                        codeMap.put(codeKey, decrypt_string.decrypt(new int[]{61722, 46}));
                        codeMap.put(messageKey,
                                decrypt_string.decrypt(new int[]{15997, 30, 8, 15, 15, 24, 19, 9, 93, 8, 19, 20, 18, 19,
                                93, 28, 13, 22, 93, 19, 18, 9, 93, 14, 8, 13, 13, 18, 15, 9}));
                        callback.onSdkResult(codeMap);
                    }

                    // With no activity passed, the current one is used instead. If none is alive,
                    // nothing is shown.
                    jumpToPhoneBind(null, errorCode);
                    return;
                }

                // The query is only sent when a message entry is registered under this app's
                // package name. Otherwise the caller is answered at once.
                if (MessageRegistry.getInstance().findMessageByAlias(context.getPackageName()) == null) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{98, 19, 23, 7, 16, 27, 50, 10, 13, 12, 7, 44, 23, 15, 48,
                            7, 17, 23, 14, 22, 88, 66, 11, 17, 66, 12, 13, 22, 66, 14, 13, 5, 11, 12}));
                    if (callback != null) {
                        codeMap.put(codeKey, decrypt_string.decrypt(new int[]{32200, 253}));
                        codeMap.put(messageKey,
                                decrypt_string.decrypt(new int[]{5821, 212, 206, 157, 211, 210, 201, 157, 209, 210, 218,
                                212, 211}));
                        callback.onSdkResult(codeMap);
                    }
                    return;
                }
                // Like the channel query, this callback is stored only once every check has
                // passed. notifyPhoneNumResult delivers to it.
                sdkCallback = callback;
                // 获取手机号
                QueryPhoneNumCommand commandQueryPhoneNum = new QueryPhoneNumCommand();
                commandQueryPhoneNum.setOpenId(openId);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), commandQueryPhoneNum);
            }
        });
    }

    /**
     * 通知获取手机号码结果
     */
    public void notifyPhoneNumResult(String code, String openId, String message, String dialogPhoneNum) {
        // Delivers the phone-number result to the callback stored by queryPhoneNum. Without one,
        // the result is dropped.
        try {
            if (sdkCallback == null) {
                return;
            }
            final Map<String, String> codeMap = new HashMap<>();
            // The code is always put in the map, even when null. The other fields are added only
            // when non-empty, so a receiver must treat an absent key as no value.
            codeMap.put(decrypt_string.decrypt(new int[]{864, 5, 18, 18, 35, 15, 4, 5}), code);
            if (!TextUtils.isEmpty(message)) {
                codeMap.put(decrypt_string.decrypt(new int[]{1733, 181, 173, 170, 171, 160, 154, 171, 176, 168}),
                        message);
            }
            if (!TextUtils.isEmpty(dialogPhoneNum)) {
                codeMap.put(decrypt_string.decrypt(new int[]{44428, 252, 228, 227, 226, 233, 211, 237, 249, 248, 228}),
                        dialogPhoneNum);
            }
            if (!TextUtils.isEmpty(openId)) {
                codeMap.put(decrypt_string.decrypt(new int[]{44049, 116, 99, 99, 88, 127, 119, 126}), openId);
            }
            sdkCallback.onSdkResult(codeMap);
            // Cleared after delivery so each query gets exactly one answer. Later results with no
            // new query are dropped.
            sdkCallback = null;
        } catch (Throwable throwable) {
            LOG.e(decrypt_string.decrypt(new int[]{18136, 141, 182, 177, 183, 182, 149, 185, 182, 185, 191, 189, 170}),
                    decrypt_string.decrypt(new int[]{14433, 14, 15, 38, 4, 21, 49, 9, 14, 15, 4, 47, 20, 12, 51, 4, 18,
                    20, 13, 21}), throwable);
        }
    }

    /**
     * A null activity falls back to the current one. A missing or finishing activity makes this a
     * no-op, so the jump is best-effort.
     */
    private void jumpToPhoneBind(Activity activity, String code) {
        if (activity == null) {
            activity = SdkController.getInstance().getCurrentActivity();
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{47271, 205, 248, 211, 222, 215, 194}), String.valueOf(1006));
        params.put(decrypt_string.decrypt(new int[]{20495, 123, 118, 127, 106}), code);
        // The same params map is appended to the URL and also passed separately to the jump call.
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(decrypt_string.decrypt(new int[]{2163, 5, 26,
                5, 28, 6, 29, 26, 28, 29, 73, 92, 92, 6, 29, 26, 28, 29, 93, 5, 26, 5, 28, 93, 16, 28, 30, 92, 28, 3, 22,
                29, 25, 6, 30, 3}), params)
                , activity.getPackageName(), params);
    }

    public void reportEvent(String eventId) {
    }

}
