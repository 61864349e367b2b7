/*
 * Tries to open the target app for an ad after a click or a finished download, and reports each
 * step as analytics events. The click handlers send a click event, ask OpenResolver to open a deep
 * link and, when that returns type 2, retry by package name; the final result type then picks
 * openByMarket (1), openByScheme (3) or sendOpenResultEvent (4). One extra JSONObject is created
 * per call and passed to every helper, which writes its own keys into it, so later events carry
 * keys added by earlier steps. processDownloadResult and dispatchStatusEvent send type 5 to
 * performOpen, which either schedules a delayed check or notifies the event handler at once, then
 * stores the ad model as opened in DownloadModelManager. Bits of an int setting from
 * DownloadGlobals decide whether the delayed checks are used.
 */
package com.ss.android.downloadlib.handler;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.DownloadAdHandler;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.DownloadUtils;
import com.ss.android.downloadlib.addownload.cache.ModelBundle;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.addownload.cache.OpenResult;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.database.DownloadRecordStore;
import com.ss.android.downloadlib.exception.ErrorReporter;
import com.ss.android.downloadlib.util.DownloadStatsJson;
import com.ss.android.downloadlib.util.Logger2;
import com.ss.android.downloadlib.util.OpenResolver;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONObject;

public class OpenHandler {
    /**
     * Used only as the logger tag in performOpen.
     */
    private static final String TAG;

    static {
        TAG = "u";
    }

