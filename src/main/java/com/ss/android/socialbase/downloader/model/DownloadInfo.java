package com.ss.android.socialbase.downloader.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.constants.AsyncHandleStatus;
import com.ss.android.socialbase.downloader.constants.ByteInvalidStatus;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The record of one download: what to fetch and where to put it (set through the Builder), and
 * how far it got (status, bytes, retries, times). It crosses processes as a Parcelable and is
 * stored as one row of the downloader's database (toContentValues and the Cursor constructor).
 * The resume counters live in a JSON object kept in SharedPreferences under the id, so that they
 * outlive the row.
 */
public class DownloadInfo implements Parcelable {
    public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    /** The columns of the row, with their SQLite types. */
    public static final String[] COLUMN_DEFINITIONS = {
            "id INTEGER PRIMARY KEY",
            "url TEXT",
            "name TEXT",
            "title TEXT",
            "save_path TEXT",
            "extra TEXT",
            "mime_type TEXT",
            "package_name TEXT",
            "md5 TEXT",
            "icon_url TEXT",
            "monitor_scene TEXT",
            "task_key TEXT",
            "retry_delay_time_array TEXT",
            "download_setting_string TEXT",
            "back_up_urls TEXT",
            "extra_headers TEXT",
            "extra_monitor_status TEXT",
            "only_wifi INTEGER",
            "show_notification INTEGER",
            "auto_install_without_notification INTEGER",
            "auto_install INTEGER",
            "force INTEGER",
            "need_https_to_http_retry INTEGER",
            "need_retry_delay INTEGER",
            "need_default_http_service_back_up INTEGER",
            "need_reuse_first_connection INTEGER",
            "need_independent_process INTEGER",
            "head_connection_available INTEGER",
            "need_chunk_downgrade_retry INTEGER",
            "need_s_d_k_monitor INTEGER",
            "auto_resumed INTEGER",
            "show_notification_for_network_resumed INTEGER",
            "distinct_directory INTEGER",
            "retry_count INTEGER",
            "back_up_url_retry_count INTEGER",
            "min_progress_time_ms_interval INTEGER",
            "max_progress_count INTEGER",
            "executor_group INTEGER",
            "expect_file_length INTEGER",
            "throttle_net_speed INTEGER",
            "enqueue_type INTEGER",
            "status INTEGER",
            "total_bytes INTEGER",
            "e_tag TEXT",
            "chunk_count INTEGER",
            "cur_retry_time INTEGER",
            "cur_back_up_url_index INTEGER",
            "back_up_url_used INTEGER",
            "https_to_http_retry_used INTEGER",
            "chunk_downgrade_retry_used INTEGER",
            "first_download INTEGER",
            "first_success INTEGER",
            "success_by_cache INTEGER",
            "save_path_redirected INTEGER",
            "download_from_reserve_wifi INTEGER",
            "pause_reserve_on_wifi INTEGER",
            "rw_concurrent INTEGER",
            "force_ignore_recommend_size INTEGER",
            "notification_visibility INTEGER",
            "app_version_code INTEGER",
            "http_status_code INTEGER",
            "link_mode INTEGER",
            "retry_schedule_count INTEGER",
            "anti_hijack_error_code INTEGER",
            "preconnect_level INTEGER",
            "tt_md5_check_status INTEGER",
            "file_package_name TEXT",
            "head_connection_exception TEXT",
            "network_quality TEXT",
            "forbidden_backup_urls TEXT",
            "download_time INTEGER",
            "real_download_time INTEGER",
            "all_connect_time INTEGER",
            "first_speed_time INTEGER",
            "download_prepare_time INTEGER",
            "last_download_time INTEGER",
            "retry_delay_status INTEGER",
            "async_handle_status INTEGER",
            "byte_invalid_retry_status INTEGER",
            "db_json_data TEXT",
            "cur_bytes INTEGER",
            "pause_reserved_on_wifi INTEGER"
    };

    private static final String SP_NAME = "sp_download_info";
    private static final String SP_FAILED_RESUME_COUNT = "failed_resume_count";
    private static final String SP_LAST_FAILED_RESUME_TIME = "last_failed_resume_time";
    private static final String SP_PAUSED_RESUME_COUNT = "paused_resume_count";
    private static final String SP_UNINSTALL_RESUME_COUNT = "uninstall_resume_count";
    private static final String SP_LAST_UNINSTALL_RESUME_TIME = "last_uninstall_resume_time";
    /** At most one progress notification a second. */
    private static final long NOTIFY_PROGRESS_INTERVAL_MS = 1000;
    /** Progress is posted to the main thread at most this many times when the task sets none. */
    private static final int DEFAULT_MAX_PROGRESS_COUNT = 100;

    private int id;
    private String url;
    private String name;
    private String title;
    private String savePath;
    private String extra;
    private String mimeType;
    private String packageName;
    private String md5;
    private String iconUrl;
    private String monitorScene;
    private String taskKey;
    private String retryDelayTimeArray;
    private String downloadSettingString;
    private List<String> backUpUrls;
    private List<NameValue> extraHeaders;
    private int[] extraMonitorStatus;
    private boolean onlyWifi;
    private boolean showNotification;
    private boolean autoInstallWithoutNotification;
    private boolean autoInstall = true;
    private boolean force;
    private boolean needHttpsToHttpRetry;
    private boolean needRetryDelay;
    private boolean needDefaultHttpServiceBackUp;
    private boolean needReuseFirstConnection;
    private boolean needIndependentProcess;
    private boolean headConnectionAvailable = true;
    private boolean needChunkDowngradeRetry;
    private boolean needSDKMonitor;
    private boolean autoResumed;
    private boolean showNotificationForNetworkResumed;
    private boolean distinctDirectory;
    private int retryCount;
    private int backUpUrlRetryCount;
    private int minProgressTimeMsInterval;
    private int maxProgressCount;
    private int executorGroup;
    private long expectFileLength;
    private long throttleNetSpeed;
    private EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
    private int status;
    private int statusAtDbInit;
    private long totalBytes;
    private String eTag;
    private int chunkCount;
    /** Set when a download is fetched again because its stored copy expired; nothing sets it yet. */
    private boolean expiredRedownload;
    private int curRetryTime;
    private int curBackUpUrlIndex;
    private boolean backUpUrlUsed;
    private boolean httpsToHttpRetryUsed;
    private boolean chunkDowngradeRetryUsed;
    private boolean firstDownload = true;
    private boolean firstSuccess;
    private boolean successByCache;
    private boolean savePathRedirected;
    private boolean downloadFromReserveWifi;
    private boolean pauseReserveOnWifi;
    private boolean rwConcurrent;
    private boolean forceIgnoreRecommendSize;
    private int notificationVisibility = 1;
    private int appVersionCode;
    private int httpStatusCode;
    private int linkMode;
    private int retryScheduleCount;
    private int antiHijackErrorCode;
    private int preconnectLevel;
    private int ttMd5CheckStatus;
    private String filePackageName;
    private String headConnectionException;
    private String networkQuality;
    private List<String> forbiddenBackupUrls;
    private long downloadTime;
    private long realDownloadTime;
    private long allConnectTime;
    private long firstSpeedTime;
    private long downloadPrepareTime;
    private long lastDownloadTime;
    private RetryDelayStatus retryDelayStatus = RetryDelayStatus.NONE;
    private AsyncHandleStatus asyncHandleStatus = AsyncHandleStatus.NONE;
    private ByteInvalidStatus byteInvalidRetryStatus = ByteInvalidStatus.NONE;
    private String dbJsonData;
    private BaseException failedException;
    private PackageInfo packageInfo;
    private boolean addListenerToSameTask;
    private boolean skipStatusHandler;
    private long lastNotifyProgressTime;
    private long realStartDownloadTime;
    private final AtomicLong curBytes = new AtomicLong();
    private boolean pauseReservedOnWifi;
    private JSONObject spData;
    private final Map<String, Object> tempCacheData = new ConcurrentHashMap<>();

