/*
 * Keeps the process-wide state for a repeating launch check: whether the feature is enabled, the
 * check interval in milliseconds, and whether a request is in flight. loadConfig reads the enabled
 * flag and the interval from ConfigCache, then passes the interval to PluginManager.scheduleCheck.
 * PluginManager calls requestLaunch on a trigger and on each tick. requestLaunch looks up the
 * message registered for the package, posts its content, title, description and device fields to
 * GlobalConfig.CLIENT_CHECK_URL, and hands the parsed server flag to launchClient. launchClient
 * runs its gate checks in turn and then jumps from the current activity on the UI thread.
 */
package com.vivo.sdkplugin.scheduler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.GlobalConfig;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.activity.ActivityStackManager;
import com.vivo.unionsdk.account.LoginStateManager;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.cmd.HookUtil;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.net.ChannelInfo;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataRequest;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;
import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.sdkplugin.message.PushMessage;

import java.util.HashMap;

import org.json.JSONObject;

public class PluginConfig {

    /**
     * Written only by loadConfig and cleared by reset; PluginManager reads it before a trigger and
     * on every tick.
     */
    private boolean enabled = false;
    // set while a launch check request is in flight
    private boolean requesting = false;
    /**
     * Milliseconds. It stays -1 until loadConfig parses a value, and scheduleCheck ignores values
     * that are not positive, so nothing is scheduled until then.
     */
    private long interval = -1L;

