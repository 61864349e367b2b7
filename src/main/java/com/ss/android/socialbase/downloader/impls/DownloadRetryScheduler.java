/*
 * Schedules automatic restarts for downloads that failed, keeping one RetryState per download id
 * with its retry count, growing delay and flags. handleDownloadFailure feeds failures into
 * scheduleRetry, which either reports the task to the static RetryListener or posts a per-id
 * Handler message. Network-available, foreground, background and explicit triggers instead post
 * one batched message, and processRetryQueue turns that into checkAndRestart calls on the CPU
 * executor. checkAndRestart reads the download's real status and restarts it, auto-starts it,
 * drops its state or reschedules it. pendingCount tracks how many states are waiting and lets
 * triggers return early when none are.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.DownloadNotifier;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.InsufficientSpaceException;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.foreground.AppForegroundMonitor;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 下载任务网络断开后的重试管理器
 * <p>
 * 职责：
 * 1. 检测网络异常错误，计入重试计数器
 * 2. Handler延时调度网络恢复后的自动重试
 * 3. App进入前台/后台时触发重试
 * 4. 网络状态变化时触发重试
 * 5. 远程配置最大重试次数，按网络条件决定是否重试
 * 6. 任务已被删除/完成时清理状态跳过重试
 */
public class DownloadRetryScheduler implements Handler.Callback, AppForegroundMonitor.ForegroundListener {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly built scheduler.
     */
    private static volatile DownloadRetryScheduler instance;

    private final Context context;
    private final Handler handler;
    /**
     * Read once in the constructor, so a later change to the switch has no effect on this
     * singleton. It decides whether a listener-reported retry also advances the state's timestamp,
     * count and interval.
     */
    private final boolean timerEnabled;
    /**
     * Keyed by download id. Compound updates together with pendingCount are made while holding a
     * lock on this array.
     */
    private final SparseArray<RetryState> retryStates = new SparseArray<>();

    private ConnectivityManager connectivityManager;
    /**
     * Number of states whose counted flag is set. Each state adds at most one, and the value is
     * clamped so it never goes below zero.
     */
    private int pendingCount = 0;
    /**
     * Time of the last accepted trigger, read and written under the instance lock to enforce the
     * 10 second throttle.
     */
    private long lastTriggerTime;
    /**
     * Static and read when each state is created. A state created while this is null keeps
     * retryEnabled false even if a listener is set later.
     */
    private static RetryListener retryListener;

    /**
     * 重试回调接口
     */
    public interface RetryListener {
        /**
         * 创建重试任务时回调
         *
         * @param info         要重试的下载信息
         * @param delayMs      重试延迟 ms
         * @param wifiBusiness 是否 Wifi 业务
         * @param networkType  当前网络类型
         */
        void onRetryScheduled(DownloadInfo info, long delayMs, boolean wifiBusiness, int networkType);
    }

    private DownloadRetryScheduler() {
        context = DownloadManager2.getAppContext();
        // Bound to the main looper with this class as callback. Message "what" 0 is the batched
        // queue, and any other value is a download id.
        handler = new Handler(Looper.getMainLooper(), this);
        // Registration runs asynchronously on the executor, so the constructor returns before the
        // callback exists.
        registerNetworkListener();
        timerEnabled = DownloadManager2.isSwitchEnabled();
        // Foreground and background changes reach onForeground and onBackground, which trigger
        // throttled retries.
        AppForegroundMonitor.getInstance().addListener(this);
    }

    /**
     * Lazily creates the single scheduler. The second null check inside the lock keeps two racing
     * callers from constructing two instances.
     */
    public static DownloadRetryScheduler getInstance() {
        if (instance == null) {
            synchronized (DownloadRetryScheduler.class) {
                if (instance == null) {
                    instance = new DownloadRetryScheduler();
                }
            }
        }
        return instance;
    }

