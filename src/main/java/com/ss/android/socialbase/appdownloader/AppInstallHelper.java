/*
 * Picks and runs the install path for a finished APK download, and also supplies version checks,
 * file-name, size and text helpers. Control enters at handleInstallRequest, which either defers to
 * a configured InstallHandler that resumes through its onContinue callback, or calls
 * installWithFallback directly. installWithFallback chooses UnknownSourceRetryManager or
 * installFromSavedFile, and the latter runs installApkFile on an IO thread and reports its result
 * code as a download event. installApkFile parses the archive through getApkPackageInfo, which
 * caches on DownloadInfo, stops on package-name interception, and launches the installed app when
 * its version is high enough. Otherwise it tries a system service, then a view intent. Two static
 * fields are shared: installResult, written by the install callback, and a notification channel
 * created once.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.AppDownloadConfig;
import com.ss.android.socialbase.appdownloader.depend.BaseDialogFactory;
import com.ss.android.socialbase.appdownloader.depend.DeleteListener;
import com.ss.android.socialbase.appdownloader.depend.DialogFactory;
import com.ss.android.socialbase.appdownloader.depend.InstallCallback;
import com.ss.android.socialbase.appdownloader.depend.InstallHandler;
import com.ss.android.socialbase.appdownloader.rom.RomUtils;
import com.ss.android.socialbase.appdownloader.rule.parse.ApkInfoReader;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.DownloadEventHandler;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.ComponentUtils;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APK 安装辅助类：安装流程、版本校验及通用工具方法。
 */
public class AppInstallHelper {

    /**
     * Value returned by handleInstallRequest when an InstallHandler is set. It is preset to 1 and
     * replaced by installWithFallback's result only if the handler calls onContinue before
     * handleInstall returns. It is static, so every request writes the same field.
     */
    private static int installResult;
    /**
     * Null until ensureNotificationChannel succeeds in building a channel. Once set, later calls
     * skip creation and just return the id.
     */
    private static NotificationChannel notificationChannel;

    /**
     * 将字节数格式化为带单位的可读字符串。
     *
     * @param size   格式化值
     * @param divisor 除数
     * @param unit   单位字符串
     * @param needGap 为 true 时（或单位为前两档时）使用第二种数字格式
     */
    private static String formatSizeWithUnit(long size, long divisor, String unit, boolean needGap) {
        // With divisor 1 the raw byte count is formatted unchanged, so 512 stays 512. Otherwise
        // the value is scaled, so 3145728 / 1048576 gives 3.0.
        double value = size;
        if (divisor > 1L) {
            value = size / (double) divisor;
        }
        // Separator placed between the number and the unit.
        String space = decrypt_string.decrypt(new int[]{50704, 48});
        // The first number pattern is used when needGap is true or when the unit equals either of
        // two specific unit strings. Every other case falls to the second pattern.
        if (needGap || decrypt_string.decrypt(new int[]{44656, 55, 50}).equals(unit) || decrypt_string.decrypt(new int[]{60144, 164, 178}).equals(unit)) {
            // A new DecimalFormat is built per call, so no instance is shared across threads;
            // DecimalFormat is not thread-safe.
            return new DecimalFormat(decrypt_string.decrypt(new int[]{49241, 122, 119, 122, 122})).format(value) + space + unit;
        }
        return new DecimalFormat(decrypt_string.decrypt(new int[]{27291, 184})).format(value) + space + unit;
    }

    /**
     * 将字节数格式化为带单位的可读字符串。
     *
     * @param size 字节数
     * @return 格式化后的字符串
     */
    public static String formatFileSize(long size) {
        // Passes needGap as true, so the first number pattern is used whatever the unit.
        return formatFileSizeDetailed(size, true);
    }

    /**
     * 将字节数格式化为带单位的可读字符串，数字与单位之间带分隔符。
     *
     * @param size 字节数
     * @return 格式化后的字符串
     */
    public static String formatFileSizeDetailed(long size, boolean needGap) {
        // Thresholds are descending powers of 1024 (2^40, 2^30, 2^20, 2^10, 1), and unitNames is
        // index-aligned with them.
        long[] units = {1099511627776L, 1073741824L, 1048576L, 1024L, 1L};
        String[] unitNames = {decrypt_string.decrypt(new int[]{44111, 27, 13}), decrypt_string.decrypt(new int[]{63217, 182, 179}), decrypt_string.decrypt(new int[]{58930, 127, 112}), decrypt_string.decrypt(new int[]{9880, 211, 218}), decrypt_string.decrypt(new int[]{58476, 46})};
        // Zero and negative sizes skip scaling and return a fixed prefix joined to the last unit
        // name.
        if (size < 1L) {
            return decrypt_string.decrypt(new int[]{44971, 155, 139}) + unitNames[units.length - 1];
        }
        // The first threshold not larger than size wins. For example, 1536 fails 2^40, 2^30 and
        // 2^20, then matches 1024 at index 3, giving 1.5 with unitNames[3].
        for (int i = 0; i < units.length; i++) {
            if (size >= units[i]) {
                return formatSizeWithUnit(size, units[i], unitNames[i], needGap);
            }
        }
        // Reached only when no threshold matches, which cannot happen for size >= 1 because the
        // last threshold is 1.
        return null;
    }

    /**
     * 将字节数格式化为带单位的可读字符串（数字与单位之间无分隔符）。
     */
    private static String formatSizeWithUnitSimple(long size, long divisor, String unit) {
        // Same scaling as formatSizeWithUnit: divisor 1 leaves the count as is, and larger
        // divisors produce a fractional value.
        double value = size;
        if (divisor > 1L) {
            value = size / (double) divisor;
        }
        // One unit string selects the shorter number pattern, and all other units use the longer
        // one. In both cases the unit is appended with no separator.
        if (decrypt_string.decrypt(new int[]{20735, 178, 189}).equals(unit)) {
            return new DecimalFormat(decrypt_string.decrypt(new int[]{38472, 107})).format(value) + unit;
        }
        return new DecimalFormat(decrypt_string.decrypt(new int[]{9204, 215, 218, 215, 215})).format(value) + unit;
    }

    /**
     * 将字节数格式化为带单位的可读字符串（数字与单位之间无分隔符）。
     *
     * @param size 字节数
     * @return 格式化后的字符串
     */
    public static String formatSizeLocalized(long size) {
        // Same descending 1024-power thresholds as formatFileSizeDetailed, paired by index with a
        // separate set of unit names.
        long[] unitSizes = {1099511627776L, 1073741824L, 1048576L, 1024L, 1L};
        String[] unitNames = {decrypt_string.decrypt(new int[]{419, 247, 225}), decrypt_string.decrypt(new int[]{5333, 146, 151}), decrypt_string.decrypt(new int[]{37626, 183, 184}), decrypt_string.decrypt(new int[]{2453, 222, 215}), decrypt_string.decrypt(new int[]{1602, 0})};
        // Sizes below 1 return a fixed prefix plus the last unit name without formatting.
        if (size < 1L) {
            return decrypt_string.decrypt(new int[]{53972, 228, 244}) + unitNames[unitSizes.length - 1];
        }
        // The first threshold at or below size chooses both the divisor and the unit. For example,
        // 5242880 matches 1048576 at index 2 and becomes 5 with unitNames[2].
        for (int i = 0; i < unitSizes.length; i++) {
            if (size >= unitSizes[i]) {
                return formatSizeWithUnitSimple(size, unitSizes[i], unitNames[i]);
            }
        }
        return null;
    }