    /**
     * Returns true only when the final open result is type 1 or 3; types 4 and other values return
     * false. Takes the deep link first and falls back to opening by package name.
     */
    public static boolean handleDeepLinkClick(ModelBundle modelBox) {
        String openUrl;
        // A model without a deep link leaves openUrl null; it is still passed to openDeepLink, and
        // the package fallback below handles it.
        DeepLink deepLink = modelBox.model.getDeepLink();
        if (deepLink == null) {
            openUrl = null;
        } else {
            openUrl = deepLink.getOpenUrl();
        }
        // This object gets the app identity here and collects keys from every helper called below,
        // because the same instance is passed to each one.
        JSONObject extra = DownloadStatsJson.putAppIdentity(new JSONObject(), modelBox);
        PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{60907, 138, 155, 155, 135, 130, 133, 128, 180, 152, 132, 158, 153, 136, 142}), decrypt_string.decrypt(new int[]{48863, 188, 179, 182, 188, 180, 128, 189, 166, 128, 172, 187, 180}));
        // The click event goes out before any open attempt, so it is sent even when nothing opens.
        AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{14659, 34, 51, 51, 47, 42, 45, 40, 28, 32, 47, 42, 32, 40}), extra, modelBox);

        OpenResult openResult = OpenResolver.openDeepLink(openUrl, modelBox);
        boolean isTaskRemoved = false;
        boolean openResultError = false;
        String openTag;
        // Type 2 is the case that starts the package-name fallback. The failure event is only sent
        // for a non-empty deep link, so a model with no link goes to the fallback without a
        // failure event.
        if (openResult.getType() == 2) {
            openTag = decrypt_string.decrypt(new int[]{47381, 119, 108, 74, 96, 103, 121});
            if (!TextUtils.isEmpty(openUrl)) {
                sendOpenFailureEvent(openTag, openResult, extra, modelBox);
            }
            // The deep-link result is replaced, so the switch below only sees the package result.
            openResult = OpenResolver.openByPackage(DownloadGlobals.getContext(),
                    modelBox.model.getPackageName(), modelBox);
        }

        // True when DownloadModelManager has no ad model for this id.
        isTaskRemoved = isTaskRemoved(modelBox.id);
        if (isTaskRemoved) {
            // optInt gives 0 for a missing key, so with no setting the flag is cleared in the else
            // branch and the state-2 click event below can still fire.
            int funnelType = DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{13189, 233, 236, 235, 238, 218, 228, 225, 218, 230, 233, 236, 230, 238, 218, 224, 243, 224, 235, 241}));
            if (funnelType == 1) {
                // With funnel type 1 the flag stays true: the model's funnel type is set to 4 when
                // it is an AdDownloadModel, a click event with state 0 goes out here, and the
                // state-2 click event further down is skipped.
                isTaskRemoved = true;
                if (modelBox.model instanceof AdDownloadModel) {
                    ((AdDownloadModel) modelBox.model).setFunnelType(4);
                }
                AdEventSender.getInstance().sendClickEvent(modelBox.id, 0);
            } else {
                isTaskRemoved = false;
            }
        } else {
            isTaskRemoved = false;
        }

        String ocJsonTag;
        int resultType = openResult.getType();
        switch (resultType) {
            case 1:
                openTag = decrypt_string.decrypt(new int[]{47381, 119, 108, 74, 96, 103, 121});
                openByMarket(openTag, extra, modelBox);
                // Set only for types 1 and 3, and this is the method's return value.
                openResultError = true;
                break;
            case 3:
                openTag = decrypt_string.decrypt(new int[]{2566, 100, 127, 89, 118, 103, 101, 109, 103, 97, 99});
                openByScheme(openTag, extra, modelBox);
                openResultError = true;
                break;
            case 4:
                ocJsonTag = decrypt_string.decrypt(new int[]{2566, 100, 127, 89, 118, 103, 101, 109, 103, 97, 99});
                // Type 4 is reported through sendOpenResultEvent but leaves the return value
                // false.
                sendOpenResultEvent(ocJsonTag, openResult, extra, modelBox);
                break;
            default:
                // Any other type, including a second type 2 from the package fallback, only
                // reports a warning.
                ErrorReporter.getInstance().reportWarning(decrypt_string.decrypt(new int[]{4055, 150, 167, 167, 155, 190, 185, 188, 148, 187, 190, 180, 188, 247, 179, 178, 177, 182, 162, 187, 163}));
                break;
        }
        if (openResultError && !isTaskRemoved) {
            // && binds tighter than ||, so this reads (auto install on and no record for this id
            // and log extra) or auto open on. Example: auto install on, record present, auto open
            // off gives no event; auto open on always gives the event.
            if (DownloadRecordStore.getInstance().isAutoInstallEnabled() &&
                    !DownloadRecordStore.getInstance().hasRecord(modelBox.id, modelBox.model.getLogExtra())
                    || DownloadRecordStore.getInstance().isAutoOpenEnabled()) {
                AdEventSender.getInstance().sendClickEvent(modelBox.id, 2);
            }
        }
        return openResultError;
    }


    /**
     * Same deep-link-then-package flow as handleDeepLinkClick, but for an AdDownloadInfo, with its
     * own source tags, no funnel handling and no return value.
     */
    public static void handleAdClick(AdDownloadInfo adDownloadInfo) {
        String openUrl = adDownloadInfo.getOpenUrl();
        JSONObject extra = DownloadStatsJson.putAppIdentity(new JSONObject(), adDownloadInfo);

        PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{17570, 195, 210, 210, 206, 203, 204, 201, 253, 209, 205, 215, 208, 193, 199}), decrypt_string.decrypt(new int[]{41942, 184, 185, 162, 191, 176, 175, 137, 181, 186, 191, 181, 189, 137, 180, 175, 137, 165, 178, 189}));
        AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{35557, 132, 149, 149, 137, 140, 139, 142, 186, 134, 137, 140, 134, 142}), extra, adDownloadInfo);

        // The info's open url is passed as is, even when empty.
        OpenResult openResult = OpenResolver.openDeepLink(openUrl, adDownloadInfo);
        int resultType = openResult.getType();
        String openTag;

        // A failure event is only sent when there was a url to try.
        if (resultType == 2) {
            openTag = decrypt_string.decrypt(new int[]{32653, 227, 226, 249, 228, 235, 244, 210, 239, 244, 210, 248, 255, 225});
            if (!TextUtils.isEmpty(openUrl)) {
                sendOpenFailureEvent(openTag, openResult, extra, adDownloadInfo);
            }
            openResult = OpenResolver.openByPackage(DownloadGlobals.getContext(),
                    adDownloadInfo.getPackageName(), adDownloadInfo);
        }

        String ocJsonTag;
        // Read again because the fallback may have replaced openResult.
        resultType = openResult.getType();
        switch (resultType) {
            case 1:
                openTag = decrypt_string.decrypt(new int[]{32653, 227, 226, 249, 228, 235, 244, 210, 239, 244, 210, 248, 255, 225});
                openByMarket(openTag, extra, adDownloadInfo);
                break;
            case 3:
                openTag = decrypt_string.decrypt(new int[]{55607, 89, 88, 67, 94, 81, 78, 104, 85, 78, 104, 71, 86, 84, 92, 86, 80, 82});
                openByScheme(openTag, extra, adDownloadInfo);
                break;
            case 4:
                ocJsonTag = decrypt_string.decrypt(new int[]{55607, 89, 88, 67, 94, 81, 78, 104, 85, 78, 104, 71, 86, 84, 92, 86, 80, 82});
                sendOpenResultEvent(ocJsonTag, openResult, extra, adDownloadInfo);
                break;
            default:
                ErrorReporter.getInstance().reportWarning(decrypt_string.decrypt(new int[]{17367, 150, 167, 167, 155, 190, 185, 188, 148, 187, 190, 180, 188, 153, 184, 163, 190, 177, 190, 180, 182, 163, 190, 184, 185, 247, 179, 178, 177, 182, 162, 187, 163}));
                break;
        }
    }

    /**
     * A null info returns before any event is sent.
     */
    public static void handleAppAdClick(AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null) {
            return;
        }
        String openUrl = null;
        // The stored open url is used only when this setting equals 1. Otherwise openUrl stays
        // null, and because isEmpty(null) is true, a type 2 result falls back to the package name
        // without a failure event.
        if (DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{48942, 79, 94, 94, 113, 66, 71, 64, 69, 113, 65, 94, 90})) == 1) {
            openUrl = adDownloadInfo.getOpenUrl();
        }
        JSONObject extra = DownloadStatsJson.putAppIdentity(new JSONObject(), adDownloadInfo);

        PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{24889, 88, 73, 73, 85, 80, 87, 82, 102, 74, 86, 76, 75, 90, 92}), decrypt_string.decrypt(new int[]{29774, 42, 39, 47, 34, 33, 41, 17, 45, 34, 39, 45, 37, 17, 44, 55, 17, 61, 42, 37}));
        AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{36999, 230, 247, 247, 235, 238, 233, 236, 216, 228, 235, 238, 228, 236}), extra, adDownloadInfo);

        OpenResult openResult = OpenResolver.openDeepLink(openUrl, adDownloadInfo);
        int resultType = openResult.getType();
        String openTag;

        // Same fallback rule as handleAdClick, with this method's own tags.
        if (resultType == 2) {
            openTag = decrypt_string.decrypt(new int[]{38612, 176, 189, 181, 184, 187, 179, 139, 182, 173, 139, 161, 166, 184});
            if (!TextUtils.isEmpty(openUrl)) {
                sendOpenFailureEvent(openTag, openResult, extra, adDownloadInfo);
            }
            openResult = OpenResolver.openByPackage(DownloadGlobals.getContext(),
                    adDownloadInfo.getPackageName(), adDownloadInfo);
        }

        String ocJsonTag;
        // Re-read so the switch acts on the package result when the fallback ran.
        resultType = openResult.getType();
        switch (resultType) {
            case 1:
                openTag = decrypt_string.decrypt(new int[]{38612, 176, 189, 181, 184, 187, 179, 139, 182, 173, 139, 161, 166, 184});
                openByMarket(openTag, extra, adDownloadInfo);
                break;
            case 3:
                openTag = decrypt_string.decrypt(new int[]{1905, 21, 24, 16, 29, 30, 22, 46, 19, 8, 46, 1, 16, 18, 26, 16, 22, 20});
                openByScheme(openTag, extra, adDownloadInfo);
                break;
            case 4:
                ocJsonTag = decrypt_string.decrypt(new int[]{1905, 21, 24, 16, 29, 30, 22, 46, 19, 8, 46, 1, 16, 18, 26, 16, 22, 20});
                sendOpenResultEvent(ocJsonTag, openResult, extra, adDownloadInfo);
                break;
            default:
                ErrorReporter.getInstance().reportWarning(decrypt_string.decrypt(new int[]{7647, 158, 175, 175, 147, 182, 177, 180, 156, 179, 182, 188, 180, 155, 182, 190, 179, 176, 184, 255, 187, 186, 185, 190, 170, 179, 171}));
                break;
        }
    }

    /**
     * Returns true only for result types 1 and 3. Unlike the click handlers it makes one resolver
     * call, which tries the url and the package itself, so type 2 is only reported as a failure
     * and not retried.
     */
    public static boolean openWithUrl(String packageName, AdDownloadInfo adDownloadInfo) {
        // An invalid link mode stops before any notification or event.
        if (!DownloadUtils.isValidStatus(adDownloadInfo.getLinkMode())) {
            return false;
        }
        // Returns false when both the info's open url and packageName are empty. One non-empty value is
        // enough to go on.
        if (TextUtils.isEmpty(adDownloadInfo.getOpenUrl()) && TextUtils.isEmpty(packageName)) {
            return false;
        }
        // The notification keyed by the info's sub version is removed before the open attempt,
        // even if the attempt then fails.
        DownloadNotificationManager.getInstance().removeNotification(adDownloadInfo.getSubVersion());

        JSONObject extra = new JSONObject();

        // The return value is ignored here; the identity is written into extra directly.
        DownloadStatsJson.putAppIdentity(extra, adDownloadInfo);
        PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{29015, 54, 39, 39, 59, 62, 57, 60, 8, 36, 56, 34, 37, 52, 50}), decrypt_string.decrypt(new int[]{12580, 69, 81, 80, 75, 123, 71, 72, 77, 71, 79}));
        // This click event is sent without extra, so the key added just above only reaches the
        // events sent from the switch.
        AdEventSender.getInstance().sendEventLabel(decrypt_string.decrypt(new int[]{7731, 82, 67, 67, 95, 90, 93, 88, 108, 80, 95, 90, 80, 88}), adDownloadInfo);
        // The packageName argument is only used in the emptiness check above; the resolver gets
        // the info's own package name.
        OpenResult openResult = OpenResolver.openByUrlOrPackage(adDownloadInfo, adDownloadInfo.getOpenUrl(), adDownloadInfo.getPackageName());

        int resultType = openResult.getType();
        boolean opened = false;
        String openTag;
        switch (resultType) {
            case 1:
                openTag = decrypt_string.decrypt(new int[]{13372, 93, 73, 72, 83, 99, 94, 69, 99, 73, 78, 80});
                openByMarket(openTag, extra, adDownloadInfo);
                opened = true;
                break;
            case 2:
                openTag = decrypt_string.decrypt(new int[]{13372, 93, 73, 72, 83, 99, 94, 69, 99, 73, 78, 80});
                sendOpenFailureEvent(openTag, openResult, extra, adDownloadInfo);
                break;
            case 3:
                openTag = decrypt_string.decrypt(new int[]{62457, 152, 140, 141, 150, 166, 155, 128, 166, 137, 152, 154, 146, 152, 158, 156});
                openByScheme(openTag, extra, adDownloadInfo);
                opened = true;
                break;
            case 4:
                String ocJsonTag = decrypt_string.decrypt(new int[]{62457, 152, 140, 141, 150, 166, 155, 128, 166, 137, 152, 154, 146, 152, 158, 156});
                sendOpenResultEvent(ocJsonTag, openResult, extra, adDownloadInfo);
                break;
            default:
                // Other types return false and send no event.
                break;
        }
        return opened;
    }

    /**
     * Writes the type as the source key and the tracking value into the caller's extra, sends one
     * event, and then, only for one of four fixed type tags, reports that the app was opened. Any
     * other tag stops after the first event.
     */
    public static void openByScheme(String type, JSONObject extra, AdInfo adInfo) {
        PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{16445, 92, 77, 77, 81, 84, 83, 86, 98, 78, 82, 72, 79, 94, 88}), type);
        Integer trackingValue = adInfo.getTrackingValue();
        PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{62899, 215, 220, 196, 221, 223, 220, 210, 215, 236, 192, 208, 214, 221, 214}), trackingValue);
        AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{22919, 227, 226, 226, 247, 235, 238, 233, 236, 216, 230, 247, 247, 216, 232, 247, 226, 233}), extra, adInfo);
        if (type.equals(decrypt_string.decrypt(new int[]{18816, 238, 239, 244, 233, 230, 249, 223, 226, 249, 223, 240, 225, 227, 235, 225, 231, 229}))
                || type.equals(decrypt_string.decrypt(new int[]{36740, 229, 241, 240, 235, 219, 230, 253, 219, 244, 229, 231, 239, 229, 227, 225}))
                || type.equals(decrypt_string.decrypt(new int[]{50558, 28, 7, 33, 14, 31, 29, 21, 31, 25, 27}))
                || type.equals(decrypt_string.decrypt(new int[]{30850, 230, 235, 227, 238, 237, 229, 221, 224, 251, 221, 242, 227, 225, 233, 227, 229, 231}))) {
            // optInt gives 0 for a missing key, which takes the immediate onOpenApp path below.
            int urlHandle = DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{21549, 78, 69, 72, 78, 70, 114, 76, 93, 93, 65, 68, 67, 70, 114, 64, 66, 73, 72}));
            // bit 1: wait for the delayed check before reporting the result
            if ((urlHandle & 1) != 0) {
                // The flag value 1 is added before scheduling, so the callback's event also
                // carries it.
                PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{56673, 2, 9, 4, 2, 10, 62, 0, 17, 17, 13, 8, 15, 10, 62, 19, 4, 18, 20, 13, 21, 62, 3, 24, 62, 18, 5, 10}), 1);
                // The callback reads extra and adInfo when the check finishes, not now. On success
                // it sends the success label and calls onAppOpened with 0; on failure it sends the
                // failure label only.
                DelayedCallbackScheduler.getInstance().scheduleCheck(new ActionCallback() {
                    @Override
                    public void onResult(boolean succ) {
                        String ocJsonTag = succ ? decrypt_string.decrypt(new int[]{60400, 148, 149, 149, 128, 156, 153, 158, 155, 175, 131, 133, 147, 147, 149, 131, 131}) : decrypt_string.decrypt(new int[]{23395, 7, 6, 6, 19, 15, 10, 13, 8, 60, 5, 2, 10, 15, 6, 7});
                        AdEventSender.getInstance().sendEventLabelWithExtra(ocJsonTag, extra, adInfo);
                        if (succ) {
                            DownloadGlobals.getActionCallback().onAppOpened(DownloadGlobals.getContext(), adInfo.getModel(), adInfo.getEventConfig(), adInfo.getController(), adInfo.getPackageName(),
                                    0);
                        }
                    }
                });
                // Returning here means onOpenApp is not also called, so each call uses either the
                // delayed callback or the immediate notification, never both.
                return;
            }
            // The type tag is passed through to onOpenApp as its last argument.
            DownloadGlobals.getEventHandler().onOpenApp(DownloadGlobals.getContext(), adInfo.getModel(), adInfo.getEventConfig(), adInfo.getController(), adInfo.getPackageName(), type);
        }
    }


    /**
     * Same steps as openByScheme, using its own event labels and its own four fixed tags. Bit 1 of
     * the setting chooses the delayed callback, which calls onAppOpened with 0 on success, over an
     * immediate onOpenApp.
     */
    public static void openByMarket(String type, JSONObject extra, AdInfo adInfo) {
        PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{52775, 70, 87, 87, 75, 78, 73, 76, 120, 84, 72, 82, 85, 68, 66}), type);
        Integer trackingValue = adInfo.getTrackingValue();
        PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{54467, 167, 172, 180, 173, 175, 172, 162, 167, 156, 176, 160, 166, 173, 166}), trackingValue);
        AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{42863, 11, 10, 10, 31, 3, 6, 1, 4, 48, 26, 29, 3, 48, 0, 31, 10, 1}), extra, adInfo);
        if (type.equals(decrypt_string.decrypt(new int[]{12285, 156, 136, 137, 146, 162, 159, 132, 162, 136, 143, 145}))
                || type.equals(decrypt_string.decrypt(new int[]{22546, 112, 107, 77, 103, 96, 126}))
                || type.equals(decrypt_string.decrypt(new int[]{64705, 175, 174, 181, 168, 167, 184, 158, 163, 184, 158, 180, 179, 173}))
                || type.equals(decrypt_string.decrypt(new int[]{54932, 240, 253, 245, 248, 251, 243, 203, 246, 237, 203, 225, 230, 248}))) {
            int urlHandle = DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{34244, 167, 172, 161, 167, 175, 155, 165, 180, 180, 168, 173, 170, 175, 155, 169, 171, 160, 161}));
            // bit 1: wait for the delayed check before reporting the result
            if ((urlHandle & 1) != 0) {
                // Added before scheduling so the delayed event carries the flag.
                PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{36435, 48, 59, 54, 48, 56, 12, 50, 35, 35, 63, 58, 61, 56, 12, 33, 54, 32, 38, 63, 39, 12, 49, 42, 12, 32, 55, 56}), 1);
                DelayedCallbackScheduler.getInstance().scheduleCheck(new ActionCallback() {
                    @Override
                    public void onResult(boolean succ) {
                        String ocJsonTag = succ ? decrypt_string.decrypt(new int[]{18689, 101, 100, 100, 113, 109, 104, 111, 106, 94, 114, 116, 98, 98, 100, 114, 114}) : decrypt_string.decrypt(new int[]{27789, 233, 232, 232, 253, 225, 228, 227, 230, 210, 235, 236, 228, 225, 232, 233});
                        AdEventSender.getInstance().sendEventLabelWithExtra(ocJsonTag, extra, adInfo);
                        if (succ) {
                            DownloadGlobals.getActionCallback().onAppOpened(DownloadGlobals.getContext(), adInfo.getModel(), adInfo.getEventConfig(), adInfo.getController(), adInfo.getPackageName(),
                                    0);
                        }
                    }
                });
                // Skips the immediate onOpenApp when the delayed check was scheduled.
                return;
            }
            DownloadGlobals.getEventHandler().onOpenApp(DownloadGlobals.getContext(), adInfo.getModel(), adInfo.getEventConfig(), adInfo.getController(), adInfo.getPackageName(), type);
        }
    }

    /**
     * Writes the source tag, the result's code and the tracking value into the caller's extra,
     * then sends a single event. The caller's object is changed, so keys written earlier in the
     * same flow are still present.
     */
    public static void sendOpenResultEvent(String type, OpenResult openResult, JSONObject extra, AdInfo adInfo) {
        String ocJsonTag;

        PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{20561, 48, 33, 33, 61, 56, 63, 58, 14, 34, 62, 36, 35, 50, 52}), type);
        // The code from the resolver result is stored as an Integer, as returned.
        Integer code = openResult.getCode();
        PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{57543, 162, 181, 181, 168, 181, 152, 164, 168, 163, 162}), code);
        Integer trackingValue = adInfo.getTrackingValue();
        PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{987, 191, 180, 172, 181, 183, 180, 186, 191, 132, 168, 184, 190, 181, 190}), trackingValue);
        ocJsonTag = decrypt_string.decrypt(new int[]{8717, 105, 104, 104, 125, 97, 100, 99, 102, 82, 108, 125, 125, 82, 98, 125, 104, 99, 82, 107, 108, 100, 97});
        AdEventSender.getInstance().sendEventLabelWithExtra(ocJsonTag, extra, adInfo);
    }


    /**
     * Same shape as sendOpenResultEvent with a different label. The click handlers call it before
     * the package fallback, so a later helper writes into an extra that already holds these keys.
     */
    public static void sendOpenFailureEvent(String type, OpenResult openResult, JSONObject extra, AdInfo adInfo) {
        String ocJsonTag;
        PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{12274, 147, 130, 130, 158, 155, 156, 153, 173, 129, 157, 135, 128, 145, 151}), type);
        Integer code = openResult.getCode();
        PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{20067, 6, 17, 17, 12, 17, 60, 0, 12, 7, 6}), code);
        Integer trackingValue = adInfo.getTrackingValue();
        PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{55391, 59, 48, 40, 49, 51, 48, 62, 59, 0, 44, 60, 58, 49, 58}), trackingValue);
        ocJsonTag = decrypt_string.decrypt(new int[]{17678, 106, 107, 107, 126, 98, 103, 96, 101, 81, 123, 124, 98, 81, 97, 126, 107, 96, 81, 104, 111, 103, 98});
        AdEventSender.getInstance().sendEventLabelWithExtra(ocJsonTag, extra, adInfo);
    }

    /**
     * Returns true only for result types 5 and 7, and in those cases sends a click event with the
     * given state. Type 6 sends a failure event with the error code and returns false; every other
     * type returns false with no further event.
     */
    public static boolean processDownloadResult(ModelBundle modelBox, int state) {
        JSONObject extra = new JSONObject();
        Integer trackingValue = modelBox.getTrackingValue();
        // Kept in a variable because case 6 writes this key again.
        String trackingKey = decrypt_string.decrypt(new int[]{62927, 171, 160, 184, 161, 163, 160, 174, 171, 144, 188, 172, 170, 161, 170});
        PackageUtils2.putJsonSafely(extra, trackingKey, trackingValue);
        AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{58825, 164, 168, 187, 162, 172, 189, 150, 170, 165, 160, 170, 162, 150, 166, 185, 172, 167}), extra, modelBox);
        // tryOpen uses the model's package name, not a deep link.
        OpenResult openResult = OpenResolver.tryOpen(DownloadGlobals.getContext(), modelBox, modelBox.model.getPackageName());
        // The tag is the result's source joined with a fixed suffix; performOpen receives it as
        // its url argument.
        String openTag = PackageUtils2.joinStrings(new String[]{openResult.getSource(), decrypt_string.decrypt(new int[]{53146, 245, 234, 255, 244, 197, 247, 251, 232, 241, 255, 238})});
        String ocJsonTag;
        switch (openResult.getType()) {
            case 5: {
                // success is true here, so performOpen sends its start event.
                performOpen(openTag, extra, modelBox, true);
                break;
            }
            case 6: {
                Integer code = openResult.getCode();
                PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{1536, 101, 114, 114, 111, 114, 95, 99, 111, 100, 101}), code);
                // Writes the same tracking value again under the same key, so the failure event
                // still carries it.
                PackageUtils2.putJsonSafely(extra, trackingKey, Integer.valueOf(modelBox.getTrackingValue()));
                ocJsonTag = decrypt_string.decrypt(new int[]{62456, 149, 153, 138, 147, 157, 140, 167, 151, 136, 157, 150, 167, 158, 153, 145, 148, 157, 156});
                AdEventSender.getInstance().sendEventLabelWithExtra(ocJsonTag, extra, modelBox);
                return false;
            }
            // Type 7 skips performOpen but still sends the click event and returns true.
            case 7:
                break;
            default:
                return false;
        }
        AdEventSender.getInstance().sendClickEvent(modelBox.id, state);
        return true;
    }

    /**
     * url receives a source tag from the callers shown here. A null eventObject is replaced by a
     * new object; success only decides whether the first event is sent. Bit 4 of the setting
     * chooses a delayed check over an immediate onOpenApp. Afterwards the ad info for the package
     * is stored with status 2 and open mode 2 and passed to DownloadAdHandler. Any exception skips
     * the remaining steps and is reported under logTag.
     */
    public static void performOpen(final String url, JSONObject eventObject, final ModelBundle modelBox, boolean success) {
        String logTag = decrypt_string.decrypt(new int[]{17063, 200, 201, 234, 198, 213, 204, 194, 211, 244, 210, 196, 196, 194, 212, 212});
        try {
            // Declared final because the callback below reads it.
            final JSONObject jsonObject = eventObject != null ? eventObject : new JSONObject();
            PackageUtils2.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{17395, 146, 131, 131, 159, 154, 157, 152, 172, 128, 156, 134, 129, 144, 150}), url);
            PackageUtils2.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{19257, 93, 86, 78, 87, 85, 86, 88, 93, 102, 74, 90, 92, 87, 92}), Integer.valueOf(modelBox.getTrackingValue()));

            if (success) {
                AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{54441, 196, 200, 219, 194, 204, 221, 246, 198, 217, 204, 199, 246, 218, 220, 202, 202, 204, 218, 218}), jsonObject, modelBox);
            }

            // bit 4: confirm the open with a delayed check
            if ((DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{52005, 70, 77, 64, 70, 78, 122, 68, 85, 85, 73, 76, 75, 78, 122, 72, 74, 65, 64})) & 4) != 0) {
                DelayedCallbackScheduler.getInstance().scheduleCheckWithConfig(new ActionCallback() {
                    @Override
                    public void onResult(boolean succ) {
                        // A failed check tries again by opening a URI made of a fixed prefix and
                        // the package name, unless url equals one fixed string. The retry result
                        // goes through dispatchStatusEvent with success false, which for type 5
                        // runs performOpen again without a start event.
                        if (!succ && !decrypt_string.decrypt(new int[]{12306, 125, 98, 119, 124, 77, 127, 115, 96, 121, 119, 102}).equals(url)) {
                            OpenResult openResult = OpenResolver.openUri(DownloadGlobals.getContext(), Uri.parse(decrypt_string.decrypt(new int[]{4820, 185, 181, 166, 191, 177, 160, 238, 251, 251, 176, 177, 160, 181, 189, 184, 167, 235, 189, 176, 233}) + modelBox.getPackageName()));
                            dispatchStatusEvent(openResult, modelBox, false);
                        }
                        // The delayed event uses a success or failure label and the same
                        // jsonObject, including the keys added above.
                        String ocJsonTag = succ ? decrypt_string.decrypt(new int[]{5151, 114, 126, 109, 116, 122, 107, 64, 123, 122, 115, 126, 102, 64, 108, 106, 124, 124, 122, 108, 108}) : decrypt_string.decrypt(new int[]{61623, 218, 214, 197, 220, 210, 195, 232, 211, 210, 219, 214, 206, 232, 209, 214, 222, 219, 210, 211});
                        AdEventSender.getInstance().sendEventLabelWithExtra(ocJsonTag, jsonObject, modelBox);
                        if (succ) {
                            // On success the app-opened callback gets 2 as its last argument.
                            DownloadGlobals.getActionCallback().onAppOpened(DownloadGlobals.getContext(), modelBox.model, modelBox.eventConfig,
                                    modelBox.controller, modelBox.model.getPackageName(), 2);
                        }
                    }
                });
            } else {
                DownloadGlobals.getEventHandler().onOpenApp(DownloadGlobals.getContext(), modelBox.model,
                        modelBox.eventConfig, modelBox.controller, modelBox.model.getPackageName(), url);
            }
            // The lookup is by package name, so an info stored under another id but the same
            // package is reused.
            AdDownloadInfo adDownloadInfo = DownloadModelManager.getInstance().getAdModelByPackageName(modelBox.model.getPackageName());
            if (adDownloadInfo != null) {
                Logger2.getInstance().info(TAG, logTag, decrypt_string.decrypt(new int[]{51872, 106470, 103479, 105882, 109775, 140, 112051, 102904, 99469, 104274, 109993, 238, 193, 212, 201, 214, 197, 228, 207, 215, 206, 204, 207, 193, 196, 237, 207, 196, 197, 204, 82192, 103925, 140, 83323, 82668, 103341, 114568}));
            } else {
                Logger2.getInstance().info(TAG, logTag, decrypt_string.decrypt(new int[]{4936, 83470, 85471, 83058, 95527, 100, 93275, 83984, 89445, 98281, 95297, 91568, 85468, 91596, 6, 41, 60, 33, 62, 45, 12, 39, 63, 38, 36, 39, 41, 44, 5, 39, 44, 45, 36, 100, 99400, 105161, 95992, 85426}));
                // With no stored info, a new one is built from the bundle's model, event config
                // and controller.
                adDownloadInfo = new AdDownloadInfo(modelBox.model, modelBox.eventConfig, modelBox.controller);
            }
            // Status, time and open mode are set before addAdModel, so the stored entry holds the
            // updated values.
            adDownloadInfo.setDownloadStatus(2);
            adDownloadInfo.setLastUpdateTime(System.currentTimeMillis());
            adDownloadInfo.setOpenMode(2);
            DownloadModelManager.getInstance().addAdModel(adDownloadInfo);
            Logger2.getInstance().info(TAG, logTag, decrypt_string.decrypt(new int[]{11277, 83149, 82246, 97853, 107006, 96587, 94874, 85533, 97938, 90758, 90875, 33, 97739, 95498, 94989, 95686, 83149, 82246, 96132, 107720, 107585, 90679}));
            // Runs only after the info has been stored.
            DownloadAdHandler.getInstance().handleDownloadClick(modelBox, adDownloadInfo);
        } catch (Exception e) {
            // Catches failures from any step above, including the store and the click handler.
            ErrorReporter.getInstance().reportError(e, logTag);
        }
    }

    /**
     * Builds a tag from the result's source and a fixed suffix, plus a new extra with one fixed
     * key and value. Type 5 goes to performOpen with the given success flag; type 6 sends a
     * failure event with the code and tracking value; other types do nothing. Unlike
     * processDownloadResult it sends no click event and returns nothing.
     */
    public static void dispatchStatusEvent(OpenResult openResult, ModelBundle modelBox, boolean success) {
        String openTag = PackageUtils2.joinStrings(new String[]{openResult.getSource(), decrypt_string.decrypt(new int[]{13825, 110, 113, 100, 111, 94, 108, 96, 115, 106, 100, 117})});
        JSONObject extra = new JSONObject();
        PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{33193, 221, 221, 205, 198, 222, 199, 197, 198, 200, 205, 204, 219, 246, 221, 208, 217, 204}), decrypt_string.decrypt(new int[]{38349, 175, 172, 174, 166, 184, 189}));
        int resultType = openResult.getType();
        String ocJsonTag;
        switch (resultType) {
            case 5: {
                performOpen(openTag, extra, modelBox, success);
                break;
            }
            case 6: {
                Integer code = openResult.getCode();
                PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{51108, 193, 214, 214, 203, 214, 251, 199, 203, 192, 193}), code);
                Integer trackingValue = modelBox.getTrackingValue();
                PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{47533, 201, 194, 218, 195, 193, 194, 204, 201, 242, 222, 206, 200, 195, 200}), trackingValue);
                ocJsonTag = decrypt_string.decrypt(new int[]{13263, 162, 174, 189, 164, 170, 187, 144, 160, 191, 170, 161, 144, 169, 174, 166, 163, 170, 171});
                AdEventSender.getInstance().sendEventLabelWithExtra(ocJsonTag, extra, modelBox);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Used by handleDeepLinkClick: true when DownloadModelManager holds no ad model for this id.
     */
    public static boolean isTaskRemoved(long taskId) {
        return DownloadModelManager.getInstance().getAdModel(taskId) == null;
    }
}
