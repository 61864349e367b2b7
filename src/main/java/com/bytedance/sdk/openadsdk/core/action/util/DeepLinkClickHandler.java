/*
 * Handles an ad click by launching an intent for the ad's deep-link URL. Events are reported
 * before, after or instead of the launch, depending on enableReport and on whether the launch
 * succeeds. handleClick returns true only when startActivity completes. Otherwise it may run one
 * more availability check, guarded by the inherited state, handled and retryAllowed fields, and
 * returns false. shouldIntercept always returns false.
 */
package com.bytedance.sdk.openadsdk.core.action.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.activity.base.TTMiddlePageActivity;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.event.AdEventManager;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * Deep link 类型点击处理器
 */
public class DeepLinkClickHandler extends BaseClickHandler {

    public DeepLinkClickHandler(Context context, AdInfo adModel, String adTag) {
        super(context, adModel, adTag);
    }

    @Override
    public boolean handleClick() {
        String tag = decrypt_string.decrypt(new int[] { 62795, 36, 59, 46, 37, 20, 62, 57, 39, 20, 42, 59, 59 });

        // With no deep-link object there is nothing to open, so the method returns before any
        // reporting or state change.
        if (adModel.getDeepLink() == null) {
            return false;
        }

        String url = adModel.getDeepLink().getUrl();
        // An empty URL skips the launch entirely and goes straight to the fallback check below.
        if (!TextUtils.isEmpty(url)) {
            // 清空额外信息
            AdExtraInfo.setGlobalTag(null);

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(decrypt_string.decrypt(new int[] { 53486, 143, 128, 138, 156, 129, 135, 138, 192, 135, 128, 154, 139, 128, 154, 192, 143, 141, 154, 135, 129, 128, 192, 184, 167, 171, 185 }));
            intent.setData(uri);

            // 上报动作
            if (enableReport) {
                AdEventReporter.reportEvent(adModel, adTag, decrypt_string.decrypt(new int[] { 51605, 249, 229, 202, 250, 229, 240, 251, 202, 241, 229, 249 }), buildExtras(url));
            }

            try {
                Context context = getContext();
                // On Android, starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // A failed checkCanOpen only reports the tag event; the launch is still attempted.
                if (!checkCanOpen(adTag, tag, adModel)) {
                    AdEventReporter.reportEvent(adModel, adTag, tag, (JSONObject) null);
                }

                // This runs before startActivity, so it happens even if the launch below throws.
                AdUtils2.tryOpenQuickLink(enableReport, TTMiddlePageActivity.getPageType(adModel), adModel, adTag);

                // If this throws, for example when no app handles the URI, the catch reports the
                // failure and control falls through to the fallback block.
                context.startActivity(intent);
                AdEventManager.getInstance().recordOpen(adModel, adTag, enableReport);

                if (enableReport) {
                    AdEventReporter.reportEvent(adModel, adTag, decrypt_string.decrypt(new int[] { 65074, 94, 66, 109, 93, 66, 87, 92, 71, 64, 94 }));
                    AdEventReporter.reportEvent(adModel, adTag, decrypt_string.decrypt(new int[] { 36344, 148, 136, 167, 156, 157, 157, 136, 148, 145, 150, 147, 167, 139, 141, 155, 155, 157, 139, 139, 167, 138, 157, 153, 148, 140, 145, 149, 157 }));
                } else {
                    AdEventReporter.reportEvent(adModel, adTag, decrypt_string.decrypt(new int[] { 50806, 18, 19, 19, 6, 26, 31, 24, 29, 41, 5, 3, 21, 21, 19, 5, 5, 41, 4, 19, 23, 26, 2, 31, 27, 19 }));
                }

                return true;
            } catch (Throwable e) {
                AdEventReporter.reportEvent(adModel, adTag, decrypt_string.decrypt(new int[] { 47755, 228, 251, 238, 229, 212, 237, 234, 231, 231, 233, 234, 232, 224, 212, 239, 228, 252, 229, 231, 228, 234, 239 }));

                if (enableReport) {
                    AdEventReporter.reportEvent(adModel, adTag, decrypt_string.decrypt(new int[] { 6695, 75, 87, 120, 72, 87, 66, 73, 82, 85, 75, 120, 65, 70, 78, 75, 66, 67 }));
                    reportEvent(adModel, adTag, decrypt_string.decrypt(new int[] { 12348, 80, 76, 99, 88, 89, 89, 76, 80, 85, 82, 87, 99, 90, 93, 85, 80, 99, 78, 89, 93, 80, 72, 85, 81, 89 }));
                } else {
                    reportEvent(adModel, adTag, decrypt_string.decrypt(new int[] { 7490, 38, 39, 39, 50, 46, 43, 44, 41, 29, 36, 35, 43, 46, 29, 48, 39, 35, 46, 54, 43, 47, 39 }));
                }
            }
        }

        // Runs after an empty URL or a failed launch, and never when state is 3 or 4. It runs once
        // per handler unless retryAllowed is set; it sets handled so a later click skips it.
        if (state.get() != 4 && state.get() != 3 && (!handled || retryAllowed.get())) {
            handled = true;
            String action = decrypt_string.decrypt(new int[] { 48300, 195, 220, 201, 194, 243, 202, 205, 192, 192, 206, 205, 207, 199, 243, 217, 222, 192 });
            if (!checkCanOpen(adTag, action, adModel)) {
                AdEventReporter.reportEvent(adModel, adTag, action, (JSONObject) null);
            }
        }

        // Every path except a completed launch returns false.
        return false;
    }

    @Override
    public boolean shouldIntercept() {
        return false; // DeepLink 类型不拦截
    }
}
