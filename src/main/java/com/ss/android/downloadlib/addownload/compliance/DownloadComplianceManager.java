/*
 * Handles the compliance check that runs when an ad download is clicked. handleDownloadClick reads
 * an ad id from the model's log extra and looks for a stored record. If a record exists, it loads
 * the icon and opens the compliance dialog. If not, it fetches the ad details over HTTP on a
 * background task. parseAdInfo turns a successful response into a stored record and starts the
 * icon load, and the final stage then shows the dialog or falls back to resumeDownload. Failures
 * along the way are reported through ComplianceReporter with numeric status codes. The singleton
 * also holds one Activity, which setActivity stores and getActivity hands out once.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.ss.android.download.api.config.HttpRequestCallback;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadActionHandler;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.ModelBundle;
import com.ss.android.downloadlib.addownload.cache.AdDownloadRecord;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.exception.ErrorReporter;
import com.ss.android.downloadlib.util.AsyncTaskRunner;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.downloadlib.DownloadTaskManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadComplianceManager {

    /**
     * Soft reference, so the Activity held here does not keep it from being collected.
     */
    private SoftReference<Activity> activityRef;

    public static DownloadComplianceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static DownloadComplianceManager INSTANCE = new DownloadComplianceManager();
    }

    private DownloadComplianceManager() {

    }

    /**
     * Passes the id to TTDelegateActivity.launchComplianceDialog, which receives either a record's
     * ad id or an id built from ad id and download id.
     */
    public void closeDelegateActivity(long id) {
        TTDelegateActivity.launchComplianceDialog(id);
    }


    /**
     * 广告、开关打开且落地页地址不匹配配置的正则时返回 true
     */
    public boolean matchesWebUrlPattern(DownloadModel mDownloadModel) {
        if (!mDownloadModel.isAd()) {
            return false;
        }
        JSONObject setting = DownloadGlobals.getSettingsJson();
        // optInt yields 0 for a missing key, so an absent setting turns the check off.
        int enabled = setting.optInt(decrypt_string.decrypt(new int[]{5534, 255, 250, 193, 242, 238, 193, 237, 246, 241, 233, 193, 255, 238, 238, 193, 250, 247, 255, 242, 241, 249}));
        if (enabled == 0) {
            return false;
        }

        // Only the deep link's web URL is tested; a model without a deep link returns false.
        String url = mDownloadModel.getDeepLink() == null ? null : mDownloadModel.getDeepLink().getWebUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String regex = DownloadGlobals.getSettingsJson().optString(decrypt_string.decrypt(new int[]{14458, 27, 30, 37, 27, 22, 22, 21, 13, 37, 13, 31, 24, 37, 15, 8, 22, 37, 8, 31, 29, 31, 2}),
                decrypt_string.decrypt(new int[]{35240, 134, 131, 128, 223, 223, 223, 134, 203, 192, 205, 198, 207, 210, 193, 194, 193, 201, 198, 210, 192, 201, 198, 134, 203, 199, 197, 212, 223, 223, 223, 134, 220, 199, 221, 220, 193, 201, 199, 216, 201, 207, 205, 134, 203, 199, 197, 135, 220, 205, 220, 218, 193, 219, 135, 216, 201, 207, 205, 212, 201, 204, 134, 220, 199, 221, 220, 193, 201, 199, 134, 203, 199, 197, 135, 220, 205, 220, 218, 193, 219, 135, 216, 201, 207, 205, 129, 134, 131}));
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        // matches() requires the whole URL to fit the pattern, not just a substring, and the
        // result is inverted so that a non-matching URL yields true.
        return !matcher.matches();
    }

    /**
     * 获取广告元数据：缓存中有则直接使用，否则请求并解析
     */
    public boolean handleDownloadClick(ModelBundle adDownloadInfo) {
        final long adId;
        // The ad id is read from the log extra JSON; a parse failure leaves idx at 0.
        if (!TextUtils.isEmpty(adDownloadInfo.model.getLogExtra())) {
            long idx = 0;
            try {
                idx = PackageUtils2.getLong(new JSONObject(adDownloadInfo.model.getLogExtra()), decrypt_string.decrypt(new int[]{32034, 65, 77, 76, 84, 71, 80, 86, 125, 75, 70}));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing or non-positive id is reported as status 3, but processing continues with
            // that value.
            if (idx <= 0) {
                ComplianceReporter.reportStatus(3, adDownloadInfo);
            }
            adId = idx;
        } else {
            // Empty log extra means no ad id at all; status 9 and a warning are reported and the
            // record lookup runs with 0.
            adId = 0;
            ComplianceReporter.reportStatus(9, adDownloadInfo);
            ErrorReporter.getInstance().reportWarning(decrypt_string.decrypt(new int[]{43301, 87, 64, 84, 80, 64, 86, 81, 100, 85, 85, 108, 75, 67, 74, 5, 66, 64, 81, 105, 74, 66, 96, 93, 81, 87, 68, 5, 75, 80, 73, 73}));
        }

        final long downloadId = adDownloadInfo.id;
        // The record is looked up by the pair of ad id and download id, as stored by parseAdInfo.
        AdDownloadRecord record = AdRecordStore.getInstance().getAdRecord(adId, downloadId);
        // A cached record skips the network: the icon load is started with the record's name field
        // as the image URL, and the dialog opens at once.
        if (record != null) {
            //缓存中有数据，数据直接展示。
            BitmapCache.getInstance().loadBitmap(record.getAdId(), downloadId, record.name);
            closeDelegateActivity(record.getAdId());
            ComplianceReporter.reportEventWithInfo(decrypt_string.decrypt(new int[]{16335, 163, 191, 144, 174, 191, 191, 144, 171, 166, 174, 163, 160, 168, 144, 187, 189, 182, 144, 188, 167, 160, 184}), adDownloadInfo);
            return true;
        } else {
            //缓存中没有数据，拉取并解析数据。
            StringBuilder param = new StringBuilder();
            // Query parameters are appended only for values present. For example, adId 42 and a
            // package name give two key=value pairs joined by the separator, while a package name
            // alone gives one pair with no leading separator.
            if (adId > 0)
                param.append(decrypt_string.decrypt(new int[]{56382, 93, 81, 80, 72, 91, 76, 74, 97, 87, 90, 3}))
                        .append(adId);
            if (!TextUtils.isEmpty(adDownloadInfo.model.getPackageName())) {
                // The separator is added only when an earlier parameter already exists.
                if (param.length() > 0) param.append(decrypt_string.decrypt(new int[]{37009, 183}));
                param.append(decrypt_string.decrypt(new int[]{53852, 44, 61, 63, 55, 61, 59, 57, 3, 50, 61, 49, 57, 97}))
                        .append(adDownloadInfo.model.getPackageName());
            }
            // With neither a positive ad id nor a package name there is nothing to ask for, so
            // status 6 is reported and the caller gets false.
            if (param.length() <= 0) {
                ComplianceReporter.reportStatus(6, adDownloadInfo);
                return false;
            }
            // The query string is appended directly to a fixed base URL and passed as the task
            // input s below.
            final String url = decrypt_string.decrypt(new int[]{44102, 46, 50, 50, 54, 53, 124, 105, 105, 39, 54, 54, 53, 104, 41, 37, 35, 39, 40, 35, 40, 33, 47, 40, 35, 104, 37, 41, 43, 105, 37, 51, 53, 50, 41, 43, 35, 52, 105, 39, 54, 47, 105, 39, 54, 54, 105, 54, 45, 33, 25, 47, 40, 32, 41, 121}) + param.toString();
            AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    // A one-element array lets the anonymous HTTP callback write the outcome that
                    // call() then returns.
                    final boolean[] result = {false};
                    HashMap<String, Object> params = new HashMap<>();
                    // The result is read right after request() returns, so only an outcome
                    // delivered during that call is seen; otherwise the task returns false.
                    DownloadGlobals.getNotifierConfig().request("GET", s, params, new HttpRequestCallback() {
                        @Override
                        public void onSuccess(String s) {
                            result[0] = parseAdInfo(adId, downloadId, s);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ComplianceReporter.reportStatusById(2, downloadId);
                            result[0] = false;
                        }
                    });

                    return result[0];
                }
            }, url).then(new AsyncTaskRunner.TaskCallback<Boolean, Object>() {
                @Override
                public Object call(Boolean aBoolean) {
                    // Success opens the dialog for the combined record id and reports an event;
                    // failure, including a missing details object, goes straight on with the
                    // download.
                    if (aBoolean) {
                        DownloadComplianceManager.this.closeDelegateActivity(AdDownloadRecord.buildRecordId(adId, downloadId));
                        ComplianceReporter.reportEvent(decrypt_string.decrypt(new int[]{23499, 167, 187, 148, 170, 187, 187, 148, 175, 162, 170, 167, 164, 172, 148, 191, 185, 178, 148, 184, 163, 164, 188}), downloadId);
                    } else {
                        DownloadComplianceManager.this.resumeDownload(downloadId);
                    }
                    return null;
                }
            }).start();
        }
        // Returns true once the background fetch is scheduled, before its outcome is known.
        return true;
    }

    //解析广告数据，设置缓存
    private boolean parseAdInfo(long adId, long downloadId, String str) {
        try {
            JSONObject json = new JSONObject(str);
            JSONObject jsonObject = json.optJSONObject(decrypt_string.decrypt(new int[]{28591, 223, 206, 204, 196, 206, 200, 202}));
            // A missing or empty details object counts as a failure with status 7, the same code
            // used for parse errors below.
            if (jsonObject == null || jsonObject.length() == 0) {
                ComplianceReporter.reportStatusById(7, downloadId);
                return false;
            }
            AdDownloadRecord adDownloadRecord = new AdDownloadRecord();
            adDownloadRecord.adId = adId;
            adDownloadRecord.downloadId = downloadId;
            // optString yields an empty string for absent keys, so each record field is non-null
            // even when the response omits it. The name field is later used as the icon URL.
            adDownloadRecord.name = jsonObject.optString(decrypt_string.decrypt(new int[]{30361, 240, 250, 246, 247, 198, 236, 235, 245}));
            adDownloadRecord.url = jsonObject.optString(decrypt_string.decrypt(new int[]{20275, 82, 67, 67, 108, 93, 82, 94, 86}));
            adDownloadRecord.logExtra = jsonObject.optString(decrypt_string.decrypt(new int[]{29017, 41, 56, 58, 50, 56, 62, 60, 6, 55, 56, 52, 60}));
            adDownloadRecord.packageName = jsonObject.optString(decrypt_string.decrypt(new int[]{38223, 57, 42, 61, 60, 38, 32, 33, 16, 33, 46, 34, 42}));
            adDownloadRecord.deepLink = jsonObject.optString(decrypt_string.decrypt(new int[]{34925, 9, 8, 27, 8, 1, 2, 29, 8, 31, 50, 3, 12, 0, 8}));
            adDownloadRecord.webUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{3355, 107, 116, 119, 114, 120, 98, 68, 110, 105, 119}));
            JSONArray jsonArray = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{13702, 246, 227, 244, 235, 239, 245, 245, 239, 233, 232, 245}));
            if (jsonArray != null) {
                //pairs
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element must be a JSON object; any other value throws
                    // ClassCastException, which the outer catch turns into status 7 and false.
                    JSONObject item = (JSONObject) jsonArray.get(i);
                    adDownloadRecord.permissions.add(new Pair<>(item.optString(decrypt_string.decrypt(new int[]{60198, 86, 67, 84, 75, 79, 85, 85, 79, 73, 72, 121, 72, 71, 75, 67})), item.optString(decrypt_string.decrypt(new int[]{35109, 85, 64, 87, 72, 76, 86, 86, 76, 74, 75, 122, 65, 64, 86, 70}))));
                }
            }
            //储存当前下载id所对应的广告信息
            AdRecordStore.getInstance().addAdModel(adDownloadRecord);
            //储存图片
            BitmapCache.getInstance().loadBitmap(adDownloadRecord.getAdId(), downloadId, adDownloadRecord.name);
            // By this point the record is in AdRecordStore before the icon load starts, so a later
            // click finds it without another request.
            return true;
        } catch (Exception e) {
            // Any parse failure is reported both as an error and as status 7, and the caller falls
            // back to resuming the download.
            ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{46648, 121, 92, 116, 72, 123, 87, 85, 72, 84, 81, 89, 86, 91, 93, 117, 89, 86, 89, 95, 93, 74, 24, 72, 89, 74, 75, 93, 106, 93, 75, 72, 87, 86, 75, 93}));
            ComplianceReporter.reportStatusById(7, downloadId);
            return false;
        }
    }

    /**
     * Rebuilds the model bundle from the download id and finds the running task by its download
     * URL; without a task, status 11 and a debug report are all that happen.
     */
    public void resumeDownload(long downloadId) {
        //通过downloadId继续下载
        ModelBundle adDownloadInfo = DownloadModelManager.getInstance().buildBundle(downloadId);
        DownloadActionHandler downloadActionHandler = DownloadTaskManager.getInstance().getDownloadTask(adDownloadInfo.model.getDownloadUrl());
        if (downloadActionHandler != null) {
            // Both flags are passed as true to restart through the compliance-aware path.
            downloadActionHandler.startDownloadWithCompliance(true, true);
        } else {
            ComplianceReporter.reportStatusById(11, downloadId);
            ErrorReporter.getInstance().reportDebug(decrypt_string.decrypt(new int[]{45034, 153, 158, 139, 152, 158, 174, 133, 157, 132, 134, 133, 139, 142, 202, 130, 139, 132, 142, 134, 143, 152, 202, 132, 159, 134, 134}));
        }
    }

    /**
     * Must be called before each getActivity, since that method clears the reference.
     */
    public void setActivity(Activity activity) {
        activityRef = new SoftReference<>(activity);
    }

    public Activity getActivity() {
        Activity activity = activityRef.get();
        // The field is cleared after reading so the Activity is handed out once and not kept
        // afterward.
        activityRef = null;
        return activity;
    }
}