    public DownloadInfo() {
    }

    protected DownloadInfo(Parcel in) {
        id = in.readInt();
        url = in.readString();
        name = in.readString();
        title = in.readString();
        savePath = in.readString();
        extra = in.readString();
        mimeType = in.readString();
        packageName = in.readString();
        md5 = in.readString();
        iconUrl = in.readString();
        monitorScene = in.readString();
        taskKey = in.readString();
        retryDelayTimeArray = in.readString();
        downloadSettingString = in.readString();
        backUpUrls = in.createStringArrayList();
        extraHeaders = in.createTypedArrayList(NameValue.CREATOR);
        extraMonitorStatus = in.createIntArray();
        onlyWifi = in.readByte() != 0;
        showNotification = in.readByte() != 0;
        autoInstallWithoutNotification = in.readByte() != 0;
        autoInstall = in.readByte() != 0;
        force = in.readByte() != 0;
        needHttpsToHttpRetry = in.readByte() != 0;
        needRetryDelay = in.readByte() != 0;
        needDefaultHttpServiceBackUp = in.readByte() != 0;
        needReuseFirstConnection = in.readByte() != 0;
        needIndependentProcess = in.readByte() != 0;
        headConnectionAvailable = in.readByte() != 0;
        needChunkDowngradeRetry = in.readByte() != 0;
        needSDKMonitor = in.readByte() != 0;
        autoResumed = in.readByte() != 0;
        showNotificationForNetworkResumed = in.readByte() != 0;
        distinctDirectory = in.readByte() != 0;
        retryCount = in.readInt();
        backUpUrlRetryCount = in.readInt();
        minProgressTimeMsInterval = in.readInt();
        maxProgressCount = in.readInt();
        executorGroup = in.readInt();
        expectFileLength = in.readLong();
        throttleNetSpeed = in.readLong();
        enqueueType = EnqueueType.values()[in.readInt()];
        status = in.readInt();
        totalBytes = in.readLong();
        eTag = in.readString();
        chunkCount = in.readInt();
        curRetryTime = in.readInt();
        curBackUpUrlIndex = in.readInt();
        backUpUrlUsed = in.readByte() != 0;
        httpsToHttpRetryUsed = in.readByte() != 0;
        chunkDowngradeRetryUsed = in.readByte() != 0;
        firstDownload = in.readByte() != 0;
        firstSuccess = in.readByte() != 0;
        successByCache = in.readByte() != 0;
        savePathRedirected = in.readByte() != 0;
        downloadFromReserveWifi = in.readByte() != 0;
        pauseReserveOnWifi = in.readByte() != 0;
        rwConcurrent = in.readByte() != 0;
        forceIgnoreRecommendSize = in.readByte() != 0;
        notificationVisibility = in.readInt();
        appVersionCode = in.readInt();
        httpStatusCode = in.readInt();
        linkMode = in.readInt();
        retryScheduleCount = in.readInt();
        antiHijackErrorCode = in.readInt();
        preconnectLevel = in.readInt();
        ttMd5CheckStatus = in.readInt();
        filePackageName = in.readString();
        headConnectionException = in.readString();
        networkQuality = in.readString();
        forbiddenBackupUrls = in.createStringArrayList();
        downloadTime = in.readLong();
        realDownloadTime = in.readLong();
        allConnectTime = in.readLong();
        firstSpeedTime = in.readLong();
        downloadPrepareTime = in.readLong();
        lastDownloadTime = in.readLong();
        retryDelayStatus = RetryDelayStatus.values()[in.readInt()];
        asyncHandleStatus = AsyncHandleStatus.values()[in.readInt()];
        byteInvalidRetryStatus = ByteInvalidStatus.values()[in.readInt()];
        dbJsonData = in.readString();
        curBytes.set(in.readLong());
        pauseReservedOnWifi = in.readByte() != 0;
    }

