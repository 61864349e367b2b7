/*
 * Holds the downloader's process-wide configuration and shared services as static fields and hands
 * them out to the rest of the library. init applies a builder once, fills the core components left
 * unset with built-in defaults, registers a broadcast receiver, and then either prepares the
 * current process or starts a separate download service. Getters create most executors, HTTP
 * services and helpers lazily with double-checked locking on the class, so they also work before
 * init. Network requests go through downloadWithConnectionFallback and headConnectionFallback,
 * which try the configured service and the built-in OkHttp service in an order chosen by a
 * strategy number. Listener lists are guarded by their own locks, separate from the class lock
 * used for configuration.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.pool.SdkScheduledThreadPoolExecutor;
import com.bytedance.sdk.component.thread.pool.SdkThreadPoolExecutor;
import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DbLoadStatus;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.constants.LifecycleEvent;
import com.ss.android.socialbase.downloader.depend.TaskEventListener;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadEventHandler;
import com.ss.android.socialbase.downloader.depend.DownloadLifecycleListener;
import com.ss.android.socialbase.downloader.depend.ProcessStatusListener;
import com.ss.android.socialbase.downloader.depend.ExtraConfig;
import com.ss.android.socialbase.downloader.depend.NotificationClickCallback;
import com.ss.android.socialbase.downloader.download.NamedThreadFactory;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.foreground.AppForegroundMonitor;
import com.ss.android.socialbase.downloader.impls.DefaultChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.impls.DefaultChunkCntCalculator;
import com.ss.android.socialbase.downloader.impls.OkHttpDownloadService;

import com.ss.android.socialbase.downloader.impls.DownloadHandleService;
import com.ss.android.socialbase.downloader.impls.DownloadComponentFactory;
import com.ss.android.socialbase.downloader.impls.DownloadManagerImpl;
import com.ss.android.socialbase.downloader.impls.DownloadQueueManager;
import com.ss.android.socialbase.downloader.impls.DownloadServiceImpl;
import com.ss.android.socialbase.downloader.impls.IndependentServiceClient;
import com.ss.android.socialbase.downloader.impls.OkHttpHeadConnector;
import com.ss.android.socialbase.downloader.impls.RetryDelayTable;
import com.ss.android.socialbase.downloader.impls.UrlHashGenerator;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.NameValue;
import com.ss.android.socialbase.downloader.monitor.DownloadLaunchHandler;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.monitor.MonitorListener;
import com.ss.android.socialbase.downloader.monitor.AppLogHelper;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.network.DownloadDns;
import com.ss.android.socialbase.downloader.network.HeadConnectorFactory;
import com.ss.android.socialbase.downloader.network.HeadResponse;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.json.JSONObject;

public class DownloadManager2 {
    private static volatile ChunkAdjustCalculator chunkAdjustCalculator;
    private static volatile ExecutorService mixFrequentDownloadExecutor;
    private static volatile ExecutorService mixDefaultDownloadExecutor;
    private static volatile DownloadEventHandler downloadEventHandler;
    private static volatile HeadConnectorFactory headHttpService;
    private static volatile ComponentFactory componentFactory;
    /**
     * Set from the builder only when its value is nonzero; a zero keeps the current value.
     */
    private static int downloadExpSwitch;
    private static volatile DownloadMonitorConfigHolder monitorConfig;
    private static volatile DownloadCacheStore downloadCache;
    private static volatile DownloadDns downloadDns;
    private static MonitorListener monitorListener;
    private static volatile ExecutorService cpuThreadExecutor;
    private static volatile ChunkCntCalculator chunkCntCalculator;
    private static volatile TTNetHandler ttNetHandler;
    private static volatile DownloadDns defaultDns;
    private static volatile DownloadServiceApi componentServiceApi;
    private static volatile DownloadQueueManager downloadQueueManager;
    private static volatile ExecutorService ioThreadExecutor;
    private static volatile RetryDelayProvider retryDelayProvider;
    private static volatile DownloadReceiver downloadReceiver;
    private static volatile HeadConnectorFactory defaultHeadHttpService;
    private static ReserveWifiStatusListener reserveWifiStatusListener;
    private static volatile IDownloadHttpService httpService;
    private static volatile ExecutorService dbThreadExecutor;
    private static volatile NotificationClickCallback notificationClickCallback;
    private static volatile DownloadNotifier downloadNotifier;
    private static volatile DbLoadStatus dbLoadStatus;
    private static volatile AppLogHelper appLogHelper;
    private static volatile DownloadLaunchHandler downloadLaunchHandler;
    /**
     * Builder values of zero or less are ignored, and init then clamps anything still outside 1 to
     * CPU_THREAD_COUNT down or up to CPU_THREAD_COUNT.
     */
    private static int maxDownloadPoolSize;
    /**
     * Recomputed by every setHttpService call. It becomes true once any configured HTTP service is
     * stored and stays true, because a null argument never clears the service.
     */
    private static boolean httpServiceAvailable;
    private static volatile ScheduledExecutorService scheduledExecutor;
    private static volatile ExecutorService mixApkDownloadExecutor;
    private static volatile Context appContext;
    private static volatile ExtraConfig downloadSetting;
    private static volatile ExecutorService chunkThreadExecutor;
    private static volatile ExecutorService okHttpDispatcherExecutor;
    private static volatile DownloadServiceApi downloadServiceApi;
    private static volatile IDownloadHttpService defaultHttpService;
    private static volatile IdGenerator idGenerator;
    /**
     * Listeners added through addTaskListener. Appends are synchronized on the list itself, and
     * duplicates are kept.
     */
    private static volatile List<ProcessStatusListener> taskListeners = new ArrayList<>();
    /**
     * Switched on only by the builder or by startDownloadService; a failed startDownloadService is
     * the one path that turns it back off.
     */
    private static volatile boolean downloadInMultiProcess = false;
    private static volatile OkHttpClient okHttpClient = null;
    /**
     * Filled at most once from a builder, since addDownloadCompleteHandlers adds only while the
     * list is empty.
     */
    private static final List<DownloadCompleteHandler> downloadCompleteHandlers = new ArrayList<>();
    /**
     * Prevents registering the receiver twice. It is set only after registerReceiver returns and
     * cleared only by a successful unregister.
     */
    private static boolean receiverRegistered = false;
    /**
     * One more than the processor count, for example 9 on an eight-core device. It sizes the CPU
     * pool, the mixed default download pool and the database pool, and it is the upper limit for
     * maxDownloadPoolSize.
     */
    private static final int CPU_THREAD_COUNT = Runtime.getRuntime().availableProcessors() + 1;
    /**
     * Twice the processor count plus one, for example 17 on an eight-core device; it sizes only
     * the chunk pool.
     */
    private static final int CHUNK_THREAD_COUNT = (Runtime.getRuntime().availableProcessors() * 2) + 1;
    private static final int MIX_DEFAULT_THREAD_COUNT = CPU_THREAD_COUNT;
    private static final int DB_THREAD_COUNT = MIX_DEFAULT_THREAD_COUNT;
    /**
     * Default write buffer of 8192 bytes. A builder value replaces it only when larger than 1024,
     * so a request for 1024 or 512 leaves 8192 in place.
     */
    private static int writeBufferSize = 8192;
    /**
     * Lifecycle listeners, kept free of duplicates and emptied after a DESTROY event has been
     * delivered.
     */
    private static final List<DownloadLifecycleListener> lifecycleListeners = new ArrayList<>();
    private static final List<TaskEventListener> taskEventListeners = new ArrayList<>();
    /**
     * Starts as true, but applyBuilderConfig overwrites it with the builder's value on every call.
     */
    private static boolean needAutoRefreshUnSuccessTask = true;
    private static boolean switchDefaultEnabled = false;
    /**
     * Set at the end of init under the class lock; volatile so isInitialized can read it without
     * taking the lock.
     */
    private static volatile boolean initialized = false;

    private DownloadManager2() {
    }

    /**
     * Supplies replaceable components. Within this class only createInfoStore is called, from init
     * and getComponentServiceApi, to build the download-process service API.
     */
    public interface ComponentFactory {

        TaskNotifier createTaskNotifier();

        DownloadServiceApi createInfoStore();

        DownloadCacheStore createExecutor(Callback2 callback2);

        interface Callback2 {
            void onComplete();
        }
    }

    /**
     * Runs once per process under the class lock; a second call only logs an error and returns, so
     * a later builder's settings take effect only through applyBuilder. The builder is applied
     * first so its components win over the defaults created below. The receiver and process setup
     * run after it because they need the appContext the builder supplies.
     */
    static void init(final DownloaderBuilder downloaderBuilder) {
        synchronized (DownloadManager2.class) {
            if (initialized) {
                Logger2.error(decrypt_string.decrypt(new int[]{14705, 53, 30, 6, 31, 29, 30, 16, 21, 50, 30, 28, 1, 30, 31, 20, 31, 5, 60, 16, 31, 16, 22, 20, 3}), decrypt_string.decrypt(new int[]{54681, 250, 246, 244, 233, 246, 247, 252, 247, 237, 185, 241, 248, 234, 185, 240, 247, 240, 237}));
                return;
            }
            // Read before the builder is applied, because applyBuilderConfig can switch
            // downloadInMultiProcess on. Comparing the value before and after shows whether this
            // very call turned multi-process mode on.
            final boolean wasMultiProcess = downloadInMultiProcess;
            applyBuilderConfig(downloaderBuilder);
            if (componentFactory == null) {
                componentFactory = new DownloadComponentFactory();
            }
            if (downloadCache == null) {
                downloadCache = new DownloadManagerImpl();
            }
            if (downloadServiceApi == null) {
                downloadServiceApi = new DownloadServiceImpl();
            }
            // When no service API exists yet, it comes from the factory's createInfoStore, since
            // componentFactory was just given a default above. A factory set after this point no
            // longer changes the API.
            if (componentServiceApi == null && componentFactory != null) {
                componentServiceApi = componentFactory.createInfoStore();
            }
            if (idGenerator == null) {
                idGenerator = new UrlHashGenerator();
            }
            if (downloadQueueManager == null) {
                downloadQueueManager = new DownloadQueueManager();
            }
            if (chunkCntCalculator == null) {
                chunkCntCalculator = new DefaultChunkCntCalculator();
            }
            if (chunkAdjustCalculator == null) {
                chunkAdjustCalculator = new DefaultChunkAdjustCalculator();
            }
            if (retryDelayProvider == null) {
                retryDelayProvider = new RetryDelayTable(null);
            }
            // On an eight-core device CPU_THREAD_COUNT is 9: an unset size of 0 or a requested 20
            // becomes 9, while a requested 4 stays 4.
            if (maxDownloadPoolSize <= 0 || maxDownloadPoolSize > CPU_THREAD_COUNT) {
                maxDownloadPoolSize = CPU_THREAD_COUNT;
            }
            // Uses appContext, so it has to follow applyBuilderConfig.
            registerDownloadReceiver();
            // The current process is prepared in place unless this call has just turned on
            // multi-process mode from outside the download service process. In that single case
            // the separate service is started instead.
            if (!downloadInMultiProcess || wasMultiProcess || DownloadUtils.isDownloadServiceProcess()) {
                // On the main thread the setup is handed to the IO pool, which is the CPU pool
                // when no IO executor is set, so init does not block the UI thread. On any other
                // thread it runs inline.
                if (DownloadUtils.isMainThread()) {
                    ExecutorService service = getIOThreadExecutor();
                    if (service != null) {
                        service.execute(new Runnable() {
                            @Override
                            public void run() {
                                Context context = getAppContext();
                                if ((context != null)) {
                                    DownloadUtils.initProcess(context);
                                }

                            }

                        });
                    }
                } else {
                    Context context = getAppContext();
                    if ((context != null)) {
                        DownloadUtils.initProcess(context);
                    }

                }

            } else {
                // switched to multi-process mode by this call: start the separate download service
                getComponentServiceApi().startService();
            }

            // Runs before initialized is published, so the default names are already filled once
            // isInitialized reports true.
            initDefaultConstants();
            initialized = true;
            return;
        }

    }

    /**
     * Applies a builder again without init's once-only guard. It creates no default components and
     * does not touch the receiver or the process setup. It holds the same class lock as init, so
     * the two never interleave.
     */
    static synchronized void applyBuilder(DownloaderBuilder downloaderBuilder) {
        applyBuilderConfig(downloaderBuilder);
        return;
    }

    /**
     * Copies each builder value that is set into the matching field. Null objects and zero numbers
     * leave the current value in place, so a partial builder changes only what it names. Both
     * callers hold the class lock.
     */
    private static void applyBuilderConfig(DownloaderBuilder downloaderBuilder) {

        if (downloaderBuilder != null) {
            // setAppContext keeps only the first context, so a later builder cannot replace it.
            if (downloaderBuilder.getContext() != null) {
                setAppContext(downloaderBuilder.getContext());
            }
            if (downloaderBuilder.getDownloadCache() != null) {
                setDownloadCache(downloaderBuilder.getDownloadCache());
            }
            if (downloaderBuilder.getIdGenerator() != null) {
                setIdGenerator(downloaderBuilder.getIdGenerator());
            }
            if (downloaderBuilder.getChunkCntCalculator() != null) {
                setChunkCntCalculator(downloaderBuilder.getChunkCntCalculator());
            }
            if (downloaderBuilder.getNotificationClickCallback() != null) {
                setNotificationClickCallback(downloaderBuilder.getNotificationClickCallback());
            }
            // Zero means unset. Negative values reach setMaxDownloadPoolSize, which ignores them
            // as well.
            if (downloaderBuilder.getMaxDownloadPoolSize() != 0) {
                setMaxDownloadPoolSize(downloaderBuilder.getMaxDownloadPoolSize());
            }
            if (downloaderBuilder.getHttpService() != null) {
                setHttpService(downloaderBuilder.getHttpService());
            }
            if (downloaderBuilder.getHeadHttpService() != null) {
                setHeadHttpService(downloaderBuilder.getHeadHttpService());
            }
            if (downloaderBuilder.getDownloadLaunchHandler() != null) {
                setDownloadLaunchHandler(downloaderBuilder.getDownloadLaunchHandler());
            }
            if (downloaderBuilder.getCPUThreadExecutor() != null) {
                setCpuThreadExecutor(downloaderBuilder.getCPUThreadExecutor());
            }
            if (downloaderBuilder.getIOThreadExecutor() != null) {
                setIOThreadExecutor(downloaderBuilder.getIOThreadExecutor());
            }
            if (downloaderBuilder.getMixDefaultDownloadExecutor() != null) {
                setMixDefaultDownloadExecutor(downloaderBuilder.getMixDefaultDownloadExecutor());
            }
            if (downloaderBuilder.getMixFrequentDownloadExecutor() != null) {
                setMixFrequentDownloadExecutor(downloaderBuilder.getMixFrequentDownloadExecutor());
            }
            if (downloaderBuilder.getMixApkDownloadExecutor() != null) {
                setMixApkDownloadExecutor(downloaderBuilder.getMixApkDownloadExecutor());
            }
            if (downloaderBuilder.getDBThreadExecutor() != null) {
                setDBThreadExecutor(downloaderBuilder.getDBThreadExecutor());
            }
            if (downloaderBuilder.getChunkThreadExecutor() != null) {
                setChunkThreadExecutor(downloaderBuilder.getChunkThreadExecutor());
            }
            if (downloaderBuilder.getOkHttpDispatcherExecutor() != null) {
                setOkHttpDispatcherExecutor(downloaderBuilder.getOkHttpDispatcherExecutor());
            }
            // isEmpty is called directly on the builder's list, so the builder has to return a
            // list here, never null.
            if (!downloaderBuilder.getDownloadCompleteHandlers().isEmpty()) {
                addDownloadCompleteHandlers(downloaderBuilder.getDownloadCompleteHandlers());
            }
            if (downloaderBuilder.getMonitorConfig() != null) {
                monitorConfig = downloaderBuilder.getMonitorConfig();
            }
            if (downloaderBuilder.getWriteBufferSize() > 1024) {
                writeBufferSize = downloaderBuilder.getWriteBufferSize();
            }
            if (downloaderBuilder.getChunkAdjustCalculator() != null) {
                setChunkAdjustCalculator(downloaderBuilder.getChunkAdjustCalculator());
            }
            // A builder can only turn multi-process mode on; a builder without it leaves an
            // earlier true in place.
            if (downloaderBuilder.isDownloadInMultiProcess()) {
                downloadInMultiProcess = true;
            }
            if (downloaderBuilder.getDownloadExpSwitch() != 0) {
                DownloadManager2.downloadExpSwitch = downloaderBuilder.getDownloadExpSwitch();
            }
            if (downloaderBuilder.getDownloadSetting() != null) {
                setDownloadSetting(downloaderBuilder.getDownloadSetting());
            }
            if (downloaderBuilder.getDownloadDns() != null) {
                downloadDns = downloaderBuilder.getDownloadDns();
            }
            // The TTNet handler decides both HTTP services. When it is enabled its own services
            // are used; otherwise the built-in OkHttp services are stored as the configured ones.
            // Because this runs after the builder's own HTTP and HEAD services were set, a handler
            // replaces them. A null service from an enabled handler leaves the previous one in
            // place, since the setters ignore null.
            if (downloaderBuilder.getTTNetHandler() != null) {
                ttNetHandler = downloaderBuilder.getTTNetHandler();
                if (ttNetHandler.isEnabled()) {
                    setHttpService(ttNetHandler.getHttpService());
                    setHeadHttpService(ttNetHandler.getHeadHttpService());
                } else {
                    setHttpService(getDefaultHttpService());
                    setHeadHttpService(getDefaultHeadHttpService());
                }
            }
            // Unlike the other settings, this one is copied unconditionally, so every builder
            // resets it to its own value.
            setNeedAutoRefreshUnSuccessTask(downloaderBuilder.needAutoRefreshUnSuccessTask());
            if (downloaderBuilder.getDownloadMonitorListener() != null) {
                setMonitorListener(downloaderBuilder.getDownloadMonitorListener());
            }
        }

    }

    /**
     * Creates the receiver object once and registers it for a single action at most once. Any
     * failure, including a null appContext, is printed and leaves receiverRegistered false. Its
     * only caller is init, which runs once, so the registration is not attempted again.
     */
    private static void registerDownloadReceiver() {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
        }

        if (receiverRegistered) {
            return;
        }

        // The one action the receiver listens for; it is placed in a fresh filter that holds only
        // this action.
        String action = decrypt_string.decrypt(new int[]{40234, 75, 68, 78, 88, 69, 67, 78, 4, 68, 79, 94, 4, 73, 69, 68, 68, 4, 105, 101, 100, 100, 111, 105, 126, 99, 124, 99, 126, 115, 117, 105, 98, 107, 100, 109, 111});
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(action);
            // From API 33 a receiver registered at run time must say whether other apps may reach
            // it; from API 34 leaving it out throws, and the receiver would never be registered.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(downloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(downloadReceiver, intentFilter);
            }
            receiverRegistered = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters only when an earlier registration succeeded and a context exists, then clears
     * the flag. Framework exceptions are printed and leave the flag as it was.
     */
    static synchronized void unregisterDownloadReceiver() {
        try {
            if (receiverRegistered && downloadReceiver != null && (appContext != null)) {
                appContext.unregisterReceiver(downloadReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Switches to multi-process mode by starting DownloadHandleService with an action intent. The
     * flag is set before the start so repeated calls do nothing. It is reset on any failure so a
     * later call can try again. When the caller is not itself the download service process, the
     * component service API's startService is also called.
     */
    public static void startDownloadService() {
        synchronized (DownloadManager2.class) {
            if (downloadInMultiProcess) {
                return;
            }
            downloadInMultiProcess = true;

            try {
                Intent intent = new Intent(getAppContext(), DownloadHandleService.class);
                intent.setAction(decrypt_string.decrypt(new int[]{51473, 114, 126, 124, 63, 98, 98, 63, 112, 127, 117, 99, 126, 120, 117, 63, 117, 126, 102, 127, 125, 126, 112, 117, 116, 99, 63, 112, 114, 101, 120, 126, 127, 63, 92, 68, 93, 69, 88, 78, 65, 67, 94, 82, 84, 66, 66, 78, 95, 94, 69, 88, 87, 72}));
                getAppContext().startService(intent);
                if (!DownloadUtils.isDownloadServiceProcess()) {
                    getComponentServiceApi().startService();
                }
            } catch (Throwable ex) {
                downloadInMultiProcess = false;
                ex.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on the class, so it waits for a running init or startDownloadService to finish.
     */
    public static synchronized boolean isDownloadInMultiProcess() {
        return downloadInMultiProcess;
    }

    public static IDownloadHttpService getHttpService() {
        return httpService;
    }

    /**
     * Null is ignored. The same listener can be added more than once and is then stored twice.
     */
    public static void addTaskListener(ProcessStatusListener taskStatusListener) {
        if (taskStatusListener == null) {
            return;
        }

        synchronized (taskListeners) {
            taskListeners.add(taskStatusListener);
            return;
        }
    }

    /**
     * Returns the shared list itself, not a copy; the lock is held only while the reference is
     * read.
     */
    public static List<ProcessStatusListener> getDownloadTaskListeners() {
        synchronized (taskListeners) {
            return taskListeners;
        }
    }

    /**
     * Adding null or an already registered listener does nothing, so each listener is notified at
     * most once per event.
     */
    public static void addLifecycleListener(DownloadLifecycleListener lifecycleListener) {
        synchronized (lifecycleListeners) {
            if (lifecycleListener != null) {
                if (lifecycleListeners.contains(lifecycleListener)) {
                    return;
                } else {
                    lifecycleListeners.add(lifecycleListener);
                }
                return;
            }
            return;
        }
    }

    /**
     * Null or an unknown listener is ignored.
     */
    public static void removeLifecycleListener(DownloadLifecycleListener lifecycleListener) {
        synchronized (lifecycleListeners) {
            if (lifecycleListener != null) {
                if (lifecycleListeners.contains(lifecycleListener)) {
                    lifecycleListeners.remove(lifecycleListener);
                    return;
                }
                return;
            }
            return;
        }
    }

    /**
     * Calls onStart for START and onDestroy for DESTROY on each non-null listener in registration
     * order, holding the list lock. Any other event value reaches no listener.
     */
    public static void notifyLifecycleEvent(LifecycleEvent lifecycleEvent) {
        synchronized (lifecycleListeners) {
            Iterator<DownloadLifecycleListener> iterator = lifecycleListeners.iterator();
            while (iterator.hasNext()) {
                DownloadLifecycleListener lifecycleListener = iterator.next();
                if (lifecycleListener != null) {
                    if (lifecycleEvent == LifecycleEvent.START) {
                        lifecycleListener.onStart();
                    } else if (lifecycleEvent == LifecycleEvent.DESTROY) {
                        lifecycleListener.onDestroy();
                    }

                }

            }

            // listeners are dropped once the destroy event has been delivered
            if (lifecycleEvent == LifecycleEvent.DESTROY) {
                lifecycleListeners.clear();
                return;
            }
            return;
        }
    }

    /**
     * Listeners are called in registration order while holding the list lock; null entries are
     * skipped.
     */
    public static void dispatchTaskStartEvent(DownloadTask downloadTask, int eventType) {
        synchronized (taskEventListeners) {
            Iterator<TaskEventListener> listenerIterator = taskEventListeners.iterator();
            while (listenerIterator.hasNext()) {
                TaskEventListener listener = listenerIterator.next();
                if (listener != null) {
                    listener.onTaskStart(downloadTask, eventType);
                }
            }
        }
    }

    /**
     * Same order and locking as dispatchTaskStartEvent, calling onTaskEnd instead.
     */
    public static void dispatchTaskEndEvent(DownloadTask downloadTask, int eventType) {
        synchronized (taskEventListeners) {
            Iterator<TaskEventListener> listenerIterator = taskEventListeners.iterator();
            while (listenerIterator.hasNext()) {
                TaskEventListener listener = listenerIterator.next();
                if (listener != null) {
                    listener.onTaskEnd(downloadTask, eventType);
                }
            }
        }
    }

    public static HeadConnectorFactory getHeadHttpService() {
        return headHttpService;
    }

    public static DownloadLaunchHandler getDownloadLaunchHandler() {
        return downloadLaunchHandler;
    }

    /**
     * Uses strategy 0 and no extra header value. The configured service is tried first and the
     * built-in OkHttp service second, unless allowFallback is false, which limits the call to the
     * configured service.
     */
    public static DownloadConnection downloadWithConnection(boolean allowFallback, int maxBytes, String url,
                                                            List<NameValue> headers) throws Exception {
        return downloadWithConnectionFallback(allowFallback, maxBytes, url, null, headers, 0, false, null);
    }

    /**
     * Chooses which HTTP services to try and returns the first non-null connection. A non-empty
     * headerValue is added as an extra request header and forces strategy 1, the default service
     * only. Otherwise allowFallback false forces strategy 2, the configured service only, and if
     * neither applies the given strategy is used as is. A service that returns null is passed over
     * without being recorded, while a thrown exception is kept and the next service tried. Example
     * with strategy 0: the configured service throws, the default one returns a connection, and
     * that connection is returned.
     */
    public static DownloadConnection downloadWithConnectionFallback(boolean allowFallback, int maxBytes, String url,
                                                                    String headerValue, List<NameValue> headers,
                                                                    int serviceStrategy, boolean needMonitor,
                                                                    DownloadInfo downloadInfo) throws Exception {
        List<NameValue> requestHeaders;
        if (!TextUtils.isEmpty(headerValue)) {
            // The extra header goes into the caller's own list when one is given, so that list
            // still holds the header after the call. A new list is made only when headers is null.
            if (headers == null) {
                requestHeaders = new ArrayList<>();
            } else {
                requestHeaders = headers;
            }
            // Adds a header under a fixed name carrying headerValue.
            requestHeaders.add(new NameValue(decrypt_string.decrypt(new int[]{56160, 19, 19, 63, 4, 63, 18, 5, 17, 21, 5, 19, 20, 63, 8, 15, 19, 20, 63, 9, 16, 63, 81, 81, 84}), headerValue));
            serviceStrategy = 1;
        } else if (!allowFallback) {
            serviceStrategy = 2;
            requestHeaders = headers;
        } else {
            requestHeaders = headers;
        }
        int[] serviceTypes = getServiceTypeOrder(serviceStrategy);
        Exception lastException = null;
        for (int serviceType : serviceTypes) {
            try {
                DownloadConnection connection = downloadWithService(maxBytes, url, headerValue, requestHeaders, serviceType, needMonitor, downloadInfo);
                if (connection != null) {
                    return connection;
                }
            } catch (Exception e) {
                lastException = e;
                // An expired re-download that fails while sending conditional headers is rethrown
                // at once, instead of being retried on the next service.
                if (downloadInfo != null && downloadInfo.isExpiredRedownload() && DownloadUtils.isExpiredRedownloadError(e)
                        && DownloadUtils.hasConditionalHeaders(requestHeaders)) {
                    Logger2.warnWithDefaultTag(decrypt_string.decrypt(new int[]{56560, 148, 147, 145, 147, 152, 202, 202, 152, 132, 132, 128, 208, 149, 136, 147, 149, 128, 132, 153, 159, 158, 208, 195, 192, 196, 220, 208, 132, 152, 130, 159, 135, 208, 149, 136, 147, 149, 128, 153, 132, 159, 158, 220, 208, 158, 159, 132, 208, 130, 149, 132, 130, 137, 208}) + e);
                    throw e;
                }
            }
        }
        // After every service has been tried, the last recorded exception is thrown even if a
        // later service returned null. With no exception at all the result is null, for example
        // when both services returned null.
        if (lastException != null) {
            throw lastException;
        }
        return null;
    }

    /**
     * Picks the configured service for type 1 and the built-in OkHttp service for any other type.
     * An absent configured service becomes BaseException 1022, wrapping an IOException with the
     * type appended. When needMonitor is set, the call's duration is reported to DownloadMonitor
     * in every outcome: with the exception for an IOException, with no exception for any other
     * throwable, and with the connection on success. The error is always rethrown.
     */
    private static DownloadConnection downloadWithService(int maxBytes, String url, String headerValue,
                                                          List<NameValue> headers, int serviceType,
                                                          boolean needMonitor, DownloadInfo downloadInfo)
            throws BaseException, IOException {
        IDownloadHttpService service;
        if (serviceType == 1) {
            service = getHttpService();
        } else {
            service = getDefaultHttpService();
        }
        if (service == null) {
            throw new BaseException(1022, new IOException(decrypt_string.decrypt(new int[]{32212, 188, 160, 160, 164, 135, 177, 166, 162, 189, 183, 177, 244, 186, 187, 160, 244, 177, 172, 189, 167, 160, 248, 244, 186, 177, 160, 152, 189, 182, 244, 233, 244}) + serviceType));
        }
        // Stays 0 when the call is not monitored, since the elapsed time is then never read.
        long startTime = 0L;
        DownloadConnection connection;
        try {
            if (needMonitor) {
                startTime = System.currentTimeMillis();
            }
            connection = service.downloadWithConnection(maxBytes, url, headers);
        } catch (IOException e) {
            if (needMonitor) {
                DownloadMonitor.reportNetworkException(null, url, headerValue, System.currentTimeMillis() - startTime,
                        decrypt_string.decrypt(new int[]{19819, 12, 14, 31}), serviceType, e, downloadInfo);
            }
            throw e;
        } catch (Throwable e) {
            if (needMonitor) {
                DownloadMonitor.reportNetworkException(null, url, headerValue, System.currentTimeMillis() - startTime,
                        decrypt_string.decrypt(new int[]{19819, 12, 14, 31}), serviceType, null, downloadInfo);
            }
            throw e;
        }
        if (needMonitor) {
            DownloadMonitor.reportNetworkException(connection, url, headerValue, System.currentTimeMillis() - startTime,
                    decrypt_string.decrypt(new int[]{22416, 247, 245, 228}), serviceType, null, downloadInfo);
        }
        return connection;
    }

    /**
     * Uses strategy 0: the configured HEAD service first, then the default one.
     */
    public static HeadResponse headConnection(String url, List<NameValue> headers) throws Exception {
        return headConnectionFallback(url, headers, 0, false, null);
    }

    /**
     * Same fallback loop as downloadWithConnectionFallback, without its header injection or early
     * rethrow. Each listed service is tried in turn and the first non-null response is returned.
     * The last exception is thrown only when no service succeeds.
     */
    public static HeadResponse headConnectionFallback(String url, List<NameValue> headers, int serviceStrategy,
                                                      boolean needMonitor, DownloadInfo downloadInfo)
            throws Exception {
        int[] serviceTypes = getServiceTypeOrder(serviceStrategy);
        Exception lastException = null;
        for (int serviceType : serviceTypes) {
            try {
                HeadResponse response = headWithService(url, headers, serviceType, needMonitor, downloadInfo);
                if (response != null) {
                    return response;
                }
            } catch (Exception e) {
                lastException = e;
            }
        }
        if (lastException != null) {
            throw lastException;
        }
        return null;
    }

    /**
     * Mirrors downloadWithService for HEAD requests: type 1 uses the configured HEAD factory, any
     * other type the built-in OkHttp one, and an absent factory becomes BaseException 1022.
     * Monitoring passes no header value and reports under its own labels.
     */
    private static HeadResponse headWithService(String url, List<NameValue> headers, int serviceType,
                                                boolean needMonitor, DownloadInfo downloadInfo)
            throws BaseException, IOException {
        HeadConnectorFactory service;
        if (serviceType == 1) {
            service = getHeadHttpService();
        } else {
            service = getDefaultHeadHttpService();
        }
        if (service == null) {
            throw new BaseException(1022, new IOException(decrypt_string.decrypt(new int[]{34393, 49, 45, 45, 41, 10, 60, 43, 47, 48, 58, 60, 121, 55, 54, 45, 121, 60, 33, 48, 42, 45, 117, 121, 55, 60, 45, 21, 48, 59, 121, 100, 121}) + serviceType));
        }
        long startTime = 0L;
        HeadResponse response;
        try {
            if (needMonitor) {
                startTime = System.currentTimeMillis();
            }
            response = service.createHeadConnection(url, headers);
        } catch (IOException e) {
            if (needMonitor) {
                DownloadMonitor.reportNetworkException(null, url, null, System.currentTimeMillis() - startTime,
                        decrypt_string.decrypt(new int[]{45457, 249, 244, 240, 245}), serviceType, e, downloadInfo);
            }
            throw e;
        } catch (Throwable e) {
            if (needMonitor) {
                DownloadMonitor.reportNetworkException(null, url, null, System.currentTimeMillis() - startTime,
                        decrypt_string.decrypt(new int[]{45457, 249, 244, 240, 245}), serviceType, null, downloadInfo);
            }
            throw e;
        }
        if (needMonitor) {
            DownloadMonitor.reportNetworkException(response, url, null, System.currentTimeMillis() - startTime,
                    decrypt_string.decrypt(new int[]{48381, 149, 152, 156, 153}), serviceType, null, downloadInfo);
        }
        return response;
    }

    // service type 1 is the configured service, 0 the built-in default
    private static int[] getServiceTypeOrder(int serviceStrategy) {
        if (serviceStrategy != 1) {
            if (serviceStrategy != 2) {
                if (serviceStrategy != 3) {
                    return new int[]{1, 0};
                }
                return new int[]{0, 1};
            }
            return new int[]{1};
        }
        return new int[]{0};
    }

    /**
     * Double-checked locking on the volatile field. The unlocked read skips the class lock once
     * the service exists, and the second check under the lock keeps two threads from each creating
     * one.
     */
    public static IDownloadHttpService getDefaultHttpService() {
        if (defaultHttpService == null) {
            synchronized (DownloadManager2.class) {
                if (defaultHttpService == null) {
                    defaultHttpService = new OkHttpDownloadService();
                }
            }
        }
        return defaultHttpService;
    }

    /**
     * Same lazy, double-checked creation as getDefaultHttpService, applied to the HEAD connector.
     */
    public static HeadConnectorFactory getDefaultHeadHttpService() {
        if (defaultHeadHttpService == null) {
            synchronized (DownloadManager2.class) {
                if (defaultHeadHttpService == null) {
                    defaultHeadHttpService = new OkHttpHeadConnector();
                }
            }
        }
        return defaultHeadHttpService;
    }

    /**
     * Null is ignored. When the download cache is the built-in DownloadManagerImpl, setting a
     * callback also calls its scheduleCheck.
     */
    public static synchronized void setNotificationClickCallback(NotificationClickCallback notificationClickCallback) {
        if (notificationClickCallback != null) {
            DownloadManager2.notificationClickCallback = notificationClickCallback;
            if (downloadCache instanceof DownloadManagerImpl) {
                ((DownloadManagerImpl) downloadCache).scheduleCheck();
            }
        }
    }

    /**
     * These executor setters ignore null, so a builder can replace a pool but never clear it.
     * Tasks already submitted to an earlier pool stay there.
     */
    private static void setCpuThreadExecutor(ExecutorService cpuThreadExecutor) {
        if (cpuThreadExecutor != null) {
            DownloadManager2.cpuThreadExecutor = cpuThreadExecutor;
        }
    }

    private static void setIOThreadExecutor(ExecutorService iOThreadExecutor) {
        if (iOThreadExecutor != null) {
            ioThreadExecutor = iOThreadExecutor;
        }
    }

    private static void setMixDefaultDownloadExecutor(ExecutorService mixDefaultDownloadExecutor) {
        if (mixDefaultDownloadExecutor != null) {
            DownloadManager2.mixDefaultDownloadExecutor = mixDefaultDownloadExecutor;
        }
    }

    private static void setMixFrequentDownloadExecutor(ExecutorService mixFrequentDownloadExecutor) {
        if (mixFrequentDownloadExecutor != null) {
            DownloadManager2.mixFrequentDownloadExecutor = mixFrequentDownloadExecutor;
        }
    }

    private static void setMixApkDownloadExecutor(ExecutorService mixApkDownloadExecutor) {
        if (mixApkDownloadExecutor != null) {
            DownloadManager2.mixApkDownloadExecutor = mixApkDownloadExecutor;
        }
    }

    private static void setDBThreadExecutor(ExecutorService dBThreadExecutor) {
        if (dBThreadExecutor != null) {
            dbThreadExecutor = dBThreadExecutor;
        }
    }

    /**
     * Public, unlike most executor setters, so the chunk pool can be replaced outside a builder;
     * null is ignored.
     */
    public static void setChunkThreadExecutor(ExecutorService chunkThreadExecutor) {
        if (chunkThreadExecutor != null) {
            DownloadManager2.chunkThreadExecutor = chunkThreadExecutor;
        }
    }

    /**
     * Read only by createOkHttpClientBuilder, so it reaches the shared client only if it is set
     * before getOkHttpClient first builds it.
     */
    public static void setOkHttpDispatcherExecutor(ExecutorService okHttpDispatcherExecutor) {
        if (okHttpDispatcherExecutor != null) {
            DownloadManager2.okHttpDispatcherExecutor = okHttpDispatcherExecutor;
        }
    }

    /**
     * Handlers are taken only while the list is still empty. The first non-empty builder therefore
     * fixes the set, and later builders' handlers are dropped.
     */
    private static void addDownloadCompleteHandlers(List<DownloadCompleteHandler> list) {
        if (downloadCompleteHandlers.isEmpty()) {
            synchronized (downloadCompleteHandlers) {
                downloadCompleteHandlers.addAll(list);
            }
        }

    }

    /**
     * Serves only as the fallback for isSwitchEnabled, which prefers a value found in the download
     * settings.
     */
    public static void setSwitchDefaultEnabled(boolean enabled) {
        switchDefaultEnabled = enabled;
    }

    /**
     * Reads an integer setting and treats any value above 0 as on. The default it passes is 1
     * after setSwitchDefaultEnabled(true) and 0 otherwise.
     */
    public static boolean isSwitchEnabled() {
        DownloadSettings settings = DownloadSettings.getDefault();
        int defaultValue = switchDefaultEnabled ? 1 : 0;
        return settings.getIntOrDefault(decrypt_string.decrypt(new int[]{49452, 95, 91, 69, 88, 79, 68, 115, 66, 67, 88, 115, 77, 89, 88, 67, 115, 78, 67, 67, 88, 115, 95, 73, 94, 90, 69, 79, 73}), defaultValue) > 0;
    }

    public static synchronized DownloadMonitorConfigHolder getMonitorConfig() {
        return monitorConfig;
    }

    /**
     * Always queued on the CPU pool, even when called off the main thread.
     */
    public static void executeCpu(Runnable runnable) {
        executeCpuOrRun(runnable, false);
    }

    /**
     * Always queued on the IO pool, which is the CPU pool unless an IO executor was configured.
     */
    public static void executeIO(Runnable runnable) {
        executeIOOrRun(runnable, false);
    }

    // with runDirectly set, the task runs on the calling thread unless that is the main thread
    public static void executeCpuOrRun(Runnable runnable, boolean runDirectly) {
        if (runnable == null) {
            return;
        }

        if (runDirectly && !DownloadUtils.isMainThread()) {
            runnable.run();
        } else {
            getCpuThreadExecutor().execute(runnable);
        }

    }

    /**
     * Same rule as executeCpuOrRun, applied to the IO pool: a direct call from a worker thread
     * runs inline, and a call from the main thread is queued.
     */
    public static void executeIOOrRun(Runnable runnable, boolean runDirectly) {
        if (runnable == null) {
            return;
        }

        if (runDirectly && !DownloadUtils.isMainThread()) {
            runnable.run();
        } else {
            getIOThreadExecutor().execute(runnable);
        }

    }

    /**
     * Takes no flag, unlike the other execute methods. Work called off the main thread always runs
     * inline on the caller, and only main-thread calls are queued on the DB pool. A null runnable
     * is ignored.
     */
    public static void executeDB(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (!DownloadUtils.isMainThread()) {
            runnable.run();
        } else {
            getDBThreadExecutor().execute(runnable);
        }

    }

    /**
     * Returns null for a null runnable instead of throwing. Otherwise it delegates to the shared
     * scheduler, which is created on first use.
     */
    public static Future schedule(Runnable runnable, long delay, TimeUnit timeUnit) {

        if (runnable == null) {
            return null;
        }

        return getScheduledExecutor().schedule(runnable, delay, timeUnit);
    }

    /**
     * Core and maximum size are both CPU_THREAD_COUNT with an unbounded queue, so the pool never
     * grows past that count and extra work waits in the queue. Because core time-out is allowed,
     * idle threads end after 15 seconds and the pool can shrink to zero. On a four-core device,
     * for example, at most 5 threads run.
     */
    public static ExecutorService getCpuThreadExecutor() {
        if (cpuThreadExecutor == null) {
            synchronized (DownloadManager2.class) {
                if (cpuThreadExecutor == null) {
                    ThreadPoolExecutor executor = new SdkThreadPoolExecutor(CPU_THREAD_COUNT, CPU_THREAD_COUNT, 15L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{24288, 164, 143, 151, 142, 140, 143, 129, 132, 180, 136, 146, 133, 129, 132, 176, 143, 143, 140, 205, 131, 144, 149, 205, 134, 137, 152, 133, 132}), true));
                    try {
                        // allowCoreThreadTimeOut throws when the keep-alive time is not positive.
                        // The catch keeps pool creation from failing and only prints the error.
                        executor.allowCoreThreadTimeOut(true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    cpuThreadExecutor = executor;

                }

            }

        }

        return cpuThreadExecutor;
    }

    /**
     * Falls back to the CPU pool, so without an IO executor the IO and CPU work share the same
     * threads.
     */
    public static ExecutorService getIOThreadExecutor() {
        if (ioThreadExecutor != null) {
            return ioThreadExecutor;
        }

        return getCpuThreadExecutor();
    }

    /**
     * Falls back to the mixed default pool when no frequent-download pool is set.
     */
    public static ExecutorService getMixFrequentDownloadExecutor() {
        if (mixFrequentDownloadExecutor != null) {
            return mixFrequentDownloadExecutor;
        }

        return getMixDefaultDownloadExecutor();
    }

    /**
     * Falls back to the mixed default pool when no APK download pool is set.
     */
    public static ExecutorService getMixApkDownloadExecutor() {
        if (mixApkDownloadExecutor != null) {
            return mixApkDownloadExecutor;
        }

        return getMixDefaultDownloadExecutor();
    }

    /**
     * Built like the CPU pool with MIX_DEFAULT_THREAD_COUNT, which equals CPU_THREAD_COUNT. It is
     * a separate pool, so download work does not take threads from CPU work.
     */
    public static ExecutorService getMixDefaultDownloadExecutor() {
        if (mixDefaultDownloadExecutor == null) {
            synchronized (DownloadManager2.class) {
                if (mixDefaultDownloadExecutor == null) {
                    ThreadPoolExecutor executor = new SdkThreadPoolExecutor(MIX_DEFAULT_THREAD_COUNT, MIX_DEFAULT_THREAD_COUNT, 15L,
                            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{9365, 209, 250, 226, 251, 249, 250, 244, 241, 193, 253, 231, 240, 244, 241, 197, 250, 250, 249, 184, 248, 252, 237, 184, 243, 252, 237, 240, 241}), true));
                    try {
                        executor.allowCoreThreadTimeOut(true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    mixDefaultDownloadExecutor = executor;

                }

            }

        }

        return mixDefaultDownloadExecutor;
    }

    /**
     * Sized at CHUNK_THREAD_COUNT, for example 9 threads on a four-core device, with the same
     * unbounded queue and 15-second idle time-out as the other pools.
     */
    public static ExecutorService getChunkThreadExecutor() {
        if (chunkThreadExecutor == null) {
            synchronized (DownloadManager2.class) {
                if (chunkThreadExecutor == null) {
                    ThreadPoolExecutor executor = new SdkThreadPoolExecutor(CHUNK_THREAD_COUNT, CHUNK_THREAD_COUNT, 15L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{20586, 46, 5, 29, 4, 6, 5, 11, 14, 62, 2, 24, 15, 11, 14, 58, 5, 5, 6, 71, 9, 2, 31, 4, 1, 71, 12, 3, 18, 15, 14}), true));
                    try {
                        executor.allowCoreThreadTimeOut(true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    chunkThreadExecutor = executor;

                }

            }

        }

        return chunkThreadExecutor;
    }

    /**
     * A separate pool of DB_THREAD_COUNT threads, equal to CPU_THREAD_COUNT. executeDB queues on
     * it only for calls made from the main thread.
     */
    public static ExecutorService getDBThreadExecutor() {
        if (dbThreadExecutor == null) {
            synchronized (DownloadManager2.class) {
                if (dbThreadExecutor == null) {
                    ThreadPoolExecutor executor = new SdkThreadPoolExecutor(DB_THREAD_COUNT, DB_THREAD_COUNT, 15L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{38509, 41, 2, 26, 3, 1, 2, 12, 9, 57, 5, 31, 8, 12, 9, 61, 2, 2, 1, 64, 9, 15, 64, 11, 4, 21, 8, 9}), true));
                    try {
                        executor.allowCoreThreadTimeOut(true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    dbThreadExecutor = executor;

                }

            }

        }

        return dbThreadExecutor;
    }

    /**
     * One client shared by every caller, built lazily from createOkHttpClientBuilder. Settings
     * changed after the first call, such as the dispatcher executor, do not reach it.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (DownloadManager2.class) {
                if (okHttpClient == null) {
                    okHttpClient = createOkHttpClientBuilder().build();
                }

            }

        }

        return okHttpClient;
    }

    /**
     * Lazily created shared scheduler, constructed with a pool size of 1 and double-checked under
     * the class lock.
     */
    public static ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            synchronized (DownloadManager2.class) {
                if (scheduledExecutor == null) {
                    scheduledExecutor = new SdkScheduledThreadPoolExecutor(1, new NamedThreadFactory(decrypt_string.decrypt(new int[]{29248, 4, 47, 55, 46, 44, 47, 33, 36, 20, 40, 50, 37, 33, 36, 16, 47, 47, 44, 109, 19, 35, 40, 37, 36, 53, 44, 37}), true));
                }

            }

        }

        return scheduledExecutor;
    }

    /**
     * Returns a fresh builder on each call so callers can adjust it before building. It sets
     * 30-second connect, read and write time-outs, retries on connection failure, follows
     * redirects and offers only HTTP/1.1. A configured dispatcher executor becomes the OkHttp
     * dispatcher's executor; otherwise OkHttp's own default dispatcher is kept.
     */
    public static OkHttpClient.Builder createOkHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30000L, TimeUnit.MILLISECONDS).readTimeout(30000L, TimeUnit.MILLISECONDS).writeTimeout(30000L, TimeUnit.MILLISECONDS).retryOnConnectionFailure(true).followRedirects(true).protocols(Collections.singletonList(Protocol.HTTP_1_1));
        if (okHttpDispatcherExecutor != null) {
            builder.dispatcher(new Dispatcher(okHttpDispatcherExecutor));
        }

        return builder;
    }

    /**
     * Null unless a builder supplied a resolver; getDefaultDns returns one that is never null.
     */
    public static DownloadDns getDownloadDns() {
        return downloadDns;
    }

    /**
     * Lazily wraps OkHttp's system resolver, which resolves through InetAddress and throws
     * UnknownHostException for a host it cannot resolve.
     */
    public static DownloadDns getDefaultDns() {
        if (defaultDns == null) {
            synchronized (DownloadManager2.class) {
                if (defaultDns == null) {
                    defaultDns = new DownloadDns() {
                        @Override
                        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                            return Dns.SYSTEM.lookup(hostname);
                        }
                    };
                }
            }
        }
        return defaultDns;
    }

    public static synchronized NotificationClickCallback getNotificationClickCallback() {
        return notificationClickCallback;
    }

    /**
     * Stored without locking; the volatile field makes the new status visible to other threads.
     */
    public static void setDbLoadStatus(DbLoadStatus status) {
        dbLoadStatus = status;
    }

    /** The download process's service is bound and running. */
    public static boolean isDownloadServiceAlive() {
        DownloadServiceApi serviceApi = componentServiceApi;
        return downloadInMultiProcess && serviceApi != null && serviceApi.isRunning();
    }

    public static DownloadNotifier getDownloadNotifier() {
        return downloadNotifier;
    }

    public static AppLogHelper getAppLogHelper() {
        return appLogHelper;
    }

    /**
     * Null leaves the current service in place, but httpServiceAvailable is recomputed either way,
     * so it reports whether any configured service is stored.
     */
    public static void setHttpService(IDownloadHttpService httpService) {
        if (httpService != null) {
            DownloadManager2.httpService = httpService;
        }
        httpServiceAvailable = DownloadManager2.httpService != null;
    }

    /**
     * Null is ignored, so the configured HEAD factory can be replaced but never cleared.
     */
    public static void setHeadHttpService(HeadConnectorFactory headHttpService) {
        if (headHttpService != null) {
            DownloadManager2.headHttpService = headHttpService;
        }
    }

    /**
     * Lazily defaults to DownloadManagerImpl for use before init; init and the builder set the
     * same field.
     */
    public static DownloadCacheStore getDownloadCache() {
        if (downloadCache == null) {
            synchronized (DownloadManager2.class) {
                if (downloadCache == null) {
                    downloadCache = new DownloadManagerImpl();
                }
            }
        }
        return downloadCache;
    }

    /**
     * Null is ignored, so a builder cannot clear the cache.
     */
    private static void setDownloadCache(DownloadCacheStore downloadCache) {
        if (downloadCache != null) {
            DownloadManager2.downloadCache = downloadCache;
        }
    }

    /**
     * Created lazily like the cache. init fills the field with the same DownloadServiceImpl when
     * it is unset.
     */
    public static DownloadServiceApi getDownloadServiceApi() {
        if (downloadServiceApi == null) {
            synchronized (DownloadManager2.class) {
                if (downloadServiceApi == null) {
                    downloadServiceApi = new DownloadServiceImpl();
                }

            }

        }

        return downloadServiceApi;
    }

    /**
     * The API of the download process's service: the component factory's when one is set,
     * otherwise the built-in IndependentServiceClient.
     */
    public static DownloadServiceApi getComponentServiceApi() {
        if (componentServiceApi == null) {
            synchronized (DownloadManager2.class) {
                if (componentServiceApi == null) {
                    componentServiceApi = componentFactory != null ? componentFactory.createInfoStore()
                            : new IndependentServiceClient();
                }

            }

        }

        return componentServiceApi;
    }

    /**
     * Returns the list itself, which addDownloadCompleteHandlers fills once.
     */
    public static List<DownloadCompleteHandler> getDownloadCompleteHandlers() {
        return downloadCompleteHandlers;
    }

    /**
     * Defaults to UrlHashGenerator when neither a builder nor init has set one, so this never
     * returns null.
     */
    public static IdGenerator getIdGenerator() {
        if (idGenerator == null) {
            synchronized (DownloadManager2.class) {
                if (idGenerator == null) {
                    idGenerator = new UrlHashGenerator();
                }
            }
        }
        return idGenerator;
    }

    /**
     * Lazily creates the queue manager under the class lock; init creates the same default when
     * none exists.
     */
    public static DownloadQueueManager getDownloadQueueManager() {
        if (downloadQueueManager == null) {
            synchronized (DownloadManager2.class) {
                if (downloadQueueManager == null) {
                    downloadQueueManager = new DownloadQueueManager();
                }
            }
        }
        return downloadQueueManager;
    }

    private static void setIdGenerator(IdGenerator idGenerator) {
        if (idGenerator != null) {
            DownloadManager2.idGenerator = idGenerator;
        }
    }

    /**
     * Keeps only positive sizes; the upper clamp to CPU_THREAD_COUNT happens in init.
     */
    private static void setMaxDownloadPoolSize(int poolSize) {
        if (poolSize > 0) {
            maxDownloadPoolSize = poolSize;
        }
    }

    /**
     * Public setter that ignores null, so the handler can be replaced but not cleared.
     */
    public static void setDownloadLaunchHandler(DownloadLaunchHandler downloadLaunchHandler) {
        if (downloadLaunchHandler != null) {
            DownloadManager2.downloadLaunchHandler = downloadLaunchHandler;
        }
    }

    public static int getDownloadExpSwitch() {
        return downloadExpSwitch;
    }

    /**
     * Returns DownloadConstants.DEFAULT_SETTINGS when either no config object or no config JSON is
     * set.
     */
    public static JSONObject getDownloadSettingJson() {
        return (downloadSetting == null || downloadSetting.getConfig() == null) ? DownloadConstants.DEFAULT_SETTINGS : downloadSetting.getConfig();
    }

    /**
     * Fills the names only while lowerCaseName is empty, so a value already set is kept; the
     * upper-case name is always derived from it. The retry scheduler follows the app packages
     * (the type the ad downloads are given).
     */
    public static void initDefaultConstants() {
        if (TextUtils.isEmpty(DownloadConstants.lowerCaseName)) {
            DownloadConstants.lowerCaseName = decrypt_string.decrypt(new int[]{8143, 160, 191, 191, 160});
            DownloadConstants.upperCaseName = DownloadConstants.lowerCaseName.toUpperCase();
        }
        if (TextUtils.isEmpty(DownloadConstants.RETRY_MIME_TYPE)) {
            DownloadConstants.RETRY_MIME_TYPE = decrypt_string.decrypt(new int[]{12309,116,101,101,121,124,118,116,97,124,122,123,58,99,123,113,59,116,123,113,103,122,124,113,59,101,116,118,126,116,114,112,56,116,103,118,125,124,99,112});
        }
    }

    /**
     * Unlike the other setters, this one accepts null, which makes getDownloadSettingJson fall
     * back to the defaults. The global settings are reloaded right away so the new JSON takes
     * effect.
     */
    public static void setDownloadSetting(ExtraConfig extraConfig) {
        downloadSetting = extraConfig;
        DownloadSettings.loadGlobalSettings();
    }

    private static void setNeedAutoRefreshUnSuccessTask(boolean needAutoRefresh) {
        needAutoRefreshUnSuccessTask = needAutoRefresh;
    }

    public static boolean needAutoRefreshUnSuccessTask() {
        return needAutoRefreshUnSuccessTask;
    }

    public static synchronized int getWriteBufferSize() {
        return writeBufferSize;
    }

    /**
     * Lazily creates DefaultChunkCntCalculator when neither a builder nor init has supplied a
     * calculator.
     */
    public static ChunkCntCalculator getChunkCntCalculator() {
        if (chunkCntCalculator == null) {
            synchronized (DownloadManager2.class) {
                if (chunkCntCalculator == null) {
                    chunkCntCalculator = new DefaultChunkCntCalculator();
                }
            }
        }
        return chunkCntCalculator;
    }

    /**
     * Null is ignored, so the calculator can be replaced but not cleared.
     */
    private static void setChunkCntCalculator(ChunkCntCalculator chunkCntCalculator) {
        if (chunkCntCalculator != null) {
            DownloadManager2.chunkCntCalculator = chunkCntCalculator;
        }
    }

    /**
     * Null is ignored and no default is ever created, so getDownloadEventHandler can return null.
     */
    public static void setDownloadEventHandler(DownloadEventHandler downloadEventHandler) {
        if (downloadEventHandler != null) {
            DownloadManager2.downloadEventHandler = downloadEventHandler;
        }
    }

    public static DownloadEventHandler getDownloadEventHandler() {
        return downloadEventHandler;
    }

    /**
     * Lazily creates DefaultChunkAdjustCalculator, the same default that init installs.
     */
    public static ChunkAdjustCalculator getChunkAdjustCalculator() {
        if (chunkAdjustCalculator == null) {
            synchronized (DownloadManager2.class) {
                if (chunkAdjustCalculator == null) {
                    chunkAdjustCalculator = new DefaultChunkAdjustCalculator();
                }
            }
        }
        return chunkAdjustCalculator;
    }

    private static void setChunkAdjustCalculator(ChunkAdjustCalculator chunkAdjustCalculator) {
        if (chunkAdjustCalculator != null) {
            DownloadManager2.chunkAdjustCalculator = chunkAdjustCalculator;
        }
    }

    /**
     * Lazily creates a RetryDelayTable with a null argument, the same provider that init installs
     * when none is set.
     */
    public static RetryDelayProvider getRetryDelayProvider() {
        if (retryDelayProvider == null) {
            synchronized (DownloadManager2.class) {
                if (retryDelayProvider == null) {
                    retryDelayProvider = new RetryDelayTable(null);
                }
            }
        }
        return retryDelayProvider;
    }

    /**
     * Without a handler from a builder, this creates TTNetHandler.Default on first use. Getting it
     * here does not change the HTTP services, which are chosen only in applyBuilderConfig.
     */
    public static TTNetHandler getTTNetHandler() {
        if (ttNetHandler == null) {
            synchronized (DownloadManager2.class) {
                if (ttNetHandler == null) {
                    ttNetHandler = new TTNetHandler.Default();
                }
            }
        }
        return ttNetHandler;
    }

    public static synchronized Context getAppContext() {
        return appContext;
    }

    /**
     * Only the first non-null context is kept, converted to its application context so that an
     * Activity passed in is not held. The foreground monitor is initialized with it at that same
     * moment only.
     */
    public static synchronized void setAppContext(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
            AppForegroundMonitor.getInstance().init(appContext);
        }
    }

    /**
     * Returns 0 for null info. The task key is preferred, and an empty or null key falls back to
     * the URL; the save path is always passed too. For a task with key "", URL u and save path p,
     * the id is the generator's value for (u, p).
     */
    public static int getDownloadId(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return 0;
        }
        String taskKey = downloadInfo.getTaskKey();
        return computeDownloadId(TextUtils.isEmpty(taskKey) ? downloadInfo.getUrl() : taskKey, downloadInfo.getSavePath());
    }

    /**
     * Delegates to the configured generator, which is the UrlHashGenerator default when none was
     * set.
     */
    public static int computeDownloadId(String key, String savePath) {
        IdGenerator generator = getIdGenerator();
        if (generator == null) {
            return 0;
        }
        return generator.generate(key, savePath);
    }

    public static synchronized boolean isHttpServiceAvailable() {
        return httpServiceAvailable;
    }

    /**
     * Lazily installs a listener that ignores every event, so callers can report without a null
     * check. The creation is not locked.
     */
    public static MonitorListener getMonitorListener() {
        if (monitorListener == null) {
            monitorListener = new MonitorListener() {
                @Override
                public void monitorExtraEvent(int code, String message, JSONObject extra) {
                }

                @Override
                public void monitorEvent(int code, String message, JSONObject extra) {
                }

            };
        }
        return monitorListener;
    }

    public static ReserveWifiStatusListener getReserveWifiStatusListener() {
        return reserveWifiStatusListener;
    }

    /**
     * Accepts null; the next getMonitorListener call then installs the ignoring listener again.
     */
    public static void setMonitorListener(MonitorListener monitorListener) {
        DownloadManager2.monitorListener = monitorListener;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Logs the new factory and replaces the old one. The download-process service API is built
     * from the factory only while none exists, so a factory set after init or after
     * getComponentServiceApi does not change that API.
     */
    public static void setComponentFactory(ComponentFactory componentFactory) {
        String message = decrypt_string.decrypt(new int[]{30692, 151, 129, 144, 173, 138, 128, 129, 148, 129, 138, 128, 129, 138, 144, 183, 129, 150, 146, 141, 135, 129, 167, 150, 129, 133, 144, 139, 150, 222, 222, 135, 150, 129, 133, 144, 139, 150, 217}) + componentFactory;
        Logger2.verbose(decrypt_string.decrypt(new int[]{45582, 121, 100, 106}), message);
        DownloadManager2.componentFactory = componentFactory;
    }

    /**
     * Logs whether a factory is set before answering. After init this is always true, because init
     * installs DownloadComponentFactory when none was given.
     */
    public static boolean hasComponentFactory() {
        String message = new StringBuilder()
                .append(decrypt_string.decrypt(new int[]{7959, 100, 98, 103, 103, 120, 101, 99, 90, 98, 123, 99, 126, 71, 101, 120, 116, 45, 45, 42})).append(componentFactory != null).toString();
        Logger2.verbose(decrypt_string.decrypt(new int[]{33131, 28, 1, 15}), message);
        return componentFactory != null;
    }

    public static ComponentFactory getComponentFactory() {
        return componentFactory;
    }

    /**
     * Accepts null, which clears the listener.
     */
    public static void setReserveWifiStatusListener(ReserveWifiStatusListener listener) {
        reserveWifiStatusListener = listener;
    }
}
