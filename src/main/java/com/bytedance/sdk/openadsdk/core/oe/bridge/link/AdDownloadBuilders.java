/*
 * Builds the builder objects the download library needs from an ad's AdInfo: a download model, a
 * download controller and an event config, plus a copier for event configs. The two public model
 * factories each choose a download URL, app name and package name from a different source, then
 * pass them to buildDownloadModel. That method adds an event payload, a settings object derived
 * from AdSettings, an optional external file path and a deep link. Callers get builders back and
 * build them themselves; only copyEventConfig returns a built object. Helper methods resolve the
 * external download directory, put a click listener into a caller's extras map at most once, and
 * start an activity for a link.
 */
package com.bytedance.sdk.openadsdk.core.oe.bridge.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.ReportInfo;
import com.bytedance.sdk.openadsdk.model.settings.config.AdConfigInfo;
import com.bytedance.sdk.openadsdk.diagnostics.DiagnosticsHelper;
import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static factories and helpers and keeps no state of its own.
 */
public final class AdDownloadBuilders {

    /**
     * 创建 AdDownloadModel.Builder
     */
    public static AdDownloadModel.Builder createDownloadModel(
            final String clickCreativeId,
            final String label,
            final AdInfo info,
            final JSONObject extraObject
    ) {
        // A null info or an empty click creative id gives an empty builder with nothing set, so
        // callers must accept a model with no URL or package.
        if (info == null) {
            return new AdDownloadModel.Builder();
        }
        if (TextUtils.isEmpty(clickCreativeId)) {
            return new AdDownloadModel.Builder();
        }

        // Uses the ad's own package name first and falls back to the one in its app info only when
        // the first is empty.
        String packageName = info.getPackageName();
        if (TextUtils.isEmpty(packageName) && info.getAppInfo() != null) {
            packageName = info.getAppInfo().getPackageName();
        }

        // The click creative id goes into the downloadUrl parameter, a decrypted constant becomes
        // the app name, and the resolved package name becomes the package name.
        return buildDownloadModel(label, info, extraObject, clickCreativeId,
                decrypt_string.decrypt(new int[]{7758}), packageName);
    }

    public static AdDownloadModel.Builder createDownloadModelFromInfo(
            final String label,
            final AdInfo info,
            final JSONObject extraObject
    ) {
        if (info == null) {
            return new AdDownloadModel.Builder();
        }

        // All three values start as the same decrypted constant and are replaced only when
        // ReportInfo exists: tag becomes URL, label becomes app name, action becomes package.
        ReportInfo reportInfo = info.getReportInfo();
        String downloadUrl = decrypt_string.decrypt(new int[]{21715});
        String appName = downloadUrl;
        String packageName = downloadUrl;
        if (reportInfo != null) {
            downloadUrl = reportInfo.getReportTag();
            appName = reportInfo.getReportLabel();
            packageName = reportInfo.getReportAction();
        }

        return buildDownloadModel(label, info, extraObject, downloadUrl, appName, packageName);
    }

