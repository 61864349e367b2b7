/*
 * Holds the state of one pending payment at a time in a process-wide singleton. startPay or
 * startPayWithMode clears the previous state, builds a query map from the pay info, app
 * credentials and flags, appends it to a fixed URL, opens that URL through LoginStateManager and
 * reports the start. setOrderResult stores the result sent back, and notifyPayResult later hands
 * it, or a -1 result when none arrived, to the caller's callback, reports it and clears the state.
 * onActivityResumed reopens the page and makes notifyPayResult skip one call for each reopen.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.account.LoginStateManager;
import com.vivo.unionsdk.cache2.EventCache;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

/**
 * 支付流程管理类
 */
public class PayManager {

    /**
     * Set by setAppInfo or initFromPlugin; it survives reset and only release clears it.
     * fillAppInfo adds it to each pay request when present.
     */
    private AppInfo appInfo;
    /**
     * Replaced on each start and never cleared by reset or release.
     */
    private VivoPayCallback callback;
    private String payUrl;
    private VivoPayInfo payInfo;
    /**
     * Number of notifyPayResult calls still to skip; each onActivityResumed with a page open
     * raises it, and reset sets it back to zero.
     */
    private int resumeSkipCount;
    /**
     * True from the moment a pay URL is opened until reset, that is, until notifyPayResult
     * delivers a result or release runs.
     */
    private boolean paying;
    private OrderResultInfo resultInfo;
    /**
     * Neither reset nor release touches it, so a value set once applies to every later pay
     * request.
     */
    private boolean payFlag;

    private static PayManager instance;

    /**
     * Creates the instance lazily; synchronized so two threads cannot create two. The instance
     * methods themselves are not synchronized.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Clears only per-payment state; callback, appInfo and payFlag remain.
     */
    private void reset() {
        paying = false;
        resultInfo = null;
        payUrl = null;
        payInfo = null;
        resumeSkipCount = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    public void release() {
        reset();
        appInfo = null;
    }


    public void setAppInfo(String appInfo) {
        this.appInfo = CookieHelper.parseAccountInfo(appInfo);
    }

    public void initFromPlugin(PushMessage message) {
        if (message == null) {
            return;
        }
        // The message's app id fills both of the first two AppInfo arguments and its secret fills
        // the third; the message also sets LoginStateManager's login info.
        appInfo = new AppInfo(message.getAppId(), message.getAppId(), message.getAppSecret());
        LoginStateManager.getInstance().setLoginInfo(message);
    }


    public void startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // reset runs before the fields are assigned, so a leftover result or skip count from an
        // earlier pay cannot carry over. restartPay depends on this order: it passes this.payInfo,
        // which reset nulls, but the parameter still holds the object and the next lines restore
        // it.
        reset();
        this.callback = callback;
        this.payInfo = payInfo;
        // Falls back to a fixed value when payInfo is null and ends up as the second argument of
        // the start event.
        String extUid = payInfo != null ? payInfo.getExtUid() : decrypt_string.decrypt(new int[]{42874});
        PayReporter.reportPayOrder(activity, payInfo);
        Map<String, String> params = payInfo.toMapParams();
        params.put(decrypt_string.decrypt(new int[]{54623, 54, 44, 27, 54, 45, 58, 60, 43, 15, 62, 38}), decrypt_string.decrypt(new int[]{22047, 47}));
        String price = payInfo.getOrderAmount();
        params.put(decrypt_string.decrypt(new int[]{57774, 193, 220, 202, 203, 220, 239, 195, 193, 219, 192, 218}), price);
        String productDesc = payInfo.getProductDesc();
        params.put(decrypt_string.decrypt(new int[]{53139, 227, 225, 252, 247, 230, 240, 231, 215, 246, 224, 240}), productDesc);
        params.put(decrypt_string.decrypt(new int[]{6237, 46, 52, 58, 51, 16, 56, 41, 53, 50, 57}), decrypt_string.decrypt(new int[]{16885, 184, 177, 192}));
        // Picks one of two fixed values: a null or empty trans no selects the first, any other
        // selects the second.
        params.put(decrypt_string.decrypt(new int[]{16797, 237, 232, 238, 245, 223, 228, 206, 249, 246})
                , TextUtils.isEmpty(payInfo.getTransNo())
                        ? decrypt_string.decrypt(new int[]{16594, 227})
                        : decrypt_string.decrypt(new int[]{22047, 47}));
        // Credentials are added only when appInfo is set; otherwise the request carries none of
        // them.
        fillAppInfo(params);
        String version = Helpers.formatPackageVersion(activity);
        params.put(decrypt_string.decrypt(new int[]{7574, 229, 242, 253, 192, 243, 228, 229, 255, 249, 248}), version);
        params.put(decrypt_string.decrypt(new int[]{53005, 108, 125, 102, 91, 104, 127, 126, 100, 98, 99})
                , decrypt_string.decrypt(new int[]{4590, 143, 158, 133, 177, 138, 139, 136, 143, 155, 130, 154}));

        // Uses the same two values as the trans no flag: true selects the value an empty trans no
        // gets.
        String payFlagValue = payFlag
                ? decrypt_string.decrypt(new int[]{16594, 227})
                : decrypt_string.decrypt(new int[]{22047, 47});
        params.put(decrypt_string.decrypt(new int[]{65037, 101, 108, 126, 76, 110, 110, 104, 126, 126, 65, 98, 126, 104}), payFlagValue);
        Map<String, String> extraMap = payInfo.getExtraMap();
        String extraKey = decrypt_string.decrypt(new int[]{35579, 136, 142, 153, 171, 144, 156, 181, 154, 150, 158});
        // When the caller's extra map holds the fixed key, its value is copied into the request
        // under its own parameter name; a null map or a missing key adds nothing.
        if (extraMap != null && extraMap.containsKey(extraKey)) {
            String extraValue = extraMap.get(extraKey);
            params.put(decrypt_string.decrypt(new int[]{54792, 120, 105, 107, 99, 105, 111, 109, 70, 105, 101, 109}), extraValue);
        }
        // appendParams adds every map entry to a fixed base URL; payUrl keeps the result so
        // onActivityResumed can reopen the same page.
        this.payUrl = UrlHelpers.appendParams(decrypt_string.decrypt(new int[]{60338, 218, 198, 198, 194, 193, 136, 157, 157, 194, 211, 203, 156, 196, 219, 196, 221, 156, 209, 221, 223, 156, 209, 220, 157, 196, 209, 221, 219, 220, 157, 197, 211, 194, 157, 209, 211, 193, 218, 219, 215, 192, 145}), params);
        // Set before the page opens, so isPaying already reports true while the page is shown.
        paying = true;
        LoginStateManager.getInstance().openUrlInClient(activity, payUrl, 1);
        reportPayEvent(activity.getApplicationContext(), extUid);
    }

