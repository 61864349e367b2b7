/*
 * Helpers that rank ad records, open the full-screen ad activity, run the click flow and send
 * statistics reports. launchActivity picks a landscape or portrait activity from the current
 * orientation, registers the record under its instance id and starts the activity. showAd builds
 * an AdContext from its parent object's click data and hands it to TaskExecutor. getPriority and
 * showAd rely on the checks isSupportedType, isCompatibleType and isNativeType. reportAdEvent maps
 * an action code to a message type and sends a parameter bundle through StatReporter.
 */
package com.qq.e.comm.plugin.fs.cache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdDataProvider;
import com.qq.e.comm.plugin.adinfo.AdItem;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.ListParser2;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.chain.AdContext;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.chain.TaskExecutor;
import com.qq.e.comm.plugin.intent.confirm.ConfirmDialogController;
import com.qq.e.comm.plugin.diagnostics.LaunchTracker;
import com.qq.e.comm.plugin.diagnostics.SdkConfig;
import com.qq.e.comm.plugin.fs.view.listener.RewardAdListener;
import com.qq.e.comm.plugin.intersitial2.helper.AdInfoHelper;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.loader.registry.AdCallbackHolder;
import com.qq.e.comm.plugin.loader.registry.PluginRegistry;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.rewardvideo.RewardVideoHelper;
import com.qq.ads.comm.plugin.util.ActivityNames;
import com.qq.ads.comm.plugin.util.AdDataParser;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ViewReporter;

import yaq.gdtadv;

public class AdLauncher {

    /**
     * The first matching check wins. A fixed price gives 8; otherwise a type accepted by
     * isSupportedType gives 147, valid ad data 120, a record with list items 105, and anything
     * else 96. For example, a record with an unsupported type, valid data and list items gets 120,
     * because the items check is never reached.
     */
    public static int getPriority(AdRecord record, boolean fixedPrice) {
        if (fixedPrice) {
            return 8;
        }

        final AdType type = record.getAdLoader();

        if (isSupportedType(type)) {
            return 147;
        } else if (AdDataParser.isValid(record)) {
            return 120;
        } else if (ListParser2.hasItems(record)) {
            return 105;
        }

        return 96;
    }
    private static void setTargetActivity(Context context, Intent intent, boolean landscape) {
        String clsName = landscape ? ActivityNames.getLandscapeAdActivityName() : ActivityNames.getPortraitAdActivityName();
        intent.setClassName(context, clsName);
    }