    /**
     * Shared by both model factories; empty downloadUrl, appName or packageName values are skipped
     * rather than set, so the builder's own values stay in place for them.
     */
    private static AdDownloadModel.Builder buildDownloadModel(
            final String label,
            final AdInfo info,
            final JSONObject extraObject,
            final String downloadUrl,
            final String appName,
            final String packageName
    ) {
        // These two keys are used both to read values from the global settings JSON and to write
        // the same keys into the per-download settings below.
        final String textSettingKey = decrypt_string.decrypt(new int[]{9525, 81, 90, 66, 91, 89, 90, 84, 81, 106, 70, 65, 84, 71, 65, 106, 65, 90, 84, 70, 65, 106, 65, 80, 77, 65});
        final String switchSettingKey = decrypt_string.decrypt(new int[]{32362, 4, 5, 30, 3, 12, 3, 9, 11, 30, 3, 5, 4, 53, 5, 26, 30, 53, 88});

        JSONObject embeddedObj = new JSONObject();
        // 将事件参数放入 AdDownloadModel 的 extra 中
        AdEventPayload eventPayload = null;
        // The payload holds the label, the caller's extras and the ad itself; if building or
        // serialising it throws, the extra object is attached without the payload.
        try {
            eventPayload = AdEventPayload.create()
                    .setLabel(label)
                    .setExtras(extraObject)
                    .setMaterial(info);

            String payloadKey = decrypt_string.decrypt(new int[]{24502, 217, 198, 211, 216, 233, 215, 210, 233, 197, 210, 221, 233, 210, 217, 193, 216, 218, 217, 215, 210, 233, 211, 206, 194, 196, 215});
            embeddedObj.put(payloadKey, eventPayload.toJson());
        } catch (Exception ignored) {
        }
        // Notification display and auto-install without notification are always set as opposites
        // from the same SDK flag, so turning notifications off turns silent auto-install on.
        AdDownloadModel.Builder builder = new AdDownloadModel.Builder()
                .setAdId(Double.valueOf(info.getAdId()).longValue())
                .setAppIcon(info.getIcon() == null ? null : info.getIcon().getUrl())
                .setIsShowNotification(AdSdkManager.getInstance().isShowNotification())
                .setAutoInstallWithoutNotification(!AdSdkManager.getInstance().isShowNotification())
                .setLogExtra(info.getLogExtra())
                .setExtra(embeddedObj)
                .setDistinctDir(true)
                .setIsAd(true)
                .setFileUriProvider(new IDownloadFileUriProvider() {
                    // Lets the download library ask DiagnosticsHelper for a Uri for a downloaded
                    // file, given its directory and file name.
                    @Override
                    public Uri getUriForFile(String fileDirPath, String fileName) {
                        return DiagnosticsHelper.buildUri(fileDirPath, fileName);
                    }
                });

        // A JSONException at any step here skips setDownloadSettings, leaving the builder with no
        // download settings at all.
        try {
            JSONObject setting = AdSettings.getSettingsJson();
            JSONObject newSetting = new JSONObject();

            // 只接受 1，其余取 0
            int switchValue = setting.optInt(switchSettingKey, 0);
            // For example, a stored value of 5 or -1 is written as 0, and only an exact 1 passes
            // through.
            if (switchValue != 1) {
                switchValue = 0;
            }
            int toastMode = com.bytedance.sdk.openadsdk.core.settings2.AdSettings.getDownloadToastMode(info);
            // In lite mode the four toast-mode keys are left out, while the key written just after
            // them is written in every mode.
            if (!SdkVersion.isLiteMode()) {
                newSetting.put(decrypt_string.decrypt(new int[]{8961, 98, 96, 111, 98, 100, 109, 94, 113, 96, 116, 114, 100, 94, 110, 113, 117, 104, 108, 104, 114, 100, 94, 114, 118, 104, 117, 98, 105}), toastMode);
                newSetting.put(decrypt_string.decrypt(new int[]{11790, 109, 111, 96, 109, 107, 98, 81, 126, 111, 123, 125, 107, 81, 97, 126, 122, 103, 99, 103, 125, 107, 81, 121, 103, 104, 103, 81, 124, 107, 122, 111, 103, 96, 81, 125, 121, 103, 122, 109, 102}), toastMode);
                newSetting.put(decrypt_string.decrypt(new int[]{56421, 6, 4, 11, 6, 0, 9, 58, 21, 4, 16, 22, 0, 58, 10, 21, 17, 12, 8, 12, 22, 0, 58, 4, 21, 14, 58, 23, 0, 17, 4, 12, 11, 58, 22, 18, 12, 17, 6, 13}), toastMode);
                newSetting.put(decrypt_string.decrypt(new int[]{41817, 58, 56, 55, 58, 60, 53, 6, 41, 56, 44, 42, 60, 6, 54, 41, 45, 48, 52, 48, 42, 60, 6, 61, 54, 46, 55, 53, 54, 56, 61, 6, 41, 60, 43, 58, 60, 55, 45, 6, 43, 60, 45, 56, 48, 55, 6, 42, 46, 48, 45, 58, 49}), toastMode);
            }
            newSetting.put(decrypt_string.decrypt(new int[]{50265, 42, 49, 54, 46, 6, 41, 56, 44, 42, 60, 6, 58, 54, 55, 45, 48, 55, 44, 60, 6, 45, 54, 56, 42, 45}), toastMode);
            // Only mode 1 turns the toast on and copies the toast text from settings, using the
            // decrypted default text when the settings hold none.
            if (toastMode == 1) {
                builder.setIsShowToast(true);
                newSetting.put(textSettingKey,
                        setting.optString(textSettingKey, decrypt_string.decrypt(new int[]{53758, 101388, 102142, 100405, 106485, 89731, 77554, 98419, 113375, 106823, 98309, 98833, 112508, 98722, 111592, 98856, 113782, 88603, 106485, 89731, 106245, 99167, 123388}))
                );
            }
            newSetting.put(switchSettingKey, switchValue);

            // Stores the per-ad download config value from AdSettings alongside the toast and
            // switch values.
            newSetting.put(decrypt_string.decrypt(new int[]{51790, 39, 61, 17, 59, 61, 43, 17, 33, 44, 35, 17, 45, 33, 32, 56, 43, 60, 58}), com.bytedance.sdk.openadsdk.core.settings2.AdSettings.getDownloadConfigValue(info));

            builder.setDownloadSettings(newSetting);
        } catch (JSONException e) {
        }
        // Called after the settings are applied and before the URL, app name and package name are
        // set.
        applyBuilderDefaults(builder);
        if (!TextUtils.isEmpty(downloadUrl)) {
            builder.setDownloadUrl(downloadUrl);
        }
        if (!TextUtils.isEmpty(appName)) {
            builder.setAppName(appName);
        }
        if (!TextUtils.isEmpty(packageName)) {
            builder.setPackageName(packageName);
        }
        // 多进程模式下使用独立进程
        if (MultiProcessUtils.isMultiProcess()) {
            builder.setNeedIndependentProcess(true);
        }
        // The external directory is set only when a config exists and it does not ask for the
        // internal path; if getDownloadDirectory returns null, that null is passed on, and a
        // Throwable leaves the path unset.
        AdConfigInfo configInfo = AdSdkManager.getInstance().getConfigInfo();
        if (configInfo != null) {
            if (!configInfo.isInternalDownloadPath()) {
                try {
                    // 强制使用外部下载路径
                    builder.setFilePath(getDownloadDirectory());
                } catch (Throwable throwable) {
                }
            }
        }

        // 设置DeepLink
        DeepLink deepLink = new DeepLink();
        // Every model gets a DeepLink; without deep link data only the web URL is filled, with the
        // ad's target URL.
        if (info.getDeepLink() != null) {
            deepLink.setId(Long.valueOf(info.getAdId()));
            deepLink.setOpenUrl(info.getDeepLink().getOpenUrl());
            deepLink.setWebTitle(info.getTitle());
            // Fallback type 1 uses the deep link's fallback URL, type 2 with no web fallback gives
            // no web URL, and every other case uses the target URL.
            if (info.getDeepLink().getFallbackType() != 2 || AdInfo.hasWebFallback(info)) {
                if (info.getDeepLink().getFallbackType() == 1) {
                    deepLink.setWebUrl(info.getDeepLink().getFallbackUrl());
                } else {
                    deepLink.setWebUrl(info.getTargetUrl());
                }
            } else {
                deepLink.setWebUrl(null);
            }
        } else {
            deepLink.setWebUrl(info.getTargetUrl());
        }
        builder.setDeepLink(deepLink);
        return builder;
    }