    public static void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    /**
     * 注册网络变化监听器，网络从无变有时触发重试
     */
    private void registerNetworkListener() {
        // The callback is registered only when this global setting equals 1. Under the default 0,
        // network recovery never triggers a retry by itself.
        if (DownloadSettings.getDefault().getIntOrDefault(decrypt_string.decrypt(new int[]{55103, 74, 76, 90, 96, 81, 90, 75, 72, 80, 77, 84, 96, 92, 94, 83,
                83, 93, 94, 92, 84}), 0) != 1) {
            return;
        }
        // Runs off the calling thread. Any failure, including a null system service, is caught and
        // only printed.
        DownloadManager2.getCpuThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        return;
                    }
                    connectivityManager = (ConnectivityManager) context.getApplicationContext()
                            .getSystemService(decrypt_string.decrypt(new int[]{720, 179, 191, 190, 190, 181, 179, 164, 185, 166, 185, 164,
                                    169}));
                    // Uses an empty NetworkRequest, so onAvailable fires for any network that
                    // becomes available, not only Wi-Fi.
                    connectivityManager.registerNetworkCallback(
                            new NetworkRequest.Builder().build(),
                            new ConnectivityManager.NetworkCallback() {
                                @Override
                                public void onAvailable(Network network) {
                                    Logger2.debug(decrypt_string.decrypt(new int[]{15611, 169, 158,
                                                    143, 137, 130, 168, 152, 147, 158, 159, 142, 151, 158, 137}),
                                            decrypt_string.decrypt(new int[]{60293, 235, 224, 241, 242, 234, 247, 238, 165, 234,
                                                    235, 196, 243, 228, 236, 233, 228, 231, 233, 224, 191, 165}));
                                    // Trigger source 1 bypasses the 10 second throttle and resets
                                    // each chosen state's interval in processRetryQueue.
                                    triggerRetries(1, true);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 外部调用：检测下载失败后调度重试
     */
    public void handleDownloadFailure(DownloadInfo info) {
        // Only downloads whose MIME type exactly equals RETRY_MIME_TYPE take part. Everything else
        // is ignored, including the case where that constant is empty.
        if (info == null || TextUtils.isEmpty(DownloadConstants.RETRY_MIME_TYPE)) {
            return;
        }

        if (!DownloadConstants.RETRY_MIME_TYPE.equals(info.getMimeType())) {
            return;
        }

        // A task counts as Wi-Fi business if it is Wi-Fi only or reserved to continue on Wi-Fi.
        // The network type is sampled now as 0, 1 or 2.
        scheduleRetry(info, info.isOnlyWifi() || info.isPauseReserveOnWifi(), getNetworkType());
    }

    /**
     * Decides whether a failed task enters the retry set and how it will be retried. It is also
     * re-entered from checkAndRestart when a restart is not possible.
     */
    private void scheduleRetry(DownloadInfo info, boolean wifiBusiness, int networkType) {
        BaseException exception = info.getFailedException();
        // Without a recorded failure there is no error code to classify, so no state is created.
        if (exception == null) {
            return;
        }

        // Creates the state from per-download settings on first use, so the limits and intervals
        // are fixed from then on.
        RetryState state = getOrCreateState(info.getId());

        // The cutoff matches shouldRetry, so with maxRetryCount 60 a task at 60 is no longer
        // scheduled.
        if (state.retryCount >= state.maxRetryCount) {
            Logger2.warn(decrypt_string.decrypt(new int[]{8268, 30, 41, 56, 62, 53, 31,
                            47, 36, 41, 40, 57, 32, 41, 62}),
                    decrypt_string.decrypt(new int[]{32721, 165, 163, 168, 130, 165, 176, 163, 165, 130, 178, 185, 180,
                            181, 164, 189, 180, 131, 180, 165, 163, 168, 253, 241, 184, 181, 241, 236, 241}) + state.downloadId
                            + decrypt_string.decrypt(new int[]{57330, 222, 210, 159, 160, 151, 134, 128, 139, 177, 157, 135,
                            156, 134, 210, 207, 210}) + state.retryCount + decrypt_string.decrypt(new int[]{16860, 240, 252, 177, 189, 164,
                            159, 179, 169, 178, 168, 252, 225, 252}) + state.maxRetryCount);
            return;
        }

        int errorCode = exception.getErrorCode();

        //当前error code不在指定的范围内,就不重试
        if (!NetworkUtils.isInsufficientSpaceError(exception)
                && !NetworkUtils.isNetworkError(exception)
                && (!info.statusInPause() || !info.isPauseReserveOnWifi())) {
            // Reached only for errors that are neither insufficient-space nor network errors and
            // for tasks not paused with Wi-Fi reservation. Such tasks are retried only if their
            // code appears in the configured list, so with no list they are never scheduled.
            if (!containsErrorCode(state, errorCode)) {
                return;
            }
            Logger2.info(decrypt_string.decrypt(new int[]{1230, 156, 171, 186, 188, 183,
                            157, 173, 166, 171, 170, 187, 162, 171, 188}),
                    decrypt_string.decrypt(new int[]{31451, 186, 183, 183, 180, 172, 251, 190, 169, 169, 180, 169, 251,
                            184, 180, 191, 190, 247, 251, 178, 191, 251, 230, 251}) + state.downloadId
                            + decrypt_string.decrypt(new int[]{31685, 233, 229, 160, 183, 183, 170, 183, 229, 166, 170, 161,
                            160, 229, 248, 229}) + errorCode);
        }

        // Stored so that shouldRetry later skips this state unless the current network type is 2.
        state.wifiOnly = wifiBusiness;

        // The counted flag makes repeated failures of the same task add to pendingCount only once
        // until checkAndRestart consumes it.
        synchronized (retryStates) {
            if (!state.counted) {
                state.counted = true;
                pendingCount++;
            }
        }

        // The delay comes from the state's current interval. With defaults of 60 s base and 60 s
        // step, the first delay is 60000 ms and, after one increase, 120000 ms.
        int delay = state.getCurrentInterval();
        Logger2.info(decrypt_string.decrypt(new int[]{11721, 155, 172, 189, 187, 176, 154,
                        170, 161, 172, 173, 188, 165, 172, 187}),
                decrypt_string.decrypt(new int[]{46390, 66, 68, 79, 101, 66, 87, 68, 66, 101, 85, 94, 83, 82, 67, 90,
                        83, 100, 83, 66, 68, 79, 12, 22, 95, 82, 22, 11, 22}) + state.downloadId + decrypt_string.decrypt(new int[]{29697,
                        45, 33, 101, 100, 109, 96, 120, 85, 104, 108, 100, 76, 104, 109, 109, 114, 33, 60, 33}) + delay
                        + decrypt_string.decrypt(new int[]{19409, 253, 241, 188, 134, 176, 184, 165, 184, 191, 182, 131, 180,
                        165, 163, 168, 133, 176, 162, 186, 162, 241, 236, 241}) + pendingCount);

        // With retryEnabled the listener owns the timing and no Handler message is posted.
        // Otherwise the Handler path below is used.
        if (state.retryEnabled) {
            // Type 0 means no connected network, so the interval falls back to the base before it
            // is reported.
            if (networkType == 0) {
                state.resetInterval();
            }
            if (retryListener != null) {
                retryListener.onRetryScheduled(info, delay, wifiBusiness, networkType);
            }
            // The count and interval advance here only when the global switch is on. Otherwise
            // they only change inside checkAndRestart.
            if (timerEnabled) {
                state.setLastAttemptTime(System.currentTimeMillis());
                state.incrementRetryCount();
                state.increaseInterval();
            }
        } else {

            // Wi-Fi business tasks get no per-id timer and wait for a batched trigger instead,
            // which shouldRetry then restricts to network type 2.
            if (wifiBusiness) {
                return;
            } else {
                // Removing first keeps at most one pending timer per id, so a new failure replaces
                // the old delay rather than adding a second restart.
                handler.removeMessages(info.getId());
                handler.sendEmptyMessageDelayed(info.getId(), delay);
            }
        }
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // Message 0 is posted only by triggerRetries. Its arg1 carries the trigger source and arg2
        // carries the bypass flag as 1 or 0.
        if (msg.what == 0) {
            // 处理重试队列
            processRetryQueue(msg.arg1, msg.arg2 == 1);
        } else {
            // 单个任务的Handler重试
            String message = decrypt_string.decrypt(new int[]{64792, 112, 121, 118, 124, 116, 125, 85, 125, 107, 107, 121,
                    127, 125, 52, 56, 124, 119, 75, 123, 112, 125, 124, 109, 116, 125, 106, 74, 125, 108, 106, 97, 52,
                    56, 113, 124, 56, 37, 56}) + msg.what;
            Logger2.info(decrypt_string.decrypt(new int[]{28207, 125, 74, 91, 93, 86, 124,
                    76, 71, 74, 75, 90, 67, 74, 93}), message);

            // A per-id timer fired from scheduleRetry. retryDownload marks it as a single-task
            // retry, so the interval grows again.
            retryDownload(msg.what);
        }
        return true;
    }

    //触发重试（网络恢复、前后台切换等）
    private void triggerRetries(int triggerSource, boolean bypassThrottle) {
        // Returns immediately when no state is waiting, which skips the throttle and the log.
        if (pendingCount <= 0) {
            return;
        }

        //频繁触发拦截
        long now = System.currentTimeMillis();
        //否则10s只能重试1次
        synchronized (this) {
            // Example: a foreground trigger at t=0 is accepted, a background trigger at t=5 s is
            // dropped, and one at t=12 s is accepted again. Bypassing triggers are never dropped
            // but still move the timestamp.
            if (!bypassThrottle && now - lastTriggerTime < 10000) {
                return;
            }
            lastTriggerTime = now;
        }

        String message = decrypt_string.decrypt(new int[]{35497, 218, 202, 193, 204, 205, 220, 197, 204, 232, 197, 197, 253, 200,
                218, 194, 251, 204, 221, 219, 208, 133, 137, 197, 204, 223, 204, 197, 137, 148, 137, 242}) + triggerSource
                + decrypt_string.decrypt(new int[]{61660, 129, 240, 252, 186, 179, 174, 191, 185, 252, 225, 252, 135})
                + bypassThrottle + decrypt_string.decrypt(new int[]{13351, 122});
        Logger2.info(decrypt_string.decrypt(new int[]{63907, 241, 198, 215, 209, 218, 240,
                192, 203, 198, 199, 214, 207, 198, 209}), message);

        if (bypassThrottle) {
            // A bypassing trigger cancels queued batch messages, so the one that runs carries the
            // bypass flag. Non-bypassing triggers leave earlier ones in place.
            handler.removeMessages(0);
        }
        // 合并重试请求，延迟2秒执行
        Message msg = Message.obtain();
        msg.what = 0;
        msg.arg1 = triggerSource;
        msg.arg2 = bypassThrottle ? 1 : 0;
        // The 2 second delay lets a burst of events, such as a network flap, collapse into a
        // single pass over the retry set.
        handler.sendMessageDelayed(msg, 2000);
    }

    // 处理重试队列中的所有任务
    private void processRetryQueue(final int triggerSource, final boolean bypassThrottle) {
        // Runs the scan on the executor so the main-thread Handler never touches the download
        // database. Any exception is swallowed silently.
        DownloadManager2.getCpuThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pendingCount <= 0) {
                        return;
                    }

                    int currentNetwork = getNetworkType();
                    // With no connected network nothing is restarted. The states stay counted, so
                    // a later trigger can still pick them up.
                    if (currentNetwork == 0) {
                        return;
                    }

                    Logger2.info(decrypt_string.decrypt(new int[]{6001, 35, 20, 5, 3, 8, 34, 18, 25, 20, 21, 4, 29, 20, 3}),
                            decrypt_string.decrypt(new int[]{26793, 205, 198, 250, 202, 193, 204, 205, 220, 197, 204,
                                    232, 197, 197, 253, 200, 218, 194, 251, 204, 221, 219, 208, 147, 137, 196, 254, 200, 192, 221,
                                    192, 199, 206, 251, 204, 221, 219, 208, 253, 200, 218, 194, 218, 234, 198, 220, 199, 221, 137,
                                    148, 137}) + pendingCount);

                    long now = System.currentTimeMillis();

                    List<RetryState> toRetry = new ArrayList<>();
                    // Candidates are collected under the lock and restarted afterwards, because
                    // checkAndRestart takes the same lock and does blocking work.
                    synchronized (retryStates) {
                        for (int i = 0; i < retryStates.size(); i++) {
                            RetryState state = retryStates.valueAt(i);
                            if (state == null) {
                                continue;
                            }

                            // The trigger source is compared against the state's minNetworkType.
                            // With that setting left at its default 0, no trigger from 1 to 5
                            // selects the state.
                            if (state.shouldRetry(now, triggerSource, currentNetwork, bypassThrottle)) {
                                if (bypassThrottle) {
                                    // For bypassing triggers, the backoff starts over from the
                                    // base interval for every state that qualifies.
                                    state.resetInterval();
                                }
                                toRetry.add(state);
                            }
                        }
                    }

                    // 执行重试
                    if (toRetry.size() > 0) {
                        for (RetryState state : toRetry) {
                            // Passing false means the interval is not increased on this path.
                            checkAndRestart(state.downloadId, currentNetwork, false);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Public entry used by the per-id timer. The restart check runs asynchronously with the
     * network type sampled on the worker thread.
     */
    public void retryDownload(final int downloadId) {
        DownloadManager2.getCpuThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Passing true increases the state's interval after the attempt, whether the
                    // restart happens or the task is rescheduled.
                    checkAndRestart(downloadId, getNetworkType(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查下载任务的状态，如果需要则重新开始下载
     *
     * @param downloadId       下载任务的ID
     * @param networkType      网络类型,只有是大于0才触发下载
     * @param byUserOperation  是否由单个任务的定时重试触发
     */
    private void checkAndRestart(int downloadId, int networkType, boolean byUserOperation) {
        // Without a state for the id there is nothing to do, so restarts only happen for tasks
        // that went through scheduleRetry.
        if (context == null) {
            return;
        }

        RetryState state;
        synchronized (retryStates) {
            state = retryStates.get(downloadId);
            if (state == null) {
                return;
            }

            // The task leaves the pending set before its status is checked. Paths that return
            // early therefore leave it uncounted until scheduleRetry counts it again.
            if (state.counted) {
                state.counted = false;
                pendingCount--;
                if (pendingCount < 0) {
                    pendingCount = 0;
                }
            }
        }

        Logger2.info(decrypt_string.decrypt(new int[]{61927, 181, 130, 147, 149, 158, 180,
                        132, 143, 130, 131, 146, 139, 130, 149}),
                decrypt_string.decrypt(new int[]{6728, 44, 39, 27, 43, 32, 45, 44, 61, 36, 45, 58, 26, 45, 60, 58, 49,
                        1, 38, 27, 61, 42, 28, 32, 58, 45, 41, 44, 114, 104, 44, 39, 63, 38, 36, 39, 41, 44, 1, 44, 104, 117,
                        104}) + downloadId
                        + decrypt_string.decrypt(new int[]{3133, 17, 29, 79, 88, 73, 79, 68, 126, 82, 72, 83, 73, 29, 0, 29})
                        + state.retryCount + decrypt_string.decrypt(new int[]{30103, 187, 183, 250, 192, 246, 254, 227, 254, 249, 240, 197,
                        242, 227, 229, 238, 195, 246, 228, 252, 228, 212, 248, 226, 249, 227, 183, 170, 183}) + pendingCount);

        Downloader downloader = Downloader.getInstance(context);
        DownloadInfo info = downloader.getDownloadInfo(downloadId);

        // A download that no longer exists has its state discarded, so it is never retried again.
        if (info == null) {
            removeState(downloadId);
            return;
        }

        Logger2.error(decrypt_string.decrypt(new int[]{47570, 128, 183, 166, 160, 171,
                        129, 177, 186, 183, 182, 167, 190, 183, 160}),
                decrypt_string.decrypt(new int[]{28253, 57, 50, 14, 62, 53, 56, 57, 40, 49, 56, 47, 15, 56, 41, 47, 36,
                        20, 51, 14, 40, 63, 9, 53, 47, 56, 60, 57, 102737, 52, 57, 103}) + downloadId);

        int downloadStatus = info.getRealStatus();

        // Status -5, or -2 while reserved for Wi-Fi, is handed to the notifier's autoStart instead
        // of a direct restart, and the state is discarded. For -2 the reserve-Wi-Fi listener is
        // first told of the change with 4 and 3.
        if (downloadStatus == -5 || (downloadStatus == -2 && info.isPauseReserveOnWifi())) {//预留wifi
            if (downloadStatus == -2) {
                ReserveWifiStatusListener reserveWifiStatusListener = Downloader.getInstance(DownloadManager2.getAppContext()).getReserveWifiStatusListener();
                if (reserveWifiStatusListener != null) {
                    reserveWifiStatusListener.onStatusChanged(info, 4, 3);
                }
            }
            DownloadNotifier downloadNotifierMaster = DownloadManager2.getDownloadNotifier();
            if (downloadNotifierMaster != null) {
                downloadNotifierMaster.autoStart(Collections.singletonList(info), 3);
            }
            removeState(downloadId);
            return;
        }

        // Statuses -3 and -4 end retrying for good by dropping the state.
        if (downloadStatus == -3 || downloadStatus == -4) {
            removeState(downloadId);
            return;
        }

        // Only status -1 continues. Any other status keeps the state but leaves it uncounted.
        if (downloadStatus != -1) {
            return;
        }

        boolean shouldRetry = networkType != 0;

        // Without a network, only listener-driven states go on, and they are rescheduled below
        // rather than restarted.
        if (!shouldRetry) {
            if (state.retryEnabled) {
                // 无网络但已开启重试开关，继续处理
            } else {
                // 无网络且未开启重试开关，不恢复
                return;
            }
        }

        BaseException exception = info.getFailedException();

        // For space failures, a restart also needs enough free space under canResumeDownload.
        // Otherwise the task is rescheduled.
        if (shouldRetry && NetworkUtils.isInsufficientSpaceError(exception)) {
            shouldRetry = canResumeDownload(info, exception);
        }

        // Every attempt that gets this far counts toward maxRetryCount, whether it restarts or is
        // rescheduled.
        state.incrementRetryCount();

        if (shouldRetry) {
            Logger2.info(decrypt_string.decrypt(new int[]{52183, 133, 178, 163,
                            165, 174, 132, 180, 191, 178, 179, 162, 187, 178, 165}),
                    decrypt_string.decrypt(new int[]{28057, 253, 246, 202, 250, 241, 252, 253, 236, 245, 252,
                            235, 203, 252, 237, 235, 224, 163, 185, 235, 252, 234, 237, 248, 235, 237, 185, 237, 248,
                            234, 242, 181, 185, 179, 179, 179, 179, 179, 179, 185, 240, 253, 185, 164, 185}) + state.downloadId);
            state.setLastAttemptTime(System.currentTimeMillis());

            // Only timer-driven attempts grow the interval. Batched ones keep it, or had it reset
            // when bypassing.
            if (byUserOperation) {
                state.increaseInterval();
            }
            info.setRetryScheduleCount(state.retryCount);

            // Status is read again before restarting, so a change since the earlier getRealStatus
            // check skips the restart.
            if (info.getStatus() == -1) {
                downloader.restart(info.getId());
            }
        } else {
            if (byUserOperation) {
                state.increaseInterval();
            }
            // Rescheduling counts the task again and applies the same error filter and
            // maxRetryCount limit as a fresh failure.
            scheduleRetry(info, info.isOnlyWifi() || info.isPauseReserveOnWifi(), networkType);
        }
    }

    /**
     * A null or empty list means no code qualifies, so such errors are never retried.
     */
    private boolean containsErrorCode(RetryState state, int errorCode) {
        if (state.errorCodes == null || state.errorCodes.length == 0) {
            return false;
        }
        for (int code : state.errorCodes) {
            if (code == errorCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first lookup is unlocked for speed. The lookup is repeated under the lock so that two
     * callers for one id share a single state.
     */
    private RetryState getOrCreateState(int downloadId) {
        RetryState state = retryStates.get(downloadId);
        if (state == null) {
            synchronized (retryStates) {
                state = retryStates.get(downloadId);
                if (state == null) {
                    state = createState(downloadId);
                }
                // Runs for both found and new states inside the lock. Storing an existing state
                // again only replaces it with itself.
                retryStates.put(downloadId, state);
            }
        }
        return state;
    }

    private void removeState(int downloadId) {
        synchronized (retryStates) {
            retryStates.remove(downloadId);
        }
    }

    /**
     * Builds a state from the settings of this download. The network threshold comes from a plain
     * setting, and the remaining values come from an optional JSON object.
     */
    private RetryState createState(int downloadId) {
        DownloadSettings settings = DownloadSettings.getInstanceById(downloadId);

        int minNetworkType = settings.getIntOrDefault(decrypt_string.decrypt(new int[]{24060, 142, 153, 136, 142, 133, 163, 143, 159, 148, 153, 152, 137,
                144, 153}), 0);

        JSONObject config = settings.getObject(decrypt_string.decrypt(new int[]{21108, 6, 17, 0, 6, 13, 43, 7, 23, 28, 17, 16, 1, 24,
                17, 43, 23, 27, 26, 18, 29, 19}));
        // Defaults apply when the object or one of its keys is missing: 60 retries, with a 60 s
        // base interval and 60 s step. Retrying is disabled and no code list is set.
        int maxRetryCount = 60;
        int baseIntervalSec = 60;
        int intervalStepSec = 60;
        boolean retryEnabled = false;
        int[] errorCodes = null;

        if (config != null) {
            maxRetryCount = config.optInt(decrypt_string.decrypt(new int[]{32009, 100, 104, 113, 86, 106, 102, 124, 103, 125}), 60);
            baseIntervalSec = config.optInt(decrypt_string.decrypt(new int[]{57964, 5, 2, 24, 9, 30, 26, 13, 0, 51, 31, 9, 15}), 60);
            intervalStepSec = config.optInt(decrypt_string.decrypt(new int[]{40754, 91, 92, 70, 87, 64, 68, 83, 94, 109, 65, 87,
                    81, 109, 83, 81, 81, 87, 94, 87, 64, 83, 70, 91, 93, 92}), 60);
            // Listener mode requires API 21 or later, a listener already set, and the config flag
            // equal to 1. If any of these fails, the Handler path is used.
            retryEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && retryListener != null  && config.optInt(decrypt_string.decrypt(new int[]{39145, 156,
                    154, 140, 182, 131, 134, 139, 182, 154, 138, 129, 140, 141, 156, 133, 140, 155}), 0) == 1;
            errorCodes = parseErrorCodes(config.optString(decrypt_string.decrypt(new int[]{60368, 177, 188, 188, 191, 167, 143, 181, 162, 162,
                    191, 162, 143, 179, 191, 180, 181})));
        }

        // Seconds are converted to milliseconds here, and RetryState then raises them to its
        // minimums. For example, a configured base of 1 s becomes 1000 ms and then 3000 ms.
        return new RetryState(downloadId, minNetworkType, maxRetryCount,
                baseIntervalSec * 1000, intervalStepSec * 1000, retryEnabled, errorCodes);
    }

    /**
     * Returns null for an empty string. It also returns null when any piece fails to parse, so one
     * bad entry disables the whole list.
     */
    private int[] parseErrorCodes(String errorCodesStr) {
        if (TextUtils.isEmpty(errorCodesStr)) {
            return null;
        }
        try {
            String[] parts = errorCodesStr.split(decrypt_string.decrypt(new int[]{2872, 20}));
            if (parts.length <= 0) {
                return null;
            }
            int[] codes = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                // parseInt rejects surrounding spaces or empty pieces, and the throw is caught
                // below.
                codes[i] = Integer.parseInt(parts[i]);
            }
            return codes;
        } catch (Throwable ignored) {
        }
        return null;
    }

    @Override
    public void onForeground() {
        // Foreground is trigger source 4, background is 3, and neither bypasses the throttle.
        triggerRetries(4, false);
    }

    @Override
    public void onBackground() {
        triggerRetries(3, false);
    }

    /**
     * Source 2 bypasses the throttle, like network recovery. Source 5 from onRetryCheck is
     * throttled.
     */
    public void onForceRetry() {
        triggerRetries(2, true);
    }

    public void onRetryCheck() {
        triggerRetries(5, false);
    }

    /**
     * Maps the active connection to 2 for Wi-Fi, 1 for any other connected type, and 0 for none or
     * on any exception. The manager is fetched lazily if the network listener did not set it.
     */
    private int getNetworkType() {
        try {
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(decrypt_string.decrypt(new int[]{4933, 38, 42, 43, 43, 32, 38, 49, 44, 51, 44, 49, 60}));
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Returns 0 both for a missing network and for a network that exists but is not
            // connected.
            if (networkInfo != null && networkInfo.isConnected()) {
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return 2;
                }
                return 1;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * 空间不足时校验是否可以重启下载
     *
     * @param info  任务信息
     * @param error 异常
     * @return true 可以重启下载
     */
    private boolean canResumeDownload(DownloadInfo info, BaseException error) {
        // The variable holds free space at the temp path and stays 0 if the query throws, which
        // sends the check to the zero-space branch below.
        long downloadedBytes = 0;
        try {
            downloadedBytes = NetworkUtils.getAvailableSpaceBytes(info.getTempPath());
        } catch (BaseException e) {
            e.printStackTrace();
        }

        // The required amount comes from the exception when available. Otherwise it is the
        // remaining download size, for example 500 MB total with 200 MB done needs 300 MB.
        long requestedBytes = error instanceof InsufficientSpaceException
                ? ((InsufficientSpaceException) error).getRequiredSpaceBytes()
                : info.getTotalBytes() - info.getCurBytes();

        // 可用空间不足
        if (downloadedBytes < requestedBytes) {
            DownloadSettings configSettings = DownloadSettings.getInstanceById(info.getId());

            int enabled = configSettings.getIntOrDefault(decrypt_string.decrypt(new int[]{1916, 15, 12, 29, 31, 25, 35, 26, 21, 16, 16, 35, 12, 29, 14, 8,
                    35, 24, 19, 11, 18, 16, 19, 29, 24}), 0);

            // When there is too little space, a resume is allowed only if this setting equals 1.
            // Otherwise this returns false.
            if (enabled == 1) {
                if (downloadedBytes > 0) {
                    int minSegmentSizeMB = configSettings.getIntOrDefault(decrypt_string.decrypt(new int[]{25320, 155, 152, 137, 139, 141, 183, 142, 129, 132,
                            132, 183, 133, 129, 134, 183, 131, 141, 141, 152, 183, 133, 138}), 100);
                    // Example: with the default 100 MB and 150 MB free, the remainder is 50 MB, so
                    // a resume is allowed. With 80 MB free the remainder is negative, so it is
                    // refused. A setting of 0 or less skips this check and allows the resume.
                    long minSegmentSizeBytes = 1024L * 1024 * minSegmentSizeMB;
                    if (minSegmentSizeBytes > 0) {
                        long remainingBytes = downloadedBytes - minSegmentSizeBytes;
                        String msg = decrypt_string.decrypt(new int[]{35725, 255, 232, 249, 255, 244, 173, 254, 238, 229,
                                232, 233, 248, 225, 232, 183, 173, 236, 251, 236, 228, 225, 236, 239, 225, 232, 173,
                                176, 173}) + NetworkUtils.formatBytes(downloadedBytes)
                                + decrypt_string.decrypt(new int[]{6138, 183, 184, 214, 218, 151, 147, 148, 177, 159,
                                159, 138, 218, 199, 218})
                                + minSegmentSizeMB + decrypt_string.decrypt(new int[]{5924, 105, 102, 8, 4,
                                71, 69, 74, 96, 75, 83, 74, 72, 75, 69, 64, 4, 25, 4}) + NetworkUtils.formatBytes(remainingBytes)
                                + decrypt_string.decrypt(new int[]{21984, 173, 162});
                        String tag = decrypt_string.decrypt(new int[]{5511, 213, 226, 243, 245, 254, 212, 228, 239, 226,
                                227, 242, 235, 226, 245});
                        Logger2.info(tag, msg);
                        if (remainingBytes <= 0) {
                            Logger2.warn(tag, decrypt_string.decrypt(new int[]{33638, 2, 9, 53, 5, 14, 3, 2, 19, 10, 3, 20, 52, 3,
                                    18, 20, 31, 47, 8, 53, 19, 4, 50, 14, 20, 3, 7, 2, 92, 70, 5, 7, 8, 34, 9, 17, 8,
                                    10, 9, 7, 2, 70, 90, 91, 70, 86, 70, 74, 70, 5, 7, 8, 52, 3, 18, 20, 31, 70, 91, 70,
                                    0, 7, 10, 21, 3, 70, 71, 71, 71, 71}));
                            return false;
                        }
                    }
                    return true;
                } else {
                    // With no free space reported at all, a second setting equal to 1 still allows
                    // the resume.
                    if (configSettings.getIntOrDefault(decrypt_string.decrypt(new int[]{24877, 73, 66, 90, 67, 65, 66, 76, 73, 114, 90, 69, 72, 67,
                            114, 94, 93, 76, 78, 72, 114, 67, 72, 74, 76, 89, 68, 91, 72}), 0) == 1) {
                        return true;
                    }
                    return false;
                }
            } else {
                return false;
            }
        }

        // Reached when free space covers the request, so no setting is consulted.
        return true;
    }

    /**
     * Holds the fixed per-download limits together with mutable progress. counted marks membership
     * in pendingCount, and wifiOnly restricts batched retries to network type 2.
     */
    private static class RetryState {
        final int downloadId;
        final int minNetworkType;
        final int maxRetryCount;
        final int baseIntervalMs;
        final int intervalStepMs;
        final boolean retryEnabled;
        final int[] errorCodes;

        private int retryCount;
        private long lastAttemptTime;
        private int currentIntervalMs;
        private boolean wifiOnly;
        /**
         * Set by scheduleRetry and cleared by checkAndRestart, both under the retryStates lock.
         */
        private boolean counted;


        RetryState(int downloadId, int minNetworkType, int maxRetryCount,
                   int baseIntervalMs, int intervalStepMs, boolean retryEnabled,
                   int[] errorCodes) {
            // Minimums of 3 s for the base interval and 5 s for the step hold however low the
            // configured values are.
            if (baseIntervalMs < 3000) {
                baseIntervalMs = 3000;
            }
            if (intervalStepMs < 5000) {
                intervalStepMs = 5000;
            }

            this.downloadId = downloadId;
            this.minNetworkType = minNetworkType;
            this.maxRetryCount = maxRetryCount;
            this.baseIntervalMs = baseIntervalMs;
            this.intervalStepMs = intervalStepMs;
            this.retryEnabled = retryEnabled;
            this.errorCodes = errorCodes;

            this.currentIntervalMs = baseIntervalMs;
        }

        /**
         * Used only by the batched scan. The checks run in order: the task must be pending,
         * minNetworkType must be at least the trigger source, the limit must not be reached, and
         * Wi-Fi-only tasks need type 2. Time since the last attempt is checked too, unless
         * bypassed.
         */
        boolean shouldRetry(long now, int triggerSource, int currentNetwork, boolean bypassIntervalCheck) {
            if (!counted) {
                Logger2.info(decrypt_string.decrypt(new int[]{64288, 114, 69, 84, 82, 89,
                                115, 67, 72, 69, 68, 85, 76, 69, 82}),
                        decrypt_string.decrypt(new int[]{51390, 221, 223, 208, 236, 219, 202, 204, 199, 132, 158, 211,
                                247, 205, 233, 223, 215, 202, 215, 208, 217, 236, 219, 202, 204, 199, 158, 215, 205, 158, 216,
                                223, 210, 205, 219, 146, 158, 204, 219, 202, 203, 204, 208, 158, 216, 223, 210, 205, 219, 159,
                                159, 159}));
                return false;
            }
            if (minNetworkType < triggerSource) {
                return false;
            }
            if (retryCount >= maxRetryCount) {
                return false;
            }
            if (wifiOnly && currentNetwork != 2) {
                return false;
            }
            if (!bypassIntervalCheck) {
                // The gap is measured against the fixed base interval, not the growing current
                // interval. With a 60 s base, an attempt 40 s ago blocks a throttled trigger.
                if (now - lastAttemptTime < baseIntervalMs) {
                    return false;
                }
            }
            return true;
        }

        //间隔逐级递增
        synchronized void increaseInterval() {
            // Linear growth: with a 60 s base and 60 s step, the intervals go 60, 120, 180
            // seconds.
            currentIntervalMs += intervalStepMs;
        }

        // 设置最后一次尝试的时间
        synchronized void setLastAttemptTime(long time) {
            this.lastAttemptTime = time;
        }

        //增加重试次数
        synchronized void incrementRetryCount() {
            retryCount++;
        }

        // 重置重试间隔
        void resetInterval() {
            // Restores the first delay. It is used when there is no network or on a bypassing
            // trigger.
            currentIntervalMs = baseIntervalMs;
        }

        // 获取当前间隔时间
        int getCurrentInterval() {
            return currentIntervalMs;
        }
    }
}