    private void fillAppInfo(Map<String, String> params) {
        if (params != null && appInfo != null) {
            String appSecret = appInfo.getAppSecret();
            params.put(decrypt_string.decrypt(new int[]{33668, 235, 244, 225, 234, 237, 224}), appSecret);
            String appKey = appInfo.getAppKey();
            params.put(decrypt_string.decrypt(new int[]{30517, 80, 77, 65, 64, 92, 81}), appKey);
            String appId = appInfo.getAppId();
            params.put(decrypt_string.decrypt(new int[]{50875, 207, 212, 208, 222, 213}), appId);
        }
    }

    /**
     * Builds the same kind of request as startPay with a mode parameter added, but does not copy
     * the extra map entry.
     */
    public void startPayWithMode(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int mode) {
        reset();
        this.callback = callback;
        this.payInfo = payInfo;
        String extUid = payInfo != null ? payInfo.getExtUid() : decrypt_string.decrypt(new int[]{51809});
        PayReporter.reportPayOrder(activity, payInfo);
        Map<String, String> params = payInfo.toMapParams();
        params.put(decrypt_string.decrypt(new int[]{9074, 27, 1, 54, 27, 0, 23, 17, 6, 34, 19, 11}), decrypt_string.decrypt(new int[]{21620, 69}));
        // mode is sent as its decimal string, for example 2 becomes "2".
        params.put(decrypt_string.decrypt(new int[]{44377, 41, 56, 32, 26, 49, 56, 55, 55, 60, 53}), String.valueOf(mode));
        String price = payInfo.getOrderAmount();
        params.put(decrypt_string.decrypt(new int[]{42617, 22, 11, 29, 28, 11, 56, 20, 22, 12, 23, 13}), price);
        String productDesc = payInfo.getProductDesc();
        params.put(decrypt_string.decrypt(new int[]{21543, 87, 85, 72, 67, 82, 68, 83, 99, 66, 84, 68}), productDesc);
        params.put(decrypt_string.decrypt(new int[]{22854, 53, 47, 33, 40, 11, 35, 50, 46, 41, 34}), decrypt_string.decrypt(new int[]{30558, 19, 26, 107}));
        params.put(decrypt_string.decrypt(new int[]{13197, 253, 248, 254, 229, 207, 244, 222, 233, 230})
                , TextUtils.isEmpty(payInfo.getTransNo())
                        ? decrypt_string.decrypt(new int[]{21620, 69})
                        : decrypt_string.decrypt(new int[]{29114, 138}));
        fillAppInfo(params);
        String version = Helpers.formatPackageVersion(activity);
        params.put(decrypt_string.decrypt(new int[]{53405, 238, 249, 246, 203, 248, 239, 238, 244, 242, 243}), version);
        params.put(decrypt_string.decrypt(new int[]{9196, 141, 156, 135, 186, 137, 158, 159, 133, 131, 130})
                , decrypt_string.decrypt(new int[]{47673, 88, 73, 82, 102, 93, 92, 95, 88, 76, 85, 77}));

        String payFlagValue = payFlag
                ? decrypt_string.decrypt(new int[]{21620, 69})
                : decrypt_string.decrypt(new int[]{29114, 138});
        params.put(decrypt_string.decrypt(new int[]{56254, 214, 223, 205, 255, 221, 221, 219, 205, 205, 242, 209, 205, 219}), payFlagValue);
        this.payUrl = UrlHelpers.appendParams(decrypt_string.decrypt(new int[]{12954, 242, 238, 238, 234, 233, 160, 181, 181, 234, 251, 227, 180, 236, 243, 236, 245, 180, 249, 245, 247, 180, 249, 244, 181, 236, 249, 245, 243, 244, 181, 237, 251, 234, 181, 249, 251, 233, 242, 243, 255, 232, 185}), params);
        paying = true;
        LoginStateManager.getInstance().openUrlInClient(activity, payUrl, 1);
        reportPayEvent(activity.getApplicationContext(), extUid);
    }
    /** The account changed on the pay page: the pending pay starts again with it. */
    public void restartPay(Activity activity) {
        // Does nothing when no pay was started or the last one has been delivered, since reset
        // clears payInfo. It always goes through startPay, so a pay begun with startPayWithMode is
        // rebuilt without its mode, and the skip count starts again at zero.
        if (payInfo != null && callback != null) {
            startPay(activity, payInfo, callback);
        }
    }