    /**
     * 创建 AdDownloadController.Builder
     */
    public static AdDownloadController.Builder createDownloadController(final AdInfo info) {
        // Both modes come from AdSettings for this ad, but any non-empty download mode hint forces
        // download mode 2, whatever the settings return.
        int linkMode = com.bytedance.sdk.openadsdk.core.settings2.AdSettings.getLinkMode(info);
        int downloadMode = com.bytedance.sdk.openadsdk.core.settings2.AdSettings.getDownloadMode(info);
        if (info != null && !TextUtils.isEmpty(info.getDownloadModeHint())) {
            downloadMode = 2;
        }
        // The back dialog is always on and the download is never added to the download manager
        // list.
        AdDownloadController.Builder builder = new AdDownloadController.Builder()
                .setLinkMode(linkMode)
                .setDownloadMode(downloadMode)
                .setIsEnableBackDialog(true)
                .setIsAddToDownloadManage(false);
        // The AH and AM flags are copied only when the ad has a download control config; otherwise
        // the builder keeps its own values.
        if (info != null && info.getDownloadControlConfig() != null) {
            builder.setEnableAH(info.getDownloadControlConfig().isEnableAH());
            builder.setEnableAM(info.getDownloadControlConfig().isEnableAM());
        }
        return builder;
    }

    /**
     * 创建 AdDownloadEventConfig.Builder
     */
    public static AdDownloadEventConfig.Builder createEventConfig(final String clickButtonTag) {
        // The same tag is used for the button and the item, and each click label is a fixed
        // decrypted string, so every ad shares one set of labels.
        return new AdDownloadEventConfig.Builder()
                .setClickButtonTag(clickButtonTag)
                .setClickItemTag(clickButtonTag)
                .setClickStartLabel(decrypt_string.decrypt(new int[]{23441, 242, 253, 248, 242, 250, 206, 226, 229, 240, 227, 229}))
                .setClickContinueLabel(decrypt_string.decrypt(new int[]{36847, 140, 131, 134, 140, 132, 176, 140, 128, 129, 155, 134, 129, 154, 138}))
                .setClickPauseLabel(decrypt_string.decrypt(new int[]{56414, 61, 50, 55, 61, 53, 1, 46, 63, 43, 45, 59}))
                .setStorageDenyLabel(decrypt_string.decrypt(new int[]{31460, 128, 139, 147, 138, 136, 139, 133, 128, 187, 130, 133, 141, 136, 129, 128}))
                .setClickInstallLabel(decrypt_string.decrypt(new int[]{12748, 175, 160, 165, 175, 167, 147, 165, 162, 191, 184, 173, 160, 160}))
                .setIsEnableClickEvent(true)
                .setIsEnableV3Event(false);
    }