    /**
     * 处理安装请求：若配置了安装处理器则先交由其处理，回调中继续安装流程。
     */
    public static int handleInstallRequest(final Context context, final int downloadId, final boolean needOpen) {
        // Without a configured handler the install proceeds synchronously and its real result code
        // is returned.
        InstallHandler handler = AppConfig.getInstance().getInstallHandler();
        if (handler == null) {
            return installWithFallback(context, downloadId, needOpen);
        }

        // May be null for an unknown id; it is passed to the handler unchanged.
        DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(downloadId);
        // Preset to 1 so the caller sees a submitted state when the handler defers the install
        // past this call.
        installResult = 1;
        handler.handleInstall(info, new InstallCallback() {
            @Override
            public void onContinue() {
                // The install runs only when the handler calls onContinue. A handler that never
                // calls it stops the install entirely.
                installResult = installWithFallback(context, downloadId, needOpen);
            }
        });
        return installResult;
    }

    /** 按设置移除通知、关闭残留界面，然后选择安装方式。 */
    private static int installWithFallback(final Context context, final int downloadId, final boolean needOpen) {
        // Per-download setting. The value 1 removes this download's notification before
        // installing; any other value leaves it.
        int sourcePolicy = DownloadSettings.getInstanceById(downloadId).getInt(decrypt_string.decrypt(new int[]{25121, 79, 78, 85, 72, 71, 72, 66, 64, 85, 72, 78, 79, 126, 78, 81, 85, 126, 19}));
        boolean showPromptOnly = (sourcePolicy == 1);
        if (showPromptOnly) {
            DownloadNotificationManager.getInstance().removeNotification(downloadId);
        }

        // Finishes the activity handed back by UnknownSourceRetryManager.takeActivity, if there is
        // one and it is not already finishing.
        finishActivitySafely(UnknownSourceRetryManager.getInstance().takeActivity());

        // Install style defaults to 0. Only the value 1 hands the request to
        // UnknownSourceRetryManager.requestInstall; all other values use the saved-file path.
        int installStyle = DownloadSettings.getInstanceById(downloadId).getIntOrDefault(decrypt_string.decrypt(new int[]{15821, 164, 163, 190, 185, 172, 161, 161, 146, 188, 184, 168, 184, 168, 146, 168, 163, 172, 175, 161, 168}), 0);
        boolean installFromFile = (installStyle == 1);
        if (installFromFile) {
            return UnknownSourceRetryManager.getInstance().requestInstall(context, downloadId, needOpen);
        }

        return installFromSavedFile(context, downloadId, needOpen);
    }

    /**
     * 以已保存文件安装：检查文件存在后异步调用 installApkFile。
     *
     * @return 1 表示已提交安装任务，2 表示无法安装
     */
    public static int installFromSavedFile(final Context context, final int downloadId, final boolean needOpen) {
        // Final so the worker Runnable can read it. A null result falls through to the failure
        // report, which ignores null info.
        final DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
        if (downloadInfo != null) {
            String mimeType = downloadInfo.getMimeType();
            // Only a download whose MIME type equals this string, and that has both a save path
            // and a file name, can be installed here.
            if (decrypt_string.decrypt(new int[]{2721, 192, 209, 209, 205, 200, 194, 192, 213, 200, 206, 207, 142, 215, 207, 197, 143, 192, 207, 197, 211, 206, 200, 197, 143, 209, 192, 194, 202, 192, 198, 196, 140, 192, 211, 194, 201, 200, 215, 196}).equals(mimeType)
                    && !TextUtils.isEmpty(downloadInfo.getSavePath()) && !TextUtils.isEmpty(downloadInfo.getName())) {
                final File downloadedFile = new File(downloadInfo.getSavePath(), downloadInfo.getName());
                // A missing file falls through and reports result 2.
                if (downloadedFile.exists()) {
                    // The install runs on the IO executor, so the 1 returned below means
                    // submitted, not installed.
                    DownloadManager2.executeIO(new Runnable() {
                        @Override
                        public void run() {
                            // registerDataReceiver is called before every install attempt on the
                            // worker thread.
                            AppConfig.getInstance().registerDataReceiver();
                            int resultType = installApkFile(context, downloadId, needOpen, downloadInfo, downloadedFile);
                            // The resume handler is notified only when installApkFile returns 1,
                            // meaning an intent was launched or handed off.
                            if (resultType == 1 && AppConfig.getInstance().getResumeHandler() != null) {
                                AppConfig.getInstance().getResumeHandler().handle(downloadInfo, null);
                            }
                            // The result is reported from the worker thread once installApkFile
                            // finishes, whatever its code.
                            AppInstallHelper.reportInstallResult(downloadInfo, needOpen, resultType);
                        }
                    });
                    return 1;
                }
            }
        }
        // Reached for null info, a non-matching MIME type, an empty path or name, or a missing
        // file.
        reportInstallResult(downloadInfo, needOpen, 2);
        return 2;
    }