    /**
     * A null context is replaced by the application context, and the new-task flag is then forced,
     * because Android requires it when an activity is started from a non-activity context.
     */
    public static void launchActivity(Context context, AdRecord record, boolean useNewTaskFlag) {
        SdkConfig.startTasks();
        if (context == null) {
            context = PluginManager.getInstance().getAppContext();
            useNewTaskFlag = true;
        }

        final Intent intent = new Intent();

        if (useNewTaskFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        final boolean type2 = PluginManager.getInstance().getNetworkHelper().isLandscape();
        AdItem adItem = record.getAdResult();

        setTargetActivity(context, intent, type2);

        if (adItem != null) {
            if (adItem.isTypeTwo() && type2) {
                setTargetActivity(context, intent,  true);
            } else if (!adItem.isTypeTwo() && !type2) {
                setTargetActivity(context, intent, false);
            }
        }

        // The record is registered under its instance id before the start, and the same id goes
        // into the intent extras below, so the record is already in place when the activity opens.
        PluginRegistry
                .getInstance(record.getInstanceId(), AdCallbackHolder.class)
                .register(record);

        intent.putExtra(decrypt_string.decrypt(new int[]{16897, 102, 101, 117, 94, 96, 98, 117, 104, 119, 104, 117, 120, 94, 101, 100, 109, 100, 102, 96, 117, 100, 94, 111, 96, 108, 100}), decrypt_string.decrypt(new int[]{58208, 6, 21, 12, 12, 19, 3, 18, 5, 5, 14, 33, 3, 20, 9, 22, 9, 20, 25}));
        String appKey = record.getAppKey();
        intent.putExtra(decrypt_string.decrypt(new int[]{40373, 212, 197, 197, 220, 209}), appKey);
        intent.putExtra(decrypt_string.decrypt(new int[]{60677, 106, 103, 111, 96, 102, 113, 76, 97}), record.getInstanceId());

        // The launch is recorded and committed before startActivity, so it is counted even when
        // the start throws. Any such exception is caught and dropped.
        LaunchTracker.getInstance().record(1).commit();
        try {
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    public static void reportViewResult(AdRecord record, View adView, int viewOrOutterContainer) {
        gdtadv.getVresult(441, 1, record, adView, viewOrOutterContainer);
    }

    public static void reportDetailResult(AdRecord record, RewardAdListener detail, boolean clickByUser, final int action) {
        gdtadv.getVresult(442, 1, record, detail, clickByUser, action);
    }

    public static void showAd(ConfirmDialogController dialog, AdEventHub parent, boolean forceDetail, View view) {

        // Nothing happens without a record. noVideo holds only for native clicks (action type 10
        // or the native click flag) on records without audio, and it also triggers the
        // network-type report at the end.
        AdRecord record = parent.getAd();
        if (record == null) {
            return;
        }

        boolean supportedType = isCompatibleType(record, parent.actionType);
        boolean noVideo = isNativeType(parent) && !record.hasAudio();


        AdContext.Builder builder = new AdContext.Builder(record);

        // The show-detail flag is true only when the record is not compatible with the action type
        // and forceDetail is false; either condition turns it off.
        TaskExecutor.execute(builder.setActionType(parent.actionType)
                .setClickInfo(parent.clickInfo)
                .setClickPosition(parent.clickPosition)
                .setClickTimestamp(parent.clickTimestamp)
                .setNoVideo(noVideo)
                .setReportInfo(parent.reportInfo)
                .setShowDetail(supportedType || forceDetail ? false : true)
                .setSdkEnabled(record.isSdkEnabled())
                .setJumpInfo(parent.jumpInfo)
                .setLandingInfo(parent.landingInfo)
                .setDownloadInfo(parent.downloadInfo)
                .build(), dialog);

        ViewReporter.scheduleDelayedReport(view, record, parent.clickInfo);

        if (noVideo) {
            ReportHelper.reportNetworkType(record.getAdLoader(), ReportCallback.create(record));
        }
    }

    public static void reportAdEvent(String posId, String extInfo, int action, long cost, String source, String detail, ReportCallback callback) {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{4254, 234, 236, 255, 253, 245, 201, 251, 252, 200, 247, 251, 233, 219, 232, 251, 240, 234, 178, 190, 255, 250, 202, 231, 238, 251, 190, 164, 190}) + posId
                + decrypt_string.decrypt(new int[]{57746, 178, 243, 224, 247, 243, 178, 168, 178}) + extInfo
                + decrypt_string.decrypt(new int[]{26417, 17, 84, 95, 85, 114, 80, 67, 85, 101, 72, 65, 84, 17, 11, 17}) + action
                + decrypt_string.decrypt(new int[]{37625, 217, 154, 150, 138, 141, 173, 144, 148, 156, 217, 195, 217}) + cost
                + decrypt_string.decrypt(new int[]{24978, 178, 231, 224, 254, 178, 168, 178}) + source, new Object[0]);

        int msgType;
        // Action 1 maps to message type 2020031 and action 2 to 2020034. Every other action,
        // including 0 and negative values, maps to 2020030.
        if (action == 1) {
            msgType = 2020031;
        } else if (action == 2) {
            msgType = 2020034;
        } else {
            msgType = 2020030;
        }

        ReportParams2 params = new ReportParams2(msgType).setLong(cost);
        params.setCallback(callback);

        int networkType = PluginManager.getInstance().getNetworkHelper().getAdDescriptor().getId();

        // The descriptor always carries the position id, extra info, network descriptor id and
        // source. detail is added only when it is non-empty, and it is the one argument not
        // written to the log line above.
        ReportParams descriptor = new ReportParams();
        descriptor.put(decrypt_string.decrypt(new int[]{38934, 119, 114, 66, 111, 102, 115}), posId);
        descriptor.put(decrypt_string.decrypt(new int[]{14365, 124, 111, 120, 124}), extInfo);
        descriptor.put(decrypt_string.decrypt(new int[]{32778, 100, 126}), Integer.valueOf(networkType));
        descriptor.put(decrypt_string.decrypt(new int[]{1784, 143, 141}), source);
        if (!TextUtils.isEmpty(detail)) {
            descriptor.put(decrypt_string.decrypt(new int[]{15913, 76, 91, 91, 70, 91, 100, 90, 78}), detail);
        }
        params.setParams(descriptor);

        StatReporter.report(params);
    }

    /**
     * Only the unified full-screen interstitial type and the reward video type consult their
     * helpers; null and every other type give false.
     */
    public static boolean isSupportedType(AdType adType) {
        if (adType == null) {
            return false;
        }

        boolean capable = false;

        switch (adType) {
            case UNIFIED_INTERSTITIAL_FULLSCREEN:
                capable = AdInfoHelper.isSupported();
                break;
            case REWARDVIDEOAD:
                capable = RewardVideoHelper.isSupported();
                break;
                default:
        }

        return capable;
    }

    /**
     * The statistics key depends on whether the loader type is interstitial. The result is true
     * only when the stored value for the position equals 1, so a missing entry, read as 0, gives
     * false.
     */
    public static boolean checkAvailable(AdRecord record) {
        if(record == null) {
            return false;
        }
        String key = record.getAdLoader().isInterstitial() ? decrypt_string.decrypt(new int[]{41297, 56, 51, 50, 58, 52}) : decrypt_string.decrypt(new int[]{4828, 174, 190, 191, 183, 185});
        return PluginManager.getInstance().getStatistics().getInt(key, record.getPosId(), 0) == 1;
    }

    /**
     * The && binds first, so the result is (direct load and adType 4) or adType 10. For a data
     * provider, 10 is always compatible and 4 only with direct load. A record that is not a data
     * provider is never compatible.
     */
    public static boolean isCompatibleType(AdRecord record, int adType) {

        if (!(record instanceof AdDataProvider)) {
            return false;
        }

        final AdDataProvider adDataProvider = (AdDataProvider) record;

        return adDataProvider.isDirectLoad() && adType == 4
                || adType == 10;
    }

    public static boolean isNativeType(AdEventHub parent) {
        return parent.actionType == 10 || parent.nativeClick;
    }
}
