/*
 * Starts the plugin's ad activity, or an activity resolved from a URI, for an ad link.
 * launchFromAd, launchDirect, launchDefault and launchWithFallback all go through startIntent.
 * They differ only in the mode extra (1, 0, 0 and 2) and in whether a record is attached. openUri
 * instead builds an intent from a configured action plus the parsed URI, and starts it only if
 * some activity resolves it. Every path returns false for an empty link.
 */
package com.qq.e.comm.plugin.chain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ActivityNames;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.UriUtil;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.diagnostics.LaunchTracker;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.loader.registry.PluginRegistry;
import com.qq.e.comm.plugin.loader.registry.ServiceAdapter;

public class IntentLauncher {
    
    public static boolean launchFromAd(final AdRecord record, final String link) {
        return startIntent(link, record, 1);
    }
    
    public static boolean launchDirect(final String url) {
        return startIntent(url, null, 0);
    }
    
    /**
     * Reports 4003033 before starting. 4003035 is sent only if that report or startIntent throws;
     * startIntent already turns a failed startActivity into false. record must be non-null,
     * because its fields are read before the try.
     */
    public static boolean launchWithFallback(final String uri, final AdRecord record) {
        ReportCallback reporter = ReportCallback.create(record);
        long now = record.getRequestTime();
        boolean matched = UriUtil.matchesVideoUrl(uri, record.getVideoUrl());
        boolean success;
        
        try {
            ReportHelper.reportWithTime(4003033, matched, 1, reporter, now);
            success = startIntent(uri, record, 2);
        } catch (Exception e) {
            ReportHelper.reportWithTime(4003035, matched, 1, reporter, now);
            success = false;
        }
        
        return success;
    }

    /**
     * Targets the ad activity by class name within the application context, passing the link,
     * session id and mode as extras. Record-specific extras are added only when a record is given.
     */
    private static boolean startIntent(final String intentUri, final AdRecord record, final int mode) {
        if (TextUtils.isEmpty(intentUri)) {
            return false;
        }
        Context context = PluginManager.getInstance().getAppContext();
        Intent intent = new Intent();
        intent.setClassName(context, ActivityNames.getAdActivityName());
        intent.putExtra(decrypt_string.decrypt(new int[]{ 17207, 80, 83, 67, 104, 86, 84, 67, 94, 65, 94, 67, 78, 104, 83, 82, 91, 82, 80, 86, 67, 82, 104, 89, 86, 90, 82 }), decrypt_string.decrypt(new int[]{ 19560, 1, 6, 6, 13, 26, 42, 26, 7, 31, 27, 13, 26 }));
        intent.putExtra(decrypt_string.decrypt(new int[]{ 2972, 233, 238, 240 }), intentUri);
        String sessionId = PluginManager.getInstance().getCacheStore().getSessionId();
        intent.putExtra(decrypt_string.decrypt(new int[]{ 29910, 183, 166, 166, 191, 178 }), sessionId);
        intent.putExtra(decrypt_string.decrypt(new int[]{ 19502, 89, 75, 76, 113, 94, 79, 73, 75, 113, 90, 87, 94, 75 }), mode);
        if (record != null) {
            String instanceId = record.getInstanceId();
            intent.putExtra(decrypt_string.decrypt(new int[]{ 38922, 101, 104, 96, 111, 105, 126, 67, 110 }), instanceId);
            // Registers the record under its instance id with the ServiceAdapter registry before
            // the launch.
            PluginRegistry.getInstance(record.getInstanceId(), ServiceAdapter.class).record(record);
            long requestTime = record.getRequestTime();
            intent.putExtra(decrypt_string.decrypt(new int[]{ 11344, 60, 49, 62, 52, 57, 62, 55, 0, 49, 55, 53, 3, 36, 49, 34, 36, 4, 57, 61, 53 }), requestTime);
            String posId = record.getPosId();
            intent.putExtra(decrypt_string.decrypt(new int[]{ 34336, 80, 79, 83, 105, 68 }), posId);
            int loaderType = record.getAdLoader().getId();
            intent.putExtra(decrypt_string.decrypt(new int[]{ 50827, 234, 239, 223, 242, 251, 238 }), loaderType);
        }
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The launch is recorded before startActivity, so it is counted even when the start fails.
        LaunchTracker.getInstance().record(3).commit();
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        Object[] empty = new Object[0];
        Logger2.logArgs(decrypt_string.decrypt(new int[]{ 45791, 157, 173, 176, 168, 172, 186, 255, 168, 182, 171, 183, 255, 172, 187, 180, 255, 189, 173, 176, 168, 172, 186, 173 }), empty);
        return true;
    }

    public static boolean openUri(final String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setAction(decrypt_string.decrypt(new int[]{ 5549, 204, 195, 201, 223, 194, 196, 201, 131, 196, 195, 217, 200, 195, 217, 131, 204, 206, 217, 196, 194, 195, 131, 251, 228, 232, 250 }));
        intent.setData(Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Context context = PluginManager.getInstance().getAppContext();
        // Checking for a resolving activity first avoids ActivityNotFoundException. The unresolved
        // intent is logged and false is returned.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            String logMsg = decrypt_string.decrypt(new int[]{ 56055, 152, 135, 146, 153, 160, 158, 131, 159, 164, 142, 132, 131, 146, 154, 181, 133, 152, 128, 132, 146, 133, 215, 145, 150, 158, 155, 219, 215, 148, 150, 153, 208, 131, 215, 133, 146, 132, 152, 155, 129, 146, 215, 158, 153, 131, 146, 153, 131, 205, 215 });
            Logger2.logInfo(logMsg + intent);
            return false;
        }
        // Unlike startIntent, this call has no exception handling of its own.
        context.startActivity(intent);
        Object[] empty = new Object[0];
        Logger2.logArgs(decrypt_string.decrypt(new int[]{ 44962, 224, 208, 205, 213, 209, 199, 130, 213, 203, 214, 202, 130, 209, 219, 209, 214, 199, 207, 130, 192, 208, 205, 213, 209, 199, 208 }), empty);
        return true;
    }

    public static boolean launchDefault(final String link, final AdRecord record) {
        return startIntent(link, record, 0);
    }
}
