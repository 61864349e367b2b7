/*
 * Bridges a web page inside an ad view to the APK download manager. execute reads the action name
 * from each page request and picks a handler. Queries such as install state, download state,
 * deep-link launch and network type return a string result at once. Download, cancel, resume,
 * install and listen actions reply later through the page's EventSink, using the request target as
 * the callback id. Those actions store that id in pendingUrls under a package key and call
 * setResponder, which registers downloadListener with ApkManager once. From then on every status
 * change for a stored key is pushed to the page. Finished downloads that were registered through
 * startApkDownload reach DownloadTaskCallback, which reports them and passes a task to
 * InstallUtils.tryInstall.
 */
package com.qq.e.comm.plugin.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.plugin.adinfo.AdDetail;
import com.qq.e.comm.plugin.adinfo.AdInfoMerger;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.ads.comm.plugin.apkmanager.ApkDownloadInstaller;
import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.ads.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.apkmanager.listener.DownloadListener2;
import com.qq.e.comm.plugin.apkmanager.helper.ApkFiles;
import com.qq.e.comm.plugin.apkmanager.helper.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.helper.PackageStats;
import com.qq.e.comm.plugin.apkmanager.helper.TaskUrlHelper;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusUtil;
import com.qq.e.comm.plugin.apkmanager.listener.ApkTask;
import com.qq.e.comm.plugin.dialog.AdDialogHelper;
import com.qq.e.comm.plugin.chain.AdSwitches;
import com.qq.e.comm.plugin.chain.InstallUtils;
import com.qq.e.comm.plugin.intent.confirm.ConfirmListener;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.e.comm.plugin.navbar.event.EventSink;
import com.qq.e.comm.plugin.navbar.event.JsEvent;
import com.qq.e.comm.plugin.navbar.event.Result2;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ApkReporterBase;
import com.qq.e.comm.plugin.report.ExposureReportBuilder;
import com.qq.e.comm.plugin.request.DownloadConfirmManager;
import com.qq.ads.comm.plugin.util.DeepLinkUtil;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.HttpRequestHelper;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkDownloadJsHandler extends BaseJsHandler {
    private static final String TAG = "e";
    /**
     * The one sink that downloadListener dispatches to. Each setResponder call replaces it, so
     * updates for every pending key go to the page that called most recently.
     */
    private EventSink responder;
    /**
     * Set once by compareAndSet in setResponder and never cleared. This keeps downloadListener
     * from being added to ApkManager more than once per handler.
     */
    private AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * Maps a package or action key to the page callback id waiting on it. recordPendingUrl keeps
     * at most one callback per key, and downloadListener reads it on each status change.
     */
    private ConcurrentHashMap<String, String> pendingUrls = new ConcurrentHashMap();
    /**
     * Status-to-message pairs stored by cacheStatusMessage. extraInfoJson turns them into JSON for
     * new download tasks, and handleOpenUrl reads entry 2 as the path given to startApkDownload.
     */
    private Map<Integer, String> extraInfos = new HashMap();
    /**
     * May be null. Most methods check it before use and fall back to fixed strings or zero values.
     */
    private AdRecord adData;
    /**
     * Built once from adData in the constructor and shared by every report call, including the
     * ones made in confirm callbacks.
     */
    private ReportCallback adReport;

    // Maps the download manager's status flags to the codes handed to the page.
    private int toStateCode(int stateCode) {
        // Example: manager state 16 becomes page code 5 and 128 becomes 10. Any flag not listed,
        // such as 2, becomes 0, so codes 2, 7 and 8 are never produced here.
        switch(stateCode) {
            case 1:
                return 1;
            case 4:
                return 3;
            case 8:
                return 4;
            case 16:
                return 5;
            case 32:
                return 6;
            case 64:
                return 9;
            case 128:
                return 10;
            default:
                return 0;
        }
    }

    /**
     * Builds the JSON from extraInfos for a download task. Each key is the integer status followed
     * by a fixed suffix, and each value is the stored message. For example, entry 2 is written
     * under "2" plus the suffix. An empty map yields an empty object.
     */
    private JSONObject extraInfoJson() {
        JSONObject json = new JSONObject();
        Iterator iterator = this.extraInfos.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry<Integer, String> entry = (Entry)iterator.next();

            // A failed put is printed and that entry is skipped, so the remaining entries are
            // still written.
            try {
                json.put(entry.getKey() + decrypt_string.decrypt(new int[]{10501}), entry.getValue());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return json;
    }

    /**
     * Shows the ad dialog through ThreadUtil.post rather than on the calling thread. Mode 8 asks
     * for the landing page and 0 does not. The dialog reports its outcome to callback.
     */
    private void openAdLanding(final Context context, final ConfirmListener callback, final String actionUrl, final boolean showLandingPage) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                AdDialogHelper.showDialog(context, adData, callback, showLandingPage ? 8 : 0);
            }
        });
    }

    /**
     * Keeps the ad record and builds the shared report callback from it. The record may be null,
     * and later methods handle that case.
     */
    public ApkDownloadJsHandler(AdRecord adRecord) {
        this.adData = adRecord;
        this.adReport = ReportCallback.create(adRecord);
    }

    /**
     * Must run before status updates can reach the page. It always replaces the sink, but it adds
     * the listener only on the first call, so repeated actions never add duplicate listeners.
     */
    private void setResponder(EventSink responder) {
        this.responder = responder;
        if (this.registered.compareAndSet(false, true)) {
            ApkManager.getInstance().addListener(this.downloadListener);
        }

    }

    /**
     * Sends a fixed string payload with action code 2 to the given callback id. recordPendingUrl
     * uses it to close out a callback that is being replaced.
     */
    private void sendSimpleEvent(EventSink responder, String callbackId) {
        responder.dispatch(new JsEvent(new ActionRequest(callbackId), JsEvent.ResponseStatus.CALLBACK, decrypt_string.decrypt(new int[]{57677}), 2));
    }

    /**
     * Sends a single-field JSON object holding the integer code. If the put fails, it logs the
     * error and still dispatches the object, which may then be empty.
     */
    private void sendEventWithCode(EventSink responder, String callbackId, int code) {
        JSONObject obj = new JSONObject();

        try {
            obj.put(decrypt_string.decrypt(new int[]{6883, 128, 140, 135, 134}), code);
        } catch (JSONException ex) {
            Logger2.logException(ex.getMessage(), ex);
        }

        responder.dispatch(new JsEvent(new ActionRequest(callbackId), JsEvent.ResponseStatus.CALLBACK, obj));
    }

    /**
     * The second argument is used as the callback id. Success means code == 0. On failure, a
     * nested object carries the code and msg. tryLaunchInstalled passes action code 0 on success
     * and 1 on failure.
     */
    private void sendDownloadResult(EventSink responder, String actionUrl, int code, String msg, int actionCode) {
        JSONObject obj = new JSONObject();
        boolean success = code == 0;

        try {
            obj.put(decrypt_string.decrypt(new int[]{33354, 39, 43, 56, 33, 47, 62, 24, 47, 57, 63, 38, 62}), success);
            if (!success) {
                JSONObject detailObj = new JSONObject();
                detailObj.put(decrypt_string.decrypt(new int[]{2066, 113, 125, 118, 119}), code);
                detailObj.put(decrypt_string.decrypt(new int[]{2280, 155, 139, 128, 141, 133, 141}), msg);
                obj.put(decrypt_string.decrypt(new int[]{26474, 15, 24, 24, 5, 24, 39, 15, 25, 25, 11, 13, 15}), detailObj);
            }

            Logger2.logArgs(decrypt_string.decrypt(new int[]{18466, 77, 82, 71, 76, 99, 82, 82, 111, 67, 80, 73, 71, 86, 112, 71, 81, 87, 78, 86, 2, 7, 81}), obj);
        } catch (JSONException ex) {
            Logger2.logException(ex.getMessage(), ex);
        }

        responder.dispatch(new JsEvent(new ActionRequest(actionUrl), JsEvent.ResponseStatus.CALLBACK, obj, actionCode));
    }

    /**
     * Empty keys or ids are ignored. If the key already had a callback, that old callback gets
     * sendSimpleEvent before the new id is stored. Example: downloads for the same package with
     * callbacks A and then B leave A answered with the simple event, and only B receives later
     * status updates.
     */
    private void recordPendingUrl(EventSink responder, String key, String url) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(url)) {
            String oldUrl = this.pendingUrls.remove(key);
            if (!TextUtils.isEmpty(oldUrl)) {
                this.sendSimpleEvent(responder, oldUrl);
            }

            this.pendingUrls.put(key, url);
        }

    }

    /**
     * Starts nothing itself. It registers a DownloadTaskCallback together with a task in the
     * installer registry, and stores autoInstall on the task as 1 or 0. apkPath is the value
     * DownloadTaskCallback later requests when a download succeeds.
     */
    private void startApkDownload(String actionUrl, boolean autoInstall, String apkPath) {
        DownloadTaskCallback listener = new DownloadTaskCallback(actionUrl, apkPath, autoInstall, this.adData, this.adReport);
        ApkDownloadTask task = new ApkDownloadTask(actionUrl, this.adData);
        task.putInt(decrypt_string.decrypt(new int[]{25948, 61, 44, 44, 15, 40, 51, 46, 57}), autoInstall ? 1 : 0);
        ApkDownloadInstaller.DownloadTaskRegistry.INSTANCE.register(listener, task);
    }

    /**
     * Tries to open the app through a deep link before any download. It reports 1100418 for the
     * attempt. Each failure reports 1100420 with its code, sends a failed result and returns
     * false: 206 for no context or empty referer, 314 when the load time lacks the flag, 315 when
     * no intent is built, and 317 when startActivity throws. On false, downloadWithConfirm goes on
     * to the normal download path.
     */
    private boolean tryLaunchInstalled(Context context, EventSink responder, String callbackId, ApkDownloadTask task, long loadTimeMs) {
        String actionUrl = task.getReferer();
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{64311, 67, 69, 78, 120, 71, 82, 89, 118, 71, 71, 122, 86, 69, 92, 82, 67, 27, 23, 71, 84, 92, 121, 86, 90, 82, 23, 10, 23, 18, 68, 27, 23, 68, 66, 71, 71, 88, 69, 67, 122, 86, 69, 92, 82, 67, 23, 10, 23, 18, 68}), new Object[]{actionUrl, loadTimeMs});
        StatReporter.report(1100418, this.adReport, 2);
        if (context == null || TextUtils.isEmpty(actionUrl)) {
            StatReporter.report(1100420, this.adReport, 2, 206, null);
            this.sendDownloadResult(responder, callbackId, 206, (String) null, 1);
            return false;
        } else if (!DeepLinkUtil.hasFlag(loadTimeMs)) {
            StatReporter.report(1100420, this.adReport, 2, 314, null);
            this.sendDownloadResult(responder, callbackId, 314, (String) null, 1);
            return false;
        } else {
            // Marks the stats as a deep-link action before the intent is built, so the mark stays
            // even when a later step fails.
            ApkReporterBase.getStats(actionUrl).actionType = 1;
            Intent deeplinkIntent = DeepLinkUtil.buildLaunchIntent(context, actionUrl, loadTimeMs);
            if (deeplinkIntent == null) {
                StatReporter.report(1100420, this.adReport, 2, 315, null);
                this.sendDownloadResult(responder, callbackId, 315, DeepLinkUtil.formatUrl(actionUrl), 1);
                return false;
            } else {
                try {
                    context.startActivity(deeplinkIntent);
                    this.sendDownloadResult(responder, callbackId, 0, (String) null, 0);
                    // The path given to startApkDownload below is read only after this update, so
                    // it reflects the task's URL after it is set to null.
                    TaskUrlHelper.update(task, (String) null);
                    StatReporter.report(1100419, this.adReport, 2);
                    this.startApkDownload(actionUrl, true, TaskUrlHelper.getUrl(task));
                    return true;
                } catch (Throwable ex) {
                    Logger2.logError(TAG, decrypt_string.decrypt(new int[]{55200, 212, 210, 217, 239, 208, 197, 206, 237, 193, 210, 203, 197, 212, 230, 193, 201, 204}), ex);
                    StatReporter.report(1100420, this.adReport, 2, 317, null);
                    // On failure the intent's data string becomes the message the page receives.
                    this.sendDownloadResult(responder, callbackId, 317, deeplinkIntent.getDataString(), 1);
                    return false;
                }
            }
        }
    }

    /**
     * The result is the key used to look up the DownloadConfirmListener. Without an ad record, a
     * fixed string is used instead.
     */
    private String getAppId() {
        return this.adData == null ? decrypt_string.decrypt(new int[]{18515}) : this.adData.getExtraParams();
    }

    /**
     * Reports a download outcome. fromCache true sets result 3. False sets code 1 and result 4.
     * Elapsed time is set only for a positive loadTimeMs: DownloadTaskCallback passes its creation
     * time, so a start at 1000 ms read at 4500 ms gives 3500, while handleOpenUrl passes 0 and
     * sends no elapsed time.
     */
    private static void reportDownloadState(int actionId, boolean fromCache, long loadTimeMs, ReportCallback adReport) {
        ExposureReportBuilder builder = new ExposureReportBuilder(adReport);
        if (fromCache) {
            builder.setResult(3);
        } else {
            builder.setCode(1);
            builder.setResult(4);
        }

        if (loadTimeMs > 0L) {
            builder.setElapsed(System.currentTimeMillis() - loadTimeMs);
        }

        ApkReporterBase.report(actionId, builder);
    }

    /**
     * Returns 1 when the package named in the params is installed and 0 otherwise.
     */
    public int checkInstallState(Context context, JSONObject jsonObject) {
        Logger2.logMessage(decrypt_string.decrypt(new int[]{37211, 60, 63, 47, 4, 47, 58, 60, 4, 63, 52, 44, 53, 55, 52, 58, 63, 4, 58, 43, 48}), decrypt_string.decrypt(new int[]{56824, 145, 139, 185, 136, 136, 177, 150, 139, 140, 153, 148, 148, 208, 155, 151, 150, 140, 157, 128, 140, 212, 216, 151, 136, 140, 145, 151, 150, 209}));
        boolean installed = ApkFiles.isPackageInstalled(context, jsonObject.optString(decrypt_string.decrypt(new int[]{58945, 49, 32, 34, 42, 32, 38, 36, 15, 32, 44, 36})));
        return installed ? 1 : 0;
    }

    /**
     * Returns 10 for an empty package name. It returns 15 when no task exists or addTask fails,
     * and 0 when the task is re-added. Event 4001004 is reported before the re-add is tried.
     */
    public int resumeDownload(JSONObject jsonObject) {
        Logger2.logMessage(decrypt_string.decrypt(new int[]{50889, 174, 173, 189, 150, 189, 168, 174, 150, 173, 166, 190, 167, 165, 166, 168, 173, 150, 168, 185, 162}), decrypt_string.decrypt(new int[]{54904, 8, 25, 13, 11, 29, 60, 23, 15, 22, 20, 23, 25, 28, 80, 23, 8, 12, 17, 23, 22, 81}));
        String packageName = jsonObject.optString(decrypt_string.decrypt(new int[]{2123, 59, 42, 40, 32, 42, 44, 46, 5, 42, 38, 46}));
        if (TextUtils.isEmpty(packageName)) {
            return 10;
        } else {
            boolean resumeSuccess = false;
            ApkDownloadTask task = ApkManager.getInstance().findTask(packageName);
            if (task != null) {
                ApkReporter.reportEventWithData(task, 4001004, 1, 102, null);
                resumeSuccess = ApkManager.getInstance().addTask(task);
            }

            return !resumeSuccess ? 15 : 0;
        }
    }

    @Override
    public Result2<String> execute(PageView view, ActionRequest request) {
        JSONObject params = request.getParams();
        if (params == null) {
            return new Result2(decrypt_string.decrypt(new int[]{36503, 166, 164}));
        } else if (view.getView() == null) {
            return new Result2((String)null);
        } else {
            EventSink responder = view.getEventSink();
            Context context = view.getContext();
            String action = request.getAction();
            Logger2.logArgs(decrypt_string.decrypt(new int[]{35061, 178, 177, 161, 180, 133, 133, 189, 148, 155, 145, 153, 144, 135, 213, 157, 148, 155, 145, 153, 144, 180, 150, 129, 156, 154, 155, 213, 208, 134, 217, 208, 134}), new Object[]{action, params});
            String registerUrl = request.getTarget();
            // Appended to every numeric code so the page receives text. For example, code 12
            // becomes "12" followed by this suffix.
            String resultSuffix = decrypt_string.decrypt(new int[]{38921});
            int resultCode;
            String result;
            if (decrypt_string.decrypt(new int[]{59421, 114, 109, 120, 115, 92, 109, 109}).equals(action)) {
                resultCode = this.openDeepLink(context, params);
                result = resultCode + resultSuffix;
                return new Result2(result);
            } else if (decrypt_string.decrypt(new int[]{52735, 150, 140, 190, 143, 143, 182, 145, 140, 139, 158, 147, 147}).equals(action)) {
                resultCode = this.checkInstallState(context, params);
                result = resultCode + resultSuffix;
                return new Result2(result);
            } else if (decrypt_string.decrypt(new int[]{49138, 149, 151, 134, 182, 157, 133, 156, 158, 157, 147, 150, 161, 134, 147, 134, 135, 129}).equals(action)) {
                resultCode = this.queryDownloadState(params);
                result = resultCode + resultSuffix;
                return new Result2(result);
            } else if (decrypt_string.decrypt(new int[]{53379, 243, 226, 246, 240, 230, 199, 236, 244, 237, 239, 236, 226, 231}).equals(action)) {
                resultCode = this.resumeDownload(params);
                result = resultCode + resultSuffix;
                return new Result2(result);
            } else if (decrypt_string.decrypt(new int[]{20346, 9, 14, 27, 8, 14, 62, 21, 13, 20, 22, 21, 27, 30}).equals(action)) {
                this.downloadWithConfirm(context, responder, params, registerUrl);
                return new Result2((String)null);
            } else if (decrypt_string.decrypt(new int[]{5953, 51, 36, 50, 52, 44, 36, 5, 46, 54, 47, 45, 46, 32, 37}).equals(action)) {
                this.cancelDownloadAction(responder, params, registerUrl);
                return new Result2((String)null);
            } else if (decrypt_string.decrypt(new int[]{3864, 106, 125, 117, 119, 110, 125, 92, 119, 111, 118, 116, 119, 121, 124}).equals(action)) {
                this.resumeDownloadAction(responder, params, registerUrl);
                return new Result2((String)null);
            } else if (decrypt_string.decrypt(new int[]{4816, 162, 181, 183, 185, 163, 164, 181, 162, 156, 185, 163, 164, 181, 190, 181, 162}).equals(action)) {
                this.registerListener(responder, params, registerUrl);
                return new Result2((String)null);
            } else if (decrypt_string.decrypt(new int[]{40410, 179, 180, 169, 174, 187, 182, 182, 155, 170, 170}).equals(action)) {
                this.confirmAndDownload(context, responder, params, registerUrl);
                return new Result2((String)null);
            } else if (decrypt_string.decrypt(new int[]{62460, 136, 133, 140, 153}).equals(action)) {
                // Unlike the other queries, this returns a network name instead of a numeric code.
                return new Result2(this.getNetworkTypeName());
            } else if (decrypt_string.decrypt(new int[]{32693, 199, 208, 197, 218, 199, 193, 248, 198, 210, 247, 204, 224, 199, 217}).equals(action)) {
                resultCode = this.cacheStatusMessage(params);
                result = resultCode + resultSuffix;
                return new Result2(result);
            } else {
                // Only for an unknown action: a request whose module matches the fixed name goes
                // to a new ActionRouter, and any other request is logged and gets a null result.
                String methodName = request.getModule();
                if (decrypt_string.decrypt(new int[]{59557, 203, 192, 209, 210, 202, 215, 206}).equals(methodName)) {
                    return (new ActionRouter()).execute(view, request);
                } else {
                    Logger2.logInfo(decrypt_string.decrypt(new int[]{14705, 36, 31, 2, 4, 1, 1, 30, 3, 5, 20, 21, 81, 16, 18, 5, 24, 30, 31, 81}) + action);
                    return new Result2((String)null);
                }
            }
        }
    }

    /**
     * Installs an APK that has already been downloaded for the package. It sends 10 for an empty
     * name, 17 when the manager status is not downloaded, 18 when no file exists, and 19 when the
     * install activity fails to start. On success no event is sent directly. It stores the
     * callback and registers the listener, so the page learns of progress from status updates.
     */
    public void handleOpenUrl(Context context, EventSink responder, JSONObject params, String callbackId) {
        Logger2.logMessage(decrypt_string.decrypt(new int[]{55331, 68, 71, 87, 124, 87, 66, 68, 124, 71, 76, 84, 77, 79, 76, 66, 71, 124, 66, 83, 72}), decrypt_string.decrypt(new int[]{16439, 94, 89, 68, 67, 86, 91, 91, 118, 71, 71, 31, 30}));
        String packageName = params.optString(decrypt_string.decrypt(new int[]{23642, 42, 59, 57, 49, 59, 61, 63, 20, 59, 55, 63}));
        if (TextUtils.isEmpty(packageName)) {
            this.sendEventWithCode(responder, callbackId, 10);
        } else {
            // The value returned here is a status flag set that ApkStatusUtil.isDownloaded checks,
            // not an id.
            int result = ApkManager.getInstance().getTaskIdByUrl(packageName);
            if (!ApkStatusUtil.isDownloaded(result)) {
                Logger2.logArgs(String.format(decrypt_string.decrypt(new int[]{20503, 126, 121, 100, 99, 118, 123, 123, 55, 116, 118, 123, 123, 55, 113, 118, 126, 123, 114, 115, 63, 50, 100, 59, 50, 100, 62}), new Object[]{result, packageName}));
                this.sendEventWithCode(responder, callbackId, 17);
            } else {
                // The file is looked up as the package name plus a fixed suffix. Both a null
                // result and a missing file lead to code 18.
                File apkFile = FileUtils2.getFileIfExists(packageName + decrypt_string.decrypt(new int[]{27214, 96, 47, 62, 37}));
                if (apkFile != null && apkFile.exists()) {
                    reportDownloadState(4001010, false, 0L, this.adReport);
                    ApkDownloadTask task = new ApkDownloadTask(packageName, this.adData);
                    ApkDownloadInstaller installer = new ApkDownloadInstaller(context, task);
                    if (!installer.startInstallActivity(apkFile)) {
                        this.sendEventWithCode(responder, callbackId, 19);
                    } else {
                        PackageStats packageStats = ApkReporterBase.getStats(packageName);
                        packageStats.installScene = 3;
                        packageStats.actionType = 2;
                        packageStats.status = 8;
                        packageStats.result = 1;
                        ApkReporter.reportSimple(1100905, task);
                        // The callback must be stored before setResponder, so the first status
                        // change after the install starts already finds it.
                        this.recordPendingUrl(responder, packageName, callbackId);
                        this.setResponder(responder);
                        // Registers with autoInstall false. The path comes from extraInfos entry 2
                        // and is null unless cacheStatusMessage stored status 2.
                        this.startApkDownload(packageName, false, this.extraInfos.get(2));
                    }
                } else {
                    this.sendEventWithCode(responder, callbackId, 18);
                }
            }
        }
    }

    /**
     * Subscribes a callback to status updates for a key without starting any work. An empty key
     * gets code 10.
     */
    public void registerListener(EventSink responder, JSONObject params, String callbackId) {
        Logger2.logMessage(decrypt_string.decrypt(new int[]{20655, 200, 203, 219, 240, 219, 206, 200, 240, 203, 192, 216, 193, 195, 192, 206, 203, 240, 206, 223, 196}), decrypt_string.decrypt(new int[]{33006, 156, 139, 137, 135, 157, 154, 139, 156, 162, 135, 157, 154, 139, 128, 139, 156, 198, 199}));
        String actionType = params.optString(decrypt_string.decrypt(new int[]{34105, 73, 88, 90, 82, 88, 94, 92, 119, 88, 84, 92}));
        if (TextUtils.isEmpty(actionType)) {
            this.sendEventWithCode(responder, callbackId, 10);
        } else {
            this.recordPendingUrl(responder, actionType, callbackId);
            this.setResponder(responder);
        }
    }

    /**
     * Returns 11 when the URL scheme matches either of two fixed schemes, ignoring case. It
     * returns 12 when no activity resolves, 1000 when startActivity throws, and 0 on launch. With
     * a URL, it first tries an intent for that data URI, limited to pkgName when given. If that
     * does not resolve, it falls back to the package's launch intent.
     */
    public int openDeepLink(Context context, JSONObject params) {
        Logger2.logMessage(decrypt_string.decrypt(new int[]{11641, 30, 29, 13, 38, 13, 24, 30, 38, 29, 22, 14, 23, 21, 22, 24, 29, 38, 24, 9, 18}), decrypt_string.decrypt(new int[]{16233, 6, 25, 12, 7, 40, 25, 25, 65, 64}));
        String url = params.optString(decrypt_string.decrypt(new int[]{65456, 197, 194, 220}));
        String pkgName = params.optString(decrypt_string.decrypt(new int[]{57971, 3, 18, 16, 24, 18, 20, 22, 61, 18, 30, 22}));
        boolean launch = true;
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String uriScheme = uri.getScheme();
            if (decrypt_string.decrypt(new int[]{19104, 200, 212, 212, 208}).equalsIgnoreCase(uriScheme)) {
                return 11;
            }

            uriScheme = uri.getScheme();
            if (decrypt_string.decrypt(new int[]{43608, 48, 44, 44, 40, 43}).equalsIgnoreCase(uriScheme)) {
                return 11;
            }

            intent.setData(uri);
            intent.setAction(decrypt_string.decrypt(new int[]{54576, 81, 94, 84, 66, 95, 89, 84, 30, 89, 94, 68, 85, 94, 68, 30, 81, 83, 68, 89, 95, 94, 30, 102, 121, 117, 103}));
            if (!TextUtils.isEmpty(pkgName)) {
                intent.setPackage(pkgName);
            }

            // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that accept the
            // default category count as a match.
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 65536);
            if (resolveInfo == null) {
                // launch stays true only when the URL intent itself resolved. The fallback launch
                // intent, and the path with no URL, pass false to addInstallFlags.
                launch = false;
                intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                if (intent == null) {
                    return 12;
                }

                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. The intent is started from the given
                // context, which may not be an Activity.
                intent.addFlags(268435456);
                resolveInfo = context.getPackageManager().resolveActivity(intent, 65536);
                if (resolveInfo == null) {
                    return 12;
                }
            }
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (intent == null) {
                return 12;
            }

            launch = false;
            intent.addFlags(268435456);
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 65536);
            if (resolveInfo == null) {
                return 12;
            }
        }

        try {
            InstallUtils.addInstallFlags(intent, pkgName, url, launch);
            context.startActivity(intent);
            // Stats are updated and the success is reported only after startActivity returns. A
            // throw skips to the failure report instead.
            PackageStats packageStats = ApkReporterBase.getStats(pkgName);
            packageStats.installScene = 3;
            packageStats.result = 1;
            ApkReporter.reportPackageState(pkgName, this.adReport, true);
            return 0;
        } catch (Exception ex) {
            ApkReporter.reportPackageState(pkgName, this.adReport, false);
            Logger2.logInfo(decrypt_string.decrypt(new int[]{7302, 233, 246, 227, 232, 166, 199, 246, 246, 166, 195, 254, 229, 227, 246, 242, 239, 233, 232, 167}));
            return 1000;
        }
    }

    /**
     * Returns 0 both for an empty package name and for any status toStateCode does not map.
     * Example: manager state 8 becomes 4.
     */
    public int queryDownloadState(JSONObject jsonObject) {
        String packageName = jsonObject.optString(decrypt_string.decrypt(new int[]{21926, 214, 199, 197, 205, 199, 193, 195, 232, 199, 203, 195}));
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        } else {
            int nativeState = ApkManager.getInstance().getTaskIdByUrl(packageName);
            return this.toStateCode(nativeState);
        }
    }

    /**
     * Picks how to confirm before handleOpenUrl runs. With the landing switch on, a confirm
     * listener and an Activity, it hands off to the listener with code 258. With the switch on but
     * no listener or no Activity, it opens the ad dialog with the landing page. Otherwise it
     * installs at once. A cancel sends code 20.
     */
    public void confirmAndDownload(final Context context, final EventSink responder, final JSONObject params, final String callbackId) {
        String templateId;
        if (this.adData != null) {
            templateId = this.adData.getTemplateId();
        } else {
            templateId = decrypt_string.decrypt(new int[]{53814});
        }

        // Without an ad record, the switch counts as off, which leads straight to handleOpenUrl.
        boolean openLandingPage = this.adData != null && AdSwitches.isReadyFor(this.adData, 8);
        String appId = this.getAppId();
        final DownloadConfirmListener listener = DownloadConfirmManager.getInstance().getListener(appId);
        Logger2.logArgs(decrypt_string.decrypt(new int[]{42348, 40, 3, 27, 2, 0, 3, 13, 8, 47, 3, 2, 10, 5, 30, 1, 76, 27, 9, 14, 76, 5, 2, 31, 24, 13, 0, 0, 76, 24, 30, 13, 15, 9, 37, 8, 86}) + appId + decrypt_string.decrypt(new int[]{30136, 152, 212, 209, 203, 204, 221, 214, 221, 202, 130}) + listener);
        if (openLandingPage && listener != null && context instanceof Activity) {
            final String actionUrl = templateId;
            listener.onDownloadConfirm((Activity)context, 258, actionUrl, new DownloadConfirmCallBack() {
                @Override
                public void onConfirm() {
                    handleOpenUrl(context, responder, params, callbackId);
                }

                @Override
                public void onCancel() {
                    sendEventWithCode(responder, callbackId, 20);
                }
            });
        } else if (openLandingPage) {
            final String actionUrl = templateId;
            final boolean showLandingPage = openLandingPage;
            this.openAdLanding(context, new ConfirmListener() {
                @Override
                public void onCancel() {
                    sendEventWithCode(responder, callbackId, 20);
                }

                @Override
                public boolean onConfirm() {
                    handleOpenUrl(context, responder, params, callbackId);
                    return true;
                }

                @Override
                public void onShown(boolean isLandingPageLoad) {
                }

                @Override
                public void onDismissed(boolean isLandingPage) {
                    // Closing the dialog without the landing page counts as a cancel, so the page
                    // still gets code 20.
                    if (!isLandingPage) {
                        this.onCancel();
                    }

                }
            }, actionUrl, showLandingPage);
        } else {
            this.handleOpenUrl(context, responder, params, callbackId);
        }

    }

    /**
     * Returns 10 through the sink for an empty name, 15 when no task is found, and 22 when addTask
     * fails. Events 4001074 and 4001075 are reported around a successful re-add. No callback is
     * stored here, so progress reaches the page only for a key that was registered earlier.
     */
    public void resumeDownloadAction(EventSink responder, JSONObject params, String callbackId) {
        Logger2.logMessage(decrypt_string.decrypt(new int[]{43671, 240, 243, 227, 200, 227, 246, 240, 200, 243, 248, 224, 249, 251, 248, 246, 243, 200, 246, 231, 252}), decrypt_string.decrypt(new int[]{38976, 50, 37, 45, 47, 54, 37, 4, 47, 55, 46, 44, 47, 33, 36, 104, 105}));
        String packageName = params.optString(decrypt_string.decrypt(new int[]{16444, 76, 93, 95, 87, 93, 91, 89, 114, 93, 81, 89}));
        if (TextUtils.isEmpty(packageName)) {
            this.sendEventWithCode(responder, callbackId, 10);
        } else {
            ApkDownloadTask task = ApkManager.getInstance().findTask(packageName);
            if (task != null) {
                ApkReporterBase.getStats(packageName).source = 4;
                ApkReporter.reportEventWithData(task, 4001074, 1, 0, null);
                boolean isSuccess = ApkManager.getInstance().addTask(task, true);
                if (isSuccess) {
                    ApkReporter.reportEventWithData(task, 4001075, 1, 0, null);
                } else {
                    this.sendEventWithCode(responder, callbackId, 22);
                }
            } else {
                this.sendEventWithCode(responder, callbackId, 15);
            }
        }

    }

    /**
     * Returns 21 for null input and 0 otherwise. A missing status field reads as 0, and a repeated
     * status overwrites the earlier message. Storing status 2 sets the path that handleOpenUrl
     * later uses.
     */
    public int cacheStatusMessage(JSONObject jsonObject) {
        if (jsonObject == null) {
            return 21;
        } else {
            int status = jsonObject.optInt(decrypt_string.decrypt(new int[]{9356, 248, 245, 252, 233}));
            String message = jsonObject.optString(decrypt_string.decrypt(new int[]{32382, 12, 27, 14, 17, 12, 10, 43, 12, 18}));
            this.extraInfos.put(status, message);
            return 0;
        }
    }

    /**
     * Returns a fixed name when there is no connection. Otherwise it maps Wi-Fi, 2G, 3G and 4G to
     * fixed names, and any other type to a default.
     */
    public String getNetworkTypeName() {
        if (!NetworkUtils.isNetworkConnected()) {
            return decrypt_string.decrypt(new int[]{65519, 129, 128, 129, 138});
        } else {
            switch(PluginManager.getInstance().getNetworkHelper().getAdDescriptor()) {
                case WIFI:
                    return decrypt_string.decrypt(new int[]{59075, 180, 170, 165, 170});
                case NET_2G:
                    return decrypt_string.decrypt(new int[]{10263, 37, 112});
                case NET_3G:
                    return decrypt_string.decrypt(new int[]{5821, 142, 218});
                case NET_4G:
                    return decrypt_string.decrypt(new int[]{42885, 177, 226});
                default:
                    return decrypt_string.decrypt(new int[]{34202, 239, 244, 241, 244, 245, 237, 244});
            }
        }
    }

    /**
     * Main download flow. It rejects an empty package with 10 and an empty URL with 16. It builds
     * a task from the params and the ad record. If the page sent a click time, it may launch the
     * app through a deep link and stop. Otherwise it stores the callback, registers the listener,
     * and starts the download directly, through an external confirm listener, or through the ad
     * dialog.
     */
    public void downloadWithConfirm(final Context context, final EventSink responder, JSONObject jsonObject, final String clickPos) {
        Logger2.logFormat(decrypt_string.decrypt(new int[]{8811, 12, 15, 31, 52, 31, 10, 12, 52, 15, 4, 28, 5, 7, 4, 10, 15, 52, 10, 27, 0}), decrypt_string.decrypt(new int[]{16439, 68, 67, 86, 69, 67, 115, 88, 64, 89, 91, 88, 86, 83, 31, 84, 88, 89, 67, 82, 79, 67, 27, 23, 66, 89, 125, 68, 117, 69, 94, 83, 80, 82, 27, 23, 88, 71, 67, 94, 88, 89, 10, 18, 68, 27, 23, 84, 86, 91, 91, 85, 86, 84, 92, 126, 83, 30}), new Object[]{jsonObject.toString()});
        String packageName = jsonObject.optString(decrypt_string.decrypt(new int[]{10734, 158, 143, 141, 133, 143, 137, 139, 160, 143, 131, 139}));
        String originalActionUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{59155, 102, 97, 127}));
        // A missing confirm field defaults to 1, so confirmation is needed unless the page sends
        // another value.
        boolean needsConfirm = jsonObject.optInt(decrypt_string.decrypt(new int[]{50516, 53, 33, 32, 59, 29, 58, 39, 32, 53, 56, 56}), 1) == 1;
        int positionFrom;
        if (TextUtils.isEmpty(packageName)) {
            // positionFrom only carries the error code sent to the page here.
            positionFrom = 10;
            this.sendEventWithCode(responder, clickPos, positionFrom);
        } else if (TextUtils.isEmpty(originalActionUrl)) {
            positionFrom = 16;
            this.sendEventWithCode(responder, clickPos, positionFrom);
        } else {
            String adAppName = jsonObject.optString(decrypt_string.decrypt(new int[]{19154, 190, 179, 167, 188, 177, 186, 135, 160, 190}));
            String category = jsonObject.optString(decrypt_string.decrypt(new int[]{25345, 96, 113, 113, 79, 96, 108, 100}));
            String defaultValue = decrypt_string.decrypt(new int[]{5814, 195, 216, 221, 216, 217, 193, 216});
            String pageNumber = jsonObject.optString(decrypt_string.decrypt(new int[]{64720, 177, 160, 160, 153, 179, 191, 190}), defaultValue);
            String clickPosParam = jsonObject.optString(decrypt_string.decrypt(new int[]{58819, 162, 167, 138, 173, 165, 172}));
            String clickPosValue = null;
            JSONObject clickPosJson = null;
            // The click position arrives as a JSON string. A parse failure leaves both the value
            // and the object null. A missing string uses the default value and no object.
            if (!TextUtils.isEmpty(clickPosParam)) {
                try {
                    clickPosJson = new JSONObject(clickPosParam);
                    clickPosValue = clickPosJson.optString(decrypt_string.decrypt(new int[]{15811, 160, 175, 170, 160, 168, 138, 167}), defaultValue);
                } catch (JSONException ex) {
                    Logger2.logError(TAG, decrypt_string.decrypt(new int[]{51285, 38, 33, 52, 39, 33, 17, 58, 34, 59, 57, 58, 52, 49, 117, 48, 39, 39, 58, 39}), ex);
                }
            } else {
                clickPosValue = defaultValue;
            }

            String templateId;
            boolean openLandingPage;
            long loadTimeMs;
            if (this.adData != null) {
                templateId = this.adData.getTemplateId();
                loadTimeMs = this.adData.getLoadTime();
                // An empty app name from the page falls back to the ad record's native type.
                adAppName = TextUtils.isEmpty(adAppName) ? this.adData.getNativeType() : adAppName;
                int apkStatus = ApkManager.getInstance().getTaskIdByUrl(packageName);
                // Eligibility depends on the current manager status for the package, so the same
                // ad can take a different path once a download exists.
                openLandingPage = AdSwitches.isEligible(this.adData, apkStatus);
            } else {
                templateId = decrypt_string.decrypt(new int[]{65521});
                loadTimeMs = 0L;
                openLandingPage = false;
            }

            final ApkDownloadTask task = new ApkDownloadTask(AdInfoMerger.merge(this.adData, clickPosJson), clickPosValue, pageNumber, originalActionUrl, category, packageName, 0);
            task.putJsonState(adAppName, this.extraInfoJson(), needsConfirm);
            long downloadBtnClickTime = jsonObject.optLong(decrypt_string.decrypt(new int[]{41519, 92, 90, 95, 95, 64, 93, 91, 98, 78, 93, 68, 74, 91}));
            // The deep-link attempt runs only for a positive click time. When it fails, the page
            // has already received a failure result, and the download below still goes ahead.
            if (downloadBtnClickTime > 0L && this.tryLaunchInstalled(context, responder, clickPos, task, loadTimeMs)) {
                return;
            }

            PackageStats ps = ApkReporterBase.getStats(packageName);
            ps.source = 4;
            ps.actionType = 2;
            ps.installScene = 3;
            // The callback is stored and the listener registered before any download starts, so
            // the first status change can reach the page.
            this.recordPendingUrl(responder, packageName, clickPos);
            this.setResponder(responder);
            final String appId = this.getAppId();
            final DownloadConfirmListener listener = DownloadConfirmManager.getInstance().getListener(appId);
            Logger2.logArgs(decrypt_string.decrypt(new int[]{17767, 35, 8, 16, 9, 11, 8, 6, 3, 36, 8, 9, 1, 14, 21, 10, 71, 16, 2, 5, 71, 3, 8, 16, 9, 11, 8, 6, 3, 71, 19, 21, 6, 4, 2, 46, 3, 93}) + appId + decrypt_string.decrypt(new int[]{55662, 78, 2, 7, 29, 26, 11, 0, 11, 28, 84}) + listener);
            ApkReporterBase.reportAction(4001024, 4, this.adReport);
            // Each path records a different state in the stats: 5 for the external confirm
            // listener, 6 for the dialog, and 1 for a direct start. Both confirm paths report
            // 4001025 and 1100910 before asking. Confirm later reports 4001026 and 1100911, and
            // cancel reports 4001027 and 1100912.
            if (openLandingPage && listener != null && context instanceof Activity) {
                ps.state = 5;
                ApkReporterBase.reportAction(4001025, 4, 104, this.adReport);
                ApkReporter.reportWithPackage(packageName, 1100910, this.adReport);
                final String p = packageName;
                final ApkDownloadTask t = task;
                listener.onDownloadConfirm((Activity)context, 2, templateId, new DownloadConfirmCallBack() {
                    @Override
                    public void onConfirm() {
                        ApkManager.getInstance().startDownload(t);
                        ApkReporterBase.reportAction(4001026, 4, 104, adReport);
                        ApkReporter.reportWithPackage(p, 1100911, adReport);
                    }

                    @Override
                    public void onCancel() {
                        sendEventWithCode(responder, clickPos, 20);
                        ApkReporterBase.reportAction(4001027, 4, 104, adReport);
                        ApkReporter.reportWithPackage(p, 1100912, adReport);
                    }
                });
            } else if (openLandingPage) {
                ps.state = 6;
                ApkReporterBase.reportAction(4001025, 4, 104, this.adReport);
                ApkReporter.reportWithPackage(packageName, 1100910, this.adReport);
                final String pkg = packageName;
                final ApkDownloadTask t = task;
                this.openAdLanding(context, new ConfirmListener() {
                    @Override
                    public void onCancel() {
                        sendEventWithCode(responder, clickPos, 20);
                        ApkReporterBase.reportAction(4001027, 4, 104, adReport);
                        ApkReporter.reportWithPackage(pkg, 1100912, adReport);
                    }

                    @Override
                    public boolean onConfirm() {
                        ApkManager.getInstance().startDownload(t);
                        ApkReporterBase.reportAction(4001026, 4, 104, adReport);
                        ApkReporter.reportWithPackage(pkg, 1100911, adReport);
                        return true;
                    }

                    @Override
                    public void onShown(boolean isLandingPageLoad) {
                    }

                    @Override
                    public void onDismissed(boolean isLandingPage) {
                        // Closing the dialog without the landing page runs the cancel path and
                        // also reports 1100922.
                        if (!isLandingPage) {
                            this.onCancel();
                            ApkReporter.reportWithPackage(pkg, 1100922, adReport);
                        }

                    }
                }, templateId, false);
            } else {
                // With no confirmation step, 1100911 is reported before startDownload is called.
                ps.state = 1;
                ApkReporter.reportWithPackage(packageName, 1100911, this.adReport);
                ApkManager.getInstance().startDownload(task);
            }
        }

    }

    /**
     * Cancels a download. It sends 10 for an empty key. When a task exists, it binds the ad record
     * and reports 4001005 first. removeTask is called whether or not a task was found. A failure
     * sends 15. On success it stores the callback so the page sees the status that follows
     * removal.
     */
    public void cancelDownloadAction(EventSink responder, JSONObject params, String callbackId) {
        Logger2.logMessage(decrypt_string.decrypt(new int[]{17178, 125, 126, 110, 69, 110, 123, 125, 69, 126, 117, 109, 116, 118, 117, 123, 126, 69, 123, 106, 113}), decrypt_string.decrypt(new int[]{2975, 237, 250, 236, 234, 242, 250, 219, 240, 232, 241, 243, 240, 254, 251, 183, 182}));
        String actionType = params.optString(decrypt_string.decrypt(new int[]{65250, 146, 131, 129, 137, 131, 133, 135, 172, 131, 143, 135}));
        if (TextUtils.isEmpty(actionType)) {
            this.sendEventWithCode(responder, callbackId, 10);
        } else {
            ApkDownloadTask task = ApkManager.getInstance().findTask(actionType);
            if (task != null) {
                task.bindAppInfo(this.adData);
                ApkReporterBase.getStats(actionType).source = 4;
                ApkReporter.reportEventWithData(task, 4001005, 1, 102, null);
            }

            boolean removeSuccess = ApkManager.getInstance().removeTask(task);
            if (!removeSuccess) {
                this.sendEventWithCode(responder, callbackId, 15);
            } else {
                this.recordPendingUrl(responder, actionType, callbackId);
                this.setResponder(responder);
            }
        }

    }

    // Forwards status changes of tracked packages to the page that asked for them.
    private ApkTask downloadListener = new ApkTask() {
        @Override
        public void onStatusChanged(String key, int state, int progress, long downloadedSize) {
            // Only keys with a stored callback get updates, and state 128 is never forwarded. The
            // callback stays in pendingUrls, so one page callback receives every later update for
            // that key.
            if (state != 128 && !TextUtils.isEmpty(key) && pendingUrls.containsKey(key)) {
                String actionUrl = (String)pendingUrls.get(key);
                JSONObject obj = new JSONObject();

                try {
                    // The payload is code 0 plus a nested object with the mapped state, the
                    // progress and the downloaded size. It is dispatched with action code 1.
                    obj.put(decrypt_string.decrypt(new int[]{52831, 60, 48, 59, 58}), 0);
                    JSONObject progressObj = new JSONObject();
                    progressObj.put(decrypt_string.decrypt(new int[]{19322, 9, 14, 27, 14, 15, 9}), toStateCode(state));
                    progressObj.put(decrypt_string.decrypt(new int[]{5770, 250, 248, 229, 237, 248, 239, 249, 249}), progress);
                    progressObj.put(decrypt_string.decrypt(new int[]{62870, 226, 249, 226, 247, 250}), downloadedSize);
                    obj.put(decrypt_string.decrypt(new int[]{33653, 17, 20, 1, 20}), progressObj);
                } catch (JSONException ex) {
                    Logger2.logException(ex.getMessage(), ex);
                }

                responder.dispatch(new JsEvent(new ActionRequest(actionUrl), JsEvent.ResponseStatus.CALLBACK, obj, 1));
            }
        }
    };

    // Handles a finished download: reports it and hands the task to the installer.
    private static class DownloadTaskCallback implements DownloadListener2 {
        private final String url;
        private final String apkPath;
        private final boolean autoInstall;
        private final AdRecord adData;
        private final ReportCallback reportParams;
        /**
         * Set when the callback is created. reportDownloadState measures elapsed time from this
         * value.
         */
        private final long startTime;

        public DownloadTaskCallback(String url, String apkPath, boolean autoInstall, AdRecord adData, ReportCallback reportParams) {
            this.url = url;
            this.apkPath = apkPath;
            this.autoInstall = autoInstall;
            this.adData = adData;
            this.reportParams = reportParams;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onResult(int state, String filePath, boolean autoInstallToIgnore) {
            if (state == 0 && !autoInstallToIgnore) {
                HttpRequestHelper.sendGetRequest(this.apkPath);
                // Stats are looked up by the URL the callback was created with, which matches the
                // key used by the earlier stats updates for that task.
                PackageStats ps = ApkReporterBase.getStats(this.url);
                String appName = decrypt_string.decrypt(new int[]{58500});
                String category = appName;
                ApkDownloadTask task;
                if (this.adData != null) {
                    AdDetail detail = this.adData.getCacheInfo();
                    if (detail != null) {
                        appName = detail.getAppName();
                    }

                    category = this.adData.getNativeType();
                    task = new ApkDownloadTask(this.adData, (String)null, (String)null, (String)null, appName, this.url, 0);
                } else {
                    task = new ApkDownloadTask(this.url);
                }

                task.putJsonState(category, (JSONObject)null, true);
                if (this.autoInstall) {
                    ps.status = 9;
                    ApkReporter.reportSimple(1100905, task);
                    ApkDownloadJsHandler.reportDownloadState(4001043, true, this.startTime, this.reportParams);
                } else {
                    ApkDownloadJsHandler.reportDownloadState(4001011, false, this.startTime, this.reportParams);
                }

                ps.result = 2;
                InstallUtils.tryInstall(task);
            }
        }

        @Override
        public boolean isCancelled() {
            return false;
        }
    }
}
