/*
 * Static methods turn game-side requests into named SdkCall invocations and convert each string
 * map that comes back into typed callback calls. Each method builds a call with SdkCall.newCall,
 * adds the context, any string parameters and an SdkCallback wrapper, then finishes with call().
 * The wrapper reads values from the result map with Helpers, or by parsing them directly, and uses
 * fixed fallbacks when values are missing. The methods share no state, so callers may use them in
 * any order. reportGameTaskInfo validates its input, sends data and registers no callback.
 */
package com.vivo.unionsdk.client.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.GameTaskInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so nothing is kept between calls.
 */
public class SdkRequests {
    public static void queryRealNameInfo(Activity context, final VivoRealNameInfoCallback realNameCallback) {
        // The wrapper picks between the success and failure methods using the first boolean in the
        // result map.
        SdkCallback wrapCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> map) {
                // False is the fallback value, so a map without this key goes to
                // onGetRealNameInfoFailed.
                final boolean isSuccess = Helpers.stringToBoolean(map.get(decrypt_string.decrypt(new int[]{2036, 135, 129, 151, 151, 145, 135, 135})), false);
                if (isSuccess) {
                    boolean supportRealNameIncentive = Helpers.stringToBoolean(map.get(decrypt_string.decrypt(new int[]{13654, 63, 37, 4, 51, 55, 58, 24, 55, 59, 51})), false);
                    // Status uses 0 as its fallback and is read only on the success path.
                    int status = Helpers.stringToInt(map.get(decrypt_string.decrypt(new int[]{1415, 230, 224, 226})), 0);
                    realNameCallback.onGetRealNameInfoSucc(supportRealNameIncentive, status);
                } else {
                    realNameCallback.onGetRealNameInfoFailed();
                }
            }
        };
        // call() comes last because withContext and setCallback must already be set on the builder
        // when the request is issued.
        SdkCall.newCall(decrypt_string.decrypt(new int[]{19158, 177, 179, 162, 132, 179, 183, 186, 152, 183, 187, 179, 159, 184, 176, 185}))
                .withContext(context)
                .setCallback(wrapCallback)
                .call();
    }

    /**
     * The result arrives only as an integer status passed to onDynamicShortcutsStatus.
     */
    public static void setDynamicShortcuts(Context context, boolean enabled,
                                           final DynamicShortcutsCallback shortcutsCallback) {
        SdkCallback wrapCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> map) {
                int status = Helpers.stringToInt(map.get(decrypt_string.decrypt(new int[]{7265, 18, 21, 0, 21, 20, 18})), 0);
                // A null callback is allowed: the result is then parsed and dropped.
                if (shortcutsCallback != null) {
                    shortcutsCallback.onDynamicShortcutsStatus(status);
                }
            }
        };
        SdkCall.newCall(decrypt_string.decrypt(new int[]{12390, 21, 3, 18, 34, 31, 8, 7, 11, 15, 5, 53, 14, 9, 20, 18, 5, 19, 18, 21}))
                .withContext(context)
                .setCallback(wrapCallback)
                .addParam(decrypt_string.decrypt(new int[]{12483, 181, 170, 176, 170, 161, 170, 175, 170, 183, 186}), String.valueOf(enabled))
                .call();
    }

    /**
     * A single subscription can deliver many events, and the wrapper sends each to the matching
     * GameTaskCallback method.
     */
    public static void subscribeGameTask(Context context, final GameTaskCallback taskCallback) {
        SdkCallback wrapCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> map) {
                // Event, task id and result are read before the null check, so a missing key only
                // yields null, or 0 for the result.
                String event = map.get(decrypt_string.decrypt(new int[]{25863, 96, 102, 106, 98, 83, 102, 116, 108, 84, 115, 102, 115, 114, 116}));
                String taskId = map.get(decrypt_string.decrypt(new int[]{22720, 180, 161, 179, 171, 137, 164}));
                int result = Helpers.stringToInt(map.get(decrypt_string.decrypt(new int[]{62619, 233, 254, 250, 232, 244, 245})), 0);
                if (taskCallback != null) {
                    // Events are matched exactly with TextUtils.equals. The start event passes
                    // only the task id, the other two also pass the result code, and any other
                    // event is ignored.
                    if (TextUtils.equals(event, decrypt_string.decrypt(new int[]{27874, 141, 140, 165, 131, 143, 135, 182, 131, 145, 137, 177, 150, 131, 144, 150}))) {
                        taskCallback.onGameTaskStart(taskId);
                    } else if (TextUtils.equals(event, decrypt_string.decrypt(new int[]{55428, 235, 234, 195, 229, 233, 225, 208, 229, 247, 239, 194, 229, 237, 232}))) {
                        taskCallback.onGameTaskFail(taskId, result);
                    } else if (TextUtils.equals(event, decrypt_string.decrypt(new int[]{34059, 100, 101, 76, 106, 102, 110, 95, 106, 120, 96, 78, 101, 111}))) {
                        taskCallback.onGameTaskEnd(taskId, result);
                    }
                }
            }
        };
        SdkCall.newCall(decrypt_string.decrypt(new int[]{21530, 104, 127, 125, 115, 105, 110, 127, 104, 93, 123, 119, 127, 78, 123, 105, 113, 89, 123, 118, 118, 120, 123, 121, 113}))
                .withContext(context)
                .setCallback(wrapCallback)
                .call();
    }

    /**
     * Sends one task update without waiting for a reply. Bad input is logged under the tag and the
     * method returns before any call is built.
     */
    public static void reportGameTaskInfo(Context context, GameTaskInfo taskInfo) {
        String gameTaskFuncName = decrypt_string.decrypt(new int[]{37616, 159, 158, 183, 145, 157, 149, 164, 145, 131, 155, 190, 159, 132, 153, 150, 137});
        String tag = decrypt_string.decrypt(new int[]{7537, 34, 21, 26, 50, 16, 29, 29, 48, 21, 16, 1, 5, 20, 3});
        // Checks run in this order: the object itself, then id, type and status, each required to
        // be non-empty. Only the first failure is logged.
        if (taskInfo == null) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{10090, 5, 4, 45, 11, 7, 15, 62, 11, 25, 1, 36, 5, 30, 3, 12, 19, 74, 15, 24, 24, 5, 24, 80, 74, 3, 4, 12, 5, 74, 3, 25, 74, 4, 31, 6, 6}));
            return;
        }
        if (TextUtils.isEmpty(taskInfo.getId())) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{61046, 25, 24, 49, 23, 27, 19, 34, 23, 5, 29, 56, 25, 2, 31, 16, 15, 86, 19, 4, 4, 25, 4, 76, 86, 31, 18, 86, 31, 5, 86, 19, 27, 6, 2, 15}));
            return;
        }
        if (TextUtils.isEmpty(taskInfo.getType())) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{17842, 221, 220, 245, 211, 223, 215, 230, 211, 193, 217, 252, 221, 198, 219, 212, 203, 146, 215, 192, 192, 221, 192, 136, 146, 198, 203, 194, 215, 146, 219, 193, 146, 215, 223, 194, 198, 203}));
            return;
        }
        if (TextUtils.isEmpty(taskInfo.getStatus())) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{28813, 226, 227, 202, 236, 224, 232, 217, 236, 254, 230, 195, 226, 249, 228, 235, 244, 173, 232, 255, 255, 226, 255, 183, 173, 254, 249, 236, 249, 248, 254, 173, 228, 254, 173, 232, 224, 253, 249, 244}));
            return;
        }
        // For this task type the remind times must be present and hold at most 20 entries
        if (decrypt_string.decrypt(new int[]{16986, 105}).equals(taskInfo.getType())) {
            // The null check must come before the length check, or getRemindTimes().length would
            // throw.
            if (taskInfo.getRemindTimes() == null) {
                LOG.e(tag, decrypt_string.decrypt(new int[]{51360, 207, 206, 231, 193, 205, 197, 244, 193, 211, 203, 238, 207, 212, 201, 198, 217, 128, 207, 198, 198, 204, 201, 206, 197, 128, 206, 207, 212, 201, 198, 217, 128, 197, 210, 210, 207, 210, 154, 128, 210, 197, 205, 201, 206, 196, 244, 201, 205, 197, 211, 128, 201, 211, 128, 206, 213, 204, 204}));
                return;
            }
            // A list of 20 entries passes, while 21 is logged and the report is dropped.
            if (taskInfo.getRemindTimes().length > 20) {
                LOG.e(tag, decrypt_string.decrypt(new int[]{47429, 42, 43, 2, 36, 40, 32, 17, 36, 54, 46, 11, 42, 49, 44, 35, 60, 101, 42, 35, 35, 41, 44, 43, 32, 101, 43, 42, 49, 44, 35, 60, 101, 32, 55, 55, 42, 55, 127, 101, 55, 32, 40, 44, 43, 33, 17, 44, 40, 32, 54, 101, 44, 54, 101, 40, 42, 55, 32, 101, 49, 45, 36, 43, 101, 119, 117}));
                return;
            }
        }
        // The try covers the JSON encoding below as well as the call, so an encoding failure is
        // logged rather than thrown to the caller.
        try {
            SdkCall.newCall(gameTaskFuncName)
                    .withContext(context)
                    .addParam(decrypt_string.decrypt(new int[]{9117, 244, 249}), taskInfo.getId())
                    .addParam(decrypt_string.decrypt(new int[]{36071, 147, 158, 151, 130}), taskInfo.getType())
                    .addParam(decrypt_string.decrypt(new int[]{42341, 22, 17, 4, 17, 16, 22}), taskInfo.getStatus())
                    .addParam(decrypt_string.decrypt(new int[]{54743, 167, 165, 184, 176, 165, 178, 164, 164}), String.valueOf(taskInfo.getProgress()))
                    .addParam(decrypt_string.decrypt(new int[]{16875, 136, 158, 153, 153, 142, 133, 159, 187, 138, 153, 159}), String.valueOf(taskInfo.getCurrentPart()))
                    .addParam(decrypt_string.decrypt(new int[]{4490, 254, 229, 254, 235, 230, 218, 235, 248, 254}), String.valueOf(taskInfo.getTotalPart()))
                    .addParam(decrypt_string.decrypt(new int[]{42723, 143, 134, 133, 151, 183, 138, 142, 134}), String.valueOf(taskInfo.getLeftTime()))
                    .addParam(decrypt_string.decrypt(new int[]{55206, 212, 195, 203, 207, 200, 194, 242, 207, 203, 195, 213}), taskInfo.getRemindTimes() == null || taskInfo.getRemindTimes().length <= 0 ? decrypt_string.decrypt(new int[]{46779}) : new JSONArray(taskInfo.getRemindTimes()).toString())
                    .addParam(decrypt_string.decrypt(new int[]{46558, 187, 166, 170, 172, 191, 142, 191, 172, 191, 179, 173}), taskInfo.getExtraParams() == null || taskInfo.getExtraParams().isEmpty() ? decrypt_string.decrypt(new int[]{46779}) : new JSONObject(taskInfo.getExtraParams()).toString())
                    .call();
        } catch (Exception e) {
            // The function name serves as the log message, so a failure shows which call it came
            // from.
            LOG.e(tag, gameTaskFuncName, e);
        }
    }

    /**
     * Reports a face verification outcome as an int result and a long code, each parsed from its
     * own string in the result map.
     */
    public static void startFaceVerify(Context context, final FaceVerifyCallback faceCallback) {
        String methodName = decrypt_string.decrypt(new int[]{49072, 193, 197, 213, 194, 201, 246, 209, 211, 213, 230, 213, 194, 217, 214, 201, 226, 213, 195, 197, 220, 196});
        try {
            SdkCall.newCall(methodName)
                    .withContext(context)
                    .setCallback(new SdkCallback() {
                        @Override
                        public void onSdkResult(Map<String, String> map) {
                            // Stays 2 when the result key is missing or cannot be parsed as an
                            // int.
                            int result = 2;
                            String faceVerifyResult = map.get(decrypt_string.decrypt(new int[]{2829, 127, 104, 121, 78, 98, 105, 104}));
                            String faceVerifyCode = map.get(decrypt_string.decrypt(new int[]{36656, 68, 89, 93, 85}));
                            // Stays 0 unless the code parses. For example, "12" gives 12, while
                            // "abc" throws, is logged, and leaves 0.
                            long code = 0;
                            if (faceVerifyCode != null) {
                                try {
                                    // The code is parsed as long and the result as int, so codes
                                    // larger than the int range still fit.
                                    code = Long.parseLong(faceVerifyCode);
                                } catch (Exception e) {
                                    LOG.e(decrypt_string.decrypt(new int[]{37129, 90, 109, 98, 74, 104, 101, 101, 72, 109, 104, 121, 125, 108, 123}), decrypt_string.decrypt(new int[]{29856, 207, 206, 243, 196, 203, 242, 197, 211, 213, 204, 212}), e);
                                }
                            }
                            if (faceVerifyResult != null) {
                                try {
                                    // The two values are parsed separately, so a bad result string
                                    // does not stop a valid code from being delivered.
                                    result = Integer.parseInt(faceVerifyResult);
                                } catch (Exception e) {
                                    LOG.e(decrypt_string.decrypt(new int[]{37129, 90, 109, 98, 74, 104, 101, 101, 72, 109, 104, 121, 125, 108, 123}), decrypt_string.decrypt(new int[]{29856, 207, 206, 243, 196, 203, 242, 197, 211, 213, 204, 212}), e);
                                }
                            }
                            // Skipped when no callback is given, but the parsing and logging above
                            // still run.
                            if (faceCallback != null) {
                                faceCallback.onGetFaceVerifyResult(result, code);
                            }
                        }
                    })
                    .call();
        } catch (Exception e) {
            LOG.e(decrypt_string.decrypt(new int[]{58403, 112, 71, 72, 96, 66, 79, 79, 98, 71, 66, 83, 87, 70, 81}), methodName, e);
        }
    }

    /**
     * Passes the raw result map straight to the caller's callback without reading any keys.
     */
    public static void callSdk(Context context, final SdkCallback sdkCallback) {
        try {
            SdkCallback wrapCallback = new SdkCallback() {
                @Override
                public void onSdkResult(Map<String, String> map) {
                    // The wrapper guards against a null sdkCallback, so the call can still be
                    // issued without a listener.
                    if (sdkCallback != null) {
                        sdkCallback.onSdkResult(map);
                    }
                }
            };

            String callSdkFuncName = decrypt_string.decrypt(new int[]{40702, 143, 139, 155, 140, 135, 179, 141, 189, 150, 159, 144, 144, 155, 146, 172, 155, 141, 139, 146, 138});
            SdkCall.newCall(callSdkFuncName)
                    .withContext(context)
                    .setCallback(wrapCallback)
                    .call();
        } catch (Exception e) {
            // Any exception while building or issuing the call is logged here and not passed to
            // the caller.
            LOG.e(decrypt_string.decrypt(new int[]{47525, 246, 193, 206, 230, 196, 201, 201, 228, 193, 196, 213, 209, 192, 215}), decrypt_string.decrypt(new int[]{50451, 98, 102, 118, 97, 106, 94, 96, 80, 123, 114, 125, 125, 118, 127, 90, 125, 117, 124, 65, 118, 96, 102, 127, 103}), e);
        }
    }
}
