/*
 * Starts app downloads through AppConfig and builds the ad download record that goes with them,
 * plus small status, model-type and JSON-extra helpers. startDownload first calls prepareSavePath,
 * whose integer result goes to builder.antiHijackErrorCode and decides whether a label-rename
 * completion handler is added. It then starts the download, registers an AdDownloadInfo with
 * DownloadModelManager, and runs tryInstallHandlers, whose result decides whether the start toast
 * is skipped.
 */
package com.ss.android.downloadlib.addownload;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.cache.ModelBundle;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.events.AppLabelRenameHandler;
import com.ss.android.downloadlib.events.DownloadEventHandler;
import com.ss.android.socialbase.appdownloader.AppConfig;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.DownloadInfoJson;
import com.ss.android.socialbase.appdownloader.DownloadRequestBuilder;
import com.ss.android.socialbase.appdownloader.UnknownSourceHelper;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadUtils {

    /**
     * All three must hold: the model reports itself as an ad, is an AdDownloadModel and has model
     * type 1; downloadModel must be non-null.
     */
    public static boolean isAdModel(DownloadModel downloadModel) {
        return downloadModel.isAd() && downloadModel instanceof AdDownloadModel && downloadModel.getModelType() == 1;
    }

    /**
     * Statuses 1 and 2 count as valid and 0 and 1 as finished, so status 1 passes both checks.
     */
    public static boolean isValidStatus(int status) {
        return status == 2 || status == 1;
    }

    public static boolean isFinishedStatus(int status) {
        return status == 0 || status == 1;
    }

    public static boolean isAppModel(DownloadModel downloadModel) {
        return downloadModel != null && downloadModel.getModelType() == 2;
    }

    public static boolean isAdClickable(DownloadModel downloadModel, IDownloadButtonClickListener actionListener) {
        return downloadModel.isAd() && actionListener != null;
    }

    public static int startDownload(ModelBundle downloadInfo, boolean isJSB, DownloadRequestBuilder builder) {
        // Without a builder, a non-empty URL and a context nothing starts, and 0 is returned in
        // place of a download id.
        if (builder!= null && !TextUtils.isEmpty(builder.getUrl()) && builder.getContext()!=null) {

            int downloadMode = 0;
            // prepareSavePath returns -1, 0, 8, 9 or an install error code; any exception thrown
            // inside it is reported through the global exception callback and becomes mode 4.
            try {
                downloadMode = prepareSavePath(builder, builder.getUrl());
            } catch (Throwable t) {
                DownloadGlobals.getExceptionCallback().onException(t, decrypt_string.decrypt(new int[]{19145,187,172,173,160,187,172,170,189,154,168,191,172,153,168,189,161,128,175,153,166,186,186,160,171,165,172}));
                downloadMode = 4;
            }

            builder.antiHijackErrorCode(downloadMode);

            // Mode 0 arises only when prepareSavePath applied a save path, from a redirected
            // earlier download or an install error code of 0, and only then is
            // AppLabelRenameHandler attached.
            if (downloadMode == 0) {
                builder.addDownloadCompleteHandler(new AppLabelRenameHandler());
            }

            if (!builder.isAutoInstall()) {
                builder.eventHandler(new DownloadEventHandler());
            }

            int downloadId = AppConfig.getInstance().startDownload(builder);

            AdDownloadInfo myDowanloadInfo = createDownloadRecord(downloadInfo, downloadId);

            DownloadModelManager.getInstance().addAdModel(myDowanloadInfo);

            myDowanloadInfo.setSubVersion(downloadId);
            myDowanloadInfo.setRetryTime(System.currentTimeMillis());
            myDowanloadInfo.setPauseTime(0L);

            DownloadSettings settings = DownloadSettings.fromSettings(builder.getDownloadSetting());
            // A true result means an install guide was launched, and the start toast is then
            // skipped even when the model asks for one.
            boolean showNotice = tryInstallHandlers(builder, settings, downloadId);

            if (!showNotice && downloadInfo.model.isShowToast()) {
                String text = downloadInfo.model.getStartToast();

                // Toast text falls back in order: the model's start toast, then a settings string,
                // then one of two fixed texts chosen by isJSB.
                if (TextUtils.isEmpty(text)) {
                    text = settings.getString(decrypt_string.decrypt(new int[]{19211,111,100,124,101,103,100,106,111,84,120,127,106,121,127,84,127,100,106,120,127,84,127,110,115,127}));
                }

                if (TextUtils.isEmpty(text)) {
                    text = isJSB? decrypt_string.decrypt(new int[]{31004,74990,75292,73943,79639,128609,99856,76531,77364,62,72461,69528,62,125136,73465,69143,66237,68890}) : decrypt_string.decrypt(new int[]{16118,90884,90614,91965,94461,110987});
                }

                DownloadGlobals.getAppConfig().showToast(2, builder.getContext(), downloadInfo.model, text, null, 0);
            }
            return downloadId;
        }
        return 0;
    }

    /**
     * Wraps model, event config and controller with the download id; when the per-id setting
     * exceeds its default of 1, auto-download is set from whether the model's package is
     * installed.
     */
    private static AdDownloadInfo createDownloadRecord(ModelBundle downloadInfo, int downloadId) {
        AdDownloadInfo myDowanloadInfo = new AdDownloadInfo(downloadInfo.model, downloadInfo.eventConfig, downloadInfo.controller, downloadId);
        DownloadSettings exSettings = DownloadSettings.getInstanceById(downloadId);

        if (exSettings.getIntOrDefault(decrypt_string.decrypt(new int[]{4462,10,1,25,0,2,1,15,10,49,11,24,11,0,26,49,1,30,26}), 1) > 1) {

            try {

                String packageName = downloadInfo.model.getPackageName();

                if (!TextUtils.isEmpty(packageName)) {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed, and the empty catch then leaves the flag untouched; an empty
                    // package name skips the check.
                    myDowanloadInfo.setAutoDownload(DownloadGlobals.getContext().getPackageManager().getPackageInfo(packageName, 0) != null);
                }

            } catch (Throwable t) { }
        }
        return myDowanloadInfo;
    }

    /**
     * Returns launchUnknownSourceGuide's result only when a guide plan was kept and its int flag
     * is 1; a missing or empty plan array, or no kept plan, gives false.
     */
    private static boolean tryInstallHandlers(DownloadRequestBuilder builder, DownloadSettings setting, int id) {
        JSONArray params = setting.getArray(decrypt_string.decrypt(new int[]{26567,166,175,152,183,171,166,169,180}));

        if (params!= null && params.length()!= 0) {
            int length = params.length();
            JSONObject targetPlan = null;

            // Plans are checked in order: some types end the search, one type is kept as the guide target
            for (int i = 0; i < length; i++) {
                JSONObject plan = params.optJSONObject(i);
                if (plan == null) {
                    continue;
                }

                // optString yields an empty string for a missing type, so the equals checks below
                // never see null.
                String type = plan.optString(decrypt_string.decrypt(new int[]{51966,138,135,142,155}));
                String targetType = decrypt_string.decrypt(new int[]{63162,202,214,219,212,229,217});

                // Plans whose type differs from targetType are skipped entirely; a code of 0 from
                // checkPlanStatus or checkPlanStatusAlt also ends the scan, and when several plans
                // are kept the last one wins.
                if (type.equals(targetType)) {
                    if (type.equals(decrypt_string.decrypt(new int[]{26603,155,135,138,133,180,138}))
                            || type.equals(decrypt_string.decrypt(new int[]{11443,195,223,210,221,236,209}))
                            || type.equals(decrypt_string.decrypt(new int[]{30862,254,226,239,224,209,235}))
                            || type.equals(decrypt_string.decrypt(new int[]{53175,199,219,214,217,232,209}))) {
                        if (UnknownSourceHelper.checkPlanStatus(plan, setting).code == 0) {
                            break;
                        }
                    } else if (type.equals(targetType)) {
                        targetPlan = plan;
                    } else if (type.equals(decrypt_string.decrypt(new int[]{18141,173,177,188,179,130,185}))
                            || type.equals(decrypt_string.decrypt(new int[]{24235,219,199,202,197,244,195}))) {
                        break;
                    } else if (type.equals(decrypt_string.decrypt(new int[]{26057,185,165,168,167,150,174}))) {
                        if (UnknownSourceHelper.checkPlanStatusAlt(plan, setting).code == 0) {
                            break;
                        }
                    }
                }
            }

            // optInt gives 0 for a missing key, so a kept plan without the flag returns false.
            if (targetPlan != null && targetPlan.optInt(decrypt_string.decrypt(new int[]{57505,210,201,206,214,254,212,207,202,207,206,214,207,254,210,206,212,211,194,196,254,206,207,254,210,213,192,211,213,212,209})) == 1) {
                return UnknownSourceHelper.launchUnknownSourceGuide(DownloadManager2.getAppContext(), null, targetPlan, id, new DownloadInfoJson());
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns null for null info, an empty extra or unparsable JSON, and also when the key is
     * missing, since optString gets null as its fallback.
     */
    public static String getExtraValue(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }

        try {
            String extraData = downloadInfo.getExtra();
            if (TextUtils.isEmpty(extraData)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(extraData);
            return jsonObject.optString(decrypt_string.decrypt(new int[]{64235,133,132,159,130,141,130,136,138,159,130,132,133,180,129,158,134,155,180,158,153,135}), null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns -1 when the settings object or its required string is absent, 0 when a save path was
     * applied, 8 for an existing download that was not redirected, 9 for a new download whose
     * resolved name does not match, or else getInstallErrorCode's value.
     */
    private static int prepareSavePath(DownloadRequestBuilder builder, String tag) {
        DownloadSettings settings = DownloadSettings.fromSettings(builder.getDownloadSetting());

        JSONObject configObj = settings.getObject(decrypt_string.decrypt(new int[]{6889,141,134,158,135,133,134,136,141,182,141,128,155}));

        if (configObj == null || TextUtils.isEmpty(configObj.optString(decrypt_string.decrypt(new int[]{33053,121,116,111,66,115,124,112,120})))) {
            return -1;
        }

        String url = builder.getUrl();
        String name = builder.getName();

        if (TextUtils.isEmpty(name)) {
            name = AppInstallHelper.resolveFileName(tag, url, builder.getMimeType(), true);
        }

        // Keeps the last 255 characters, so the file extension survives; for example, a
        // 300-character name becomes substring(45).
        if (name.length() > 255) {
            name = name.substring(name.length() - 255);
        }


        int targetRetryCount;
        String saveDir = builder.getSavePath();

        if (TextUtils.isEmpty(saveDir)) {
            saveDir = AppInstallHelper.getAppDownloadTag();
        }

        String finalPath = saveDir + File.separator + configObj.optString(decrypt_string.decrypt(new int[]{33053,121,116,111,66,115,124,112,120}));
        DownloadInfo info = AppConfig.getInstance().findDownloadInfo(builder.getContext(), tag);

        if (info == null || !info.isSavePathRedirected()) {

            if (info == null) {
                String targetPath = AppConfig.getInstance().resolveFileName(name, builder.getMimeType());

                // The resolved name is compared case-insensitively with a fixed string, and only a
                // match asks getInstallErrorCode for the code.
                if (decrypt_string.decrypt(new int[]{44875,42,59,59,39,34,40,42,63,34,36,37,100,61,37,47,101,42,37,47,57,36,34,47,101,59,42,40,32,42,44,46,102,42,57,40,35,34,61,46}).equalsIgnoreCase(targetPath)) {
                    targetRetryCount = UnknownSourceHelper.getInstallErrorCode(settings);

                    if (targetRetryCount == 0) {
                        // Only a zero code writes the computed path into the builder's
                        // save path.
                        builder.savePath(finalPath);
                    }
                    return targetRetryCount;
                }
            }
            targetRetryCount = info!= null? 8 : 9;
        } else {
            // A previous download with a redirected save path wins: its path and stored settings
            // JSON are reused; unparsable settings are ignored, leaving the builder's own.
            targetRetryCount = 0;
            builder.savePath(info.getSavePath());
            try {
                builder.downloadSetting(new JSONObject(info.getDownloadSettingString()));
            } catch (Throwable t) { }
        }
        return targetRetryCount;
    }

    /**
     * Returns null for an empty log extra or malformed JSON, and an empty string when the key is
     * missing because optString without a fallback returns empty; a null model throws, as only
     * JSONException is caught.
     */
    public static String getLogExtraTag(DownloadModel downloadModel) {
        try {
            if (TextUtils.isEmpty(downloadModel.getLogExtra())) {
                return null;
            }

            JSONObject leJsonObject = new JSONObject(downloadModel.getLogExtra());

            return leJsonObject.optString(decrypt_string.decrypt(new int[]{7617,162,173,168,162,170,168,165}));
        } catch (JSONException jsone) {
            jsone.printStackTrace();
            return null;
        }
    }

    /**
     * Same parsing as getLogExtraTag, reading a different key.
     */
    public static String getLogExtraField(DownloadModel downloadModel) {
        try {
            if (TextUtils.isEmpty(downloadModel.getLogExtra())) {
                return null;
            }

            JSONObject leJsonObject = new JSONObject(downloadModel.getLogExtra());

            return leJsonObject.optString(decrypt_string.decrypt(new int[]{17545,224,231,253,236,231,253,214,236,241,253,251,232}));
        } catch (JSONException jsone) {
            jsone.printStackTrace();
            return null;
        }
    }
}