    /**
     * Reads a row written from toContentValues; missing columns keep their defaults. A row that
     * was still active (status 1 to 11) when it was stored belongs to a run that ended with its
     * process: it comes back as -5 (interrupted), and the stored status stays readable through
     * getStatusAtDbInit.
     */
    public DownloadInfo(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        id = (int) number(cursor, "id", id);
        url = text(cursor, "url", url);
        name = text(cursor, "name", name);
        title = text(cursor, "title", title);
        savePath = text(cursor, "save_path", savePath);
        extra = text(cursor, "extra", extra);
        mimeType = text(cursor, "mime_type", mimeType);
        packageName = text(cursor, "package_name", packageName);
        md5 = text(cursor, "md5", md5);
        iconUrl = text(cursor, "icon_url", iconUrl);
        monitorScene = text(cursor, "monitor_scene", monitorScene);
        taskKey = text(cursor, "task_key", taskKey);
        retryDelayTimeArray = text(cursor, "retry_delay_time_array", retryDelayTimeArray);
        downloadSettingString = text(cursor, "download_setting_string", downloadSettingString);
        backUpUrls = fromJson(text(cursor, "back_up_urls", null));
        extraHeaders = headersFromJson(text(cursor, "extra_headers", null));
        extraMonitorStatus = intsFromJson(text(cursor, "extra_monitor_status", null));
        onlyWifi = flag(cursor, "only_wifi", onlyWifi);
        showNotification = flag(cursor, "show_notification", showNotification);
        autoInstallWithoutNotification = flag(cursor, "auto_install_without_notification", autoInstallWithoutNotification);
        autoInstall = flag(cursor, "auto_install", autoInstall);
        force = flag(cursor, "force", force);
        needHttpsToHttpRetry = flag(cursor, "need_https_to_http_retry", needHttpsToHttpRetry);
        needRetryDelay = flag(cursor, "need_retry_delay", needRetryDelay);
        needDefaultHttpServiceBackUp = flag(cursor, "need_default_http_service_back_up", needDefaultHttpServiceBackUp);
        needReuseFirstConnection = flag(cursor, "need_reuse_first_connection", needReuseFirstConnection);
        needIndependentProcess = flag(cursor, "need_independent_process", needIndependentProcess);
        headConnectionAvailable = flag(cursor, "head_connection_available", headConnectionAvailable);
        needChunkDowngradeRetry = flag(cursor, "need_chunk_downgrade_retry", needChunkDowngradeRetry);
        needSDKMonitor = flag(cursor, "need_s_d_k_monitor", needSDKMonitor);
        autoResumed = flag(cursor, "auto_resumed", autoResumed);
        showNotificationForNetworkResumed = flag(cursor, "show_notification_for_network_resumed", showNotificationForNetworkResumed);
        distinctDirectory = flag(cursor, "distinct_directory", distinctDirectory);
        retryCount = (int) number(cursor, "retry_count", retryCount);
        backUpUrlRetryCount = (int) number(cursor, "back_up_url_retry_count", backUpUrlRetryCount);
        minProgressTimeMsInterval = (int) number(cursor, "min_progress_time_ms_interval", minProgressTimeMsInterval);
        maxProgressCount = (int) number(cursor, "max_progress_count", maxProgressCount);
        executorGroup = (int) number(cursor, "executor_group", executorGroup);
        expectFileLength = number(cursor, "expect_file_length", expectFileLength);
        throttleNetSpeed = number(cursor, "throttle_net_speed", throttleNetSpeed);
        enqueueType = EnqueueType.values()[(int) number(cursor, "enqueue_type", ordinal(enqueueType))];
        status = (int) number(cursor, "status", status);
        totalBytes = number(cursor, "total_bytes", totalBytes);
        eTag = text(cursor, "e_tag", eTag);
        chunkCount = (int) number(cursor, "chunk_count", chunkCount);
        curRetryTime = (int) number(cursor, "cur_retry_time", curRetryTime);
        curBackUpUrlIndex = (int) number(cursor, "cur_back_up_url_index", curBackUpUrlIndex);
        backUpUrlUsed = flag(cursor, "back_up_url_used", backUpUrlUsed);
        httpsToHttpRetryUsed = flag(cursor, "https_to_http_retry_used", httpsToHttpRetryUsed);
        chunkDowngradeRetryUsed = flag(cursor, "chunk_downgrade_retry_used", chunkDowngradeRetryUsed);
        firstDownload = flag(cursor, "first_download", firstDownload);
        firstSuccess = flag(cursor, "first_success", firstSuccess);
        successByCache = flag(cursor, "success_by_cache", successByCache);
        savePathRedirected = flag(cursor, "save_path_redirected", savePathRedirected);
        downloadFromReserveWifi = flag(cursor, "download_from_reserve_wifi", downloadFromReserveWifi);
        pauseReserveOnWifi = flag(cursor, "pause_reserve_on_wifi", pauseReserveOnWifi);
        rwConcurrent = flag(cursor, "rw_concurrent", rwConcurrent);
        forceIgnoreRecommendSize = flag(cursor, "force_ignore_recommend_size", forceIgnoreRecommendSize);
        notificationVisibility = (int) number(cursor, "notification_visibility", notificationVisibility);
        appVersionCode = (int) number(cursor, "app_version_code", appVersionCode);
        httpStatusCode = (int) number(cursor, "http_status_code", httpStatusCode);
        linkMode = (int) number(cursor, "link_mode", linkMode);
        retryScheduleCount = (int) number(cursor, "retry_schedule_count", retryScheduleCount);
        antiHijackErrorCode = (int) number(cursor, "anti_hijack_error_code", antiHijackErrorCode);
        preconnectLevel = (int) number(cursor, "preconnect_level", preconnectLevel);
        ttMd5CheckStatus = (int) number(cursor, "tt_md5_check_status", ttMd5CheckStatus);
        filePackageName = text(cursor, "file_package_name", filePackageName);
        headConnectionException = text(cursor, "head_connection_exception", headConnectionException);
        networkQuality = text(cursor, "network_quality", networkQuality);
        forbiddenBackupUrls = fromJson(text(cursor, "forbidden_backup_urls", null));
        downloadTime = number(cursor, "download_time", downloadTime);
        realDownloadTime = number(cursor, "real_download_time", realDownloadTime);
        allConnectTime = number(cursor, "all_connect_time", allConnectTime);
        firstSpeedTime = number(cursor, "first_speed_time", firstSpeedTime);
        downloadPrepareTime = number(cursor, "download_prepare_time", downloadPrepareTime);
        lastDownloadTime = number(cursor, "last_download_time", lastDownloadTime);
        retryDelayStatus = RetryDelayStatus.values()[(int) number(cursor, "retry_delay_status", ordinal(retryDelayStatus))];
        asyncHandleStatus = AsyncHandleStatus.values()[(int) number(cursor, "async_handle_status", ordinal(asyncHandleStatus))];
        byteInvalidRetryStatus = ByteInvalidStatus.values()[(int) number(cursor, "byte_invalid_retry_status", ordinal(byteInvalidRetryStatus))];
        dbJsonData = text(cursor, "db_json_data", dbJsonData);
        curBytes.set(number(cursor, "cur_bytes", curBytes.get()));
        pauseReservedOnWifi = flag(cursor, "pause_reserved_on_wifi", pauseReservedOnWifi);
        statusAtDbInit = status;
        if (status >= 1 && status <= 11) {
            status = -5;
        }
    }