    /**
     * 上报安装结果。
     *
     * @param downloadInfo 下载信息
     * @param needOpen 是否为打开方式拉起
     * @param resultType 安装结果码
     */
    private static void reportInstallResult(DownloadInfo downloadInfo, boolean needOpen, int resultType) {
        // Null info produces no event, since both the download id and the package name come from
        // it.
        if (downloadInfo == null) {
            return;
        }
        // Payload holds three fields: the open mode, the install result code, and the package name
        // parsed from the file.
        JSONObject command = new JSONObject();
        try {
            // needOpen is encoded as 1 when true and 2 when false.
            command.put(decrypt_string.decrypt(new int[]{40811, 9, 18, 52, 30, 24, 14, 25}), needOpen ? 1 : 2);
            command.put(decrypt_string.decrypt(new int[]{3608, 110, 113, 125, 111, 71, 106, 125, 107, 109, 116, 108}), resultType);
            command.put(decrypt_string.decrypt(new int[]{51212, 126, 105, 109, 96, 83, 124, 109, 111, 103, 109, 107, 105, 83, 98, 109, 97, 105}), downloadInfo.getFilePackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no global event handler the built payload is dropped.
        DownloadEventHandler eventHandler = DownloadManager2.getDownloadEventHandler();
        if (eventHandler == null) {
            return;
        }
        // The event is tagged with the download id and a fixed event name.
        eventHandler.onEvent(downloadInfo.getId(), decrypt_string.decrypt(new int[]{34382, 39, 32, 61, 58, 47, 34, 34, 17, 56, 39, 43, 57, 17, 60, 43, 61, 59, 34, 58}), command);
    }

    /**
     * 校验 APK 并触发安装流程。
     *
     * @return 0=未启动, 1=已启动安装, 2=失败或被拦截
     */
    public static int installApkFile(Context context, int downloadId, boolean needOpen, DownloadInfo downloadInfo, File downloadedFile) {
        String path = downloadedFile.getPath();
        // Only files stored under the device data directory go through the external command below.
        if (path.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
            Process process = null;
            try {
                // The command string is split on whitespace, and the file's absolute path is added
                // as the last argument. exec with an array passes the path as one argument without
                // shell parsing.
                String[] commandParts = decrypt_string.decrypt(new int[]{5357, 142, 133, 128, 130, 137, 205, 216, 216, 216, 205}).trim().split("\\s+");
                String[] command = Arrays.copyOf(commandParts, commandParts.length + 1);
                command[commandParts.length] = downloadedFile.getAbsolutePath();
                process = Runtime.getRuntime().exec(command);
                // Blocks this thread until the command exits. Any failure is logged and ignored,
                // and the process is destroyed in finally either way.
                process.waitFor();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }
        }
        // 解析包信息
        PackageInfo packageInfo = null;
        // Kept so a parse failure can be attached as the cause of the 2001 error below.
        Throwable reflectThrowable = null;
        try {
            packageInfo = getApkPackageInfo(downloadInfo, downloadedFile);
            if (packageInfo != null) {
                // Records the package name read from the archive, which reportInstallResult later
                // sends as the file package name.
                downloadInfo.setFilePackageName(packageInfo.packageName);
            }
        } catch (Throwable throwable) {
            reflectThrowable = throwable;
        }
        // 回调包解析结果
        if (AppConfig.getInstance().getDownloadCallback() != null) {
            // The download callback gets error 2001 when parsing failed and event code 11 when it
            // succeeded.
            if (packageInfo == null) {
                BaseException error = new BaseException(2001, reflectThrowable);
                AppConfig.getInstance().getDownloadCallback().handleDownloadEvent(downloadInfo, error, error.getErrorCode());
            } else {
                AppConfig.getInstance().getDownloadCallback().handleDownloadEvent(downloadInfo, null, 11);
            }
        }
        // An intercepted package-name mismatch ends the install with 2 before any intent is built.
        if (handlePackageNameMismatch(context, downloadInfo, packageInfo)) {
            return 2;
        }
        // When this setting is enabled, the parsed package name and versionCode are stored in the
        // download's temporary cache data.
        if (packageInfo != null && DownloadSettings.getInstanceById(downloadInfo.getId()).isEnabled(decrypt_string.decrypt(new int[]{64464, 185, 190, 163, 164, 177, 188, 188, 143, 179, 177, 188, 188, 178, 177, 179, 187, 143, 181, 162, 162, 191, 162}))) {
            downloadInfo.getTempCacheData().put(decrypt_string.decrypt(new int[]{24029, 184, 165, 169, 175, 188, 130, 188, 173, 182, 130, 173, 188, 190, 182, 188, 186, 184, 130, 179, 188, 176, 184}), packageInfo.packageName);
            downloadInfo.getTempCacheData().put(decrypt_string.decrypt(new int[]{42503, 98, 127, 115, 117, 102, 88, 102, 119, 108, 88, 113, 98, 117, 116, 110, 104, 105, 88, 100, 104, 99, 98}), packageInfo.versionCode);
        }
        // One-element out-parameter filled by buildInstallIntent; the value 1 means a listener
        // intercepted the install.
        int[] cancelHolder = new int[1];
        Intent installIntent;
        // canInstallOver returns true only for non-null packageInfo whose installed version is at
        // least the APK's. In that case the installed app is launched instead of being
        // reinstalled.
        if (canInstallOver(context, downloadInfo, packageInfo)) {
            // getLaunchIntentForPackage returns null for an app with no launcher activity, which
            // leads to a return of 0 below.
            installIntent = context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName);
        } else {
            // The system-service path is tried only when not opening. On success a flag is cached
            // in temp data and 1 is returned without an intent.
            if (!needOpen && tryInstallViaService(context, downloadId, downloadedFile)) {
                downloadInfo.getTempCacheData().put(decrypt_string.decrypt(new int[]{41996, 105, 116, 120, 126, 109, 83, 127, 101, 96, 105, 98, 120, 83, 101, 98, 127, 120, 109, 96, 96, 83, 127, 121, 111, 111, 105, 105, 104}), true);
                return 1;
            }
            installIntent = buildInstallIntent(context, downloadInfo, downloadedFile, needOpen, cancelHolder);
        }
        // A null intent yields 2 if it was intercepted. Otherwise it yields 0, for a missing Uri
        // or a missing launch intent.
        if (installIntent == null) {
            return cancelHolder[0] == 1 ? 2 : 0;
        }
        // NEW_TASK is needed because context may be a non-Activity context, and startActivity from
        // one requires it.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // For link mode above 0 with this setting at 1, a boolean extra is added to the intent.
        if (downloadInfo.getLinkMode() > 0 && DownloadSettings.getInstanceById(downloadInfo.getId()).getIntOrDefault(decrypt_string.decrypt(new int[]{49120, 129, 144, 144, 191, 137, 142, 147, 148, 129, 140, 140, 191, 146, 133, 148, 149, 146, 142, 191, 146, 133, 147, 149, 140, 148}), 0) == 1) {
            installIntent.putExtra(decrypt_string.decrypt(new int[]{42668, 205, 194, 200, 222, 195, 197, 200, 130, 197, 194, 216, 201, 194, 216, 130, 201, 212, 216, 222, 205, 130, 254, 233, 248, 249, 254, 226, 243, 254, 233, 255, 249, 224, 248}), true);
        }
        // UnknownSourceHelper.tryInstallPlans gets the first chance. A true result means it has
        // taken over the intent and 1 is returned.
        if (cancelHolder[0] == 0 && UnknownSourceHelper.tryInstallPlans(context, downloadInfo, installIntent, needOpen)) {
            return 1;
        }
        // Fallback that launches the intent directly; returns 1 or 0.
        return startIntentSafely(context, installIntent);
    }

    /** 安全启动安装 Intent（监控器未处理时兜底 startActivity）。 */
    public static int startIntentSafely(Context context, Intent intent) {
        try {
            // A configured monitor that consumes the intent counts as launched. Exceptions from
            // the monitor are swallowed and fall through to startActivity.
            if (AppConfig.getInstance().getMonitor() != null && AppConfig.getInstance().getMonitor().handleInstallIntent(intent)) {
                return 1;
            }
        } catch (Throwable ignored) {
        }
        try {
            // Any failure, such as no activity matching the intent, returns 0.
            context.startActivity(intent);
            return 1;
        } catch (Throwable ignored) {
        }
        return 0;
    }

    /**
     * 处理 APK 包名与下载信息中包名不一致的情况。
     *
     * @return true 包名不匹配且被拦截，安装失败
     */
    public static boolean handlePackageNameMismatch(Context context, DownloadInfo downloadInfo, PackageInfo packageInfo) {
        // No mismatch when nothing was parsed or the names agree. A null expected name counts as a
        // mismatch, because equals(null) is false.
        if (packageInfo == null || packageInfo.packageName.equals(downloadInfo.getPackageName())) {
            return false;
        }
        DeleteListener interceptor = AppConfig.getInstance().getDownloadInterceptor();
        if (interceptor != null) {
            // The interceptor is told the expected and actual package names with code 8.
            interceptor.onPackageNameResolved(downloadInfo.getId(), 8,
                    downloadInfo.getPackageName(), packageInfo.packageName, decrypt_string.decrypt(new int[]{44346}));
            // An interceptor with isCleanEnabled blocks the install.
            if (interceptor.isCleanEnabled()) {
                return true;
            }
        }
        // The notification listener is also told of the mismatch. Blocking here also needs a
        // BaseDialogFactory interceptor whose shouldInterceptInstall returns true.
        DownloadNotificationListener notifyListener = Downloader.getInstance(context).getDownloadNotificationEventListener(downloadInfo.getId());
        if (notifyListener != null) {
            notifyListener.onNotificationEvent(8, downloadInfo,
                    packageInfo.packageName, decrypt_string.decrypt(new int[]{28396}));
            DialogFactory dialog = AppConfig.getInstance().getInterceptor();
            if (dialog instanceof BaseDialogFactory && ((BaseDialogFactory) dialog).shouldInterceptInstall()) {
                return true;
            }
        }
        // Otherwise the install continues despite the differing package name.
        return false;
    }

    /**
     * 在特定 ROM 上通过系统服务安装 APK。
     *
     * @return true 表示已通过 Service 安装，false 表示不适用或失败
     */
    public static boolean tryInstallViaService(Context context, int downloadId, File downloadedFile) {

        // This setting defaults to 1, which disables the service path. Only an explicit other
        // value lets it run.
        if (DownloadSettings.getInstanceById(downloadId).getIntOrDefault(decrypt_string.decrypt(new int[]{12104, 42, 41, 43, 35, 23, 37, 33, 61, 33, 23, 59, 33, 36, 45, 38, 60, 23, 33, 38, 59, 60, 41, 36, 36}), 1) == 1) {
            return false;
        }
        // Applies only on the two ROM types RomUtils checks; every other device returns false.
        if (!RomUtils.isOsTypeNs() && !RomUtils.isOsTypeP()) {
            return false;
        }
        String pkgName = decrypt_string.decrypt(new int[]{52681, 170, 166, 164, 231, 164, 160, 188, 160, 231, 186, 172, 170, 188, 187, 160, 189, 176, 170, 166, 187, 172});
        String srvName = decrypt_string.decrypt(new int[]{10829, 46, 34, 32, 99, 32, 36, 56, 36, 99, 40, 35, 57, 40, 63, 61, 63, 36, 62, 40, 99, 62, 40, 63, 59, 36, 46, 40, 99, 8, 35, 57, 4, 35, 62, 57, 44, 33, 33, 30, 40, 63, 59, 36, 46, 40});
        // The service is started only if the component can be resolved on this device.
        if (ComponentUtils.isServiceAvailable(context, pkgName, srvName)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkgName, srvName));
            // The extras carry two int options, the APK file path, and the target package name.
            Bundle bundle = new Bundle();
            bundle.putInt(decrypt_string.decrypt(new int[]{41186, 151, 145, 135, 144, 171, 134}), 0);
            bundle.putInt(decrypt_string.decrypt(new int[]{32707, 165, 175, 162, 164}), 256);
            String filePath = downloadedFile.getPath();
            bundle.putString(decrypt_string.decrypt(new int[]{59238, 7, 22, 13, 54, 7, 18, 14}), filePath);
            bundle.putString(decrypt_string.decrypt(new int[]{25326, 135, 128, 157, 154, 143, 130, 130, 139, 156, 190, 133, 137}), pkgName);
            intent.putExtras(bundle);
            try {
                // true means only that the start request was sent. An exception returns false so
                // the caller falls back to the intent path.
                context.startService(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 构建安装 Intent，Uri 通过 getApkUri 获取；拦截器与通知监听器可拦截安装。
     *
     * @param cancelFlag 长度为 1，用于返回拦截标志（1 表示被拦截）。
     * @return Intent，或 null 表示无法获取 Uri 或被拦截。
     */
    private static Intent buildInstallIntent(Context context, DownloadInfo downloadInfo, File downloadedFile, boolean needOpen, int[] cancelFlag) {
        // A per-download Uri provider, if registered, takes priority in getApkUri.
        IDownloadFileUriProvider uriProvider = Downloader.getInstance(context).getDownloadFileUriProvider(downloadInfo.getId());
        // This configured value is used as the FileProvider authority.
        String authority = AppConfig.getInstance().getDefaultSavePath();
        Uri uri = getApkUri(downloadInfo.getId(), uriProvider, context, authority, downloadedFile);
        // With no Uri, cancelFlag is left untouched at 0, so the caller returns 0 instead of 2.
        if (uri == null) {
            return null;
        }
        // The intent action and the MIME type set below both come from decrypt_string.
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{56815, 142, 129, 139, 157, 128, 134, 139, 193, 134, 129, 155, 138, 129, 155, 193, 142, 140, 155, 134, 128, 129, 193, 185, 166, 170, 184}));
        // On Android N and later the installer needs a read grant for a content Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, decrypt_string.decrypt(new int[]{30500, 69, 84, 84, 72, 77, 71, 69, 80, 77, 75, 74, 11, 82, 74, 64, 10, 69, 74, 64, 86, 75, 77, 64, 10, 84, 69, 71, 79, 69, 67, 65, 9, 69, 86, 71, 76, 77, 82, 65}));
        int intercepted;
        // Without an interceptor the install starts as not intercepted.
        DeleteListener downloadInterceptor = AppConfig.getInstance().getDownloadInterceptor();
        if (downloadInterceptor != null) {
            intercepted = downloadInterceptor.canDelete(downloadInfo.getId(), needOpen) ? 1 : 0;
        } else {
            intercepted = 0;
        }
        // 通知监听器存在时以其结果为准
        DownloadNotificationListener notificationListener = Downloader.getInstance(context).getDownloadNotificationEventListener(downloadInfo.getId());
        // When a notification listener exists, its answer replaces the interceptor's result
        // entirely, so it can also clear an interception.
        if (notificationListener != null) {
            intercepted = notificationListener.shouldIntercept(needOpen) ? 1 : 0;
        }
        // Always written on this path, so the caller can tell an interception apart from a Uri
        // failure.
        cancelFlag[0] = intercepted;
        if (intercepted != 0) {
            return null;
        }
        return intent;
    }

    /**
     * 是否为相同包名。
     *
     * @param downloadInfo 下载信息
     * @param packageName 目标包名
     * @return true 表示包名一致
     */
    public static boolean isSamePackage(DownloadInfo downloadInfo, String packageName) {
        // An empty target name never matches.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // A direct match on the stored package name needs no file access.
        if (!TextUtils.isEmpty(downloadInfo.getPackageName()) && packageName.equals(downloadInfo.getPackageName())) {
            return true;
        }
        // Otherwise a file name is required, and the check falls back to comparing the downloaded
        // APK with the installed app.
        return !TextUtils.isEmpty(downloadInfo.getName())
                && isApkInstalledMatch(DownloadManager2.getAppContext(), downloadInfo, packageName);
    }

    /**
     * 判断已下载 APK（或缓存的包信息）与已安装应用的包名和版本是否一致。
     */
    public static boolean isApkInstalledMatch(Context context, DownloadInfo downloadInfo, String packageName) {
        // Without a context the installed app cannot be looked up.
        if (context == null) {
            return false;
        }
        try {
            File downloadedFile = new File(downloadInfo.getSavePath(), downloadInfo.getName());
            // When the APK is gone, the check relies on values cached in temp data, but only if
            // this setting is enabled.
            if (!downloadedFile.exists()) {
                DownloadSettings settings = DownloadSettings.getInstanceById(downloadInfo.getId());
                if (!settings.isEnabled(decrypt_string.decrypt(new int[]{51499, 66, 69, 88, 95, 74, 71, 71, 116, 72, 74, 71, 71, 73, 74, 72, 64, 116, 78, 89, 89, 68, 89}))) {
                    return false;
                }
                String installedPackageName = NetworkUtils.optString(downloadInfo.getTempCacheData().get(decrypt_string.decrypt(new int[]{29055, 26, 7, 11, 13, 30, 32, 30, 15, 20, 32, 15, 30, 28, 20, 30, 24, 26, 32, 17, 30, 18, 26})), null);
                int installedVersionCode = NetworkUtils.optInt(downloadInfo.getTempCacheData().get(decrypt_string.decrypt(new int[]{10450, 183, 170, 166, 160, 179, 141, 179, 162, 185, 141, 164, 183, 160, 161, 187, 189, 188, 141, 177, 189, 182, 183})), 0);
                // The cached package name must equal the target. The installed versionCode must
                // also equal the cached one, which defaults to 0 when absent.
                if (installedPackageName != null && !TextUtils.isEmpty(installedPackageName)) {
                    if (!installedPackageName.equals(packageName)) {
                        return false;
                    }
                    PackageInfo localPackageInfo = null;
                    try {
                        localPackageInfo = context.getPackageManager().getPackageInfo(packageName, getPackageInfoFlags());
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    if (localPackageInfo != null && installedVersionCode == localPackageInfo.versionCode) {
                        return true;
                    }
                }
                return false;
            }
            // Logs the file name, size and URL before parsing the APK.
            Log.e(decrypt_string.decrypt(new int[]{35740, 221, 236, 236, 216, 243, 235, 242, 240, 243, 253, 248, 201, 232, 245, 240, 239}),
                    decrypt_string.decrypt(new int[]{48168, 65, 91, 120, 73, 75, 67, 73, 79, 77, 102, 73, 69, 77, 109, 89, 93, 73, 68, 91, 127, 65, 92, 64, 105, 88, 67, 8, 78, 65, 68, 77, 102, 73, 69, 77, 18}) + downloadInfo.getName()
                            + decrypt_string.decrypt(new int[]{32838, 102, 39, 54, 45, 0, 47, 42, 35, 21, 47, 60, 35, 98140}) + downloadedFile.length()
                            + decrypt_string.decrypt(new int[]{45786, 250, 188, 179, 182, 191, 143, 168, 182, 85440}) + downloadInfo.getUrl());
            // Uses the cached PackageInfo on downloadInfo when present.
            PackageInfo packageInfo = getApkPackageInfo(downloadInfo, downloadedFile);
            if (packageInfo == null) {
                return false;
            }
            if (!packageInfo.packageName.equals(packageName)) {
                return false;
            }
            int versionCode = packageInfo.versionCode;
            PackageInfo localPackageInfo = null;
            try {
                localPackageInfo = context.getPackageManager().getPackageInfo(packageName, getPackageInfoFlags());
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // Requires exact version equality, so an APK at 120 against an installed 121 gives
            // false. An app that is not installed also gives false.
            return localPackageInfo != null && versionCode == localPackageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断已安装版本是否不低于 APK 版本（此时直接拉起已安装应用）。
     *
     * @param context 应用 Context
     * @param downloadInfo 下载信息，会写入 APK 的 versionCode
     * @return true 表示已安装版本满足要求
     */
    public static boolean canInstallOver(Context context, DownloadInfo downloadInfo, PackageInfo packageInfo) {
        // Calls the non-strict variant; strictness can still come from the per-download setting.
        return checkVersionCanInstall(context, downloadInfo, packageInfo, false);
    }

    /**
     * @param context Context
     * @param downloadInfo 下载信息
     * @param packageInfo APK 包信息
     * @param strictLessThan 为 true 时要求 APK 版本严格低于已安装版本
     * @return true 表示满足版本要求
     */
    public static boolean checkVersionCanInstall(Context context, DownloadInfo downloadInfo, PackageInfo packageInfo, boolean strictLessThan) {
        // Nothing parsed means nothing to compare, so it returns false and the install proceeds.
        if (packageInfo == null) {
            return false;
        }
        String packageName = packageInfo.packageName;
        int newVersionCode = packageInfo.versionCode;
        if (downloadInfo != null) {
            // Side effect: the APK's versionCode is written to downloadInfo even when the method
            // returns false.
            downloadInfo.setAppVersionCode(newVersionCode);
        }
        PackageInfo localInfo = null;
        try {
            localInfo = context.getPackageManager().getPackageInfo(packageName, getPackageInfoFlags());
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // The package is not installed, so there is nothing to launch instead.
        if (localInfo == null) {
            return false;
        }
        if (strictLessThan) {
            // Strict mode: with the APK at 100 and installed at 100 the result is false, so the
            // APK gets installed.
            return newVersionCode < localInfo.versionCode;
        }
        // A setting value of 1 also forces strict comparison for this download.
        if (downloadInfo != null && DownloadSettings.getInstanceById(downloadInfo.getId()).getIntOrDefault(
                decrypt_string.decrypt(new int[]{8933, 140, 139, 150, 145, 132, 137, 137, 186, 146, 140, 145, 141, 186, 150, 132, 136, 128, 186, 147, 128, 151, 150, 140, 138, 139, 186, 134, 138, 129, 128}), 0) == 1) {
            return newVersionCode < localInfo.versionCode;
        }
        // Default: equal versions count as satisfied. For example, the APK at 100 with 100
        // installed gives true.
        return newVersionCode <= localInfo.versionCode;
    }

    /**
     * 判断已安装版本是否不低于下载信息中的版本。
     *
     * @param context 应用 Context
     * @param downloadInfo 下载信息
     * @return true 表示已安装版本满足要求
     */
    public static boolean canInstallPackage(Context context, DownloadInfo downloadInfo) {
        return canInstallPackageVersion(context, downloadInfo, true);
    }

    /**
     * @param context Context
     * @param downloadInfo 下载信息
     * @param checkFileWhenNoVersion 无 versionCode 时是否从已保存文件解析校验
     * @return true 表示满足版本要求
     */
    public static boolean canInstallPackageVersion(Context context, DownloadInfo downloadInfo, boolean checkFileWhenNoVersion) {
        // Null info cannot be checked and returns false.
        if (downloadInfo == null) {
            return false;
        }
        String packageName = downloadInfo.getPackageName();
        int newVersionCode = downloadInfo.getAppVersionCode();
        // The stored version is used when positive, or when file checking is off. With 0 and
        // checking off, any installed app with a positive versionCode passes.
        if (newVersionCode > 0 || !checkFileWhenNoVersion) {
            PackageInfo localPackageInfo = null;
            try {
                localPackageInfo = context.getPackageManager().getPackageInfo(packageName, getPackageInfoFlags());
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (localPackageInfo == null) {
                return false;
            }
            // A setting value of 1 selects strict less-than; otherwise the comparison is
            // less-or-equal.
            boolean lessOrEqual = DownloadSettings.getInstanceById(downloadInfo.getId()).getIntOrDefault(
                    decrypt_string.decrypt(new int[]{22814, 119, 112, 109, 106, 127, 114, 114, 65, 105, 119, 106, 118, 65, 109, 127, 115, 123, 65, 104, 123, 108, 109, 119, 113, 112, 65, 125, 113, 122, 123}), 0) == 1;
            return lessOrEqual ? (newVersionCode < localPackageInfo.versionCode) : (newVersionCode <= localPackageInfo.versionCode);
        }
        // No stored version, so the APK file is parsed and compared through canInstallOver.
        return canInstallFromSavedFile(context, downloadInfo);
    }

    /**
     * 获取已下载 APK 的 versionCode（优先使用已缓存的值）。
     *
     * @param context 应用 Context
     * @param downloadInfo 下载信息
     * @return versionCode，0 表示无法获取
     */
    public static int getInstalledVersionCode(Context context, DownloadInfo downloadInfo) {
        // Returns 0 when there is no context or no download info.
        if (context == null || downloadInfo == null) {
            return 0;
        }
        // Without a path and name the file cannot be parsed, so the result is 0.
        if (TextUtils.isEmpty(downloadInfo.getSavePath()) || TextUtils.isEmpty(downloadInfo.getName())) {
            return 0;
        }
        int appVersionCode = downloadInfo.getAppVersionCode();
        // A positive cached versionCode is returned without reading the file.
        if (appVersionCode > 0) {
            return appVersionCode;
        }
        try {
            PackageInfo packageInfo = getPackageInfoFromFile(context, downloadInfo, downloadInfo.getSavePath(), downloadInfo.getName());
            if (packageInfo != null) {
                appVersionCode = packageInfo.versionCode;
                // Caches the parsed code so later calls skip parsing.
                downloadInfo.setAppVersionCode(appVersionCode);
                return appVersionCode;
            }
        } catch (Throwable ignored) {
        }
        // Returns 0 for a missing file, a failed parse, or any exception.
        return 0;
    }

    /**
     * 从已下载文件解析包信息后执行 canInstallOver。
     *
     * @param context 应用 Context
     * @param downloadInfo 下载信息
     * @return true 表示已安装版本满足要求
     */
    public static boolean canInstallFromSavedFile(Context context, DownloadInfo downloadInfo) {
        // Null arguments return false.
        if (context == null || downloadInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(downloadInfo.getSavePath()) || TextUtils.isEmpty(downloadInfo.getName())) {
            return false;
        }
        // The parse result may be null, in which case canInstallOver returns false.
        return canInstallOver(context, downloadInfo, getPackageInfoFromFile(context, downloadInfo, downloadInfo.getSavePath(), downloadInfo.getName()));
    }

    /**
     * 从已下载 APK 文件解析 PackageInfo。
     *
     * @param context 应用 Context
     * @param downloadInfo 下载信息
     * @param savePath 保存路径
     * @param name 文件名
     * @return PackageInfo，失败返回 null
     */
    public static PackageInfo getPackageInfoFromFile(Context context, DownloadInfo downloadInfo, String savePath, String name) {
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(name)) {
            return null;
        }
        File downloadedFile = new File(savePath, name);
        // A missing file returns null before any parsing or logging.
        if (!downloadedFile.exists()) {
            return null;
        }
        // Log message holding the file path and length, written before parsing.
        String logLocale = decrypt_string.decrypt(new int[]{10135, 254, 228, 214, 231, 252, 222, 249, 228, 227, 246, 251, 251, 242, 243, 183, 246, 231, 252, 209, 254, 251, 242, 196, 254, 237, 242, 120973, 241, 254, 251, 242, 217, 246, 250, 242, 173})
                + downloadedFile.getPath()
                + decrypt_string.decrypt(new int[]{17371, 251, 186, 171, 176, 157, 178, 183, 190, 136, 178, 161, 190})
                + downloadedFile.length();
        Log.e(decrypt_string.decrypt(new int[]{39576, 217, 232, 232, 220, 247, 239, 246, 244, 247, 249, 252, 205, 236, 241, 244, 235}), logLocale);
        // Parses through getApkPackageInfo, so the result is cached on downloadInfo.
        return getApkPackageInfo(downloadInfo, downloadedFile);
    }

    /**
     * 解析下载文件名：根据参数取已给文件名或 url 的最后一段路径，回退为默认名；
     * mimeType 为预设值时补充扩展名。
     *
     * @param url 下载链接
     * @param savedFileName 已有的文件名
     * @param mimeType MIME 类型
     * @param preferContentDisposition true 优先用 savedFileName，false 优先用 url
     * @return 解析后的文件名（不含路径）
     */
    public static String resolveFileName(String url, String savedFileName, String mimeType, boolean preferContentDisposition) {
        // Returned unchanged when url is empty. In the URL-first branch it also holds the
        // candidate segment.
        String result = decrypt_string.decrypt(new int[]{23882});
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        Uri uri = Uri.parse(url);
        // fallback replaces any unusable name. A last path segment containing qMarker is treated
        // as unusable.
        String fallback = decrypt_string.decrypt(new int[]{39584, 196, 197, 198, 193, 213, 204, 212, 142, 193, 208, 203});
        String qMarker = decrypt_string.decrypt(new int[]{7852, 130, 130});
        // Name-first mode keeps a non-empty savedFileName and derives a name only when it is
        // empty.
        if (preferContentDisposition) {
            if (TextUtils.isEmpty(savedFileName)) {
                if (!TextUtils.isEmpty(uri.getLastPathSegment()) && !uri.getLastPathSegment().contains(qMarker)) {
                    savedFileName = uri.getLastPathSegment();
                } else {
                    savedFileName = fallback;
                }
            }
        } else {
            // URL-first mode: result holds the usable segment. A non-empty result replaces
            // savedFileName; otherwise an empty savedFileName becomes the fallback.
            if (!TextUtils.isEmpty(uri.getLastPathSegment()) && !uri.getLastPathSegment().contains(qMarker)) {
                result = uri.getLastPathSegment();
            }
            if (!TextUtils.isEmpty(result)) {
                savedFileName = result;
            } else if (TextUtils.isEmpty(savedFileName)) {
                savedFileName = fallback;
            }
        }
        // For the preset MIME type the extension is appended only if the name does not already end
        // with it.
        if (isDefaultValue(mimeType)) {
            String apkExt = decrypt_string.decrypt(new int[]{3952, 94, 17, 0, 27});
            return savedFileName.endsWith(apkExt) ? savedFileName : savedFileName + apkExt;
        }
        return savedFileName;
    }

    /**
     * The default download directory: the downloader's global save directory, else the app's
     * external Downloads directory; null when neither is known.
     */
    public static String getAppDownloadTag() {
        File dir = AppConfig.getInstance().getGlobalSaveDir();
        // getExternalFilesDir can return null when external storage is unavailable, and the method
        // then returns null.
        if (dir == null && DownloadManager2.getAppContext() != null) {
            dir = DownloadManager2.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        return dir != null ? dir.getAbsolutePath() : null;
    }

    /**
     * 按设置中的模板格式化文本，结果最长保留末尾 255 个字符。
     */
    public static String formatTemplateText(String text, DownloadSettings downloadSettings) {
        String template;
        if (downloadSettings != null) {
            // Missing settings or a missing template config both lead to the fixed default at the
            // end.
            JSONObject templateConfig = downloadSettings.getObject(decrypt_string.decrypt(new int[]{53852, 56, 51, 43, 50, 48, 51, 61, 56, 3, 56, 53, 46}));
            if (templateConfig != null) {
                // optString returns an empty string for a missing key, and an empty template is
                // returned unchanged.
                template = templateConfig.optString(decrypt_string.decrypt(new int[]{5417, 77, 64, 91, 118, 71, 72, 68, 76}));
                // A leading one-character prefix is stripped from the template before use.
                if (!TextUtils.isEmpty(template) && template.startsWith(decrypt_string.decrypt(new int[]{65131, 68}))) {
                    template = template.substring(1);
                }
                if (!TextUtils.isEmpty(template)) {
                    // A template without this marker has the text appended. Otherwise it is used
                    // as a String.format pattern, and a format failure keeps it unformatted.
                    if (!template.contains(decrypt_string.decrypt(new int[]{6771, 86, 0}))) {
                        template = template + text;
                    } else {
                        try {
                            template = String.format(template, text);
                        } catch (Throwable ignored) {
                        }
                    }
                    // Keeps only the last 255 characters. For example, a 300-character result
                    // becomes substring(45).
                    if (template.length() > 255) {
                        template = template.substring(template.length() - 255);
                    }
                }
                return template;
            }
        }
        // Default used when no settings or no template config exist.
        template = decrypt_string.decrypt(new int[]{60688});
        return template;
    }

    /** 从 JSON 字符串读取布尔开关。 */
    public static boolean isJsonFlagEnabled(String jsonData) {
        // Empty input, a missing key, or malformed JSON all yield false.
        if (TextUtils.isEmpty(jsonData)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            return jsonObject.optBoolean(decrypt_string.decrypt(new int[]{62296, 58, 49, 54, 60, 7, 57, 40, 40}), false);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据 JSON 配置中的两个布尔开关判断是否允许。
     */
    public static boolean isAllowedByJson(String processDesc) {
        if (TextUtils.isEmpty(processDesc)) {
            return false;
        }
        try {
            JSONObject processJson = new JSONObject(processDesc);
            // The first flag being true allows at once.
            if (processJson.optBoolean(decrypt_string.decrypt(new int[]{45609, 75, 64, 71, 77, 118, 72, 89, 89}), false)) {
                return true;
            }
            // Otherwise the result is the negation of the second flag, which defaults to true. So
            // a JSON object without either key yields false.
            return !processJson.optBoolean(decrypt_string.decrypt(new int[]{28500, 53, 33, 32, 59, 11, 61, 58, 39, 32, 53, 56, 56, 11, 35, 61, 32, 60, 11, 58, 59, 32, 61, 50, 61, 55, 53, 32, 61, 59, 58}), true);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 将下载状态映射为简化的状态码。
     */
    public static int mapDownloadStatus(int sdkStatus) {
        // Order matters: 0, -2 and 1 map to 0, 2 and 4 before the downloading check. Downloading
        // states and 11 map to 1, finished states to 3, and anything else to 0.
        if (sdkStatus == 0) {
            return 0;
        }
        if (sdkStatus == -2) {
            return 2;
        }
        if (sdkStatus == 1) {
            return 4;
        }
        if (DownloadStatus.isDownloading(sdkStatus) || sdkStatus == 11) {
            return 1;
        }
        if (DownloadStatus.isDownloadOver(sdkStatus)) {
            return 3;
        }
        return 0;
    }

    /** 判断字符串是否等于预设值。 */
    public static boolean isDefaultValue(String value) {
        // Empty or null values are never the preset.
        return !TextUtils.isEmpty(value) && (value.equals(decrypt_string.decrypt(new int[]{20524, 77, 92, 92, 64, 69, 79, 77, 88, 69, 67, 66, 3, 90, 66, 72, 2, 77, 66, 72, 94, 67, 69, 72, 2, 92, 77, 79, 71, 77, 75, 73, 1, 77, 94, 79, 68, 69, 90, 73})));
    }

    /**
     * 判断颜色资源是否与样式属性中的颜色一致。
     */
    public static boolean isThemeColorDefault(Context context) {
        // API 20 and below, or a null context, return false.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH || context == null) {
            return false;
        }
        TypedArray typedArray = null;
        try {
            // Compares a color resource with the first attribute read from a style. The second
            // requested attribute is not read.
            int colorPrimaryNew = context.getResources().getColor(ResourceIds.getColorResId());
            int[] attrs = new int[]{ResourceIds.getColorAttrId(), ResourceIds.getExtraAttrId()};
            typedArray = context.obtainStyledAttributes(ResourceIds.getStyleResId(), attrs);
            int colorAccent = typedArray.getColor(0, 0);
            if (colorPrimaryNew == colorAccent) {
                return true;
            }
        } catch (Throwable ignored) {
        } finally {
            // The TypedArray is recycled in finally even when a lookup threw.
            if (typedArray != null) {
                try {
                    typedArray.recycle();
                } catch (Throwable ignored) {
                }
            }
        }
        return false;
    }

    /**
     * 确保通知渠道已创建。
     *
     * @return 渠道 ID。
     */
    public static String ensureNotificationChannel(Context context) {
        // The fixed channel id is returned even when creation fails.
        String channelId = decrypt_string.decrypt(new int[]{833, 112, 112, 112, 112, 112, 112});
        try {
            // The channel is built at most once per process, after the first success.
            if (notificationChannel != null) {
                return channelId;
            }
            String channelName = decrypt_string.decrypt(new int[]{8515, 32, 43, 34, 45, 45, 38, 47, 28, 34, 51, 51, 39, 44, 52, 45, 47, 44, 34, 39, 38, 49});
            notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            // The channel plays no sound and shows no badge.
            notificationChannel.setSound(null, null);
            notificationChannel.setShowBadge(false);
            String notificationService = decrypt_string.decrypt(new int[]{2623, 81, 80, 75, 86, 89, 86, 92, 94, 75, 86, 80, 81});
            // Any failure while creating or registering the channel is logged, and the id is still
            // returned.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(notificationService);
            notificationManager.createNotificationChannel(notificationChannel);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return channelId;
    }

    /**
     * 获取预设字符串列表。
     */
    public static List<String> getPresetValues() {
        // Returns a new list of two preset strings on each call.
        List<String> tags = new ArrayList<>(2);
        tags.add(decrypt_string.decrypt(new int[]{58639, 110, 127, 127, 99, 102, 108, 110, 123, 102, 96, 97, 32, 121, 97, 107, 33, 110, 97, 107, 125, 96, 102, 107, 33, 127, 110, 108, 100, 110, 104, 106, 34, 110, 125, 108, 103, 102, 121, 106}));
        tags.add(decrypt_string.decrypt(new int[]{33706, 203, 218, 218, 198, 195, 201, 203, 222, 195, 197, 196, 133, 222, 222, 218, 203, 222, 201, 194}));
        return tags;
    }

    /**
     * 将 DownloadInfo 重新构建为下载请求并提交。
     *
     * @param d 下载信息。
     * @param autoStart 传给请求构建器的开关。
     * @param wifiOnly 是否仅 WiFi。
     */
    public static void enqueueDownload(DownloadInfo d, boolean autoStart, boolean wifiOnly) {
        // Rebuilds a request from the stored info. autoResumed is forced to true, onlyWifi is true
        // if either the stored flag or wifiOnly is set, and an invalid settings string becomes
        // null.
        DownloadRequestBuilder requestBuilder = new DownloadRequestBuilder(DownloadManager2.getAppContext(), d.getUrl())
                .title(d.getTitle())
                .name(d.getName())
                .savePath(d.getSavePath())
                .showNotification(d.isShowNotification())
                .autoInstallWithoutNotification(d.isAutoInstallWithoutNotification())
                .onlyWifi(d.isOnlyWifi() || wifiOnly)
                .extra(d.getExtra())
                .mimeType(d.getMimeType())
                .headers(d.getExtraHeaders())
                .autoResumed(true)
                .retryCount(d.getRetryCount())
                .backUpUrlRetryCount(d.getBackUpUrlRetryCount())
                .backUpUrls(d.getBackUpUrls())
                .minProgressTimeMsInterval(d.getMinProgressTimeMsInterval())
                .maxProgressCount(d.getMaxProgressCount())
                .showNotificationForAutoResumed(autoStart)
                .needHttpsToHttpRetry(d.isNeedHttpsToHttpRetry())
                .packageName(d.getPackageName())
                .md5(d.getMd5())
                .expectFileLength(d.getExpectFileLength())
                .needDefaultHttpServiceBackUp(d.isNeedDefaultHttpServiceBackUp())
                .needReuseFirstConnection(d.isNeedReuseFirstConnection())
                .needIndependentProcess(d.isNeedIndependentProcess())
                .enqueueType(d.getEnqueueType())
                .force(d.isForce())
                .headConnectionAvailable(d.isHeadConnectionAvailable())
                .needRetryDelay(d.isNeedRetryDelay())
                .retryDelayTimeArray(d.getRetryDelayTimeArray())
                .downloadSetting(parseJsonObject(d.getDownloadSettingString()))
                .iconUrl(d.getIconUrl())
                .executorGroup(d.getExecutorGroup())
                .autoInstall(d.isAutoInstall());
        // Submits the rebuilt request through AppConfig.
        AppConfig.getInstance().startDownload(requestBuilder);
    }

    /** 解析 JSON 字符串为 JSONObject。 */
    private static JSONObject parseJsonObject(String jsonString) {
        // Empty or malformed JSON returns null instead of throwing.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                return new JSONObject(jsonString);
            } catch (Throwable ignored) {
                return null;
            }
        }
        return null;
    }

    /** 安全关闭 Activity。 */
    public static void finishActivitySafely(Activity activity) {
        try {
            // A null activity or one already finishing is left alone, and exceptions from finish
            // are logged.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 APK PackageInfo。
     * 若 downloadInfo 中未缓存则解析 APK 并缓存。
     *
     * @param downloadInfo 下载信息，缓存 PackageInfo
     * @param downloadedFile 已下载的 APK 文件
     * @return PackageInfo，解析失败返回 null
     */
    public static PackageInfo getApkPackageInfo(DownloadInfo downloadInfo, File downloadedFile) {
        // Without download info the archive is parsed each time and nothing is cached.
        if (downloadInfo == null) {
            return ApkInfoReader.getArchiveInfo(DownloadManager2.getAppContext(), downloadedFile, getPackageInfoFlags());
        }
        // A cached PackageInfo is reused. A failed parse stores null, so the next call parses
        // again.
        PackageInfo packageInfo = downloadInfo.getPackageInfo();
        if (packageInfo == null) {
            packageInfo = ApkInfoReader.getArchiveInfo(DownloadManager2.getAppContext(), downloadedFile, getPackageInfoFlags());
            downloadInfo.setPackageInfo(packageInfo);
        }
        return packageInfo;
    }

    /** 根据配置返回获取包信息时使用的标志位。 */
    public static int getPackageInfoFlags() {
        // Returns 16384 when AppConfig's download setting is on, otherwise 0. The value is passed
        // to every package lookup in this class.
        return AppConfig.getInstance().isDownloadSettingOn() ? 16384 : 0;
    }

    /**
     * 获取安装用 Uri：优先 IDownloadFileUriProvider，否则使用配置的 Uri 提供者，最后回退 FileProvider/文件 Uri。
     *
     * @param downloadId 下载任务 id
     * @param downloadFileUriProvider Downloader 提供的 Uri 提供者，可为 null
     * @param context 应用 Context
     * @param authority FileProvider authority
     * @param file 已下载的 APK 文件
     * @return 供 Intent 使用的 Uri，获取失败返回 null
     */
    public static Uri getApkUri(int downloadId, IDownloadFileUriProvider downloadFileUriProvider, Context context, String authority, File file) {
        Uri uri = null;
        // A per-download provider is used alone, and its exceptions leave uri null for the
        // fallback.
        if (downloadFileUriProvider != null) {
            try {
                uri = downloadFileUriProvider.getUriForFile(authority, file.getAbsolutePath());
            } catch (Throwable ignored) {
            }
        } else {
            // The configured AppDownloadConfig is consulted only when there is no per-download
            // provider.
            AppDownloadConfig config = AppConfig.getInstance().getConfig();
            if (config != null) {
                try {
                    uri = config.getUriForFile(downloadId, authority, file.getAbsolutePath());
                } catch (Throwable ignored) {
                }
            }
        }
        if (uri == null) {
            try {
                // On N and later with an authority, FileProvider builds a content Uri; otherwise a
                // file Uri is used. Failures leave null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !TextUtils.isEmpty(authority)) {
                    uri = FileProvider.getUriForFile(context, authority, file);
                } else {
                    uri = Uri.fromFile(file);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return uri;
    }

    /** dp 转 px。 */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 to round to the nearest pixel. For example, 10dp at density 2.625 is 26.25 +
        // 0.5, which truncates to 26.
        return (int) (dpValue * scale + 0.5f);
    }
}
