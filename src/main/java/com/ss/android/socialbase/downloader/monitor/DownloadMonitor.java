/*
 * Builds JSON monitoring payloads for download tasks and hands them to several sinks.
 * reportMonitorStatus first decides whether a status is worth reporting. It accepts the status if
 * it is in the built-in monitor set, in the task's extra statuses, or in an ExtraMonitorDepend's
 * list. It then notifies the task's DownloadDepend, its DownloadMonitorDepend through
 * reportToMonitorDepend, and the app log helper through reportToSdkMonitor; the last two share the
 * payload built by buildMonitorJson. Network failures and download speed samples go through
 * reportNetworkException and reportDownloadEventInternal, where an integer setting picks the app
 * log helper, the MonitorListener, or both. All methods are static and hold no state.
 */
package com.ss.android.socialbase.downloader.monitor;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.DownloadMonitorDepend;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.ExtraMonitorDepend;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.DownloadMonitorConfigHolder;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;
import com.ss.android.socialbase.downloader.config.SegmentRange;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DetailedException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.network.NetworkCallbackAdapter;
import com.ss.android.socialbase.downloader.network.HeadResponse;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载监控上报相关实现
 */
public class DownloadMonitor {
    /**
     * 上报下载状态
     */
    public static void reportMonitorStatus(final DownloadTask task, BaseException e,
                                           int status) {
        // A null task, or a task with no DownloadInfo, produces no report at all.
        if (task == null) {
            return;
        }

        // Catches any Throwable from the getters or the sinks, so a failing report does not
        // propagate to the code that changed the status.
        try {
            DownloadInfo downloadInfo = task.getDownloadInfo();
            if (downloadInfo == null) {
                return;
            }
            // Read once and used twice: as a possible source of extra statuses to monitor, and as
            // one of the report sinks.
            DownloadMonitorDepend monitorDepend = task.getMonitorDepend();

            // Three sources are checked in order and the first match wins. For example, a status
            // outside isMonitorStatus but listed in getExtraMonitorStatus is reported without
            // consulting the depend's list.
            boolean isMonitorAllowed = DownloadStatus.isMonitorStatus(status);
            if (isMonitorAllowed) {
                //如果是必须上报的状态，直接回调
            } else {
                //如果不在必须上报的状态，看下下载任务设置的监控状态是否需要监控
                int[] extraMonitorStatus = downloadInfo.getExtraMonitorStatus();
                isMonitorAllowed = containsStatus(extraMonitorStatus, status);
                if (!isMonitorAllowed) {
                    //其次再看下sdk调用侧设置的监控状态是否需要监控
                    if (monitorDepend != null && monitorDepend instanceof ExtraMonitorDepend) {
                        // Only an ExtraMonitorDepend contributes its own status list. A plain
                        // DownloadMonitorDepend adds nothing to the filter, but it still receives
                        // every status that passes.
                        int[] monitorStatuses = ((ExtraMonitorDepend) monitorDepend).getMonitorStatuses();
                        isMonitorAllowed = containsStatus(monitorStatuses, status);
                    }
                }
            }
            // Allowed statuses reach the sinks in a fixed order: DownloadDepend, then
            // DownloadMonitorDepend, then the app log helper.
            if (isMonitorAllowed) {
                //回调到 DownloadDepend 上
                try {
                    // Wrapped in its own try so a throwing DownloadDepend does not stop the other
                    // two sinks from being notified.
                    DownloadDepend downloadDepend = task.getDepend();
                    if (downloadDepend != null) {
                        downloadDepend.onDownloadStatus(downloadInfo, e, status);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                //回调到 DownloadMonitorDepend 上
                reportToMonitorDepend(monitorDepend, downloadInfo, e, status);

                // Fetched from DownloadManager2 on every call and may be null; reportToSdkMonitor
                // checks for that before sending.
                AppLogHelper appLogHelper = DownloadManager2.getAppLogHelper();
                //上报到SDKMonitor
                reportToSdkMonitor(appLogHelper, downloadInfo, e, status);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Linear scan for an exact match. A null or empty array returns false, and duplicate entries
     * make no difference.
     */
    private static boolean containsStatus(int[] statuses, int status) {
        if (statuses != null && statuses.length > 0) {
            for (int i = 0; i < statuses.length; i++) {
                if (status == statuses[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the shared monitor payload to the depend through reportJson. The event name inside the
     * payload is the depend's monitor scene, or a fixed fallback name when that scene is empty.
     */
    public static void reportToMonitorDepend(DownloadMonitorDepend monitorDepend, DownloadInfo downloadInfo
            , BaseException e, int status) {
        if (monitorDepend == null) {
            return;
        }

        try {
            String eventName = monitorDepend.getMonitorScene();
            // Covers both a null and an empty scene, since TextUtils.isEmpty treats them alike.
            if (TextUtils.isEmpty(eventName)) {
                eventName = decrypt_string.decrypt(new int[]{17672, 108, 109, 110, 105, 125, 100, 124});
            }
            JSONObject json = buildMonitorJson(eventName, downloadInfo, e, status);
            // buildMonitorJson returns its object even after a failed put, so the depend can
            // receive a partly filled payload.
            if (json == null) {
                json = new JSONObject();
            }
            monitorDepend.reportJson(json);
        } catch (Throwable t) {
            // 上报失败时静默忽略
        }
    }

    /**
     * 上报到 SDKMonitor 上
     */
    public static void reportToSdkMonitor(AppLogHelper appLogHelper, DownloadInfo downloadInfo
            , BaseException e, int status) {
        // All three conditions must hold: a helper exists, the download asks for SDK monitoring,
        // and it has a non-empty monitor scene. That scene also becomes the event name inside the
        // JSON.
        if (appLogHelper != null && downloadInfo.isNeedSDKMonitor()
                && !TextUtils.isEmpty(downloadInfo.getMonitorScene())) {
            try {
                JSONObject json = buildMonitorJson(downloadInfo.getMonitorScene(), downloadInfo, e, status);
                if (json == null) {
                    json = new JSONObject();
                }
                // Status -1 takes the error branch and is sent under a separate event name with an
                // extra error code field. Every other status gets a status name from
                // putStatusInfo.
                if (status != -1) {
                    String eventName;
                    // Must run before sendEvent so the status name, and the speed for -3, are part
                    // of the payload that is sent.
                    putStatusInfo(status, json, downloadInfo);
                    eventName = decrypt_string.decrypt(new int[]{38982, 34, 41, 49, 40, 42, 41, 39, 34, 25, 37, 41, 43, 43, 41, 40});
                    appLogHelper.sendEvent(eventName, json, null, null);
                } else {
                    String errorEventName = decrypt_string.decrypt(new int[]{2317, 126, 121, 108, 121, 120, 126});
                    // Adds the exception's code under its own key, on top of the error code that
                    // buildMonitorJson has already written.
                    json.put(errorEventName, e.getErrorCode());

                    String eventName = decrypt_string.decrypt(new int[]{43872, 4, 15, 23, 14, 12, 15, 1, 4, 63, 6, 1, 9, 12, 5, 4});
                    appLogHelper.sendEvent(eventName, json, null, null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Maps a status to a fixed name string stored under one key. Statuses -5, -4, -3, -2, 0, 2 and
     * 6 each have their own name, and every other value gets the default name. Status -3 also
     * records the current download speed. A JSONException propagates to reportToSdkMonitor, which
     * catches it.
     */
    private static void putStatusInfo(int status, JSONObject json, DownloadInfo downloadInfo) throws JSONException {
        final String statusName;
        switch (status) {
            case -5:
                statusName = decrypt_string.decrypt(new int[]{34179, 231, 236, 244, 237, 239, 236, 226, 231, 220, 246, 237, 224, 236, 238, 243, 239, 230, 247, 230});
                break;
            case -4:
                statusName = decrypt_string.decrypt(new int[]{54614, 50, 57, 33, 56, 58, 57, 55, 50, 9, 53, 55, 56, 53, 51, 58});
                break;
            case -2:
                statusName = decrypt_string.decrypt(new int[]{53489, 149, 158, 134, 159, 157, 158, 144, 149, 174, 129, 144, 132, 130, 148});
                break;
            case 0:
                statusName = decrypt_string.decrypt(new int[]{1226, 174, 165, 189, 164, 166, 165, 171, 174, 149, 169, 184, 175, 171, 190, 175});
                break;
            case 2:
                statusName = decrypt_string.decrypt(new int[]{52700, 184, 179, 171, 178, 176, 179, 189, 184, 131, 175, 168, 189, 174, 168});
                break;
            case 6:
                statusName = decrypt_string.decrypt(new int[]{49175, 115, 120, 96, 121, 123, 120, 118, 115, 72, 113, 126, 101, 100, 99, 72, 100, 99, 118, 101, 99});
                break;
            case -3:
                statusName = decrypt_string.decrypt(new int[]{18877, 217, 210, 202, 211, 209, 210, 220, 217, 226, 206, 200, 222, 222, 216, 206, 206});

                //同步当前的下载速度
                double downloadSpeed = downloadInfo.getDownloadSpeed();
                // A negative speed is left out rather than written.
                if (downloadSpeed >= 0) {
                    json.put(decrypt_string.decrypt(new int[]{21614, 10, 1, 25, 0, 2, 1, 15, 10, 49, 29, 30, 11, 11, 10}), downloadSpeed);
                }
                break;
            default:
                statusName = decrypt_string.decrypt(new int[]{48690});
                break;
        }
        // Written once after the switch, so every branch, including default, sets exactly one
        // status name.
        json.put(decrypt_string.decrypt(new int[]{20758, 101, 98, 119, 98, 99, 101}), statusName);
    }



    /**
     * Returns the last two decimal digits of a digits-only id, without zero padding. For example,
     * "12345" gives 12345 % 100 = "45" and "1207" gives "7". A null id makes isDigitsOnly throw,
     * and an empty or too-long id makes Long.valueOf throw; both are caught and the fallback
     * string is returned. Any id with non-digit characters also gets the fallback.
     */
    public static String getIdSuffix(String id) {
        try {
            if (TextUtils.isDigitsOnly(id)) {
                long idLong = Long.valueOf(id);
                return String.valueOf(idLong % 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decrypt_string.decrypt(new int[]{8839});
    }

    /**
     * Produces the fields shared by every monitor payload: event name, monitor config identity,
     * status, download details when info is present, URL pieces, and error code, message and
     * detail. A JSONException stops any further fields from being added, but the object is still
     * returned.
     */
    private static JSONObject buildMonitorJson(String eventName, DownloadInfo downloadInfo
            , BaseException e, int status) {
        JSONObject json = new JSONObject();
        try {
            // This string is used both as the settings key that is read and as the JSON key the
            // value is written under.
            String downloadEngineField = decrypt_string.decrypt(new int[]{11812, 87, 65, 80, 80, 77, 74, 67, 123, 80, 69, 67});
            // Placeholder written for any value that is missing, such as a null md5, extra or task
            // key.
            String defaultVal = decrypt_string.decrypt(new int[]{8045});
            DownloadMonitorConfigHolder monitorConfig = DownloadManager2.getMonitorConfig();

            String monitorId = defaultVal;
            String monitorIdSuffix = defaultVal;
            String monitorName = defaultVal;
            String detail = defaultVal;
            int testGroup = 0;
            // Without a DownloadMonitorConfigHolder the id, suffix and name keep the default value and the test
            // group stays 0.
            if (monitorConfig != null) {
                monitorId = monitorConfig.getMonitorId();
                // The suffix is derived from the configured id, so it follows getIdSuffix's rules,
                // including the fallback for non-numeric ids.
                monitorIdSuffix = getIdSuffix(monitorId);
                monitorName = monitorConfig.getMonitorName();
                testGroup = monitorConfig.getMonitorType();
            }
            if (e != null) {
                // The detail field is filled only for DetailedException errors; every other
                // exception leaves the default value.
                if (e instanceof DetailedException) {
                    detail = ((DetailedException) e).getErrorDetail();
                }
            }


            json.put(decrypt_string.decrypt(new int[]{51609, 252, 239, 252, 247, 237, 198, 233, 248, 254, 252}), eventName);
            json.put(decrypt_string.decrypt(new int[]{12034, 99, 114, 114, 93, 107, 102}), monitorName);
            json.put(decrypt_string.decrypt(new int[]{29386, 174, 175, 188, 163, 169, 175, 149, 163, 174}), monitorId);
            json.put(decrypt_string.decrypt(new int[]{17573, 193, 192, 211, 204, 198, 192, 250, 204, 193, 250, 213, 202, 214, 209, 195, 204, 221}), monitorIdSuffix);
            json.put(decrypt_string.decrypt(new int[]{62236, 105, 108, 120, 125, 104, 121, 67, 106, 121, 110, 111, 117, 115, 114}), testGroup);
            json.put(decrypt_string.decrypt(new int[]{24047, 139, 128, 152, 129, 131, 128, 142, 139, 176, 156, 155, 142, 155, 154, 156}), status);

            if (downloadInfo != null) {

                // The value is read from the per-download settings instance selected by the
                // download id, not from global settings.
                json.put(downloadEngineField, DownloadSettings.getInstanceById(downloadInfo.getId()).getString(downloadEngineField));

                json.put(decrypt_string.decrypt(new int[]{62810, 62, 53, 45, 52, 54, 53, 59, 62, 5, 51, 62}), downloadInfo.getId());
                json.put(decrypt_string.decrypt(new int[]{18420, 154, 149, 153, 145}), downloadInfo.getName());
                json.put(decrypt_string.decrypt(new int[]{39089, 196, 195, 221}), downloadInfo.getUrl());
                json.put(decrypt_string.decrypt(new int[]{23680, 243, 225, 246, 229, 223, 240, 225, 244, 232}), downloadInfo.getSavePath());
                json.put(decrypt_string.decrypt(new int[]{11007, 155, 144, 136, 145, 147, 144, 158, 155, 160, 139, 150, 146, 154}), downloadInfo.getDownloadTime());
                json.put(decrypt_string.decrypt(new int[]{19338, 233, 255, 248, 213, 232, 243, 254, 239, 249}), downloadInfo.getCurBytes());
                json.put(decrypt_string.decrypt(new int[]{25718, 2, 25, 2, 23, 26, 41, 20, 15, 2, 19, 5}), downloadInfo.getTotalBytes());
                json.put(decrypt_string.decrypt(new int[]{34228, 218, 209, 192, 195, 219, 198, 223, 235, 197, 193, 213, 216, 221, 192, 205}), downloadInfo.getNetworkQuality());
                // Booleans are encoded as 1 or 0 throughout this payload.
                json.put(decrypt_string.decrypt(new int[]{64648, 231, 230, 228, 241, 215, 255, 225, 238, 225}), downloadInfo.isOnlyWifi() ? 1 : 0);
                json.put(decrypt_string.decrypt(new int[]{35421, 51, 56, 56, 57, 2, 53, 41, 41, 45, 46, 2, 57, 56, 58, 47, 60, 57, 56}), downloadInfo.isNeedHttpsToHttpRetry() ? 1 : 0);
                json.put(decrypt_string.decrypt(new int[]{47529, 193, 221, 221, 217, 218, 246, 205, 204, 206, 219, 200, 205, 204, 246, 219, 204, 221, 219, 208, 246, 220, 218, 204, 205}), downloadInfo.isHttpsToHttpRetryUsed() ? 1 : 0);
                json.put(decrypt_string.decrypt(new int[]{3841, 108, 101, 52}), downloadInfo.getMd5() != null ? downloadInfo.getMd5() : defaultVal);
                json.put(decrypt_string.decrypt(new int[]{62706, 145, 154, 135, 156, 153, 173, 145, 157, 135, 156, 134}), downloadInfo.getChunkCount());
                json.put(decrypt_string.decrypt(new int[]{47556, 173, 183, 155, 162, 171, 182, 167, 161}), downloadInfo.isForce() ? 1 : 0);
                json.put(decrypt_string.decrypt(new int[]{36932, 54, 33, 48, 54, 61, 27, 39, 43, 49, 42, 48}), downloadInfo.getRetryCount());
                json.put(decrypt_string.decrypt(new int[]{31426, 161, 183, 176, 157, 176, 167, 182, 176, 187, 157, 182, 171, 175, 167}), downloadInfo.getCurRetryTime());

                json.put(decrypt_string.decrypt(new int[]{19430, 136, 131, 131, 130, 185, 148, 131, 146, 148, 159, 185, 130, 131, 138, 135, 159}), downloadInfo.isNeedRetryDelay() ? 1 : 0);
                json.put(decrypt_string.decrypt(new int[]{1955, 205, 198, 198, 199, 252, 209, 198, 214, 208, 198, 252, 197, 202, 209, 208, 215, 252, 192, 204, 205, 205, 198, 192, 215, 202, 204, 205}), downloadInfo.isNeedReuseFirstConnection() ? 1 : 0);
                json.put(decrypt_string.decrypt(new int[]{35264, 164, 165, 166, 161, 181, 172, 180, 159, 168, 180, 180, 176, 159, 179, 165, 178, 182, 169, 163, 165, 159, 162, 161, 163, 171, 181, 176}), downloadInfo.isNeedDefaultHttpServiceBackUp() ? 1 : 0);

                // Enum states are reported by ordinal, so reordering the constants of these enums
                // changes the numbers that get reported.
                json.put(decrypt_string.decrypt(new int[]{25448, 26, 13, 28, 26, 17, 55, 12, 13, 4, 9, 17, 55, 27, 28, 9, 28, 29, 27}), downloadInfo.getRetryDelayStatus().ordinal());
                json.put(decrypt_string.decrypt(new int[]{47567, 173, 174, 172, 164, 186, 191, 144, 186, 189, 163, 144, 186, 188, 170, 171}), downloadInfo.isBackUpUrlUsed() ? 1 : 0);
                json.put(decrypt_string.decrypt(new int[]{33918, 26, 17, 9, 16, 18, 17, 31, 26, 33, 28, 7, 10, 27, 33, 27, 12, 12, 17, 12, 33, 12, 27, 10, 12, 7, 33, 13, 10, 31, 10, 11, 13}), downloadInfo.getByteInvalidRetryStatus().ordinal());
                json.put(decrypt_string.decrypt(new int[]{12882, 52, 61, 32, 48, 59, 54, 54, 55, 60, 13, 58, 51, 60, 54, 62, 55, 32, 13, 33, 38, 51, 38, 39, 33}), downloadInfo.getAsyncHandleStatus().ordinal());
                json.put(decrypt_string.decrypt(new int[]{93, 51, 56, 56, 57, 2, 52, 51, 57, 56, 45, 56, 51, 57, 56, 51, 41, 2, 45, 47, 50, 62, 56, 46, 46}), downloadInfo.isNeedIndependentProcess() ? 1 : 0);
                json.put(decrypt_string.decrypt(new int[]{64353, 9, 4, 0, 5, 62, 2, 14, 15, 15, 4, 2, 21, 8, 14, 15, 62, 4, 19, 19, 14, 19, 62, 12, 18, 6}), downloadInfo.getHeadConnectionException() != null ? downloadInfo.getHeadConnectionException() : defaultVal);
                json.put(decrypt_string.decrypt(new int[]{41139, 214, 203, 199, 193, 210}), downloadInfo.getExtra() != null ? downloadInfo.getExtra() : defaultVal);
                json.put(decrypt_string.decrypt(new int[]{15809, 160, 165, 165, 158, 173, 168, 178, 181, 164, 175, 164, 179, 158, 181, 174, 158, 178, 160, 172, 164, 158, 181, 160, 178, 170}), downloadInfo.isAddListenerToSameTask() ? 1 : 0);
                json.put(decrypt_string.decrypt(new int[]{50353, 211, 208, 210, 218, 196, 193, 238, 196, 195, 221, 238, 210, 222, 196, 223, 197}), downloadInfo.getBackUpUrls() != null ? downloadInfo.getBackUpUrls().size() : 0);
                // Reports -1 when there is no backup URL list, instead of reading the current
                // index.
                json.put(decrypt_string.decrypt(new int[]{21500, 159, 137, 142, 163, 158, 157, 159, 151, 137, 140, 163, 137, 142, 144, 163, 149, 146, 152, 153, 132}), downloadInfo.getBackUpUrls() != null ? downloadInfo.getCurBackUpUrlIndex() : -1);
                json.put(decrypt_string.decrypt(new int[]{37394, 116, 125, 96, 112, 123, 118, 118, 119, 124, 77, 103, 96, 126, 97}), downloadInfo.getForbiddenBackupUrls() != null ? downloadInfo.getForbiddenBackupUrls().toString() : defaultVal);
                json.put(decrypt_string.decrypt(new int[]{32760, 140, 153, 139, 147, 167, 145, 156}), TextUtils.isEmpty(downloadInfo.getTaskKey()) ? defaultVal : downloadInfo.getTaskKey());

                //记录下url中的host，path和last path
                try {
                    // The URL parsing sits in its own try so a failure here keeps the fields
                    // already written and still lets the error fields below be added.
                    String url = downloadInfo.getUrl();
                    String host = defaultVal;
                    String lastPath = defaultVal;
                    String path = defaultVal;
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        host = uri.getHost();
                        path = uri.getPath();
                        lastPath = uri.getLastPathSegment();

                        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(lastPath)) {
                            try {
                                // Strips the last segment from the path. For example, path
                                // "/a/b/file.apk" with last segment "file.apk" becomes "/a/b/".
                                path = path.substring(0, path.length() - lastPath.length());
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }

                    // Uri.getHost can return null; org.json's put with a null value removes the
                    // key, so the host key may be absent from the payload.
                    json.put(decrypt_string.decrypt(new int[]{25703, 18, 21, 11, 56, 15, 8, 20, 19}), host);
                    json.put(decrypt_string.decrypt(new int[]{5280, 213, 210, 204, 255, 208, 193, 212, 200}), path);
                    json.put(decrypt_string.decrypt(new int[]{29360, 197, 194, 220, 239, 220, 209, 195, 196, 239, 192, 209, 196, 216, 239, 195, 213, 215, 221, 213, 222, 196}), lastPath);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            // The error fields are written even without an exception, as 0 and the placeholder, so
            // every payload has the same keys.
            json.put(decrypt_string.decrypt(new int[]{22481, 180, 163, 163, 190, 163, 142, 178, 190, 181, 180}), e != null ? e.getErrorCode() : 0);
            json.put(decrypt_string.decrypt(new int[]{1420, 233, 254, 254, 227, 254, 211, 225, 255, 235}), e != null ? e.getErrorMessage() : defaultVal);
            json.put(decrypt_string.decrypt(new int[]{40774, 52, 35, 55, 51, 35, 53, 50, 25, 42, 41, 33}), detail);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * 上报请求异常信息
     */
    public static void reportNetworkException(HeadResponse headResponse, String url, String referer,
                                              long contentLen, String extraStr, final int requestCode,
                                              IOException e, DownloadInfo downloadInfo) {
        // Used both as the settings key to read and as the JSON key the value is stored under.
        String versionCode = decrypt_string.decrypt(new int[]{30036, 39, 49, 32, 32, 61, 58, 51, 11, 32, 53, 51});
        if (downloadInfo == null) {
            return;
        }
        DownloadSettings settings = DownloadSettings.getInstanceById(downloadInfo.getId());
        // A value of 0 or below disables the report. Otherwise 1 sends it to the app log helper, 2
        // to the MonitorListener, and 3 to both; a larger value builds the JSON but sends it
        // nowhere.
        int monitorType = settings.getIntOrDefault(decrypt_string.decrypt(new int[]{21733, 136, 138, 139, 140, 145, 138, 151, 186, 129, 138, 146, 139, 137, 138, 132, 129, 186, 134, 138, 139, 139, 128, 134, 145}), 0);
        if (monitorType <= 0) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Stays -1 when there is no head response or when getResponseCode throws.
        int status = -1;
        try {
            String requestIp = null;
            if (headResponse != null) {
                try {
                    status = headResponse.getResponseCode();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (headResponse instanceof NetworkCallbackAdapter) {
                    requestIp = ((NetworkCallbackAdapter) headResponse).getRemoteIp();
                }
            }
            String errorMsg = null;
            String detail = decrypt_string.decrypt(new int[]{54579});


            // A 2xx or 3xx code counts as success: the HTTP code is kept and the exception is not
            // examined.
            if (status >= HttpURLConnection.HTTP_OK && status < HttpURLConnection.HTTP_BAD_REQUEST) {
                //not error
            } else {
                // On a retry (retry time non-zero), a failure is reported only if the stored HTTP
                // status was in the 2xx–3xx range. If that earlier status was already outside the
                // range, the method returns without reporting.
                if (downloadInfo.getCurRetryTime() != 0) {
                    int httpStatusCode = downloadInfo.getHttpStatusCode();
                    if (httpStatusCode < HttpURLConnection.HTTP_OK || httpStatusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                        return;
                    }
                }
                if (e != null) {
                    // When the device reports no network, status becomes 1049 and the exception is
                    // not converted.
                    if (!NetworkUtils.isNetworkAvailable(DownloadManager2.getAppContext())) {
                        status = 1049;
                    } else {
                        try {
                            // The converted error is read through the catch block: code, message
                            // and detail come from the thrown BaseException. If nothing is thrown,
                            // they keep their earlier values.
                            NetworkUtils.rethrowAsBaseException(e, detail);
                        } catch (BaseException be) {
                            status = be.getErrorCode();
                            errorMsg = be.getErrorMessage();
                            if (be instanceof DetailedException) {
                                detail = ((DetailedException) be).getErrorDetail();
                            }
                        }
                    }
                }
            }
            // The URL was checked non-empty above. Its path is trimmed the same way as in
            // buildMonitorJson.
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            String lastPath = uri.getLastPathSegment();

            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(lastPath)) {
                try {
                    path = path.substring(0, path.length() - lastPath.length());
                } catch (Throwable ignore) {
                }
            }
            JSONObject json = new JSONObject();
            try {
                json.put(versionCode, settings.getString(versionCode));

                json.put(decrypt_string.decrypt(new int[]{32047, 90, 93, 67, 112, 71, 64, 92, 91}), host);
                // putOpt skips a null referer or remote IP, so those keys appear only when a value
                // is known.
                json.putOpt(decrypt_string.decrypt(new int[]{15120, 120, 127, 99, 100, 79, 121, 96}), referer);
                json.putOpt(decrypt_string.decrypt(new int[]{45568, 104, 111, 115, 116, 95, 114, 101, 97, 108, 95, 105, 112}), requestIp);
                json.put(decrypt_string.decrypt(new int[]{52404, 193, 198, 216, 235, 196, 213, 192, 220}), path);
                json.put(decrypt_string.decrypt(new int[]{39903, 170, 173, 179, 128, 179, 190, 172, 171, 128, 175, 190, 171, 183, 128, 172, 186, 184, 178, 186, 177, 171}), lastPath);
                json.put(decrypt_string.decrypt(new int[]{34270, 176, 187, 170, 129, 178, 183, 188}), requestCode);
                json.put(decrypt_string.decrypt(new int[]{19880, 203, 199, 198, 198, 205, 203, 220, 247, 220, 209, 216, 205}), extraStr);
                json.put(decrypt_string.decrypt(new int[]{61239, 68, 67, 86, 67, 66, 68, 104, 84, 88, 83, 82}), status);
                json.put(decrypt_string.decrypt(new int[]{64191, 205, 218, 206, 202, 218, 204, 203, 224, 211, 208, 216}), detail);
                if (errorMsg != null) {
                    String truncate = decrypt_string.decrypt(new int[]{10881, 228, 249, 226, 228, 241, 245, 232, 238, 239, 222, 236, 242, 230, 222, 237, 228, 239, 230, 245, 233});
                    // The message is cut to a length taken from settings, 500 by default.
                    int intOrDefault = settings.getIntOrDefault(truncate, 500);
                    json.put(decrypt_string.decrypt(new int[]{35453, 24, 15, 15, 18, 15, 34, 16, 14, 26}), NetworkUtils.truncate(errorMsg, intOrDefault));
                }
                json.put(decrypt_string.decrypt(new int[]{7746, 33, 45, 44, 44, 39, 33, 54, 29, 54, 43, 47, 39}), contentLen);
                json.put(decrypt_string.decrypt(new int[]{62022, 54, 45, 33, 25, 40, 39, 43, 35}), downloadInfo.getPackageName());
                json.put(decrypt_string.decrypt(new int[]{40304, 30, 17, 29, 21}), downloadInfo.getTitle());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // The same tag is used for both sinks, so app log events and listener events can be
            // matched up.
            String tag = decrypt_string.decrypt(new int[]{14099, 119, 124, 100, 125, 127, 124, 114, 119, 76, 112, 124, 125, 125, 118, 112, 103});
            if (monitorType == 1 || monitorType == 3) {
                AppLogHelper appLogHelper = DownloadManager2.getAppLogHelper();
                if (appLogHelper != null) {
                    appLogHelper.sendEvent(tag, json, null, null);
                }
            }
            if (monitorType == 2 || monitorType == 3) {
                MonitorListener listener = DownloadManager2.getMonitorListener();
                listener.monitorEvent(downloadInfo.getId(), tag, json);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 上报下载速度：速度、耗时、数据量
     */
    public static void reportDownloadEvent(DownloadSettings downloadSettings, DownloadInfo downloadInfo, String url,
                                           DownloadConnection connection,
                                           boolean success, boolean isContinue, BaseException e,
                                           long downloadSize, long downloadTime,
                                           boolean isChunkDownload, long queueTime, long chunkDownloadTime,
                                           long mergeTime, JSONObject reportResult) {
        // Reads the flag from its own settings key and delegates with this event's tag. Host and
        // referer are passed as null, so putOpt leaves those keys out.
        int monitorFlag = downloadSettings.getInt(decrypt_string.decrypt(new int[]{9298, 63, 61, 60, 59, 38, 61, 32, 13, 54, 61, 37, 60, 62, 61, 51, 54, 13, 59, 61}));
        reportDownloadEventInternal(decrypt_string.decrypt(new int[]{60093, 217, 210, 202, 211, 209, 210, 220, 217, 226, 212, 210}), monitorFlag, downloadSettings
                , downloadInfo, url, null, null, connection, success, isContinue, e, downloadSize, downloadTime, isChunkDownload, queueTime, chunkDownloadTime, mergeTime, null);
    }

    /**
     * Uses a different flag key and tag. chunkFinish goes to the success slot, continuation is
     * false, and chunk timing is off, so the -1 timing values are not written.
     */
    public static void reportDownloadEventWithUrl(DownloadSettings downloadSettings, DownloadInfo downloadInfo, String url
            , String host, String referer, boolean chunkFinish, DownloadConnection connection, BaseException e
            , long downloadSize, long downloadTime) {
        int monitorFlag = downloadSettings.getInt(decrypt_string.decrypt(new int[]{46375, 74, 72, 73, 78, 83, 72, 85, 120, 84, 66, 64, 74, 66, 73, 83, 120, 78, 72}));
        reportDownloadEventInternal(decrypt_string.decrypt(new int[]{63192, 171, 189, 191, 181, 189, 182, 172, 135, 177, 183})
                , monitorFlag, downloadSettings, downloadInfo, url, host, referer, connection, chunkFinish
                , false, e, downloadSize, downloadTime, false, -1, -1, -1, null);
    }

    /**
     * 上报下载速度：速度、耗时、数据量
     */
    private static void reportDownloadEventInternal(String tag, int monitorFlag, DownloadSettings downloadSettings
            , DownloadInfo downloadInfo, String url, String requestHost
            , String referer, DownloadConnection connection, boolean chunkFinish, boolean isContinue
            , BaseException e, long downloadSize, long downloadTime, boolean isChunkDownload, long queueTime, long chunkDownloadTime
            , long mergeTime, JSONObject reportResult) {
        // Used both as the settings key and as the JSON key.
        String versionCode = decrypt_string.decrypt(new int[]{36381, 110, 120, 105, 105, 116, 115, 122, 66, 105, 124, 122});
        // Nothing is reported when the flag is 0 or below, or when downloadTime is not positive.
        // downloadTime is in nanoseconds, as the conversion below shows.
        if (monitorFlag <= 0) {
            return;
        }
        if (downloadTime <= 0) {
            return;
        }

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            String lastPath = uri.getLastPathSegment();

            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(lastPath)) {
                try {
                    path = path.substring(0, path.length() - lastPath.length());
                } catch (Throwable ignore) {
                }
            }

            int status = 0;
            String detail = null;

            // The status is chosen in priority order: chunk finished gives 1, continuation gives
            // 2, and an exception gives its code, or 1049 without network. Otherwise it stays 0.
            // Detail is set only in the exception case.
            if (chunkFinish) {
                status = 1;
            } else if (isContinue) {
                status = 2;
            } else if (e != null) {
                if (!NetworkUtils.isNetworkAvailable(DownloadManager2.getAppContext())) {
                    status = 1049;
                } else {
                    status = e.getErrorCode();
                }
                detail = e.getErrorMessage();
            }

            JSONObject json = new JSONObject();
            int listenNet = -1;
            int headerFlag = -1;
            String ip = "";
            if (connection != null) {
                // Without a connection, listenNet and the header flag stay -1 and the IP stays
                // empty. listenNet is 0 for a NetworkCallbackAdapter and 1 for any other connection.
                listenNet = connection instanceof NetworkCallbackAdapter ? 0 : 1;
                // The header value is lower-cased before the substring test. The flag is 1 if the
                // substring is present and 0 if not, and it stays -1 when the header is absent or
                // empty.
                String connectionHeader = connection.getHeader(decrypt_string.decrypt(new int[]{3440, 40, 93, 51, 17, 19, 24, 21}));
                if (!TextUtils.isEmpty(connectionHeader)) {
                    connectionHeader = connectionHeader.toLowerCase();
                    headerFlag = connectionHeader.contains(decrypt_string.decrypt(new int[]{20762, 114, 115, 110})) ? 1 : 0;
                }
                // The setting defaults to 1. When it is 1 and this is neither a chunk finish nor a
                // continuation, the adapter writes its own fields into the JSON first. Any later
                // put with the same key overwrites them.
                int retryNet = downloadSettings.getIntOrDefault(decrypt_string.decrypt(new int[]{5928, 69, 71, 70, 65, 92, 71, 90, 119, 91, 68, 73}), 1);
                if (retryNet == 1 && !chunkFinish && !isContinue) {
                    if (connection instanceof NetworkCallbackAdapter) {
                        ((NetworkCallbackAdapter) connection).onJson(json, true);
                    }
                }
                if (connection instanceof NetworkCallbackAdapter) {
                    ip = ((NetworkCallbackAdapter) connection).getRemoteIp();
                }
            }

            // For example, 5,242,880 bytes over 2,000,000,000 ns gives 5.0 MB and 2.0 s, and the
            // speed below is 2.5 MB/s.
            double megaBytes = downloadSize / (1024.0 * 1024.0);
            double seconds = 1.0 * downloadTime / TimeUnit.SECONDS.toNanos(1);

            json.put(versionCode, downloadSettings.getString(versionCode));
            json.put(decrypt_string.decrypt(new int[]{59130, 143, 136, 150, 165, 146, 149, 137, 142}), host);
            json.putOpt(decrypt_string.decrypt(new int[]{22814, 118, 113, 109, 106, 65, 119, 110}), requestHost);
            json.putOpt(decrypt_string.decrypt(new int[]{27433, 65, 70, 90, 93, 118, 91, 76, 72, 69, 118, 64, 89})
                    , referer);
            json.put(decrypt_string.decrypt(new int[]{38641, 132, 131, 157, 174, 129, 144, 133, 153})
                    , path);
            json.put(decrypt_string.decrypt(new int[]{33717, 192, 199, 217, 234, 217, 212, 198, 193, 234, 197, 212, 193, 221, 234, 198, 208, 210, 216, 208, 219, 193})
                    , lastPath);
            json.put(decrypt_string.decrypt(new int[]{51351, 249, 242, 227, 200, 251, 254, 245}), listenNet);
            json.put(decrypt_string.decrypt(new int[]{42100, 28, 29, 0, 43, 23, 16, 26, 43, 23, 21, 23, 28, 17}), headerFlag);
            json.put(decrypt_string.decrypt(new int[]{61158, 149, 146, 135, 146, 147, 149, 185, 133, 137, 130, 131}), status);
            json.put(decrypt_string.decrypt(new int[]{24086, 100, 115, 103, 99, 115, 101, 98, 73, 122, 121, 113}), ip);
            if (detail != null) {
                String truncate = decrypt_string.decrypt(new int[]{18345, 204, 209, 202, 204, 217, 221, 192, 198, 199, 246, 196, 218, 206, 246, 197, 204, 199, 206, 221, 193});
                int intOrDefault = downloadSettings.getIntOrDefault(truncate, 500);
                json.put(decrypt_string.decrypt(new int[]{61308, 25, 14, 14, 19, 14, 35, 17, 15, 27}), NetworkUtils.truncate(detail, intOrDefault));
            }
            json.put(decrypt_string.decrypt(new int[]{50059, 239, 228, 252, 229, 231, 228, 234, 239, 212, 248, 238, 232}), seconds);
            json.put(decrypt_string.decrypt(new int[]{24837, 97, 106, 114, 107, 105, 106, 100, 97, 90, 104, 103}), megaBytes);
            // Speed is megabytes per second, derived from the two values above.
            if (seconds > 0) {
                json.put(decrypt_string.decrypt(new int[]{53529, 125, 118, 110, 119, 117, 118, 120, 125, 70, 106, 105, 124, 124, 125}), megaBytes / seconds);
            }
            if (isChunkDownload) {
                // Each phase is reported as a fraction of the total time. For example, a queueTime
                // of 500,000,000 ns against a downloadTime of 2,000,000,000 ns gives 0.25. All
                // three values must use the same unit as downloadTime.
                json.put(decrypt_string.decrypt(new int[]{48802, 208, 213, 253, 208, 199, 195, 198, 253, 214, 203, 207, 199}), queueTime / (double) downloadTime);
                json.put(decrypt_string.decrypt(new int[]{50553, 11, 14, 38, 14, 11, 16, 13, 28, 38, 13, 16, 20, 28}), chunkDownloadTime / (double) downloadTime);
                json.put(decrypt_string.decrypt(new int[]{2385, 35, 38, 14, 34, 40, 63, 50, 14, 37, 56, 60, 52}), mergeTime / (double) downloadTime);
            }

            json.put(decrypt_string.decrypt(new int[]{51074, 242, 233, 229, 221, 236, 227, 239, 231}), downloadInfo.getPackageName());
            json.put(decrypt_string.decrypt(new int[]{5312, 174, 161, 173, 165}), downloadInfo.getTitle());

            // Same routing as reportNetworkException: 1 and 3 go to the app log helper, 2 and 3 to
            // the MonitorListener.
            if (monitorFlag == 1 || monitorFlag == 3) {
                AppLogHelper appLogHelper = DownloadManager2.getAppLogHelper();
                if (appLogHelper != null) {
                    appLogHelper.sendEvent(tag, json, null, null);
                }
            }
            if (monitorFlag == 2 || monitorFlag == 3) {
                MonitorListener listener = DownloadManager2.getMonitorListener();
                listener.monitorEvent(downloadInfo.getId(), tag, json);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    //上报区间信息，分段信息
    public static void reportChunkInfo(DownloadInfo downloadInfo, List<SegmentRange> downloadChunks) {
        // Chunk reports go only to the MonitorListener, never to the app log helper. A null
        // listener means the payload is built and then dropped.
        String reportChunks = decrypt_string.decrypt(new int[]{24918, 37, 51, 49, 59, 51, 56, 34, 37, 9, 51, 36, 36, 57, 36});
        try {
            JSONObject json = new JSONObject();

            // The segment list is written as a single sorted summary string from SegmentRange,
            // alongside the current and total byte counts.
            json.put(decrypt_string.decrypt(new int[]{17671, 116, 98, 96, 106, 98, 105, 115, 116}), SegmentRange.toSortedString(downloadChunks));
            json.put(decrypt_string.decrypt(new int[]{59633, 146, 132, 131, 174, 147, 136, 133, 148, 130}), downloadInfo.getCurBytes());
            json.put(decrypt_string.decrypt(new int[]{41675, 191, 164, 191, 170, 167, 148, 169, 178, 191, 174, 184}), downloadInfo.getTotalBytes());
            MonitorListener listener = DownloadManager2.getMonitorListener();
            if (listener != null) {
                listener.monitorEvent(downloadInfo.getId(), reportChunks, json);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