    /**
     * 复制 DownloadEventConfig 并附加额外事件参数
     */
    public static DownloadEventConfig copyEventConfig(final DownloadEventConfig config, final JSONObject ext) {
        // A null config gives null and a null ext returns the same config instance; only a
        // non-null ext produces a new built config with every field copied and ext attached.
        if (config == null) {
            return null;
        }
        if (ext == null) {
            return config;
        }
        return new AdDownloadEventConfig.Builder()
                .setClickButtonTag(config.getClickButtonTag())
                .setClickItemTag(config.getClickItemTag())
                .setClickStartLabel(config.getClickStartLabel())
                .setClickContinueLabel(config.getClickContinueLabel())
                .setClickPauseLabel(config.getClickPauseLabel())
                .setStorageDenyLabel(config.getStorageDenyLabel())
                .setClickInstallLabel(config.getClickInstallLabel())
                .setIsEnableClickEvent(config.isEnableClickEvent())
                .setIsEnableV3Event(config.isEnableV3Event())
                .setExtraEventObject(ext)
                .build();
    }

    /**
     * 获取外部下载目录，不存在时创建
     */
    public static String getDownloadDirectory() {
        // Asks for the app's external downloads directory, which can be null when external storage
        // is unavailable.
        File f = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (f != null) {
            // The result of mkdirs is not used; exists is checked again, so a failed create
            // returns null instead of a path that is not there.
            if (!f.exists()) {
                f.mkdirs();
            }
            if (f.exists()) {
                return f.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * 注册按钮点击监听（已存在时不覆盖）
     */
    public static void registerButtonClickListener(
            final Map<String, Object> extra,
            final IDownloadButtonClickListener downloadButtonClickListener
    ) {
        // Acts only on SDK version code 4400 or later and when both arguments are non-null;
        // otherwise the map is left as it is.
        if (SdkVersion.VERSION_CODE >= 4400
                && extra != null
                && downloadButtonClickListener != null) {
            String key = decrypt_string.decrypt(new int[]{46996, 240, 251, 227, 250, 248, 251, 245, 240, 214, 225, 224, 224, 251, 250, 215, 248, 253, 247, 255, 216, 253, 231, 224, 241, 250, 241, 230});
            // An existing listener under this key is kept, so the first listener registered stays
            // in place.
            if (extra.get(key) != null) {
                return;
            }
            extra.put(key, downloadButtonClickListener);
        }
    }

    /**
     * 以链接启动 Activity，成功返回 true
     */
    public static boolean openAppLink(final Context context, final String url, final AdInfo targetInfo, final String label, final boolean clickFlag) {
        if (context == null) {
            return false;
        }
        boolean ret = false;
        try {
            // Called before the link is parsed, so it runs even when starting the activity fails.
            AdUtils2.tryOpenQuickLink(clickFlag, false, targetInfo, label);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{3322, 155, 148, 158, 136, 149, 147, 158, 212, 147, 148, 142, 159, 148, 142, 212, 155, 153, 142, 147, 149, 148, 212, 172, 179, 191, 173}));
            intent.setData(uri);
            // FLAG_ACTIVITY_NEW_TASK lets this start an activity from a context that is not an
            // Activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The raw url string is also put in the intent extras, next to the parsed Uri set as
            // data.
            intent.putExtra(decrypt_string.decrypt(new int[]{45636, 43, 52, 33, 42, 27, 49, 54, 40}), url);
            context.startActivity(intent);
            // True is returned only if startActivity returned; any Throwable, such as no activity
            // handling the intent or a url that cannot be parsed, leaves the result false.
            ret = true;
        } catch (Throwable ignored) {
        }
        return ret;
    }

    /**
     * Leaves the builder unchanged; buildDownloadModel calls it before the URL, app name and
     * package name are applied, so any defaults set here would be overwritten by the non-empty
     * ones.
     */
    public static void applyBuilderDefaults(final AdDownloadModel.Builder builder) {
        // reserved
    }
}