    public void onActivityResumed(Activity activity) {
        // reopen the pending pay page; the next result notification is skipped
        if (!TextUtils.isEmpty(payUrl) && payInfo != null) {
            // Example: two resumes with the page open raise the count to 2, the next two
            // notifyPayResult calls only decrement it, and the third delivers the result.
            resumeSkipCount++;
            LoginStateManager.getInstance().openUrlInClient(activity, payUrl, 1);
        }
    }

    public void setOrderResult(int resultCode, String cpOrderNo, String transNo) {
        // A result that arrives with no pending pay or no callback is dropped.
        if (payInfo == null || callback == null) {
            return;
        }

        String msg = decrypt_string.decrypt(new int[]{48780, 227, 226, 220, 237, 245, 222, 233, 255, 249, 224, 248, 160, 172, 254, 233, 255, 249, 224, 248, 177}) + resultCode + decrypt_string.decrypt(new int[]{42017, 13, 1, 66, 81, 85, 28}) + cpOrderNo + decrypt_string.decrypt(new int[]{28957, 49, 61, 105, 32}) + transNo;
        LOG.d(decrypt_string.decrypt(new int[]{46925, 29, 44, 52, 0, 44, 35, 44, 42, 40, 63}), msg);

        // The price comes from the stored pay info, not from the result; a later call replaces an
        // earlier result.
        resultInfo = new OrderResultInfo.Builder()
                .transNo(transNo)
                .cpOrderNumber(cpOrderNo)
                .productPrice(payInfo.getOrderAmount())
                .resultCode(resultCode)
                .build();
    }

    public void notifyPayResult(Context context) {
        if (resumeSkipCount > 0) {
            --resumeSkipCount;
            return;
        }

        // No result was stored, for example the page closed without reporting one, so a code -1
        // result is built from the pay info's own trans no, order number and amount.
        if (resultInfo == null) {
            resultInfo = new OrderResultInfo.Builder()
                    .transNo(payInfo.getTransNo())
                    .cpOrderNumber(payInfo.getCpOrderNo())
                    .productPrice(payInfo.getOrderAmount())
                    .resultCode(-1)
                    .build();
        }

        // The callback runs on the calling thread, before reporting and clearing.
        callback.onVivoPayResult(resultInfo.getResultCode(), resultInfo);
        reportPayResultEvent(context, resultInfo.getResultCode(), payInfo.getTransNo());

        String msg = decrypt_string.decrypt(new int[]{35989, 250, 251, 197, 244, 236, 211, 252, 251, 252, 230, 253, 240, 241, 185, 181, 231, 240, 230, 224, 249, 225, 168}) + resultInfo.getResultCode() + decrypt_string.decrypt(new int[]{44711, 139, 135, 211, 154}) + resultInfo.getTransNo();
        LOG.d(decrypt_string.decrypt(new int[]{63063, 7, 54, 46, 26, 54, 57, 54, 48, 50, 37}), msg);

        // EventCache.reset receives true for any non-zero code: -1 gives true, 0 gives false.
        EventCache.reset(resultInfo.getResultCode() != 0, context);
        // Clearing after delivery ends the pay, so isPaying returns false and restartPay and
        // onActivityResumed no longer act on it.
        reset();
    }

    private void reportPayEvent(Context context, String extUid) {
        // The start event carries a fixed marker followed by extUid.
        String[] args = {decrypt_string.decrypt(new int[]{64895, 78}), extUid};
        PayReporter.sendEvent(context, decrypt_string.decrypt(new int[]{19069, 76, 68, 69}), args);
    }

    private void reportPayResultEvent(Context context, int resultCode, String transNo) {
        // The result event carries a fixed marker, the code as a decimal string and the stored
        // trans no.
        String[] args = {decrypt_string.decrypt(new int[]{6570, 155}), String.valueOf(resultCode), transNo};
        PayReporter.sendEvent(context, decrypt_string.decrypt(new int[]{32527, 62, 54, 54}), args);
    }

    public void setPayFlag(boolean payFlag) {
        this.payFlag = payFlag;
    }
}