    /** The row's text in the column, or fallback when the row has no such column. */
    private static String text(Cursor cursor, String column, String fallback) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? fallback : cursor.getString(index);
    }

    /** The row's number in the column (an int column reads the same), or fallback. */
    private static long number(Cursor cursor, String column, long fallback) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? fallback : cursor.getLong(index);
    }

    /** The row's 0/1 flag in the column, or fallback. */
    private static boolean flag(Cursor cursor, String column, boolean fallback) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? fallback : cursor.getInt(index) != 0;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("url", url);
        values.put("name", name);
        values.put("title", title);
        values.put("save_path", savePath);
        values.put("extra", extra);
        values.put("mime_type", mimeType);
        values.put("package_name", packageName);
        values.put("md5", md5);
        values.put("icon_url", iconUrl);
        values.put("monitor_scene", monitorScene);
        values.put("task_key", taskKey);
        values.put("retry_delay_time_array", retryDelayTimeArray);
        values.put("download_setting_string", downloadSettingString);
        values.put("back_up_urls", toJson(backUpUrls));
        values.put("extra_headers", headersToJson(extraHeaders));
        values.put("extra_monitor_status", intsToJson(extraMonitorStatus));
        values.put("only_wifi", onlyWifi ? 1 : 0);
        values.put("show_notification", showNotification ? 1 : 0);
        values.put("auto_install_without_notification", autoInstallWithoutNotification ? 1 : 0);
        values.put("auto_install", autoInstall ? 1 : 0);
        values.put("force", force ? 1 : 0);
        values.put("need_https_to_http_retry", needHttpsToHttpRetry ? 1 : 0);
        values.put("need_retry_delay", needRetryDelay ? 1 : 0);
        values.put("need_default_http_service_back_up", needDefaultHttpServiceBackUp ? 1 : 0);
        values.put("need_reuse_first_connection", needReuseFirstConnection ? 1 : 0);
        values.put("need_independent_process", needIndependentProcess ? 1 : 0);
        values.put("head_connection_available", headConnectionAvailable ? 1 : 0);
        values.put("need_chunk_downgrade_retry", needChunkDowngradeRetry ? 1 : 0);
        values.put("need_s_d_k_monitor", needSDKMonitor ? 1 : 0);
        values.put("auto_resumed", autoResumed ? 1 : 0);
        values.put("show_notification_for_network_resumed", showNotificationForNetworkResumed ? 1 : 0);
        values.put("distinct_directory", distinctDirectory ? 1 : 0);
        values.put("retry_count", retryCount);
        values.put("back_up_url_retry_count", backUpUrlRetryCount);
        values.put("min_progress_time_ms_interval", minProgressTimeMsInterval);
        values.put("max_progress_count", maxProgressCount);
        values.put("executor_group", executorGroup);
        values.put("expect_file_length", expectFileLength);
        values.put("throttle_net_speed", throttleNetSpeed);
        values.put("enqueue_type", ordinal(enqueueType));
        values.put("status", status);
        values.put("total_bytes", totalBytes);
        values.put("e_tag", eTag);
        values.put("chunk_count", chunkCount);
        values.put("cur_retry_time", curRetryTime);
        values.put("cur_back_up_url_index", curBackUpUrlIndex);
        values.put("back_up_url_used", backUpUrlUsed ? 1 : 0);
        values.put("https_to_http_retry_used", httpsToHttpRetryUsed ? 1 : 0);
        values.put("chunk_downgrade_retry_used", chunkDowngradeRetryUsed ? 1 : 0);
        values.put("first_download", firstDownload ? 1 : 0);
        values.put("first_success", firstSuccess ? 1 : 0);
        values.put("success_by_cache", successByCache ? 1 : 0);
        values.put("save_path_redirected", savePathRedirected ? 1 : 0);
        values.put("download_from_reserve_wifi", downloadFromReserveWifi ? 1 : 0);
        values.put("pause_reserve_on_wifi", pauseReserveOnWifi ? 1 : 0);
        values.put("rw_concurrent", rwConcurrent ? 1 : 0);
        values.put("force_ignore_recommend_size", forceIgnoreRecommendSize ? 1 : 0);
        values.put("notification_visibility", notificationVisibility);
        values.put("app_version_code", appVersionCode);
        values.put("http_status_code", httpStatusCode);
        values.put("link_mode", linkMode);
        values.put("retry_schedule_count", retryScheduleCount);
        values.put("anti_hijack_error_code", antiHijackErrorCode);
        values.put("preconnect_level", preconnectLevel);
        values.put("tt_md5_check_status", ttMd5CheckStatus);
        values.put("file_package_name", filePackageName);
        values.put("head_connection_exception", headConnectionException);
        values.put("network_quality", networkQuality);
        values.put("forbidden_backup_urls", toJson(forbiddenBackupUrls));
        values.put("download_time", downloadTime);
        values.put("real_download_time", realDownloadTime);
        values.put("all_connect_time", allConnectTime);
        values.put("first_speed_time", firstSpeedTime);
        values.put("download_prepare_time", downloadPrepareTime);
        values.put("last_download_time", lastDownloadTime);
        values.put("retry_delay_status", ordinal(retryDelayStatus));
        values.put("async_handle_status", ordinal(asyncHandleStatus));
        values.put("byte_invalid_retry_status", ordinal(byteInvalidRetryStatus));
        values.put("db_json_data", dbJsonData);
        values.put("cur_bytes", curBytes.get());
        values.put("pause_reserved_on_wifi", pauseReservedOnWifi ? 1 : 0);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(savePath);
        dest.writeString(extra);
        dest.writeString(mimeType);
        dest.writeString(packageName);
        dest.writeString(md5);
        dest.writeString(iconUrl);
        dest.writeString(monitorScene);
        dest.writeString(taskKey);
        dest.writeString(retryDelayTimeArray);
        dest.writeString(downloadSettingString);
        dest.writeStringList(backUpUrls);
        dest.writeTypedList(extraHeaders);
        dest.writeIntArray(extraMonitorStatus);
        dest.writeByte((byte) (onlyWifi ? 1 : 0));
        dest.writeByte((byte) (showNotification ? 1 : 0));
        dest.writeByte((byte) (autoInstallWithoutNotification ? 1 : 0));
        dest.writeByte((byte) (autoInstall ? 1 : 0));
        dest.writeByte((byte) (force ? 1 : 0));
        dest.writeByte((byte) (needHttpsToHttpRetry ? 1 : 0));
        dest.writeByte((byte) (needRetryDelay ? 1 : 0));
        dest.writeByte((byte) (needDefaultHttpServiceBackUp ? 1 : 0));
        dest.writeByte((byte) (needReuseFirstConnection ? 1 : 0));
        dest.writeByte((byte) (needIndependentProcess ? 1 : 0));
        dest.writeByte((byte) (headConnectionAvailable ? 1 : 0));
        dest.writeByte((byte) (needChunkDowngradeRetry ? 1 : 0));
        dest.writeByte((byte) (needSDKMonitor ? 1 : 0));
        dest.writeByte((byte) (autoResumed ? 1 : 0));
        dest.writeByte((byte) (showNotificationForNetworkResumed ? 1 : 0));
        dest.writeByte((byte) (distinctDirectory ? 1 : 0));
        dest.writeInt(retryCount);
        dest.writeInt(backUpUrlRetryCount);
        dest.writeInt(minProgressTimeMsInterval);
        dest.writeInt(maxProgressCount);
        dest.writeInt(executorGroup);
        dest.writeLong(expectFileLength);
        dest.writeLong(throttleNetSpeed);
        dest.writeInt(ordinal(enqueueType));
        dest.writeInt(status);
        dest.writeLong(totalBytes);
        dest.writeString(eTag);
        dest.writeInt(chunkCount);
        dest.writeInt(curRetryTime);
        dest.writeInt(curBackUpUrlIndex);
        dest.writeByte((byte) (backUpUrlUsed ? 1 : 0));
        dest.writeByte((byte) (httpsToHttpRetryUsed ? 1 : 0));
        dest.writeByte((byte) (chunkDowngradeRetryUsed ? 1 : 0));
        dest.writeByte((byte) (firstDownload ? 1 : 0));
        dest.writeByte((byte) (firstSuccess ? 1 : 0));
        dest.writeByte((byte) (successByCache ? 1 : 0));
        dest.writeByte((byte) (savePathRedirected ? 1 : 0));
        dest.writeByte((byte) (downloadFromReserveWifi ? 1 : 0));
        dest.writeByte((byte) (pauseReserveOnWifi ? 1 : 0));
        dest.writeByte((byte) (rwConcurrent ? 1 : 0));
        dest.writeByte((byte) (forceIgnoreRecommendSize ? 1 : 0));
        dest.writeInt(notificationVisibility);
        dest.writeInt(appVersionCode);
        dest.writeInt(httpStatusCode);
        dest.writeInt(linkMode);
        dest.writeInt(retryScheduleCount);
        dest.writeInt(antiHijackErrorCode);
        dest.writeInt(preconnectLevel);
        dest.writeInt(ttMd5CheckStatus);
        dest.writeString(filePackageName);
        dest.writeString(headConnectionException);
        dest.writeString(networkQuality);
        dest.writeStringList(forbiddenBackupUrls);
        dest.writeLong(downloadTime);
        dest.writeLong(realDownloadTime);
        dest.writeLong(allConnectTime);
        dest.writeLong(firstSpeedTime);
        dest.writeLong(downloadPrepareTime);
        dest.writeLong(lastDownloadTime);
        dest.writeInt(ordinal(retryDelayStatus));
        dest.writeInt(ordinal(asyncHandleStatus));
        dest.writeInt(ordinal(byteInvalidRetryStatus));
        dest.writeString(dbJsonData);
        dest.writeLong(curBytes.get());
        dest.writeByte((byte) (pauseReservedOnWifi ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    /**
     * The status listeners and callers see: an interrupted download (-5) counts as paused (-2).
     */
    public int getStatus() {
        return status == -5 ? -2 : status;
    }

    public int getRealStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCurBytes() {
        return curBytes.get();
    }

    public void setCurBytes(long bytes) {
        curBytes.set(bytes);
    }

    /** Chunks add their bytes from several threads at once. */
    public void increaseCurBytes(long delta) {
        curBytes.addAndGet(delta);
    }

    public void increaseAllConnectTime(long time) {
        allConnectTime += time;
    }

    /** savePath/name, or null while either is unknown. */
    public String getTargetFilePath() {
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(name)) {
            return null;
        }
        return new File(savePath, name).getAbsolutePath();
    }

    /** The folder of the file being written: the save folder. */
    public String getTempPath() {
        return savePath;
    }

    /** The name of the file being written; it gets its own name once complete. */
    public String getTempName() {
        return TextUtils.isEmpty(name) ? null : name + ".tp";
    }

    /** A task without url, name or save folder cannot run. */
    public boolean isEntityInvalid() {
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(name) || TextUtils.isEmpty(savePath);
    }

    /**
     * The url of the next connection: a backup url once the backups are in use, and http in
     * place of https once that retry is in use.
     */
    public String getConnectionUrl() {
        String connectionUrl = url;
        if (backUpUrlUsed && backUpUrls != null && curBackUpUrlIndex >= 0 && curBackUpUrlIndex < backUpUrls.size()) {
            connectionUrl = backUpUrls.get(curBackUpUrlIndex);
        }
        if (httpsToHttpRetryUsed && connectionUrl != null && connectionUrl.startsWith("https")) {
            connectionUrl = "http" + connectionUrl.substring("https".length());
        }
        return connectionUrl;
    }

    /** The length known so far, which a connection may at most deliver. */
    public long getMaxBytes() {
        return totalBytes;
    }

    /** Retries allowed in all: those of the url, then those of each backup url. */
    public int getTotalRetryCount() {
        int total = retryCount;
        if (backUpUrls != null) {
            total += backUpUrls.size() * backUpUrlRetryCount;
        }
        return total;
    }

    /** Retries used so far, over the url and the backup urls already tried. */
    public int getCurRetryTimeInTotal() {
        if (!backUpUrlUsed) {
            return curRetryTime;
        }
        return retryCount + curBackUpUrlIndex * backUpUrlRetryCount + curRetryTime;
    }

    public boolean isDownloadOverStatus() {
        return DownloadStatus.isDownloadOver(status);
    }

    public boolean statusInPause() {
        return status == -2 || status == -5;
    }

    /** Every byte of a known length is in. */
    public boolean isDownloaded() {
        return totalBytes > 0 && curBytes.get() >= totalBytes;
    }

    /** A length the server did not give (0, or -1 for a chunked answer) cannot be checked. */
    public boolean isIgnoreDataVerify() {
        return totalBytes <= 0;
    }

    public boolean canShowNotification() {
        return showNotification && (!autoResumed || showNotificationForNetworkResumed);
    }

    public boolean canNotifyProgress() {
        return System.currentTimeMillis() - lastNotifyProgressTime >= NOTIFY_PROGRESS_INTERVAL_MS;
    }

    public void setLastNotifyProgressTime() {
        lastNotifyProgressTime = System.currentTimeMillis();
    }

    /** A task left pending by onPendingHandle (status 8) may be started again. */
    public boolean canReStartAsyncTask() {
        return asyncHandleStatus == AsyncHandleStatus.PENDING;
    }

    /**
     * The delayed retry of a task starts once: the first call marks it running, and it stays so
     * until the task ends (-1, -3) or is started afresh.
     */
    public boolean canStartRetryDelayTask() {
        if (retryDelayStatus == RetryDelayStatus.RUNNING) {
            return false;
        }
        retryDelayStatus = RetryDelayStatus.RUNNING;
        return true;
    }

    public boolean canSkipStatusHandler() {
        return skipStatusHandler;
    }

    public void changeSkipStatus() {
        skipStatusHandler = false;
    }

    /** Start over: the bytes, the length and the validator of an earlier run are dropped. */
    public void erase() {
        curBytes.set(0);
        totalBytes = 0;
        eTag = null;
        chunkCount = 0;
        status = 0;
    }

    /** Progress is posted to the main thread every totalBytes / maxProgressCount bytes. */
    public long getMinByteIntervalForPostToMainThread(long totalBytes) {
        int count = maxProgressCount > 0 ? maxProgressCount : DEFAULT_MAX_PROGRESS_COUNT;
        return totalBytes / count;
    }

    public boolean isNeedPostProgress() {
        return maxProgressCount >= 0;
    }

    public boolean getOpenLimitSpeed() {
        return throttleNetSpeed > 0;
    }

    public boolean isDownloadWithWifiValid() {
        return !onlyWifi || NetworkUtils.isWifi(DownloadManager2.getAppContext());
    }

    public boolean isPauseReserveWithWifiValid() {
        return !pauseReserveOnWifi || NetworkUtils.isWifi(DownloadManager2.getAppContext());
    }

    public boolean hasPauseReservedOnWifi() {
        return pauseReservedOnWifi;
    }

    public void startPauseReserveOnWifi() {
        pauseReserveOnWifi = true;
        pauseReservedOnWifi = true;
    }

    public void stopPauseReserveOnWifi() {
        pauseReserveOnWifi = false;
    }

    /** Bytes a second over the time spent reading; -1 while no time was measured. */
    public double getDownloadSpeed() {
        if (realDownloadTime <= 0) {
            return -1;
        }
        return curBytes.get() * 1000.0 / realDownloadTime;
    }

    public void updateRealStartDownloadTime() {
        realStartDownloadTime = SystemClock.uptimeMillis();
    }

    /**
     * Adds the time read since the last start to the reading time. With keepRunning the clock
     * goes on from now; otherwise it stops until the next updateRealStartDownloadTime.
     */
    public void updateRealDownloadTime(boolean keepRunning) {
        if (realStartDownloadTime <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        realDownloadTime += now - realStartDownloadTime;
        realStartDownloadTime = keepRunning ? now : 0;
    }

    /** Records the reading time so far as the download time, and now as the last download. */
    public void updateDownloadTime() {
        downloadTime = realDownloadTime;
        lastDownloadTime = System.currentTimeMillis();
    }

    /** Checks the file at the target path against the md5 and keeps the result. */
    public int checkMd5Status() {
        ttMd5CheckStatus = NetworkUtils.checkMd5Status(md5, getTargetFilePath());
        return ttMd5CheckStatus;
    }

    public String getErrorBytesLog() {
        return "curBytes:" + curBytes.get() + " totalBytes:" + totalBytes + " chunkCount:" + chunkCount
                + " status:" + status;
    }

    public Map<String, Object> getTempCacheData() {
        return tempCacheData;
    }

    /** Stores a value in the JSON column of the row; an unreadable column starts over. */
    public void safePutToDBJsonData(String key, Object value) {
        JSONObject json;
        try {
            json = TextUtils.isEmpty(dbJsonData) ? new JSONObject() : new JSONObject(dbJsonData);
        } catch (Exception e) {
            json = new JSONObject();
        }
        try {
            json.put(key, value);
            dbJsonData = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject spData() {
        if (spData == null) {
            String stored = null;
            Context context = DownloadManager2.getAppContext();
            if (context != null) {
                stored = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(String.valueOf(id), null);
            }
            try {
                spData = TextUtils.isEmpty(stored) ? new JSONObject() : new JSONObject(stored);
            } catch (Exception e) {
                spData = new JSONObject();
            }
        }
        return spData;
    }

    private void putSp(String key, Object value) {
        try {
            spData().put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getSpIntVal(String key) {
        return spData().optInt(key);
    }

    public void setSpValue(String key, String value) {
        putSp(key, value);
    }

    /** Writes the resume counters and the other sp values to SharedPreferences. */
    public void updateSpData() {
        Context context = DownloadManager2.getAppContext();
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(String.valueOf(id), spData().toString()).apply();
    }

    public int getFailedResumeCount() {
        return spData().optInt(SP_FAILED_RESUME_COUNT);
    }

    public void setFailedResumeCount(int count) {
        putSp(SP_FAILED_RESUME_COUNT, count);
    }

    public long getLastFailedResumeTime() {
        return spData().optLong(SP_LAST_FAILED_RESUME_TIME);
    }

    public void setLastFailedResumeTime(long time) {
        putSp(SP_LAST_FAILED_RESUME_TIME, time);
    }

    public int getPausedResumeCount() {
        return spData().optInt(SP_PAUSED_RESUME_COUNT);
    }

    public void setPausedResumeCount(int count) {
        putSp(SP_PAUSED_RESUME_COUNT, count);
    }

    public int getUninstallResumeCount() {
        return spData().optInt(SP_UNINSTALL_RESUME_COUNT);
    }

    public void setUninstallResumeCount(int count) {
        putSp(SP_UNINSTALL_RESUME_COUNT, count);
    }

    public long getLastUninstallResumeTime() {
        return spData().optLong(SP_LAST_UNINSTALL_RESUME_TIME);
    }

    public void setLastUninstallResumeTime(long time) {
        putSp(SP_LAST_UNINSTALL_RESUME_TIME, time);
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getExtra() {
        return extra;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMonitorScene() {
        return monitorScene;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getRetryDelayTimeArray() {
        return retryDelayTimeArray;
    }

    public String getDownloadSettingString() {
        return downloadSettingString;
    }

    public List<String> getBackUpUrls() {
        return backUpUrls;
    }

    public List<NameValue> getExtraHeaders() {
        return extraHeaders;
    }

    public int[] getExtraMonitorStatus() {
        return extraMonitorStatus;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isAutoInstallWithoutNotification() {
        return autoInstallWithoutNotification;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isNeedHttpsToHttpRetry() {
        return needHttpsToHttpRetry;
    }

    public boolean isNeedRetryDelay() {
        return needRetryDelay;
    }

    public boolean isNeedDefaultHttpServiceBackUp() {
        return needDefaultHttpServiceBackUp;
    }

    public boolean isNeedReuseFirstConnection() {
        return needReuseFirstConnection;
    }

    public boolean isNeedIndependentProcess() {
        return needIndependentProcess;
    }

    public boolean isHeadConnectionAvailable() {
        return headConnectionAvailable;
    }

    public boolean isNeedChunkDowngradeRetry() {
        return needChunkDowngradeRetry;
    }

    public boolean isNeedSDKMonitor() {
        return needSDKMonitor;
    }

    public boolean isAutoResumed() {
        return autoResumed;
    }

    public void setAutoResumed(boolean autoResumed) {
        this.autoResumed = autoResumed;
    }

    public boolean isShowNotificationForNetworkResumed() {
        return showNotificationForNetworkResumed;
    }

    public void setShowNotificationForNetworkResumed(boolean showNotificationForNetworkResumed) {
        this.showNotificationForNetworkResumed = showNotificationForNetworkResumed;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getBackUpUrlRetryCount() {
        return backUpUrlRetryCount;
    }

    public int getMinProgressTimeMsInterval() {
        return minProgressTimeMsInterval;
    }

    public int getMaxProgressCount() {
        return maxProgressCount;
    }

    public int getExecutorGroup() {
        return executorGroup;
    }

    public long getExpectFileLength() {
        return expectFileLength;
    }

    public void setThrottleNetSpeed(long throttleNetSpeed) {
        this.throttleNetSpeed = throttleNetSpeed;
    }

    public EnqueueType getEnqueueType() {
        return enqueueType;
    }

    public int getStatusAtDbInit() {
        return statusAtDbInit;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String geteTag() {
        return eTag;
    }

    public void seteTag(String eTag) {
        this.eTag = eTag;
    }

    public boolean isExpiredRedownload() {
        return expiredRedownload;
    }

    public void setChunkCount(int chunkCount) {
        this.chunkCount = chunkCount;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public int getCurRetryTime() {
        return curRetryTime;
    }

    public int getCurBackUpUrlIndex() {
        return curBackUpUrlIndex;
    }

    public boolean isBackUpUrlUsed() {
        return backUpUrlUsed;
    }

    public boolean isHttpsToHttpRetryUsed() {
        return httpsToHttpRetryUsed;
    }

    public boolean isChunkDowngradeRetryUsed() {
        return chunkDowngradeRetryUsed;
    }

    public boolean isFirstDownload() {
        return firstDownload;
    }

    public void setFirstDownload(boolean firstDownload) {
        this.firstDownload = firstDownload;
    }

    public void setFirstSuccess(boolean firstSuccess) {
        this.firstSuccess = firstSuccess;
    }

    public void setSuccessByCache(boolean successByCache) {
        this.successByCache = successByCache;
    }

    public boolean isSavePathRedirected() {
        return savePathRedirected;
    }

    public void setSavePathRedirected(boolean savePathRedirected) {
        this.savePathRedirected = savePathRedirected;
    }

    public boolean isDownloadFromReserveWifi() {
        return downloadFromReserveWifi;
    }

    public void setDownloadFromReserveWifi(boolean downloadFromReserveWifi) {
        this.downloadFromReserveWifi = downloadFromReserveWifi;
    }

    public boolean isPauseReserveOnWifi() {
        return pauseReserveOnWifi;
    }

    public boolean isRwConcurrent() {
        return rwConcurrent;
    }

    public void setIsRwConcurrent(boolean rwConcurrent) {
        this.rwConcurrent = rwConcurrent;
    }

    public void setForceIgnoreRecommendSize(boolean forceIgnoreRecommendSize) {
        this.forceIgnoreRecommendSize = forceIgnoreRecommendSize;
    }

    public int getNotificationVisibility() {
        return notificationVisibility;
    }

    public void setNotificationVisibility(int notificationVisibility) {
        this.notificationVisibility = notificationVisibility;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public int getRetryScheduleCount() {
        return retryScheduleCount;
    }

    public void setRetryScheduleCount(int retryScheduleCount) {
        this.retryScheduleCount = retryScheduleCount;
    }

    public void setAntiHijackErrorCode(int antiHijackErrorCode) {
        this.antiHijackErrorCode = antiHijackErrorCode;
    }

    public int getPreconnectLevel() {
        return preconnectLevel;
    }

    public int getTTMd5CheckStatus() {
        return ttMd5CheckStatus;
    }

    public String getFilePackageName() {
        return filePackageName;
    }

    public void setFilePackageName(String filePackageName) {
        this.filePackageName = filePackageName;
    }

    public String getHeadConnectionException() {
        return headConnectionException;
    }

    public String getNetworkQuality() {
        return networkQuality;
    }

    public List<String> getForbiddenBackupUrls() {
        return forbiddenBackupUrls;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public long getRealDownloadTime() {
        return realDownloadTime;
    }

    public long getAllConnectTime() {
        return allConnectTime;
    }

    public long getFirstSpeedTime() {
        return firstSpeedTime;
    }

    public void setFirstSpeedTime(long firstSpeedTime) {
        this.firstSpeedTime = firstSpeedTime;
    }

    public long getDownloadPrepareTime() {
        return downloadPrepareTime;
    }

    public long getLastDownloadTime() {
        return lastDownloadTime;
    }

    public RetryDelayStatus getRetryDelayStatus() {
        return retryDelayStatus;
    }

    public void setRetryDelayStatus(RetryDelayStatus retryDelayStatus) {
        this.retryDelayStatus = retryDelayStatus;
    }

    public AsyncHandleStatus getAsyncHandleStatus() {
        return asyncHandleStatus;
    }

    public void setAsyncHandleStatus(AsyncHandleStatus asyncHandleStatus) {
        this.asyncHandleStatus = asyncHandleStatus;
    }

    public ByteInvalidStatus getByteInvalidRetryStatus() {
        return byteInvalidRetryStatus;
    }

    public void setByteInvalidRetryStatus(ByteInvalidStatus byteInvalidRetryStatus) {
        this.byteInvalidRetryStatus = byteInvalidRetryStatus;
    }

    public BaseException getFailedException() {
        return failedException;
    }

    public void setFailedException(BaseException failedException) {
        this.failedException = failedException;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public boolean isAddListenerToSameTask() {
        return addListenerToSameTask;
    }

    public void setAddListenerToSameTask(boolean addListenerToSameTask) {
        this.addListenerToSameTask = addListenerToSameTask;
    }
    /** A status left unset counts as the first constant (NONE). */
    private static int ordinal(Enum<?> value) {
        return value == null ? 0 : value.ordinal();
    }

    private static String toJson(List<String> list) {
        return list == null ? null : new JSONArray(list).toString();
    }

    private static List<String> fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    private static String headersToJson(List<NameValue> headers) {
        if (headers == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (NameValue header : headers) {
            array.put(new JSONArray().put(header.getName()).put(header.getValue()));
        }
        return array.toString();
    }

    private static List<NameValue> headersFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<NameValue> headers = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONArray pair = array.getJSONArray(i);
                headers.add(new NameValue(pair.optString(0, null), pair.optString(1, null)));
            }
            return headers;
        } catch (Exception e) {
            return null;
        }
    }

    private static String intsToJson(int[] values) {
        if (values == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (int value : values) {
            array.put(value);
        }
        return array.toString();
    }

    private static int[] intsFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            int[] values = new int[array.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = array.getInt(i);
            }
            return values;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fills a new DownloadInfo with what a task asks for; build() gives it, at status 0 with
     * nothing downloaded.
     */
    public static class Builder {
        private final DownloadInfo info = new DownloadInfo();

        public Builder(String url) {
            info.url = url;
        }

        public Builder name(String name) {
            info.name = name;
            return this;
        }

        public Builder title(String title) {
            info.title = title;
            return this;
        }

        public Builder savePath(String savePath) {
            info.savePath = savePath;
            return this;
        }

        public Builder extra(String extra) {
            info.extra = extra;
            return this;
        }

        public Builder mimeType(String mimeType) {
            info.mimeType = mimeType;
            return this;
        }

        public Builder packageName(String packageName) {
            info.packageName = packageName;
            return this;
        }

        public Builder md5(String md5) {
            info.md5 = md5;
            return this;
        }

        public Builder iconUrl(String iconUrl) {
            info.iconUrl = iconUrl;
            return this;
        }

        public Builder monitorScene(String monitorScene) {
            info.monitorScene = monitorScene;
            return this;
        }

        public Builder taskKey(String taskKey) {
            info.taskKey = taskKey;
            return this;
        }

        public Builder retryDelayTimeArray(String retryDelayTimeArray) {
            info.retryDelayTimeArray = retryDelayTimeArray;
            return this;
        }

        public Builder backUpUrls(List<String> backUpUrls) {
            info.backUpUrls = backUpUrls;
            return this;
        }

        public Builder extraHeaders(List<NameValue> extraHeaders) {
            info.extraHeaders = extraHeaders;
            return this;
        }

        public Builder extraMonitorStatus(int[] extraMonitorStatus) {
            info.extraMonitorStatus = extraMonitorStatus;
            return this;
        }

        public Builder onlyWifi(boolean onlyWifi) {
            info.onlyWifi = onlyWifi;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            info.showNotification = showNotification;
            return this;
        }

        public Builder autoInstall(boolean autoInstall) {
            info.autoInstall = autoInstall;
            return this;
        }

        public Builder force(boolean force) {
            info.force = force;
            return this;
        }

        public Builder needHttpsToHttpRetry(boolean needHttpsToHttpRetry) {
            info.needHttpsToHttpRetry = needHttpsToHttpRetry;
            return this;
        }

        public Builder needRetryDelay(boolean needRetryDelay) {
            info.needRetryDelay = needRetryDelay;
            return this;
        }

        public Builder needDefaultHttpServiceBackUp(boolean needDefaultHttpServiceBackUp) {
            info.needDefaultHttpServiceBackUp = needDefaultHttpServiceBackUp;
            return this;
        }

        public Builder needReuseFirstConnection(boolean needReuseFirstConnection) {
            info.needReuseFirstConnection = needReuseFirstConnection;
            return this;
        }

        public Builder needIndependentProcess(boolean needIndependentProcess) {
            info.needIndependentProcess = needIndependentProcess;
            return this;
        }

        public Builder headConnectionAvailable(boolean headConnectionAvailable) {
            info.headConnectionAvailable = headConnectionAvailable;
            return this;
        }

        public Builder needChunkDowngradeRetry(boolean needChunkDowngradeRetry) {
            info.needChunkDowngradeRetry = needChunkDowngradeRetry;
            return this;
        }

        public Builder needSDKMonitor(boolean needSDKMonitor) {
            info.needSDKMonitor = needSDKMonitor;
            return this;
        }

        public Builder autoResumed(boolean autoResumed) {
            info.autoResumed = autoResumed;
            return this;
        }

        public Builder showNotificationForAutoResumed(boolean showNotificationForNetworkResumed) {
            info.showNotificationForNetworkResumed = showNotificationForNetworkResumed;
            return this;
        }

        public Builder distinctDirectory(boolean distinctDirectory) {
            info.distinctDirectory = distinctDirectory;
            return this;
        }

        public Builder retryCount(int retryCount) {
            info.retryCount = retryCount;
            return this;
        }

        public Builder backUpUrlRetryCount(int backUpUrlRetryCount) {
            info.backUpUrlRetryCount = backUpUrlRetryCount;
            return this;
        }

        public Builder minProgressTimeMsInterval(int minProgressTimeMsInterval) {
            info.minProgressTimeMsInterval = minProgressTimeMsInterval;
            return this;
        }

        public Builder maxProgressCount(int maxProgressCount) {
            info.maxProgressCount = maxProgressCount;
            return this;
        }

        public Builder executorGroup(int executorGroup) {
            info.executorGroup = executorGroup;
            return this;
        }

        public Builder expectFileLength(long expectFileLength) {
            info.expectFileLength = expectFileLength;
            return this;
        }

        public Builder throttleNetSpeed(long throttleNetSpeed) {
            info.throttleNetSpeed = throttleNetSpeed;
            return this;
        }

        public Builder enqueueType(EnqueueType enqueueType) {
            info.enqueueType = enqueueType;
            return this;
        }
        public Builder downloadSetting(JSONObject downloadSetting) {
            info.downloadSettingString = downloadSetting != null ? downloadSetting.toString() : null;
            return this;
        }

        public DownloadInfo build() {
            return info;
        }
    }
}
