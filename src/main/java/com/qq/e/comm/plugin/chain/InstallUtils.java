/*
 * Brings a downloaded APK task to the screen that installs or opens it. tryInstall checks the
 * config switches, and installInternal picks a path by whether the app is in the foreground.
 * installWithConfirm either shows a ConfirmDialog whose confirm button calls doInstall, or calls
 * doInstall directly. doInstall starts the resolved view intent, falls back to the package's
 * launch intent, and reports each outcome and the time until the app is back in front. Follow-up
 * attempts run through InstallCheckCallback on the next foreground below SDK 30, or through
 * InstallRetryRunnable after a configured delay on SDK 30 and above. These retries share the
 * static lastInstallTime throttle.
 */
package com.qq.e.comm.plugin.chain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.helper.ApkReporter;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ApkReporterBase;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.cache6.NumberResolver;
import com.qq.e.comm.plugin.config5.FeatureSwitch;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.ads.comm.plugin.util.HttpRequestHelper;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.TextUtil;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.UriUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallUtils {
    /**
     * Prefixes that addInstallFlags matches against the start of pkgUrlExtra.
     */
    private static final String[] configKeys = new String[]{decrypt_string.decrypt(new int[]{12719, 219, 205, 192, 223, 202, 193, 149, 128, 128, 194, 129, 219, 206, 192, 205, 206, 192, 129, 204, 192, 194}), decrypt_string.decrypt(new int[]{12305, 101, 112, 126, 115, 112, 126, 43, 62, 62, 124, 63, 101, 112, 126, 115, 112, 126, 63, 114, 126, 124})};
    /**
     * Time in milliseconds when InstallRetryRunnable last went ahead. It starts at 0, so the first
     * retry is never throttled.
     */
    private static long lastInstallTime;

    /**
     * Registered by installAfterCheck. On the next foreground it retries the install with flag 3,
     * unless isApkOutdated says otherwise. Whether a confirmation dialog is shown then follows
     * isRetryEnabled.
     */
    static class InstallCheckCallback implements ActivityTracker.Listener {
        final Context context;
        final ApkDownloadTask task;

        InstallCheckCallback(Context context, ApkDownloadTask task) {
            this.context = context;
            this.task = task;
        }

        @Override
        public boolean onForeground() {
            // isApkOutdated returns true for an empty name, for SDK 30 and above, and on any
            // error, so in those cases no install is attempted here.
            boolean apkOutdated = InstallUtils.isApkOutdated(this.task.getReferer());
            Logger2.logArgs(decrypt_string.decrypt(new int[]{49358, 161, 190, 171, 160, 238, 161, 190, 186, 238, 161, 160, 136, 161, 188, 171, 169, 188, 161, 187, 160, 170, 238, 167, 189, 244}) + this.task.getReferer() + decrypt_string.decrypt(new int[]{53357, 77, 1, 12, 24, 3, 14, 5, 8, 9, 87}) + apkOutdated, new Object[0]);
            if (!apkOutdated) {
                boolean isRetryEnabled = InstallUtils.isRetryEnabled();
                Logger2.logArgs(decrypt_string.decrypt(new int[]{46862, 97, 126, 107, 96, 46, 97, 126, 122, 46, 108, 111, 109, 101, 105, 124, 97, 123, 96, 106, 46, 122, 97, 46, 104, 97, 124, 107, 105, 124, 97, 123, 96, 106, 46, 106, 103, 111, 98, 97, 105, 52}) + isRetryEnabled, new Object[0]);
                // Scene 3 is written before the install so the stats record this follow-up path.
                ApkReporterBase.getStats(this.task.getReferer()).installScene = 3;
                InstallUtils.installWithConfirm(this.context, this.task, isRetryEnabled, 3);
            }
            // Returns true whether or not an install was attempted.
            return true;
        }

        @Override
        public boolean onBackground() {
            return true;
        }
    }

    /**
     * Posted by scheduleInstallRetry with the same interval it is delayed by. It always asks for
     * confirmation and uses flag 4.
     */
    static class InstallRetryRunnable implements Runnable {
        final long installInterval;
        final Context context;
        final ApkDownloadTask task;

        InstallRetryRunnable(Context context, ApkDownloadTask task, long installInterval) {
            this.context = context;
            this.task = task;
            this.installInterval = installInterval;
        }

        @Override
        public void run() {
            Logger2.logArgs(decrypt_string.decrypt(new int[]{11440, 223, 192, 213, 222, 144, 223, 192, 196, 144, 212, 213, 220, 209, 201, 144, 223, 192, 213, 222, 144, 209, 192, 192, 138}) + this.installInterval, new Object[0]);
            // A retry is skipped if less than a third of the interval has passed since the last
            // one. With a 30000 ms interval the limit is 10000 ms, so a retry 5000 ms after the
            // last is dropped and one after 12000 ms goes ahead.
            if (System.currentTimeMillis() - InstallUtils.lastInstallTime < this.installInterval / 3) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{29446, 105, 118, 99, 104, 38, 105, 118, 114, 38, 98, 99, 106, 103, 127, 38, 116, 99, 114, 115, 116, 104, 60}) + InstallUtils.lastInstallTime, new Object[0]);
                return;
            }
            // The timestamp is stamped before installing, so a retry that follows soon after is
            // throttled even if this attempt fails.
            InstallUtils.lastInstallTime = System.currentTimeMillis();
            ApkReporterBase.getStats(this.task.getReferer()).installScene = 6;
            InstallUtils.installWithConfirm(this.context, this.task, true, 4);
        }
    }

    /**
     * The flag records which path raised the dialog: 1 from the background, 2 from the foreground,
     * 3 from the check callback and 4 from a retry. It is sent with both the cancel and the
     * confirm report.
     */
    static class InstallConfirmListener implements com.qq.e.comm.plugin.dialog.ConfirmDialog.Listener {
        final Context context;
        final int flag;
        final ApkDownloadTask task;

        InstallConfirmListener(Context context, ApkDownloadTask task, int flag) {
            this.context = context;
            this.task = task;
            this.flag = flag;
        }

        @Override
        public void onCancel() {
            StatReporter.report(1100917, null, Integer.valueOf(this.flag));
        }

        @Override
        public void onConfirm() {
            StatReporter.report(1100916, null, Integer.valueOf(this.flag));
            // Only confirming goes on to the install, while cancelling only reports.
            InstallUtils.doInstall(this.context, this.task);
        }
    }

    /**
     * Returns false for a null context or intent, and whenever startActivity throws. doInstall
     * relies on that false to try its fallback intent.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        if (intent == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // The failure is reported as event 9120011 with the exception's toString in its
            // params.
            ReportEvent reportEvent = new ReportEvent(9120011);
            ReportParams reportParams = new ReportParams();
            reportParams.put(decrypt_string.decrypt(new int[]{34587, 116, 111}), e.toString());
            reportEvent.setParams(reportParams);
            StatReporter.report(reportEvent);
            return false;
        }
    }

    /**
     * Returns null for an empty package, when the statistics switch is not 1, or when the package
     * has no launcher activity. The switch defaults to 1, so a missing value leaves it on.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        boolean enabled = false;
        if (PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{9411, 166, 160, 164, 175, 170, 165, 179}), 1) == 1) {
            enabled = true;
        }
        if (!enabled) {
            return null;
        }
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage != null) {
            // NEW_TASK is added because callers start this intent from the application context.
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return launchIntentForPackage;
    }

    /**
     * Prefers a VIEW intent for downloadUrl, used only when the URL is a valid URI and some
     * activity resolves it. Otherwise it falls back to the package's launch intent, which may
     * itself be null.
     */
    public static Intent resolveInstallIntent(Context context, String packageName, String downloadUrl) {
        Intent intent = null;
        Intent buildViewIntent = UriUtil.isValidUri(downloadUrl) ? buildViewIntent(context, downloadUrl) : null;
        if (queryResolveInfo(context, buildViewIntent) != null) {
            intent = buildViewIntent;
        }
        return intent == null ? getLaunchIntent(context, packageName) : intent;
    }

    /**
     * MATCH_DEFAULT_ONLY limits matches to activities that accept the default category that
     * startActivity adds to implicit intents.
     */
    static ResolveInfo queryResolveInfo(Context context, Intent intent) {
        if (context == null || intent == null) {
            return null;
        }
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * Does nothing when intent is null or when both pkgName and pkgUrlExtra are empty. A config
     * value of 0, the default, adds no flags.
     */
    public static void addInstallFlags(Intent intent, String pkgName, String pkgUrlExtra, boolean showFlags) {
        if (intent != null && !(TextUtils.isEmpty(pkgName) && TextUtils.isEmpty(pkgUrlExtra))) {
            int matched;
            int intFromSource = ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{43131, 20, 26, 20, 18, 26, 29, 24}), decrypt_string.decrypt(new int[]{56126}), 0, NumberResolver.getInstance().getParams());
            if (intFromSource != 0) {
                // the units digit applies when showFlags is set, the tens digit otherwise
                int highDigit = intFromSource / 10;
                // A value of 21 splits into a tens digit of 2 and a units digit of 1. Without
                // showFlags the tens digit 2 always adds the flags. With showFlags the units digit
                // 1 adds them only on a match.
                intFromSource %= 10;
                boolean equals = TextUtils.equals(decrypt_string.decrypt(new int[]{45320, 107, 103, 101, 38, 124, 105, 103, 106, 105, 103, 38, 124, 105, 103, 106, 105, 103}), pkgName);
                // A match is either pkgName equal to a fixed name or pkgUrlExtra starting with one
                // of configKeys.
                if (equals || TextUtil.startsWithAny(pkgUrlExtra, configKeys)) {
                    matched = 1;
                } else {
                    matched = 0;
                }
                if (!showFlags ? highDigit == 2 || (1 == highDigit && matched != 0) : intFromSource == 2 || (1 == intFromSource && matched != 0)) {
                    intent.addFlags(805339136);
                    Logger2.logArgs(decrypt_string.decrypt(new int[]{51675, 146, 181, 175, 190, 181, 175, 109515, 105284, 107552, 105339, 157, 183, 186, 188}), new Object[0]);
                }
            }
        }
    }

    /**
     * Null tasks are ignored, and nothing happens while isInstallEnabled is false.
     */
    public static void tryInstall(ApkDownloadTask task) {
        if (task != null) {
            if (isInstallEnabled()) {
                installInternal(task);
            }
        }
    }

    /**
     * Reads a JSON string extra from the task, takes a nested object from it, removes the entry
     * keyed by value, and sends a GET request to the removed value. It returns true only when such
     * an entry existed. Missing data, a missing key or bad JSON all give false.
     */
    public static boolean consumeRecord(ApkDownloadTask task, int value) {
        if (task == null) {
            return false;
        }
        String extra = task.getString(decrypt_string.decrypt(new int[]{18817, 237, 224, 244, 239, 226, 233, 209, 224, 243, 224, 236}));
        if (TextUtils.isEmpty(extra)) {
            return false;
        }
        try {
            JSONObject records = new JSONObject(extra).optJSONObject(decrypt_string.decrypt(new int[]{61996, 94, 73, 92, 67, 94, 88, 121, 94, 64}));
            if (records == null) {
                return false;
            }
            Object removed = records.remove(String.valueOf(value));
            if (removed == null) {
                return false;
            }
            HttpRequestHelper.sendGetRequest(removed.toString());
            return true;
        } catch (JSONException e) {
            Logger2.logException(e.getMessage(), e);
            return false;
        }
    }

    /**
     * Returns false only when no marker file exists for the package, or in a debug build when the
     * package was updated at or after the file's last change. Every other path returns true,
     * including errors.
     */
    public static boolean isApkOutdated(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return true;
        }
        File file;
        Context appContext = PluginManager.getInstance().getAppContext();
        int targetSdkVersion = appContext.getApplicationInfo().targetSdkVersion;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 30) {
            return true;
        }
        try {
            // Below SDK 29, or when the app targets below 29, the file sits under the external
            // storage root plus a fixed prefix. Otherwise it is two directories above the app's
            // external files dir.
            if (sdkInt < 29 || targetSdkVersion < 29) {
                file = new File(Environment.getExternalStorageDirectory().getPath(), decrypt_string.decrypt(new int[]{3817, 136, 135, 141, 155, 134, 128, 141, 198, 141, 136, 157, 136, 198}) + packageName);
            } else {
                // getExternalFilesDir can return null, which throws here and ends in the catch
                // that returns true.
                File parentFile = appContext.getExternalFilesDir(null).getParentFile();
                String parent = parentFile == null ? null : parentFile.getParent();
                file = new File(parent + File.separator + packageName);
            }
            if (!file.exists()) {
                return false;
            }
            long lastModified = file.lastModified();
            if (AppInfoUtil.isDebugBuild()) {
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
                // For example, a lastUpdateTime of 2000 against a file time of 1500 gives false,
                // and 1000 against 1500 gives true. getPackageInfo throws for a package that is
                // not installed, and the catch then returns true.
                if (packageInfo == null || packageInfo.lastUpdateTime >= lastModified) {
                    return false;
                }
                return true;
            }
            return true;
        } catch (Exception e) {
            Logger2.logException(decrypt_string.decrypt(new int[]{7219, 92, 67, 86, 93, 19, 92, 67, 71, 19, 86, 65, 65, 92, 65}), e);
            return true;
        }
    }

    /**
     * Returns null for a null context or an empty URL. The URL becomes the intent's data under a
     * fixed action.
     */
    public static Intent buildViewIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Uri parse = Uri.parse(url);
        Intent intent = new Intent();
        intent.setData(parse);
        intent.setAction(decrypt_string.decrypt(new int[]{14685, 60, 51, 57, 47, 50, 52, 57, 115, 52, 51, 41, 56, 51, 41, 115, 60, 62, 41, 52, 50, 51, 115, 11, 20, 24, 10}));
        // Starting an activity from a context that is not an Activity needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Event 1100925 is reported with the flag on every call. With needConfirm, 1100915 is also
     * reported and a dialog is shown, using the app name or a fallback label when it is empty. The
     * install then waits for the user to confirm. task must not be null.
     */
    private static void installWithConfirm(Context context, ApkDownloadTask task, boolean needConfirm, int flag) {
        StatReporter.report(1100925, null, Integer.valueOf(flag));
        if (needConfirm) {
            StatReporter.report(1100915, null, Integer.valueOf(flag));
            Object[] objArr = new Object[1];
            objArr[0] = TextUtils.isEmpty(task.getAppName()) ? decrypt_string.decrypt(new int[]{41146, 130606, 120210}) : task.getAppName();
            com.qq.e.comm.plugin.dialog.ConfirmDialog.show(String.format(decrypt_string.decrypt(new int[]{47709, 120, 46, 124847, 123348, 78488, 123345, 120909, 83281, 121970, 126587, 114838, 125230, 120846, 124253, 83266}), objArr), null, null, new InstallConfirmListener(context, task, flag));
            return;
        }
        doInstall(context, task);
    }

    /**
     * Goes straight to doInstall with the app context, skipping the switch and confirmation
     * checks.
     */
    public static void installDownloaded(ApkDownloadTask task) {
        doInstall(PluginManager.getInstance().getAppContext(), task);
    }

    private static boolean doInstall(Context context, ApkDownloadTask task) {
        String pkgUrlExtra = task.getPkgUrlExtra();
        // isUrl picks the reporting family: ApkReporter events 4002014, 4002015, 4002016 and
        // 4002024 for a URL, and StatReporter 1100515, 1100516 and 1100517 otherwise.
        boolean isUrl = UriUtil.isValidUri(pkgUrlExtra);
        ReportCallback reportCallback = ReportCallback.create(task.getApkInfo());
        if (isUrl) {
            ApkReporter.reportEventWithData(task, 4002014, 0, 0, null);
        } else {
            StatReporter.report(1100515, reportCallback);
        }
        // Holds the start time, which is set just before the activity starts. The listener is
        // registered first, so a quick return to the app is not missed, and it reports now minus
        // this value as the duration.
        final AtomicLong atomicLong = new AtomicLong(0);
        if (!ActivityTracker.getInstance().addTimedCallback(new ActivityTracker.TimedListener() {
            @Override
            public void onTimeout() {
                StatReporter.report(1100921, null, Integer.valueOf(3));
            }

            @Override
            public boolean onBackground() {
                return true;
            }

            @Override
            public boolean onForeground() {
                if (isUrl) {
                    ApkReporter.reportEventWithData(task, 4002016, (int) (System.currentTimeMillis() - atomicLong.get()), 0, null);
                }
                StatReporter.report(1100921, null, Integer.valueOf(1));
                return true;
            }
        })) {
            // Event 1100921 carries an outcome code: 1 when the app comes back, 3 on timeout, and
            // 2 when the listener could not be registered.
            StatReporter.report(1100921, null, Integer.valueOf(2));
        }
        atomicLong.set(System.currentTimeMillis());
        // The second attempt with the launch intent matters when the first start fails or throws.
        // The || stops after the first success.
        if (startActivitySafely(context, resolveInstallIntent(context, task.getReferer(), pkgUrlExtra)) || startActivitySafely(context, getLaunchIntent(context, task.getReferer()))) {
            ApkReporter.reportStatusFlag(task, true);
            if (isUrl) {
                ApkReporter.reportEventWithData(task, 4002015, 0, 0, null);
            } else {
                StatReporter.report(1100516, reportCallback);
            }
            // On a URL success, the record keyed 4 is consumed. If there is none, the URL event is
            // reported through ApkReporter instead.
            if (isUrl && !consumeRecord(task, 4)) {
                ApkReporter.reportUrlEvent(task, 4, task.getTaskId());
            }
            return true;
        }
        ApkReporter.reportStatusFlag(task, false);
        if (isUrl) {
            ApkReporter.reportEventWithData(task, 4002024, 0, 0, null);
        } else {
            StatReporter.report(1100517, reportCallback);
        }
        return false;
    }

    /**
     * The statistics value is in seconds, so 30 becomes a 30000 ms delay. The default of 0, or any
     * negative value, schedules nothing.
     */
    private static void scheduleInstallRetry(Context context, ApkDownloadTask topTask) {
        long installInterval = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{53470, 177, 191, 174, 174, 186, 170}), 0) * 1000L;
        if (installInterval <= 0) {
            return;
        }
        Logger2.logArgs(decrypt_string.decrypt(new int[]{3314, 157, 130, 151, 156, 210, 157, 130, 134, 210, 129, 134, 147, 128, 134, 210, 150, 151, 158, 147, 139, 200}) + installInterval, new Object[0]);
        ThreadUtil.postDelayed(new InstallRetryRunnable(context, topTask, installInterval), installInterval);
    }

    private static void installInternal(ApkDownloadTask task) {
        Context appContext = PluginManager.getInstance().getAppContext();
        // In the background, the install is tried once with flag 1, with confirmation following
        // isCheckEnabled, and no follow-up is arranged.
        if (!ActivityTracker.getInstance().isForeground()) {
            boolean isCheckEnabled = isCheckEnabled();
            Logger2.logArgs(decrypt_string.decrypt(new int[]{12534, 153, 134, 147, 152, 214, 153, 134, 130, 214, 144, 153, 132, 147, 145, 132, 153, 131, 152, 146, 214, 159, 133, 214, 133, 158, 153, 129, 214, 146, 159, 151, 154, 153, 145, 204}) + isCheckEnabled, new Object[0]);
            installWithConfirm(appContext, task, isCheckEnabled, 1);
            return;
        }
        ActivityUtil.bringAppToFront();
        boolean isDirectInstall = isDirectInstall();
        // In the foreground the app is brought to front first, and the install is tried with flag
        // 2. Confirmation follows isDirectInstall.
        installWithConfirm(appContext, task, isDirectInstall, 2);
        // Foreground state is checked again after the attempt. A follow-up is arranged only if the
        // app is still in front.
        boolean onBackground = !ActivityTracker.getInstance().isForeground();
        Logger2.logArgs(decrypt_string.decrypt(new int[]{36450, 13, 18, 7, 12, 66, 13, 18, 22, 66, 0, 3, 1, 9, 5, 16, 13, 23, 12, 6, 66, 11, 17, 66, 17, 10, 13, 21, 66, 6, 11, 3, 14, 13, 5, 88}) + isDirectInstall + decrypt_string.decrypt(new int[]{32179, 147, 213, 220, 193, 214, 212, 193, 220, 198, 221, 215, 137}) + onBackground, new Object[0]);
        if (onBackground) {
            return;
        }
        // SDK 30 and above uses the timed retry, while lower versions wait for the next foreground
        // through InstallCheckCallback.
        if (Build.VERSION.SDK_INT >= 30) {
            scheduleInstallRetry(appContext, task);
        } else {
            installAfterCheck(appContext, task);
        }
    }

    /**
     * The feature switch turns installs off when enabled. Otherwise the config value defaults to
     * 1, so installs stay on unless it is set to something else.
     */
    private static boolean isInstallEnabled() {
        if (FeatureSwitch.isEnabled(decrypt_string.decrypt(new int[]{9166, 189, 161, 175, 186, 171}))) {
            return false;
        }
        return ConfigCache.getIntForKey(decrypt_string.decrypt(new int[]{60717, 76, 65, 76, 76, 68}), decrypt_string.decrypt(new int[]{55907, 34, 51, 51}), decrypt_string.decrypt(new int[]{16043}), 1) == 1;
    }

    private static void installAfterCheck(Context context, ApkDownloadTask task) {
        ActivityTracker.getInstance().addCallback(new InstallCheckCallback(context, task));
    }

    /**
     * This and the two checks below default to 0, so each is false unless its config value is
     * exactly 1.
     */
    private static boolean isDirectInstall() {
        return ConfigCache.getIntForKey(decrypt_string.decrypt(new int[]{59153, 126, 112, 115, 117}), decrypt_string.decrypt(new int[]{56859, 90, 75, 75}), decrypt_string.decrypt(new int[]{2525}), 0) == 1;
    }

    private static boolean isRetryEnabled() {
        return ConfigCache.getIntForKey(decrypt_string.decrypt(new int[]{27894, 153, 151, 148, 144, 146}), decrypt_string.decrypt(new int[]{26742, 55, 38, 38}), decrypt_string.decrypt(new int[]{59821}), 0) == 1;
    }

    private static boolean isCheckEnabled() {
        return ConfigCache.getIntForKey(decrypt_string.decrypt(new int[]{37481, 6, 8, 15, 13}), decrypt_string.decrypt(new int[]{45009, 144, 129, 129}), decrypt_string.decrypt(new int[]{23489}), 0) == 1;
    }
}
