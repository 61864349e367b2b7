/*
 * Starts an in-app activity or opens a URL for an ad, depending on the mapped fields, and reports
 * the outcome to the RequestTask. onRender picks one of three paths: it stops early when
 * openWebPage is set, it hands off to tryOpenUri when interactionType is 2, and otherwise it
 * builds an Intent whose extras come from the merged request maps and the ad info. Outcomes reach
 * the task as notifyLoaded on success or notifyResult on failure. The activity path reports its
 * outcome through the launcher callback.
 */
package com.bytedance.sdk.openadsdk.core.endcard.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.request.annotation.MappableClass;
import com.bytedance.sdk.component.request.annotation.MappableField;
import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.core.handler.RenderHandler;
import com.bytedance.sdk.component.utils.ActivityLauncher;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import java.util.Map;

@MappableClass(scope = "SINGLETON")
public class ActivityLaunchHandler implements RenderHandler {
    @MappableField(key = "context")
    private Context context;

    /**
     * Passed to AdUtils2.getActivityClass to choose the activity class that the intent targets.
     */
    @MappableField(key = "activity_type")
    private int activityType;

    @MappableField(key = "is_open_web_page")
    private boolean openWebPage;

    @MappableField(key = "url")
    private String url;

    /**
     * The value 2 sends onRender to tryOpenUri instead of the activity path.
     */
    @MappableField(key = "interaction_type")
    private int interactionType;

    @MappableField(key = "material_meta")
    private AdInfo materialMeta;

    @Override
    public boolean onRender(final Map<String, Object> unwrapped, final Map<String, Object> wrapped, final RequestTask requestTask) {
        String LOG_TAG = decrypt_string.decrypt(new int[]{8615, 242, 228, 207, 198, 206, 201, 248, 235, 247});

        LogUtils.d(LOG_TAG, decrypt_string.decrypt(new int[]{8366, 226, 207, 192, 202, 199, 192, 201, 254, 207, 201, 203, 239, 205, 218, 199, 193, 192, 142, 207, 205, 218, 142, 221, 218, 207, 220, 218}));

        // This path returns true without calling notifyLoaded or notifyResult, so the task hears
        // nothing from this handler.
        if (openWebPage) {
            LogUtils.w(LOG_TAG, decrypt_string.decrypt(new int[]{55014, 139, 175, 149, 169, 150, 131, 136, 177, 131, 132, 182, 135, 129, 131, 198, 219, 198, 146, 148, 147, 131}));
            return true;
        }

        // Interaction type 2 opens the url directly instead of an in-app activity
        if (interactionType == 2) {
            // The return value is the result of tryOpenUri, and it also picks which notification
            // the task gets.
            boolean triggered = tryOpenUri();
            if (triggered) {
                requestTask.notifyLoaded(wrapped);
            } else {
                requestTask.notifyResult(wrapped);
            }
            return triggered;
        }

        Intent intent = new Intent(context, AdUtils2.getActivityClass(activityType));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(decrypt_string.decrypt(new int[]{51776, 41, 51, 31, 47, 53, 52, 37, 50, 31, 35, 44, 41, 35, 43}), true);

        // With no map, nothing is launched: the task gets notifyResult and the method returns
        // false.
        if (unwrapped == null) {
            LogUtils.w(LOG_TAG, decrypt_string.decrypt(new int[]{34051, 115, 98, 113, 98, 110, 35, 62, 62, 35, 109, 118, 111, 111}));
            requestTask.notifyResult(wrapped);
            return false;
        }
        // Entries from wrapped overwrite same-named keys in unwrapped, and the caller's map is
        // changed in place.
        unwrapped.putAll(wrapped);

        // These keys are removed so they are not copied into the intent extras below.
        unwrapped.remove(decrypt_string.decrypt(new int[]{16798, 253, 241, 240, 234, 251, 230, 234}));
        unwrapped.remove(decrypt_string.decrypt(new int[]{48174, 79, 77, 90, 71, 88, 71, 90, 87, 113, 90, 87, 94, 75}));

        String numericKey = decrypt_string.decrypt(new int[]{20572, 47, 51, 41, 46, 63, 57});
        // Taking this value out of the map keeps the loop below from copying it as a String; it is
        // stored as an int instead.
        Object numericValue = unwrapped.remove(numericKey);
        AdUtils2.putAdToMap(unwrapped, materialMeta);

        // Example: "3" gives 3, while null, "" or "abc" all give -1.
        boolean isEmpty = (numericValue == null) || TextUtils.isEmpty(numericValue.toString());
        int parsedValue = -1;
        if (!isEmpty) {
            try {
                parsedValue = Integer.parseInt(numericValue.toString());
            } catch (Exception e) {
                // not a number, keep -1
            }
        }
        intent.putExtra(numericKey, parsedValue);

        // Each remaining value is added as its toString(), and null values are skipped.
        for (Map.Entry<String, Object> entry : unwrapped.entrySet()) {
            if (null == entry.getValue()) {
                continue;
            }
            intent.putExtra(entry.getKey(), entry.getValue().toString());
        }

        // Returning true only means the launch was requested; success or failure reaches the task
        // through this callback.
        ActivityLauncher.startActivity(context, intent, new ActivityLauncher.LaunchCallback() {
            @Override
            public void onSuccess() {
                requestTask.notifyLoaded(wrapped);
                // The flag is put into wrapped after notifyLoaded, so code that reads wrapped
                // during that call will not find it.
                wrapped.put(decrypt_string.decrypt(new int[]{19133, 212, 206, 226, 210, 205, 216, 211, 226, 202, 216, 223, 226, 205, 220, 218, 216}), true);
            }

            @Override
            public void onFailure(Throwable throwable) {
                requestTask.notifyResult(wrapped);
            }
        });
        return true;
    }

    /**
     * Returns false when the url fails NetworkUtils.isValidUrl or when Uri.parse throws, and true
     * once the launch has been requested.
     */
    private boolean tryOpenUri() {
        if (!NetworkUtils.isValidUrl(url)) {
            return false;
        }

        Intent intent = new Intent(decrypt_string.decrypt(new int[]{53682, 211, 220, 214, 192, 221, 219, 214, 156, 219, 220, 198, 215, 220, 198, 156, 211, 209, 198, 219, 221, 220, 156, 228, 251, 247, 229}));
        try {
            intent.setData(Uri.parse(url));
        } catch (Exception e) {
            return false;
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // No callback is passed, so true here does not depend on whether any activity handles the
        // intent.
        ActivityLauncher.startActivity(context, intent, null);
        return true;
    }
}