    public long getInterval() {
        return interval;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Leaves interval as it is, so a value parsed earlier survives a reset; PluginManager.init
     * calls this.
     */
    public void reset() {
        enabled = false;
        requesting = false;
    }

    /**
     * Holder idiom: CacheHolder is initialised on the first call, which gives one lazily created
     * instance without locking.
     */
    public static PluginConfig getInstance() {
        return CacheHolder.INSTANCE;
    }

    public void requestLaunch(Context context, final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        String TAG = decrypt_string.decrypt(new int[]{52284, 125, 95, 95, 83, 73, 82, 72, 111, 72, 93, 72, 89, 113, 93,
                82, 93, 91, 89, 78});

        // A call that arrives while a request is outstanding is dropped, not queued, so ticks
        // never stack up requests.
        if (requesting) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{57388, 94, 73, 93, 89, 73, 95, 88, 127, 88, 77, 88, 73, 0, 12, 92,
                    71, 75, 17}) + packageName + decrypt_string.decrypt(new int[]{35501, 129, 141, 196, 222, 141, 195, 194,
                    218, 141, 220, 216, 200, 223, 212, 196, 195, 202, 140}));
            return;
        }
        LOG.d(TAG, decrypt_string.decrypt(new int[]{46722, 240, 231, 243, 247, 231, 241, 246, 209, 246, 227, 246, 231, 174,
                162, 210, 201, 197, 162}) + packageName);

        HashMap<String, String> params = new HashMap<>();
        PushMessage pushMessage = MessageRegistry.getInstance().findMessageByAlias(packageName);
        // Returns before requesting is set, so an unregistered package leaves no flag behind.
        if (pushMessage == null) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{14234, 232, 255, 235, 239, 255, 233, 238, 201, 238, 251, 238, 255,
                    182, 186, 239, 233, 255, 232, 186, 243, 244, 252, 245, 186, 243, 233, 186, 244, 239, 246, 246, 182,
                    186, 234, 241, 253, 186, 167}) + packageName);
            return;
        }

        // Both callbacks clear this flag; if neither callback runs, every later requestLaunch call
        // is dropped at the guard above.
        requesting = true;
        params.put(decrypt_string.decrypt(new int[]{26408, 88, 67, 79, 102, 73, 69, 77}), packageName);
        String content = pushMessage.resolveContent();
        params.put(decrypt_string.decrypt(new int[]{42635, 253, 226, 253, 228, 255, 228, 224, 238, 229}), content);
        String title = pushMessage.getDisplayTitle();
        params.put(decrypt_string.decrypt(new int[]{54961, 222, 193, 212, 223, 216, 213}), title);
        String description = pushMessage.getDescription();
        params.put(decrypt_string.decrypt(new int[]{64213, 166, 160, 183, 186, 165, 176, 187, 188, 177}), description);
        // Adds the device fields to the same map, so they are sent together with the message
        // fields.
        UrlHelpers.appendDeviceParams(context, params);

        DataRequest.request(
            GlobalConfig.CLIENT_CHECK_URL,
            params,
            new DataLoadListener() {
                @Override
                public void onDataLoadFailed(ChannelInfo channelInfo) {
                    // Clearing the flag on failure lets the next tick try again.
                    requesting = false;
                }

                @Override
                public void onDataLoadSucceeded(DataResponse dataResponse) {
                    requesting = false;

                    String message = decrypt_string.decrypt(new int[]{45346, 80, 71, 83, 87, 71, 81, 86, 113, 86, 67, 86,
                            71, 14, 2, 81, 87, 65, 65, 71, 81, 81, 14, 2, 82, 73, 69, 2, 31}) + packageName;
                    LOG.d(decrypt_string.decrypt(new int[]{32852, 21, 55, 55, 59, 33, 58, 32, 7, 32, 53, 32, 49, 25, 53, 58,
                            53, 51, 49, 38}), message);
                    // launchSingle is true only when the code is 1, which parseData sets when the
                    // nested boolean is true.
                    launchClient(packageName, dataResponse.getCode() == 1);
                }
            },
            new DataParser() {
                @Override
                protected DataResponse parseData(JSONObject jsonObject) {
                    DataResponse dataResponse = new DataResponse();
                    // With no body, or with the nested object missing, the response keeps its
                    // default code and launchClient gets a value other than 1 only if that default
                    // is not 1.
                    if (jsonObject == null) {
                        return dataResponse;
                    }
                    JSONObject statObj = JsonParser.getJSONObject(jsonObject,
                            decrypt_string.decrypt(new int[]{26133, 113, 116, 97, 116}));
                    if (statObj != null) {
                        Boolean supportLaunch = JsonParser.getBoolean(statObj,
                                decrypt_string.decrypt(new int[]{31389, 251, 239, 242, 231, 248, 243}));
                        // Maps the boolean to a code: true becomes 1, false becomes 0.
                        dataResponse.setCode(supportLaunch.booleanValue() ? 1 : 0);
                    }
                    return dataResponse;
                }
            }
        );
    }

    /**
     * Gates run in order: the server flag, then whether the package already supports code 1005,
     * then whether some activity is resumed. Only when all pass is the jump posted.
     */
    private void launchClient(final String packageName, boolean launchSingle) {
        String TAG = decrypt_string.decrypt(new int[]{48104, 169, 139, 139, 135, 157, 134, 156, 187, 156, 137, 156, 141,
                165, 137, 134, 137, 143, 141, 154});

        if (!launchSingle) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{12001, 142, 143, 166, 132, 149, 160, 130, 130, 142, 148, 143, 149,
                    167, 147, 132, 132, 155, 132, 178, 149, 128, 149, 132, 205, 193, 143, 142, 193, 143, 132, 132, 133,
                    193, 149, 142, 193, 135, 147, 132, 132, 155, 132}));
            return;
        }
        LOG.d(TAG, decrypt_string.decrypt(new int[]{43847, 40, 41, 6, 36, 36, 40, 50, 41, 51, 1, 53, 34, 34, 61, 34, 107,
                103, 41, 34, 34, 35, 103, 52, 47, 40, 48, 103, 35, 46, 38, 43, 40, 32, 102}));

        // If the package already reports support for 1005 there is nothing to launch, so the
        // method stops here.
        boolean appInnerClientInstalled = SdkController.getInstance().isSupported(packageName, 1005);
        if (appInnerClientInstalled) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{55267, 140, 141, 162, 128, 128, 140, 150, 141, 151, 165, 145, 134,
                    134, 153, 134, 207, 195, 139, 130, 144, 195, 133, 145, 134, 134, 153, 134, 195, 147, 130, 132, 134}));
            return;
        }

        // A jump needs a foreground activity; without one the result is logged and discarded.
        boolean hasActivity = LoginStateManager.getInstance().hasResumedActivity();
        if (!hasActivity) {
            LOG.i(TAG, decrypt_string.decrypt(new int[]{23194, 245, 244, 219, 249, 249, 245, 239, 244, 238, 220, 232, 255,
                    255, 224, 255, 182, 186, 243, 233, 186, 248, 251, 249, 241, 221, 232, 245, 239, 244, 254}));
            return;
        }

        // The jump touches an Activity, so it is posted to the UI thread.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
                // The activity is fetched again inside the task because it may have changed, or
                // begun finishing, since the checks above.
                if (activity != null && !activity.isFinishing()) {
                    // Wraps the current activity through HookUtil and jumps with code 1005, the
                    // same code that isSupported tested.
                    JumpUtils.jumpTo(new HookUtil().hookActivity(activity, packageName), 1005, packageName, null);
                }
            }
        });
    }

    public void loadConfig(String pluginScene) {
        // TextUtils.equals is null-safe, so a missing cache entry leaves the feature disabled; it
        // is enabled only when the cached value equals the decoded constant exactly.
        enabled = TextUtils.equals(ConfigCache.getInstance()
                .getConfig(decrypt_string.decrypt(new int[]{24496, 214, 194, 223, 202, 213, 222, 246, 220, 209, 215}),
                decrypt_string.decrypt(new int[]{28641, 135, 128, 141, 146, 132})),
                decrypt_string.decrypt(new int[]{46675, 39, 33, 38, 54}));

        String TAG = decrypt_string.decrypt(new int[]{60573, 220, 254, 254, 242, 232, 243, 233, 206, 233, 252, 233, 248,
                208, 252, 243, 252, 250, 248, 239});
        // When disabled, the interval is not re-read and nothing is scheduled; a schedule that
        // already exists is not cancelled here.
        if (!enabled) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{6376, 135, 134, 164, 135, 143, 129, 134, 196, 200, 140, 135, 200,
                    134, 135, 156, 200, 134, 141, 141, 140, 200, 153, 157, 141, 154, 145}));
            return;
        }

        String intervalValue = ConfigCache.getInstance()
                .getConfig(decrypt_string.decrypt(new int[]{54833, 87, 67, 94, 75, 84, 95, 120, 95, 69, 84, 67, 71, 80,
                93}), decrypt_string.decrypt(new int[]{58497, 176, 179, 177}));
        // An empty or missing entry keeps the current interval, which is -1 on first load.
        if (!TextUtils.isEmpty(intervalValue)) {
            // A non-numeric value throws NumberFormatException, which is caught, so "abc" keeps
            // the old interval while "30" gives 30000.
            try {
                // configured in seconds
                interval = Long.parseLong(intervalValue) * 1000L;
            } catch (Exception e) {
                // keep the previous interval
            }
        }
        LOG.d(TAG, decrypt_string.decrypt(new int[]{57468, 19, 18, 48, 19, 27, 21, 18, 80, 92, 21, 18, 8, 25, 14, 10, 29,
                16, 65}) + interval);

        // With the interval still at -1 this call returns without scheduling anything.
        PluginManager.getInstance().scheduleCheck(Long.valueOf(interval));
    }

    /**
     * Loaded only when getInstance first touches it, so the instance is created on demand.
     */
    private static class CacheHolder {

        private static final PluginConfig INSTANCE = new PluginConfig();
    }
}
