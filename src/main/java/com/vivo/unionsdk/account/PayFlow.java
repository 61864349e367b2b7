/*
 * Gates payment and related launches on the version code of an installed client app. Depending on
 * that code, a flow forwards a jump command, redirects to a client page, or finishes with a
 * failure. Each start method (startLegacyPay, startPay, startClientPay) first resets state. It
 * then stores the activity, mode, pay info and callback in fields and compares the version code,
 * and for two of them a config-supplied minimum, with fixed thresholds. handleFinish,
 * onPayStateChanged and onActivityResumed later read those fields: dispatchPayResult re-runs the
 * stored flow through SdkController, and deliverFailure reports failure to the stored callback,
 * both ending in reset. pendingResult carries a result from onPayStateChanged to the next
 * onActivityResumed.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.unionsdk.SdkInfoStore;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.service.RemoteServiceClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

class PayFlow {

    /**
     * Application context, so this object keeps no reference to the context passed in; version
     * lookups, client page jumps and toasts all use it.
     */
    private final Context appContext;
    /**
     * Activity of the running flow; handleFinish and dispatchPayResult only log when it is null,
     * so a start method must set it before it calls handleFinish.
     */
    private Activity currentActivity;
    // -1 when idle; otherwise selects the flow resumed in dispatchPayResult
    private int payMode = -1;
    private VivoPayInfo payInfo;
    private VivoPayCallback callback;
    /**
     * Set by startPay and cleared by resetPayState, by deliverFailure in mode 1, or by reset when
     * the version code is not positive; while true, startPay returns true and does nothing else.
     */
    private boolean payInProgress = false;
    private int requestCode = -1;
    /**
     * Same guard for startLegacyPay; deliverFailure clears it in mode 0.
     */
    private boolean jumpInProgress = false;
    /**
     * Set by onPayStateChanged while payment is in progress and consumed by the next
     * onActivityResumed; every start method clears it so a mark left by an earlier flow cannot
     * fire.
     */
    private boolean pendingResult = false;

    PayFlow(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Clears the per-flow fields but keeps both in-progress flags unless the version code reads as
     * zero or negative, so a started flow stays guarded against repeat calls.
     */
    private void reset() {
        payMode = -1;
        payInfo = null;
        callback = null;
        requestCode = -1;
        currentActivity = null;
        int packageCode = Helpers.getAppVersionCode(appContext,
                decrypt_string.decrypt(new int[]{35852, 111, 99, 97, 34, 122, 101, 122, 99, 34, 127, 104, 103, 124, 96, 121, 107, 101, 98}));
        if (packageCode <= 0) {
            resetPayState();
        }
    }

    /**
     * True only when the version code lies in 0 to 599 and the device reports as vivo; the early
     * return keeps -1 from counting as old. Example: code 500 gives true on a vivo device and
     * false elsewhere.
     */
    private boolean isLegacyVivoDevice() {
        int appVersionCode = Helpers.getAppVersionCode(appContext,
                decrypt_string.decrypt(new int[]{17739, 40, 36, 38, 101, 61, 34, 61, 36, 101, 56, 47, 32, 59, 39, 62, 44, 34, 37}));
        if (appVersionCode < 0) {
            return false;
        }
        return appVersionCode < 600 && Helpers.isVivoMobile();
    }

    public void resetPayState() {
        this.jumpInProgress = false;
        this.payInProgress = false;
    }

    /**
     * Returns true with no further work when a legacy flow is already running or the device is an
     * old vivo one. Otherwise it sets mode 0 and ends in one of three ways: finishing through
     * handleFinish (false), sending a jump command to the client (false), or returning true.
     */
    public boolean startLegacyPay(Activity activity, int payFlag) {
        String message = decrypt_string.decrypt(new int[]{10561, 34, 41, 36, 34, 42, 7, 46, 51, 13, 46, 38, 40, 47, 97, 124, 97})
                + payFlag
                + decrypt_string.decrypt(new int[]{52304, 124, 112, 49, 51, 36, 57, 38, 57, 36, 41, 109})
                + activity;
        String tag = decrypt_string.decrypt(new int[]{42778, 91, 106, 106, 89, 114, 127, 121, 113, 127, 104});
        LOG.i(tag, message);
        // reset runs before the guard, so a non-positive version code clears jumpInProgress first
        // and lets this call proceed.
        reset();
        pendingResult = false;
        if (this.jumpInProgress || isLegacyVivoDevice()) {
            return true;
        }
        this.jumpInProgress = true;
        this.payMode = 0;
        this.currentActivity = activity;

        int packageCode = Helpers.getAppVersionCode(appContext,
                decrypt_string.decrypt(new int[]{43268, 103, 107, 105, 42, 114, 109, 114, 107, 42, 119, 96, 111, 116, 104, 113, 99, 109, 106}));
        ConfigCache configCache = ConfigCache.getInstance();
        String configKey = decrypt_string.decrypt(new int[]{30762, 95, 68, 67, 69, 68, 107, 90, 65, 124, 79, 88, 89, 67, 69, 68});
        String configuredVer = configCache.getConfig(configKey,
                decrypt_string.decrypt(new int[]{47730}));
        String allowThirdPayStr = ConfigCache.getInstance().getConfig(
                decrypt_string.decrypt(new int[]{12362, 44, 37, 56, 41, 47, 31, 58, 46, 43, 62, 47}),
                decrypt_string.decrypt(new int[]{47730}));
        boolean allowThirdPay = Boolean.parseBoolean(allowThirdPayStr);

        // Stays -1 when the config value is empty or not an integer, which makes packageCode <
        // configuredSdkVer false for every non-negative code.
        int configuredSdkVer = -1;
        if (!TextUtils.isEmpty(configuredVer)) {
            try {
                configuredSdkVer = Integer.parseInt(configuredVer);
            } catch (Exception e) {
                LOG.e(tag, decrypt_string.decrypt(new int[]{49551, 236, 231, 234, 236, 228, 201, 224, 253, 195, 224, 232, 230, 225}), e);
            }
        }

        // Any one of these routes to handleFinish; the last applies only on non-vivo devices whose
        // config allows it. Example: non-vivo, code 700, configured "800", allow flag "true" gives
        // 700 < 800, so the flow finishes; with code 900 it falls through to the jump command.
        if (packageCode < 0
                || (payFlag == 0 && packageCode < 9)
                || (payFlag == 2 && packageCode < 600)
                || (!Helpers.isVivoMobile() && packageCode < 600)
                || (!Helpers.isVivoMobile()
                    && packageCode < configuredSdkVer
                    && allowThirdPay)) {
            // handleFinish reads currentActivity, which was set just above; it is called before
            // the log line, so its own logging comes first.
            handleFinish(0, true);
            LOG.i(tag, decrypt_string.decrypt(new int[]{4969, 10, 1, 12, 10, 2, 47, 6, 27, 37, 6, 14, 0, 7, 73, 84, 84, 84, 73, 88}));
            return false;
        }

        if (packageCode < 600) {
            LOG.i(tag, decrypt_string.decrypt(new int[]{29187, 96, 107, 102, 96, 104, 69, 108, 113, 79, 108, 100, 106, 109, 35, 62, 62, 62, 35, 49}));
            return true;
        }
        if (packageCode >= 600) {
            LOG.i(tag, decrypt_string.decrypt(new int[]{63240, 107, 96, 109, 107, 99, 78, 103, 122, 68, 103, 111, 97, 102, 40, 53, 53, 53, 40, 59}));
            // Hands the flow to the client through command 25, sent under the activity's package
            // name; the caller gets false.
            sendJumpCommand(activity);
            return false;
        }
        return false;
    }

    /**
     * Stores the activity first because handleFinish reads the field; any code below 3370,
     * including -1, finishes the flow and returns false.
     */
    public boolean isApkVersionSupported(Activity activity) {
        this.currentActivity = activity;
        int packageCode = Helpers.getAppVersionCode(activity,
                decrypt_string.decrypt(new int[]{34687, 28, 16, 18, 81, 9, 22, 9, 16, 81, 12, 27, 20, 15, 19, 10, 24, 22, 17}));
        if (packageCode < 3370) {
            handleFinish(0, true);
            return false;
        }
        return true;
    }

    /**
     * Each of these three asks CommandClient whether the client reports one ability; they differ
     * only in the name queried.
     */
    public boolean hasPayAbility() {
        return CommandClient.getInstance().checkApkAbility(
                decrypt_string.decrypt(new int[]{15292, 223, 211, 211, 208, 240, 213, 219, 212, 200}))
                ? true : false;
    }

    public boolean hasPayAbilityExt() {
        return CommandClient.getInstance().checkApkAbility(
                decrypt_string.decrypt(new int[]{54014, 146, 151, 144, 155, 159, 140, 179, 145, 138, 145, 140}))
                ? true : false;
    }

    public boolean hasPayAbilityAlt() {
        return CommandClient.getInstance().checkApkAbility(
                decrypt_string.decrypt(new int[]{50217, 90, 76, 74, 91, 76, 93, 72, 91, 80}))
                ? true : false;
    }

    /**
     * Resumes a flow that onPayStateChanged marked pending; the flag is cleared whether or not it
     * was set, so one mark yields at most one dispatch.
     */
    void onActivityResumed() {
        String message = decrypt_string.decrypt(new int[]{55871, 80, 81, 108, 91, 84, 118, 81, 86, 75, 121, 86, 81, 86, 76, 87, 90, 91, 19, 31, 82, 124, 87, 90, 92, 84, 90, 91, 126, 92, 75, 86, 80, 81, 31, 2, 31})
                + payMode
                + decrypt_string.decrypt(new int[]{47801, 149, 153, 212, 240, 215, 202, 205, 216, 213, 213, 255, 208, 215, 208, 202, 209, 153, 132, 153})
                + pendingResult;
        LOG.i(decrypt_string.decrypt(new int[]{24858, 91, 106, 106, 89, 114, 127, 121, 113, 127, 104}), message);
        if (pendingResult) {
            dispatchPayResult();
        }
        pendingResult = false;
    }

    /**
     * Code 25 with no extra argument; the command is sent under the caller activity's package
     * name.
     */
    private void sendJumpCommand(Activity activity) {
        JumpCommand command = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
    }

    /**
     * Re-runs the stored flow by mode through SdkController, then resets; mode -1 runs nothing but
     * still resets. With a null activity it returns before reset, leaving the stored state in
     * place.
     */
    private void dispatchPayResult() {
        String message = decrypt_string.decrypt(new int[]{9391, 206, 204, 219, 198, 192, 193, 252, 218, 204, 204, 143, 146, 143})
                + payMode;
        String tag = decrypt_string.decrypt(new int[]{33002, 171, 154, 154, 169, 130, 143, 137, 129, 143, 152});
        LOG.i(tag, message);
        if (this.currentActivity == null) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{64395, 234, 232, 255, 226, 228, 229, 216, 254, 232, 232, 238, 248, 248, 167, 171, 233, 254, 255, 171, 230, 202, 232, 255, 226, 253, 226, 255, 242, 171, 226, 248, 171, 229, 254, 231, 231, 170}));
            return;
        }
        switch (payMode) {
            case 0:
                SdkController.getInstance().launchLoginFlow(currentActivity);
                break;
            case 1:
                SdkController.getInstance().pay(currentActivity, payInfo, callback);
                break;
            case 2:
                SdkController.getInstance().payWithExtra(currentActivity, payInfo, callback, requestCode);
                break;
        }
        reset();
    }

    /**
     * Works like startLegacyPay but in mode 1, storing pay info and callback. It returns true
     * early if a pay is running or isPayModeAllowed accepts the flag.
     */
    public boolean startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payFlag) {
        reset();
        pendingResult = false;
        if (payInProgress || isPayModeAllowed(payFlag)) {
            return true;
        }
        payInProgress = true;
        this.payMode = 1;
        this.currentActivity = activity;
        this.payInfo = payInfo;
        this.callback = callback;

        int packageCode = Helpers.getAppVersionCode(appContext,
                decrypt_string.decrypt(new int[]{19375, 204, 192, 194, 129, 217, 198, 217, 192, 129, 220, 203, 196, 223, 195, 218, 200, 198, 193}));
        ConfigCache configCache = ConfigCache.getInstance();
        String configKey = decrypt_string.decrypt(new int[]{7977, 92, 71, 64, 70, 71, 104, 89, 66, 127, 76, 91, 90, 64, 70, 71});
        String configuredVer = configCache.getConfig(configKey,
                decrypt_string.decrypt(new int[]{30399}));
        String allowThirdPayStr = ConfigCache.getInstance().getConfig(
                decrypt_string.decrypt(new int[]{57910, 80, 89, 68, 85, 83, 99, 70, 82, 87, 66, 83}),
                decrypt_string.decrypt(new int[]{30399}));
        boolean allowThirdPay = Boolean.parseBoolean(allowThirdPayStr);

        int configuredSdkVer = -1;
        String tag = decrypt_string.decrypt(new int[]{29689, 184, 137, 137, 186, 145, 156, 154, 146, 156, 139});
        if (!TextUtils.isEmpty(configuredVer)) {
            try {
                configuredSdkVer = Integer.parseInt(configuredVer);
            } catch (Exception e) {
                LOG.e(tag,
                        decrypt_string.decrypt(new int[]{57165, 46, 37, 40, 46, 38, 11, 34, 63, 1, 34, 42, 36, 35}), e);
            }
        }

        // An order number needs code 1800 or more and a withhold pay 2110 or more. This branch
        // finishes the flow without returning, so the other branches are skipped and the final
        // return false is reached. Example: code 1500 with an order number finishes and returns
        // false.
        if ((payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && packageCode < 1800)
                || (payInfo != null && payInfo.isWithHoldPay() && packageCode < 2110)) {
            handleFinish(0, true);
        } else if (packageCode < 0
                || (payFlag == 0 && packageCode < 9)
                || (payFlag == 2 && packageCode < 600)
                || (!Helpers.isVivoMobile() && packageCode < 600)
                || (!Helpers.isVivoMobile()
                    && packageCode < configuredSdkVer
                    && allowThirdPay)) {
            handleFinish(0, true);
            LOG.i(tag,
                    decrypt_string.decrypt(new int[]{20587, 8, 3, 14, 8, 0, 45, 4, 25, 39, 4, 12, 2, 5, 75, 86, 86, 86, 75, 90}));
            return false;
        } else if (packageCode < 600) {
            LOG.i(tag,
                    decrypt_string.decrypt(new int[]{60812, 239, 228, 233, 239, 231, 202, 227, 254, 192, 227, 235, 229, 226, 172, 177, 177, 177, 172, 190}));
            return true;
        } else if (packageCode >= 600) {
            LOG.i(tag,
                    decrypt_string.decrypt(new int[]{27320, 219, 208, 221, 219, 211, 254, 215, 202, 244, 215, 223, 209, 214, 152, 133, 133, 133, 152, 139}));
            sendJumpCommand(activity);
            return false;
        }
        return false;
    }

    /**
     * Same check as isApkVersionSupported with the threshold raised to 4200.
     */
    public boolean isApkVersionSupportedV2(Activity activity) {
        this.currentActivity = activity;
        int packageCode = Helpers.getAppVersionCode(activity,
                decrypt_string.decrypt(new int[]{40115, 208, 220, 222, 157, 197, 218, 197, 220, 157, 192, 215, 216, 195, 223, 198, 212, 218, 221}));
        if (packageCode < 4200) {
            handleFinish(0, true);
            return false;
        }
        return true;
    }

    /**
     * Changes no state: true only from code 5320 upward, so an unreadable code of -1 gives false.
     */
    public boolean isPayVersionReady(Context context) {
        int packageCode = Helpers.getAppVersionCode(context,
                decrypt_string.decrypt(new int[]{3609, 122, 118, 116, 55, 111, 112, 111, 118, 55, 106, 125, 114, 105, 117, 108, 126, 112, 119}));
        return packageCode >= 5320;
    }

    /**
     * Uses no in-progress flag, and stores state in mode 2 only when it redirects.
     */
    public boolean startClientPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback,
                                  int requestCode, int pageIndex, boolean forceClientPay) {
        reset();
        pendingResult = false;
        int packageCode = Helpers.getAppVersionCode(appContext,
                decrypt_string.decrypt(new int[]{62191, 140, 128, 130, 193, 153, 134, 153, 128, 193, 156, 139, 132, 159, 131, 154, 136, 134, 129}));
        String message = decrypt_string.decrypt(new int[]{9553, 56, 54, 63, 62, 35, 52, 16, 33, 33, 18, 57, 52, 50, 58, 23, 62, 35, 1, 48, 40, 31, 62, 38, 125, 113, 48, 33, 58, 7, 52, 35, 34, 56, 62, 63, 113, 108, 113})
                + packageCode;
        String tag = decrypt_string.decrypt(new int[]{52460, 173, 156, 156, 175, 132, 137, 143, 135, 137, 158});
        LOG.i(tag, message);

        // Any one rule below marks the client too old. Example: code 1200 with forceClientPay true
        // fails the 1500 rule; the same code without it and without an order number passes all
        // four.
        boolean versionTooLow = false;
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && packageCode < 1800) {
            versionTooLow = true;
        }
        if (packageCode < 21) {
            versionTooLow = true;
        }
        if (packageCode < 600 && !Helpers.isVivoMobile()) {
            versionTooLow = true;
        }
        if (forceClientPay && packageCode < 1500) {
            versionTooLow = true;
        }

        // When the installed client is too old, send the user to the client page instead of paying
        Activity currentActivity = SdkController.getInstance().getCurrentActivity();
        // The redirect needs SdkController's current activity, which also performs the jump; the
        // activity argument is only stored for a later dispatch. Without a current activity the
        // method falls through and returns true even when versionTooLow is set.
        if (versionTooLow && currentActivity != null) {
            this.payMode = 2;
            this.currentActivity = activity;
            this.payInfo = payInfo;
            this.callback = callback;
            this.requestCode = requestCode;

            // Query parameters appended to the client URL: one carries 26 and the other true.
            Map<String, String> params = new HashMap<>();
            params.put(decrypt_string.decrypt(new int[]{7023, 5, 48, 27, 22, 31, 10}), String.valueOf(26));
            params.put(decrypt_string.decrypt(new int[]{24420, 2, 11, 22, 7, 1, 45, 10, 23, 16, 5, 8, 8}), String.valueOf(true));

            String url = UrlHelpers.appendParams(
                    decrypt_string.decrypt(new int[]{14735, 249, 230, 249, 224, 250, 225, 230, 224, 225, 181, 160, 160, 250, 225, 230, 224, 225, 161, 249, 230, 249, 224, 161, 236, 224, 226, 160, 224, 255, 234, 225, 229, 250, 226, 255}),
                    params);
            JumpUtils.jumpToClientActivity(currentActivity, url, appContext.getPackageName(), null);
            return false;
        }

        LOG.w(tag, decrypt_string.decrypt(new int[]{11842, 36, 45, 48, 33, 39, 11, 44, 49, 54, 35, 46, 46, 98, 127, 98})
                + versionTooLow
                + decrypt_string.decrypt(new int[]{27676, 48, 60, 104, 115, 108, 93, 127, 104, 117, 106, 117, 104, 101, 60, 33, 60})
                + currentActivity);
        return true;
    }

    /**
     * Every call in this class passes 0 and true. With a live activity and result 0 or 101, it
     * opens the client page and returns without resetting, so the stored mode, info and callback
     * stay for a later onPayStateChanged. Otherwise the flag picks failure delivery or
     * re-dispatch, and both of those reset.
     */
    void handleFinish(int resultCode, boolean fallbackToClientPay) {
        Activity activity = this.currentActivity;
        String tag = decrypt_string.decrypt(new int[]{26499, 194, 243, 243, 192, 235, 230, 224, 232, 230, 241});
        if (activity == null) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{51010, 45, 44, 3, 50, 50, 1, 42, 39, 33, 41, 39, 38, 110, 98, 32, 55, 54, 98, 47, 3, 33, 54, 43, 52, 43, 54, 59, 98, 43, 49, 98, 44, 55, 46, 46, 99}));
            return;
        }
        boolean activityFinishing = activity.isFinishing();
        String message = decrypt_string.decrypt(new int[]{6720, 47, 46, 1, 48, 48, 3, 40, 37, 35, 43, 37, 36, 108, 96, 35, 47, 36, 37, 96, 125, 96})
                + resultCode
                + decrypt_string.decrypt(new int[]{24915, 127, 115, 53, 60, 33, 48, 54, 26, 61, 32, 39, 50, 63, 63, 115, 110, 115})
                + fallbackToClientPay
                + decrypt_string.decrypt(new int[]{32993, 205, 193, 140, 162, 137, 132, 130, 138, 132, 133, 160, 130, 149, 136, 142, 143, 193, 220, 193})
                + payMode
                + decrypt_string.decrypt(new int[]{25339, 215, 219, 154, 152, 143, 146, 141, 146, 143, 130, 189, 146, 149, 146, 136, 147, 158, 159, 219, 198, 219})
                + activityFinishing;
        LOG.i(tag, message);

        if (!activityFinishing && (resultCode == 0 || resultCode == 101)) {
            Map<String, String> params = new HashMap<>();
            params.put(decrypt_string.decrypt(new int[]{2245, 175, 154, 177, 188, 181, 160}), String.valueOf(26));
            // Here the flag is passed through as given instead of the fixed true used in
            // startClientPay.
            params.put(decrypt_string.decrypt(new int[]{40515, 37, 44, 49, 32, 38, 10, 45, 48, 55, 34, 47, 47}), String.valueOf(fallbackToClientPay));
            String url = UrlHelpers.appendParams(
                    decrypt_string.decrypt(new int[]{20406, 192, 223, 192, 217, 195, 216, 223, 217, 216, 140, 153, 153, 195, 216, 223, 217, 216, 152, 192, 223, 192, 217, 152, 213, 217, 219, 153, 217, 198, 211, 216, 220, 195, 219, 198}),
                    params);
            JumpUtils.jumpToClientActivity(currentActivity, url, appContext.getPackageName(), null);
            return;
        }
        if (fallbackToClientPay) {
            deliverFailure();
        } else {
            dispatchPayResult();
        }
    }

    /**
     * When not in progress, a final state reports failure and a non-final one re-dispatches. While
     * in progress, a remote-service session dispatches at once and pendingResult is still set.
     * That dispatch has reset the activity to null, so the dispatch on resume only logs and
     * returns.
     */
    void onPayStateChanged(boolean inProgress, boolean isFinal, int errorCode) {
        String message = decrypt_string.decrypt(new int[]{26917, 74, 75, 100, 85, 78, 108, 75, 86, 81, 68, 73, 73, 64, 65, 9, 5, 86, 80, 70, 70, 64, 86, 86, 5, 24, 5})
                + inProgress
                + decrypt_string.decrypt(new int[]{21886, 82, 94, 24, 17, 12, 29, 27, 55, 16, 13, 10, 31, 18, 18, 94, 67, 94})
                + isFinal
                + decrypt_string.decrypt(new int[]{13617, 29, 17, 84, 67, 67, 114, 94, 85, 84, 17, 12, 17})
                + errorCode;
        LOG.i(decrypt_string.decrypt(new int[]{30512, 113, 64, 64, 115, 88, 85, 83, 91, 85, 66}), message);

        if (!inProgress) {
            if (isFinal) {
                deliverFailure();
            } else {
                dispatchPayResult();
            }
            // Only a non-final outcome records the prompt time, in milliseconds since the epoch.
            if (!isFinal) {
                SdkInfoStore.getInstance(appContext).setLastPromptTime(System.currentTimeMillis());
            }
        } else {
            if (SdkController.getInstance().getSessionInfo() instanceof RemoteServiceClient) {
                dispatchPayResult();
            }
            // Resumed later from onActivityResumed
            pendingResult = true;
        }
    }

    /**
     * Mode 0 signals logout; modes 1 and 2 send result -1 to the stored callback with order info
     * built from payInfo. Each shows a short toast (duration 0 is Toast.LENGTH_SHORT), and mode -1
     * goes straight to reset. Only the flag of the matching start method is cleared, and mode 2
     * has none.
     */
    private void deliverFailure() {
        switch (payMode) {
            case 0:
                SdkController.getInstance().notifyLogout(
                        decrypt_string.decrypt(new int[]{19541, 101}));
                jumpInProgress = false;
                Toast.makeText(appContext, decrypt_string.decrypt(new int[]{61420, 118768, 154, 133, 154, 131, 100577, 113997, 111717, 114308, 101438, 106778, 118769, 100588, 100956, 105892, 100544, 111717, 91945, 112349, 90825}), 0).show();
                break;
            case 1:
                SdkController.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
                payInProgress = false;
                Toast.makeText(appContext, decrypt_string.decrypt(new int[]{61420, 118768, 154, 133, 154, 131, 100577, 113997, 111717, 114308, 101438, 106778, 118769, 100588, 100956, 105892, 100544, 111717, 91945, 112349, 90825}), 0).show();
                break;
            case 2:
                SdkController.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
                Toast.makeText(appContext, decrypt_string.decrypt(new int[]{61420, 118768, 154, 133, 154, 131, 100577, 113997, 111717, 114308, 101438, 106778, 118769, 100588, 100956, 105892, 100544, 111717, 91945, 112349, 90825}), 0).show();
                break;
        }
        reset();
    }

    /**
     * True only for flag 0 with a code from 9 to 599 on a vivo device, and that makes startPay
     * return true early. Example: flag 0 with code 300 on vivo gives true; code 8 gives false.
     */
    private boolean isPayModeAllowed(int payFlag) {
        int packageCode = Helpers.getAppVersionCode(appContext,
                decrypt_string.decrypt(new int[]{8340, 247, 251, 249, 186, 226, 253, 226, 251, 186, 231, 240, 255, 228, 248, 225, 243, 253, 250}));
        if (packageCode < 0) {
            return false;
        }
        return payFlag == 0
                && packageCode < 600
                && packageCode >= 9
                && Helpers.isVivoMobile();
    }
}
