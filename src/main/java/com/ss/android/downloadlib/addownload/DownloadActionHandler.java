/*
 * Binds one download, made of a model, a controller and an event config, to a map of status
 * listeners, and turns item and button clicks into starting, resuming, pausing or opening that
 * download. Configuration goes through the set and with methods. bind() then registers the config
 * and controller in DownloadModelManager and starts InfoLoadTask, which finds any existing
 * DownloadInfo and attaches downloadListener to it. Status updates come back as messages on a
 * main-looper handler, and handleMsg keeps the latest record in downloadInfo. Clicks go through
 * handleClick and handleDownloadAction, either into startDownloadWithCompliance, startWithDelay
 * and beginDownload, or into controlExistingTask. When the last listener is removed, the started
 * state, the queued messages and the cached info are reset.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.task.BackgroundTask;
import com.common.decrypt_string;
import com.ss.android.download.api.config.DefaultStatusChangeListener;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.download.api.download.DefaultDownloadController;
import com.ss.android.download.api.download.DefaultEventConfig;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.addownload.cache.AdEventReporter;
import com.ss.android.downloadlib.addownload.cache.AdInfoStore;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.addownload.cache.ModelBundle;
import com.ss.android.downloadlib.addownload.cache.PendingTask;
import com.ss.android.downloadlib.addownload.compliance.ComplianceUploader;
import com.ss.android.downloadlib.addownload.compliance.DownloadComplianceManager;
import com.ss.android.downloadlib.addownload.compliance.UploadCallback;
import com.ss.android.downloadlib.addownload.interceptor.DownloadEventSink;
import com.ss.android.downloadlib.addownload.interceptor.DownloadInterceptorChain;
import com.ss.android.downloadlib.addownload.interceptor.InterceptorDispatcher;
import com.ss.android.downloadlib.addownload.prompt.CancelHandle;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.exception.ErrorReporter;
import com.ss.android.downloadlib.events.AdEventScheduler;
import com.ss.android.downloadlib.util.AdJumpHelper;
import com.ss.android.downloadlib.util.AdSettings;
import com.ss.android.downloadlib.util.ErrorLogger;
import com.ss.android.downloadlib.util.OpenResolver;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.downloadlib.util.MessageHandler;
import com.ss.android.downloadlib.util.PermissionUtils;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.socialbase.appdownloader.AppConfig;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.depend.DeleteListener;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.DownloadProcessRouter;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Used for dealing with download actions as well as listeners.
 */
public class DownloadActionHandler implements DownloadTaskBase, MessageHandler.MessageListener {

    /**
     * Log tag passed to every ErrorLogger.log call in this class.
     */
    private static final String TAG = "ci";

    /**
     * Runs on the main looper with this object as its listener, so handleMsg and every posted
     * runnable run on the main thread; removeStatusListener drops everything still queued on it.
     */
    private final MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);

    /**
     * Keyed by a caller-chosen int; addStatusListener stores the listener directly, in a
     * WeakReference or in a SoftReference, and readers go through
     * DownloadController2.getStatusListeners. The key Integer.MIN_VALUE is used for the default
     * listener that bind adds.
     */
    private final Map<Integer, Object> statusListeners = new ConcurrentHashMap<>();

    /**
     * Set true by bind and false when the last status listener is removed; handleMsg drops
     * messages while it is false.
     */
    private boolean started;

    /**
     * Built around the shared handler; attached per task id through setMainThreadListener and
     * passed to controller2.startDownload.
     */
    private final IDownloadListener downloadListener = new DownloadController2.DownloadEventListener(handler);

    /**
     * Stays -1 until a model or a known id is set; config, controller and model are registered in
     * DownloadModelManager under this key.
     */
    private long downloadId = -1L;

    private DownloadModel downloadModel = null;

    /**
     * Held softly and consumed by showComplianceDialog, which clears it after one successful call.
     */
    private SoftReference<IDownloadButtonClickListener> buttonClickListenerRef;

    /**
     * The latest background lookup; any unfinished one is cancelled before a new one starts and
     * when the last listener goes away.
     */
    private InfoLoadTask infoLoadTask;

    /**
     * The current download record, or null when no task is known. It is replaced by InfoLoadTask,
     * by handleMsg and by the interceptor callbacks, and it is cleared on teardown.
     */
    private DownloadInfo downloadInfo;

    /**
     * May stay null; getEventConfig then returns a new DefaultEventConfig on each call without
     * storing it.
     */
    private DownloadEventConfig eventConfig = null;

    /**
     * May stay null until getDownloadController lazily creates and keeps a
     * DefaultDownloadController.
     */
    private DownloadController controller = null;

    /**
     * Set only to non-empty names; passed to InfoLoadTask as its third parameter on the next bind.
     */
    private String customName;

    /**
     * True when the event config's download scene is 0; false until setEventConfig runs. It picks
     * the branch taken in handleDownloadAction.
     */
    private boolean defaultScene;

    /**
     * Weak, so a stored Activity can still be collected; getContext falls back to the global
     * context once it is gone.
     */
    private WeakReference<Context> contextRef;

    /**
     * Held softly and used only once: notifyItemClick clears it after calling it.
     */
    private SoftReference<OnItemClickListener> itemClickListenerRef;

    /**
     * Time in milliseconds when the listener map last became empty; 0 until that happens.
     */
    private long lastIdleTime;

    /**
     * Created lazily and reused across updates; reset to null on teardown.
     */
    private DownloadShortInfo shortInfo;

    /**
     * Receives this handler and does most of the status, start and click logic that this class
     * delegates.
     */
    private DownloadController2 controller2 = new DownloadController2(this);

    /**
     * Shares the main handler. Its busy flag, set when a pause is requested, makes the pending
     * FinishCallback runs return without acting.
     */
    private DownloadDelayHandler delayHandler = new DownloadDelayHandler(handler);

    /**
     * Settings flag read once when the object is built; it chooses between the three-argument
     * setMainThreadListener call with false and the two-argument call.
     */
    private final boolean mainThreadListenerEnabled = DownloadSettings.getDefault().isEnabled(
            decrypt_string.decrypt(new int[]{9421, 185, 185, 169, 162, 186, 163, 161, 162, 172, 169, 168, 191, 146,
            174, 172, 161, 161, 175, 172, 174, 166, 146, 185, 186, 164, 174, 168}));

    /**
     * Each with method implements DownloadTaskBase by delegating to the matching setter and
     * returns this for chaining.
     */
    @Override
    public DownloadTaskBase withStatusListener(int listenerId, DownloadStatusChangeListener listener) {
        return addStatusListener(listenerId, listener);
    }

    @Override
    public DownloadTaskBase withContext(Context context) {
        return setContext(context);
    }

    @Override
    public DownloadTaskBase withController(DownloadController downloadController) {
        return setDownloadController(downloadController);
    }

    @Override
    public DownloadTaskBase withEventConfig(DownloadEventConfig downloadEventConfig) {
        return setEventConfig(downloadEventConfig);
    }

    @Override
    public DownloadTaskBase withModel(DownloadModel downloadModel) {
        return setDownloadModel(downloadModel);
    }

    /**
     * Keeps the context only when it is non-null, but always calls DownloadGlobals.initIfEmpty,
     * null included.
     */
    public DownloadActionHandler setContext(Context context) {
        if (context != null) {
            contextRef = new WeakReference<>(context);
        }
        DownloadGlobals.initIfEmpty(context);
        return this;
    }

    /**
     * A null listener is ignored, and reusing a key replaces the earlier entry. A setting equal to
     * 1 stores the listener strongly; otherwise a second setting equal to 1 stores a
     * WeakReference; in every other case a SoftReference is stored.
     */
    public DownloadActionHandler addStatusListener(int hashCode, DownloadStatusChangeListener listener) {
        if (listener != null) {
            if (DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{38643, 145, 146, 144, 152, 172,
                    134, 128, 150, 172, 128, 156, 149, 135, 129, 150, 149, 172, 159, 154, 128, 135, 150, 157, 150,
                    129})) == 1) {
                statusListeners.put(hashCode, listener);
            } else if (DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{65371, 46, 40, 62, 4,
                    44, 62, 58, 48, 41, 62, 61, 4, 55, 50, 40, 47, 62, 53, 62, 41})) == 1) {
                statusListeners.put(hashCode, new WeakReference<>(listener));
            } else {
                statusListeners.put(hashCode, new SoftReference<>(listener));
            }
        }
        return this;
    }

    /**
     * A null model is ignored. Ad models whose id is 0 or less or whose log extra is empty only
     * raise a warning and are still accepted. A non-ad AdDownloadModel with id 0 raises a warning,
     * and when a settings flag is on its id becomes the download URL's hashCode, which may be
     * negative.
     */
    public DownloadActionHandler setDownloadModel(DownloadModel model) {
        if (model != null) {
            if (model.isAd()) {
                if (model.getId() <= 0L || TextUtils.isEmpty(model.getLogExtra())) {
                    ErrorReporter.getInstance().reportWarning(decrypt_string.decrypt(new int[]{52111, 252, 234, 251,
                            203, 224, 248, 225, 227, 224, 238, 235, 194, 224, 235, 234, 227, 175, 238, 235, 175, 234,
                            253, 253, 224, 253}));
                }
            } else if (model.getId() == 0L && model instanceof AdDownloadModel) {
                ErrorReporter.getInstance().reportWarning(false, decrypt_string.decrypt(new int[]{54330, 73, 95, 78,
                        126, 85, 77, 84, 86, 85, 91, 94, 119, 85, 94, 95, 86, 26, 83, 94, 7, 10}));
                if (DownloadSettings.getDefault().isEnabled(decrypt_string.decrypt(new int[]{61673, 143, 128, 145,
                        182, 132, 134, 141, 140, 133, 182, 128, 141}))) {
                    ((AdDownloadModel) model).setId(model.getDownloadUrl().hashCode());
                }
            }
            // Registered before downloadId is taken from the model, so a model whose id was just
            // replaced by the URL hash is stored under that new id.
            DownloadModelManager.getInstance().addModel(model);
            this.downloadId = model.getId();
            this.downloadModel = model;

            // Marks the model with extra value 3; the stored ad record is updated and saved only
            // when its value differs, which avoids a needless write.
            if (DownloadUtils.isAdModel(model)) {
                ((AdDownloadModel) model).setExtraValue(3L);
                AdDownloadInfo f = DownloadModelManager.getInstance().getAdModel(downloadId);
                if (f != null && f.getExtraValue() != 3L) {
                    f.setExtraValue(3L);
                    AdInfoStore.getInstance().save(f);
                }
            }
        }
        return this;
    }

    /**
     * Reads downloadModel, so it needs setDownloadModel first: the downloader settings are looked
     * up for the model, and downloadModel.getExtra() is dereferenced when the flag is on. A
     * settings int of 1 switches the effective controller to link mode 1. When a flag is on and
     * the model's extra holds a positive value under a key, new-activity mode is turned off.
     */
    public DownloadActionHandler setDownloadController(DownloadController controller) {
        this.controller = controller;

        int ifOpenDownloadLink = AdSettings.getDownloaderSettings(downloadModel).getInt(decrypt_string.decrypt(
                new int[]{40605, 251, 242, 239, 254, 248, 194, 252, 232, 233, 242, 194, 242, 237, 248, 243}));
        if (ifOpenDownloadLink == 1) {
            getDownloadController().setLinkMode(1);
        }

        if (DownloadSettings.getDefault().isEnabled(decrypt_string.decrypt(new int[]{60951, 113, 126, 111, 72, 100,
                127, 120, 96, 72, 115, 126, 118, 123, 120, 112}))) {
            JSONObject extra = downloadModel.getExtra();
            if (extra != null && extra.optInt(decrypt_string.decrypt(new int[]{48104, 155, 157, 138, 152, 154, 135,
                    139, 141, 155, 155})) > 0) {
                getDownloadController().setEnableNewActivity(false);
            }
        }

        // Stored under the current downloadId, which is -1 if no model was set yet; bind registers
        // it again under the id current at that time.
        DownloadModelManager.getInstance().addController(downloadId, getDownloadController());

        return this;
    }

    /**
     * A null config is allowed; defaultScene is then computed from a fresh default config.
     */
    public DownloadActionHandler setEventConfig(DownloadEventConfig eventConfig) {
        this.eventConfig = eventConfig;
        defaultScene = getEventConfig().getDownloadScene() == 0;
        DownloadModelManager.getInstance().addEventConfig(downloadId, getEventConfig());
        return this;
    }

    /**
     * Passing null clears any stored listener; otherwise it is held softly until notifyItemClick
     * uses it.
     */
    @Override
    public DownloadTaskBase setItemClickListener(OnItemClickListener listener) {
        if (listener == null) {
            itemClickListenerRef = null;
        } else {
            itemClickListenerRef = new SoftReference<>(listener);
        }
        return this;
    }

    /**
     * Registers the config and controller again under the current id, so values set before the
     * model was known are filed under its id. It then binds controller2 and starts the info
     * lookup, which needs downloadModel set. A default listener is added under Integer.MIN_VALUE
     * only when a setting, defaulting to 1, equals 1 and none is there yet.
     */
    @Override
    public void bind() {
        started = true;

        DownloadModelManager.getInstance().addEventConfig(downloadId, getEventConfig());
        DownloadModelManager.getInstance().addController(downloadId, getDownloadController());

        controller2.bindDownloadId(downloadId);
        startInfoLoadTask();

        if (DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{39930, 159, 148, 155, 152, 150,
                159, 165, 159, 151, 138, 142, 131, 165, 150, 147, 137, 142, 159, 148, 159, 136}), 1) == 1
                && statusListeners.get(Integer.MIN_VALUE) == null) {
            addStatusListener(Integer.MIN_VALUE, new DefaultStatusChangeListener());
        }
    }

    /**
     * Key 0 clears all listeners. Returns true only when the map ends up empty, after tearing down
     * listener, task, queued messages and cached info. If only the default listener under
     * Integer.MIN_VALUE remains, controller2 is told of the pending state and false is returned.
     */
    @Override
    public boolean removeStatusListener(int hashCode) {
        if (hashCode == 0) {
            statusListeners.clear();
        } else {
            statusListeners.remove(Integer.valueOf(hashCode));
        }
        if (statusListeners.isEmpty()) {
            started = false;
            lastIdleTime = System.currentTimeMillis();
            if (downloadInfo != null) {
                Downloader.getInstance(DownloadGlobals.getContext()).removeTaskMainListener(downloadInfo.getId());
            }

            if (infoLoadTask != null && infoLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
                infoLoadTask.cancel(true);
            }
            // Runs before downloadInfo is cleared, so controller2 still gets the last known
            // record.
            controller2.onDownloadInfoUpdate(downloadInfo);

            ErrorLogger.log(TAG, new StringBuilder()
                    .append(decrypt_string.decrypt(new int[]{63842, 13, 12, 55, 12, 0, 11, 12, 6, 66, 16, 7, 15, 13,
                    20, 7, 33, 3, 14, 14, 0, 3, 1, 9, 17, 35, 12, 6, 47, 7, 17, 17, 3, 5, 7, 17, 78, 66, 6, 13, 21, 12,
                    14, 13, 3, 6, 55, 16, 14, 88}))
                    .append(downloadInfo == null ? decrypt_string.decrypt(new int[]{38802}) : downloadInfo.getUrl())
                    .toString(), null);

            // A null token removes all queued messages and posted runnables, such as status
            // messages of type 3 and pending notifyInstalled runs, so none reach listeners after
            // teardown.
            handler.removeCallbacksAndMessages(null);
            shortInfo = null;
            downloadInfo = null;
            return true;
        } else if (statusListeners.size() == 1 && statusListeners.containsKey(Integer.MIN_VALUE)) {
            controller2.notifyPendingCallback(downloadInfo);
        }
        return false;
    }

    /**
     * Does nothing when no task is known. With deleteFile, the configured DeleteListener is told
     * first, then the task is cancelled with deletion. Without it, DownloadHandlerService is
     * started with an action and the task id as an extra.
     */
    @Override
    public void cancelDownload(boolean deleteFile) {
        if (downloadInfo != null) {
            if (deleteFile) {
                DeleteListener downloadInterceptor = AppConfig.getInstance().getDownloadInterceptor();
                if (downloadInterceptor != null) {
                    downloadInterceptor.onDownloadDeleted(downloadInfo);
                }
                Downloader.getInstance(DownloadManager2.getAppContext())
                        .cancel(downloadInfo.getId(), true);
            } else {
                Intent downloadHandlerServiceIntent = new Intent(DownloadGlobals.getContext(), DownloadHandlerService.class);
                downloadHandlerServiceIntent.setAction(decrypt_string.decrypt(new int[]{42363, 26, 21, 31, 9, 20, 18,
                        31, 85, 8, 8, 85, 18, 21, 15, 30, 21, 15, 85, 26, 24, 15, 18, 20, 21, 85, 63, 52, 44, 53, 55,
                        52, 58, 63, 36, 63, 62, 55, 62, 47, 62}));
                int id = downloadInfo.getId();
                downloadHandlerServiceIntent.putExtra(decrypt_string.decrypt(new int[]{36297, 172, 177, 189, 187, 168,
                        150, 170, 165, 160, 170, 162, 150, 173, 166, 190, 167, 165, 166, 168, 173, 150, 160, 173, 186}),
                        id);
                DownloadGlobals.getContext().startService(downloadHandlerServiceIntent);
            }
        }
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    /**
     * True only for a known record whose status is not 0.
     */
    public boolean isDownloadInfoActive() {
        DownloadInfo info = this.downloadInfo;
        return info != null && info.getStatus() != 0;
    }

    @Override
    public long getLastIdleTime() {
        return lastIdleTime;
    }

    /**
     * Id 0 only logs a warning. Other ids take effect only when DownloadModelManager already holds
     * a model for them; unknown ids are ignored without a warning.
     */
    @Override
    public DownloadTaskBase setDownloadId(long downloadId) {
        if (downloadId != 0L) {
            DownloadModel downloadModel = DownloadModelManager.getInstance().getModel(downloadId);
            if (downloadModel != null) {
                this.downloadModel = downloadModel;
                this.downloadId = downloadId;
                controller2.bindDownloadId(downloadId);
            }
        } else {
            ErrorReporter.getInstance().reportWarning(false,
                    decrypt_string.decrypt(new int[]{101, 22, 0, 17, 40, 10, 1, 0, 9, 44, 1}));
        }
        return this;
    }

    /**
     * Position 1 means an item click and 2 a button click; any other value throws
     * IllegalArgumentException before anything else runs.
     */
    @Override
    public void handleClick(int position) {
        if (position != 1 && position != 2) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{36891, 126, 105, 105, 116, 105, 59,
                    122, 120, 111, 114, 116, 117, 79, 98, 107, 126}));
        }

        controller2.bindDownloadId(downloadId);

        // An invalid bundle is only reported; the click is still processed.
        if (DownloadModelManager.getInstance().buildBundle(downloadId).isInvalid()) {
            ErrorReporter.getInstance().reportWarning(decrypt_string.decrypt(new int[]{44672, 232, 225, 238, 228, 236,
                    229, 196, 239, 247, 238, 236, 239, 225, 228, 160, 205, 239, 228, 229, 236, 194, 239, 248, 160, 161,
                    233, 243, 211, 244, 242, 233, 227, 244, 214, 225, 236, 233, 228}));
        }

        // When controller2 allows a silent download, the click waits on an asynchronous compliance
        // upload, and the normal click path below is skipped.
        if (controller2.canDownloadSilently(position, downloadModel)) {
            ComplianceUploader.getInstance().upload(controller2.adInfo, new UploadCallback() {
                // Tries to jump to the returned URL; on success it reports status 0 and stops.
                // Otherwise it reports status 1 and falls back to item or button handling with the
                // click event sent.
                @Override
                public void onSuccess(String openUrl) {
                    JSONObject extraParams = new JSONObject();
                    try {
                        extraParams.putOpt(decrypt_string.decrypt(new int[]{55527, 131, 136, 144, 137, 139, 136, 134,
                                131, 184, 138, 142, 146, 142, 184, 137, 130, 144, 184, 138, 134, 149, 140, 130, 147}), 1);
                        extraParams.putOpt(decrypt_string.decrypt(new int[]{35002, 222, 213, 205, 212, 214, 213, 219,
                                222, 229, 215, 211, 207, 211, 229, 215, 219, 200, 209, 223, 206, 229, 222, 223, 223, 202,
                                214, 211, 212, 209}), openUrl);

                        boolean handled = AdJumpHelper.handleJumpResult(getContext(), controller2.adInfo, openUrl,
                                extraParams, true, position);
                        String resultKey = decrypt_string.decrypt(new int[]{10875, 31, 20, 12, 21, 23, 20, 26, 31, 36,
                                22, 18, 14, 18, 36, 17, 14, 22, 11, 36, 22, 26, 9, 16, 30, 15, 36, 8, 14, 24, 24, 30, 8,
                                8});
                        if (handled) {
                            extraParams.putOpt(resultKey, 1);
                            ComplianceUploader.getInstance().reportStatusWithData(0, controller2.adInfo,
                                    extraParams);
                            return;
                        }
                        extraParams.putOpt(resultKey, 0);
                        ComplianceUploader.getInstance().reportStatusWithData(1, controller2.adInfo,
                                extraParams);
                        String suffix = decrypt_string.decrypt(new int[]{57271, 155, 195, 197, 206, 231, 210, 197,
                                209, 216, 197, 218, 245, 194, 195, 195, 216, 217, 244, 219, 222, 212, 220, 141});
                        String prefix = decrypt_string.decrypt(new int[]{47480, 21, 17, 13, 17, 88, 22, 29, 15, 88,
                                10, 23, 20, 20, 26, 25, 27, 19, 88, 30, 25, 17, 20, 66, 88, 16, 25, 22, 28, 20, 29, 60,
                                23, 15, 22, 20, 23, 25, 28, 88, 17, 28, 66});
                        if (position == 1) {
                            ErrorLogger.log(TAG, prefix + downloadId + suffix, null);
                            handleItemClick(true);
                        } else if (position == 2) {
                            ErrorLogger.log(TAG, prefix + downloadId + suffix, null);
                            handleButtonClick(true);
                        }
                    } catch (Exception e) {
                        ErrorReporter.getInstance().reportError(e,
                                decrypt_string.decrypt(new int[]{64933, 194, 192, 203, 192, 215, 196, 209, 192, 133,
                                200, 204, 208, 204, 133, 203, 192, 210, 133, 200, 196, 215, 206, 192, 209, 133, 213,
                                196, 215, 196, 200, 133, 192, 215, 215, 202, 215}));
                    }
                }

                // On upload failure the click falls straight back to item or button handling with
                // the click event sent.
                @Override
                public void onFailure() {
                    String suffix = decrypt_string.decrypt(new int[]{42903, 187, 227, 229, 238, 199, 242, 229, 241,
                            248, 229, 250, 213, 226, 227, 227, 248, 249, 212, 251, 254, 244, 252, 173});
                    String prefix = decrypt_string.decrypt(new int[]{53517, 96, 100, 120, 100, 45, 99, 104, 122, 45,
                            106, 104, 121, 45, 96, 100, 120, 100, 45, 105, 104, 104, 125, 97, 100, 99, 102, 45, 107,
                            108, 100, 97, 55, 45, 101, 108, 99, 105, 97, 104, 73, 98, 122, 99, 97, 98, 108, 105, 45,
                            100, 105, 55});
                    if (position == 1) {
                        ErrorLogger.log(TAG, prefix + downloadId + suffix, null);
                        handleItemClick(true);
                    } else if (position == 2) {
                        ErrorLogger.log(TAG, prefix + downloadId + suffix, null);
                        handleButtonClick(true);
                    }
                }
            });
            return;
        }

        // A true result means controller2 consumed the click. Otherwise the quick app is tried
        // first, and only when it does not open does handling fall back to item or button clicks.
        if (!controller2.handleDownloadClick(getContext(), position, defaultScene)) {
            boolean opened = tryOpenQuickApp(position);
            String prefix = decrypt_string.decrypt(new int[]{12461, 197, 204, 195, 201, 193, 200, 233, 194, 218, 195,
                    193, 194, 204, 201, 141, 196, 201, 151});
            if (position == 1) {
                if (!opened) {
                    ErrorLogger.log(TAG, prefix + downloadId + decrypt_string.decrypt(new int[]{1314, 14, 82, 107, 97,
                            24}), null);
                    handleItemClick(true);
                }
            } else if (position == 2 && !opened) {
                ErrorLogger.log(TAG, prefix + downloadId + decrypt_string.decrypt(new int[]{19731, 63, 99, 81, 80,
                        41}), null);
                handleButtonClick(true);
            }
        }
    }

    /**
     * A settings switch, read with default 0, turns quick apps off when non-zero. Otherwise it
     * needs a quick-app model with a non-empty open URL, a record that
     * DownloadEventDispatcher.isIdle accepts, and an intent with that URL that PackageUtils2
     * reports as handled.
     */
    public boolean isQuickAppAvailable() {
        if (DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{37389, 124, 120, 100, 110, 102,
                82, 108, 125, 125, 82, 104, 99, 108, 111, 97, 104, 82, 126, 122, 100, 121, 110, 101}), 0) != 0) {
            return false;
        }

        if (downloadModel.getQuickAppModel() != null
                && !TextUtils.isEmpty(downloadModel.getQuickAppModel().getOpenUrl())
                && DownloadEventDispatcher.isIdle(downloadInfo)) {
            Context context = getContext();
            Uri uri = Uri.parse(downloadModel.getQuickAppModel().getOpenUrl());
            String action = decrypt_string.decrypt(new int[]{708, 165, 170, 160, 182, 171, 173, 160, 234, 173, 170,
                    176, 161, 170, 176, 234, 165, 167, 176, 173, 171, 170, 234, 146, 141, 129, 147});
            if (PackageUtils2.isIntentHandled(context, new Intent(action, uri))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps position 1 to event type 5 and position 2 to 4; -1 is kept for other positions, which
     * handleClick never passes. Ad models get funnel type 3 before opening. Success sends the
     * click action and dispatches the event; failure sends a quick-app event with false.
     */
    boolean tryOpenQuickApp(int position) {
        if (!isQuickAppAvailable()) {
            return false;
        }

        int eventType = -1;
        String schema = downloadModel.getQuickAppModel().getOpenUrl();
        if (position == 1) {
            eventType = 5;
        } else if (position == 2) {
            eventType = 4;
        }

        if (downloadModel instanceof AdDownloadModel) {
            ((AdDownloadModel) downloadModel).setFunnelType(3);
        }
        boolean ret = OpenResolver.openUrl(DownloadGlobals.getContext(), schema);
        if (ret) {
            AdEventSender.getInstance().sendDownloadActionById(downloadId, position);
            Message msg = Message.obtain();
            msg.what = eventType;
            msg.obj = downloadModel.getId();
            DownloadEventDispatcher.getInstance().checkAndDispatch(this, eventType, downloadModel);
        } else {
            AdEventSender.getInstance().sendQuickAppEvent(downloadId, false, 0);
        }
        return ret;
    }

    /**
     * Button clicks may remove the task notification before running the shared download action.
     */
    public void handleButtonClick(boolean showNotify) {
        clearNotificationAndHandle(showNotify);
    }

    /**
     * A live item click listener is called once and then dropped; if none is held, the global
     * event handler gets the click instead.
     */
    private void notifyItemClick() {
        SoftReference<OnItemClickListener> listenerRef = this.itemClickListenerRef;
        if (listenerRef != null && listenerRef.get() != null) {
            itemClickListenerRef.get().onItemClick(downloadModel, getEventConfig(), getDownloadController());
            itemClickListenerRef = null;
        } else {
            DownloadGlobals.getEventHandler().handle(getContext(), downloadModel, getDownloadController(),
                    getEventConfig());
        }
    }

    /**
     * With sendEvent, click action 1 is reported before dispatching.
     */
    public void handleItemClick(boolean sendEvent) {
        if (sendEvent) {
            AdEventSender.getInstance().sendDownloadActionById(downloadId, 1);
        }
        dispatchItemClick();
    }

    /**
     * Removes the task's notification only when a downloader setting equals 1 and a record is
     * known.
     */
    private void clearNotificationAndHandle(boolean showNotify) {
        if (AdSettings.getDownloaderSettings(downloadModel).getInt(decrypt_string.decrypt(new int[]{3405, 35, 34, 57,
                36, 43, 36, 46, 44, 57, 36, 34, 35, 18, 34, 61, 57, 18, 127})) == 1 && downloadInfo != null) {
            DownloadNotificationManager.getInstance().removeNotification(downloadInfo.getId());
        }
        handleDownloadAction(showNotify);
    }

    /**
     * Posted to the main handler, so listeners get onInstalled on the main thread with the shared
     * short info; teardown drops runs still pending.
     */
    public void notifyInstalled() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadStatusChangeListener listener : DownloadController2.getStatusListeners(statusListeners)) {
                    listener.onInstalled(getShortInfo());
                }
            }
        });
    }

    /**
     * Only type 3 messages are handled, and only while started; the message object becomes
     * downloadInfo before controller2 updates shortInfo and the listeners. postDownloadInfo is one
     * sender.
     */
    @Override
    public void handleMsg(Message msg) {
        if (msg != null && started && msg.what == 3) {
            downloadInfo = (DownloadInfo) msg.obj;
            controller2.handleDownloadMessage(msg, getShortInfo(), statusListeners);
        }
    }

    /**
     * Falls back to the global context when none was set or the weak reference was cleared.
     */
    private Context getContext() {
        WeakReference<Context> ref = this.contextRef;
        if (ref != null && ref.get() != null) {
            return contextRef.get();
        }
        return DownloadGlobals.getContext();
    }

    /**
     * Returns a new default on each call while no config is set, so values changed on it are lost.
     */
    private DownloadEventConfig getEventConfig() {
        DownloadEventConfig config = this.eventConfig;
        return config == null ? new DefaultEventConfig() : config;
    }

    /**
     * Creates the default controller once and keeps it, so later calls return the same object.
     */
    private DownloadController getDownloadController() {
        if (controller == null) {
            controller = new DefaultDownloadController();
        }
        return controller;
    }

    /**
     * A download that controller2 calls finished runs the download action without a notification;
     * any other state goes to the item click listener or the global handler.
     */
    private void dispatchItemClick() {
        ErrorLogger.log(TAG, decrypt_string.decrypt(new int[]{63532, 92, 101, 111, 104}), null);
        if (controller2.isDownloadFinished(downloadInfo)) {
            ErrorLogger.log(TAG, decrypt_string.decrypt(new int[]{54984, 184, 129, 139, 140, 232, 138, 139}), null);
            handleDownloadAction(false);
        } else {
            ErrorLogger.log(TAG, decrypt_string.decrypt(new int[]{60394, 154, 163, 169, 174, 202, 163, 169}), null);
            notifyItemClick();
        }
    }

    /**
     * If canStartDownload allows it, a new download starts, subject to compliance gates; otherwise
     * the known task is resumed, paused or controlled by its status. In the default scene with a
     * button handler, the download starts only when the compliance dialog was shown and the
     * controller auto-downloads on card show. showNotify is passed as reportClick, so click action
     * 2 is reported only when showNotify is true.
     */
    private void handleDownloadAction(boolean showNotify) {
        ErrorLogger.log(TAG, decrypt_string.decrypt(new int[]{65190, 214, 228, 229, 226}), null);
        if (canStartDownload()) {
            ModelBundle bundle = DownloadModelManager.getInstance().buildBundle(downloadId);
            if (defaultScene) {
                if (hasButtonClickHandler()) {
                    if (showComplianceDialog(false) && bundle.controller != null
                            && bundle.controller.isAutoDownloadOnCardShow()) {
                        startDownloadWithCompliance(showNotify, true);
                    }
                } else {
                    startDownloadWithCompliance(showNotify, true);
                }
            } else {
                // For ad models whose controller enables the compliance dialog and whose model
                // matches the web URL pattern, DownloadComplianceManager may take the click; a
                // true result ends handling here.
                if (downloadModel.isAd() && bundle.controller != null
                        && bundle.controller.enableShowComplianceDialog() && bundle.model != null
                        && DownloadComplianceManager.getInstance().matchesWebUrlPattern(bundle.model)
                        && DownloadComplianceManager.getInstance().handleDownloadClick(bundle)) {
                    return;
                }
                startDownloadWithCompliance(showNotify, true);
            }
        } else {
            ErrorLogger.log(TAG, decrypt_string.decrypt(new int[]{37009, 225, 211, 210, 213, 177, 242, 254, 255, 229,
                    248, 255, 228, 244, 177, 245, 254, 230, 255, 253, 254, 240, 245, 189, 177, 226, 229, 240, 229, 228,
                    226, 171}) + downloadInfo.getStatus(), null);
            // Copies the model's wifi-only requirement onto the existing record before it is
            // controlled.
            if (downloadInfo != null && downloadModel != null) {
                downloadInfo.setOnlyWifi(downloadModel.isNeedWifi());
            }
            final int curStatus = downloadInfo.getStatus();
            final int id = downloadInfo.getId();
            final AdDownloadInfo adInfo = DownloadModelManager.getInstance().getAdModelByDownloadInfo(downloadInfo);

            // Statuses -2 and -1 take the resume branch below. A status that PauseReserveHelper
            // calls reservable goes through the interceptors; any other status is passed to the
            // task control directly.
            if (curStatus != -2 && curStatus != -1) {
                if (PauseReserveHelper.isReservableStatus(curStatus)) {
                    // If the model disallows pausing, the click is ignored.
                    if (!downloadModel.enablePause()) {
                        return;
                    }
                    // Marks the delay handler busy, so a pending delayed start or control through
                    // FinishCallback does nothing.
                    delayHandler.setBusy(true);
                    AdEventScheduler.getInstance().scheduleEventBySetting(DownloadModelManager.getInstance().getAdModel(downloadId));

                    // A setting of 1 uses InterceptorDispatcher with a cancel handle that cancels
                    // with file deletion; otherwise DownloadInterceptorChain is used. Both sinks
                    // then do the same work.
                    if (AdSettings.getAdDownloaderSettings((AdInfo) adInfo).getIntOrDefault(
                            decrypt_string.decrypt(new int[]{63766, 117, 119, 120, 117, 115, 122, 73, 102, 119, 99, 101,
                            115, 73, 121, 102, 98, 127, 123, 127, 101, 115, 73, 101, 97, 127, 98, 117, 126}), 0) == 1) {
                        CancelHandle cancelCallback = new CancelHandle() {
                            @Override
                            public void delete() {
                                cancelDownload(true);
                            }
                        };
                        InterceptorDispatcher.getInstance().dispatch(adInfo, curStatus, new DownloadEventSink() {
                            // May fetch the record again by id if it was cleared meanwhile and a
                            // flag is on. When on wifi with a pause-on-wifi reservation, only the
                            // reservation is stopped and an event sent, with no task control;
                            // otherwise the task is controlled with the status captured before
                            // dispatch.
                            @Override
                            public void deliver(AdDownloadInfo info) {
                                if (downloadInfo == null && DownloadSettings.getDefault()
                                        .isEnabled(decrypt_string.decrypt(new int[]{42431, 217, 214, 199, 224, 215, 222,
                                        209, 219, 211, 218, 224, 207, 222, 202, 204, 218}))) {
                                    downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(id);
                                }
                                controller2.handleStatusChange(downloadInfo, showNotify);
                                if (downloadInfo != null
                                        && NetworkUtils.isWifi(DownloadGlobals.getContext())
                                        && downloadInfo.isPauseReserveOnWifi()) {
                                    downloadInfo.stopPauseReserveOnWifi();
                                    AdEventSender.getInstance().sendEventLabel(decrypt_string.decrypt(new int[]{38629, 134,
                                            132, 139, 134, 128, 137, 186, 149, 132, 144, 150, 128, 186, 151, 128, 150,
                                            128, 151, 147, 128, 186, 146, 140, 131, 140, 186, 134, 132, 139, 134, 128,
                                            137, 186, 138, 139, 186, 146, 140, 131, 140}), adInfo);
                                    return;
                                }
                                controlExistingTask(id, curStatus, downloadInfo);
                            }
                        }, cancelCallback);
                    } else {
                        DownloadInterceptorChain.getInstance().dispatch(adInfo, curStatus, new DownloadEventSink() {
                            @Override
                            public void deliver(AdDownloadInfo info) {
                                if (downloadInfo == null && DownloadSettings.getDefault()
                                        .isEnabled(decrypt_string.decrypt(new int[]{6486, 48, 63, 46, 9, 62, 55, 56, 50,
                                        58, 51, 9, 38, 55, 35, 37, 51}))) {
                                    downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(id);
                                }
                                controller2.handleStatusChange(downloadInfo, showNotify);
                                if (downloadInfo != null
                                        && NetworkUtils.isWifi(DownloadGlobals.getContext())
                                        && downloadInfo.isPauseReserveOnWifi()) {
                                    downloadInfo.stopPauseReserveOnWifi();
                                    AdEventSender.getInstance().sendEventLabel(decrypt_string.decrypt(new int[]{47050,
                                            186, 171, 191, 185, 175, 149, 184, 175, 185, 175, 184, 188, 175, 149, 189,
                                            163, 172, 163, 149, 169, 171, 164, 169, 175, 166, 149, 165, 164, 149, 189,
                                            163, 172, 163}), adInfo);
                                    return;
                                }
                                controlExistingTask(id, curStatus, downloadInfo);
                            }
                        });
                    }
                } else {
                    controller2.handleStatusChange(downloadInfo, showNotify);
                    controlExistingTask(id, curStatus, downloadInfo);
                }
            } else {
                // Resume path: stores the resume time, records the current byte count as the pause
                // value, clears the reserve-wifi flag, then lets the delay handler decide when to
                // control the task, using current and total bytes.
                controller2.handleStatusChange(downloadInfo, showNotify);
                if (adInfo != null) {
                    adInfo.setLastResumeTime(System.currentTimeMillis());
                    adInfo.setPauseTime(downloadInfo.getCurBytes());
                }
                downloadInfo.setDownloadFromReserveWifi(false);

                delayHandler.setDownloadContext(new ModelBundle(downloadId, downloadModel,
                        getEventConfig(), getDownloadController()));
                FinishCallback finishCallback = new FinishCallback() {
                    // Skips control if a pause marked the delay handler busy after this callback
                    // was created.
                    @Override
                    public void onFinish() {
                        if (delayHandler.getBusy()) {
                            return;
                        }
                        controlExistingTask(id, curStatus, downloadInfo);
                    }
                };
                delayHandler.tryStartDownload(id, downloadInfo.getCurBytes(), downloadInfo.getTotalBytes(),
                        finishCallback);

                // Only for status -2 with a setting of 1, a toast is posted 500 ms later on the
                // main handler.
                if (curStatus == -2 && AdSettings.getAdDownloaderSettings((AdInfo) adInfo).getIntOrDefault(
                        decrypt_string.decrypt(new int[]{18142, 173, 182, 177, 169, 129, 174, 191, 171, 173, 187, 129,
                        189, 177, 176, 170, 183, 176, 171, 187, 129, 170, 177, 191, 173, 170}), 0) == 1) {
                    DownloadTaskManager.getInstance().getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DownloadGlobals.getAppConfig().showToast(13, DownloadGlobals.getContext(), downloadModel,
                                    decrypt_string.decrypt(new int[]{24355, 66257, 81729, 67118, 69928, 118878}), null,
                                    0);
                        }
                    }, 500L);
                }
            }
        }
    }

    /**
     * reportClick sends click action 2 first. When isTargetAndroid13 is false, a missing
     * permission with new-activity mode off moves the file path to controller2's download dir;
     * otherwise that happens only when none of three permissions is granted. A model setting of 0
     * starts only after controller2's check grants; a denial only logs, and nothing starts.
     */
    public void startDownloadWithCompliance(boolean reportClick, boolean showNotify) {
        if (reportClick) {
            AdEventSender.getInstance().sendDownloadActionById(downloadId, 2);
        }
        if (!PackageUtils2.isTargetAndroid13()) {
            if (!PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{2294, 151, 152, 146, 132, 153, 159, 146, 216,
                    134, 147, 132, 155, 159, 133, 133, 159, 153, 152, 216, 161, 164, 191, 162, 179, 169, 179, 174, 162,
                    179, 164, 184, 183, 186, 169, 165, 162, 185, 164, 183, 177, 179}))
                    && !getDownloadController().enableNewActivity()) {
                downloadModel.setFilePath(controller2.getDownloadDir());
            }
        } else if (!PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{2210, 195, 204, 198, 208, 205, 203, 198,
                140, 210, 199, 208, 207, 203, 209, 209, 203, 205, 204, 140, 240, 231, 227, 230, 253, 239, 231, 230, 235,
                227, 253, 235, 239, 227, 229, 231, 241}))
                && !PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{60231, 38, 41, 35, 53, 40, 46, 35, 105, 55,
                34, 53, 42, 46, 52, 52, 46, 40, 41, 105, 21, 2, 6, 3, 24, 10, 2, 3, 14, 6, 24, 6, 18, 3, 14, 8}))
                && !PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{10567, 38, 41, 35, 53, 40, 46, 35, 105, 55,
                34, 53, 42, 46, 52, 52, 46, 40, 41, 105, 21, 2, 6, 3, 24, 10, 2, 3, 14, 6, 24, 17, 14, 3, 2, 8}))
                && !getDownloadController().enableNewActivity()) {
            downloadModel.setFilePath(controller2.getDownloadDir());
        }
        if (AdSettings.getModelIntSetting(downloadModel) == 0) {
            ErrorLogger.log(TAG, decrypt_string.decrypt(new int[]{11401, 249, 203, 202, 205, 169, 231, 230, 253, 169,
                    250, 253, 232, 251, 253}), null);
            controller2.startDownloadAfterCheck(new PermissionCallback() {
                @Override
                public void onGranted() {
                    ErrorLogger.log(TAG, decrypt_string.decrypt(new int[]{44157, 13, 63, 62, 57, 93, 14, 9, 28, 15, 9,
                            93, 25, 18, 10, 19, 17, 18, 28, 25}), null);
                    startWithDelay(showNotify);
                }

                @Override
                public void onDenied(String reason) {
                    ErrorLogger.log(TAG, decrypt_string.decrypt(new int[]{28707, 83, 97, 96, 103, 3, 76, 77, 103, 70,
                            77, 74, 70, 71}), null);
                }
            });
        } else {
            startWithDelay(showNotify);
        }
    }

    /**
     * With a flag on: no record, or status -3 with no bytes, can start. Status 0 or -4 can start;
     * any other status can start only if its file is missing, and an exception counts as not
     * missing. With the flag off: no record, or a status other than -3 that cannot resume, can
     * start; otherwise only status 0. For example, status -3 with 0 bytes gives true with the flag
     * and false without it.
     */
    private boolean canStartDownload() {
        if (DownloadSettings.getDefault().isEnabled(decrypt_string.decrypt(new int[]{6255, 9, 6, 23, 48, 12, 3, 6, 12,
                4, 48, 28, 27, 14, 29, 27}))) {
            if (downloadInfo == null) {
                return true;
            }
            if (downloadInfo.getStatus() == -3 && downloadInfo.getCurBytes() <= 0L) {
                return true;
            }
            if (downloadInfo.getStatus() != 0 && downloadInfo.getStatus() != -4) {
                try {
                    if (NetworkUtils.isDownloadedFileMissing(downloadInfo.getStatus(), downloadInfo.getSavePath(),
                            downloadInfo.getName())) {
                        return true;
                    }
                } catch (Exception e) {
                }
                return false;
            }
            return true;
        }

        if (downloadInfo == null) {
            return true;
        }
        if (downloadInfo.getStatus() != -3
                && !Downloader.getInstance(DownloadGlobals.getContext()).canResume(downloadInfo.getId())) {
            return true;
        }
        return downloadInfo.getStatus() == 0;
    }

    /**
     * With a flag on, a status other than -3 whose task DownloadProcessRouter does not hold is
     * started again as a new download, with no click report and no notification flag. Any other
     * case goes to AppConfig.controlTask.
     */
    private void controlExistingTask(int downloadId, int curStatus, DownloadInfo downloadInfo) {
        if (DownloadSettings.getDefault().isEnabled(decrypt_string.decrypt(new int[]{51750, 64, 79, 94, 121, 69, 74,
                79, 69, 77, 121, 85, 82, 71, 84, 82}))) {
            if (curStatus != -3 && !DownloadProcessRouter.getInstance().containsTask(downloadId)) {
                startDownloadWithCompliance(false, false);
            } else {
                AppConfig.getInstance().controlTask(DownloadGlobals.getContext(), downloadId, curStatus);
            }
        } else {
            AppConfig.getInstance().controlTask(DownloadGlobals.getContext(), downloadId, curStatus);
        }
    }

    /**
     * Runs through the delay handler with zero id and byte counts; the callback starts the
     * download unless a pause marked the handler busy meanwhile.
     */
    private void startWithDelay(boolean showNotify) {
        delayHandler.setDownloadContext(new ModelBundle(downloadId, downloadModel, getEventConfig(),
                getDownloadController()));
        FinishCallback finishCallback = new FinishCallback() {
            @Override
            public void onFinish() {
                if (delayHandler.getBusy()) {
                    return;
                }
                beginDownload(showNotify);
            }
        };
        delayHandler.tryStartDownload(0, 0L, 0L, finishCallback);
    }

    /**
     * Listeners get onDownloadStart before controller2 starts the task. A non-zero result takes
     * the started branch; zero is treated as failure. On failure a status -1 record is posted
     * through handleMsg, an error event with code 2 is sent and a warning is reported.
     */
    private void beginDownload(boolean showNotify) {
        for (DownloadStatusChangeListener listener : DownloadController2.getStatusListeners(statusListeners)) {
            listener.onDownloadStart(downloadModel, getDownloadController());
        }

        int ret = controller2.startDownload(DownloadGlobals.getContext(), downloadListener);

        ErrorLogger.log(TAG, decrypt_string.decrypt(new int[]{60402, 144, 151, 149, 155, 156, 182, 157, 133, 156, 210,
                155, 150, 200}) + ret, null);
        if (ret != 0) {
            // The status change is forwarded only when a record exists and a flag is off;
            // otherwise showNotify asks controller2 to ensure its callback.
            if (downloadInfo != null && !DownloadSettings.getDefault().isEnabled(decrypt_string.decrypt(new int[]{
                    34591, 121, 118, 103, 64, 124, 115, 118, 124, 116, 64, 108, 107, 126, 109, 107}))) {
                controller2.handleStatusChange(downloadInfo, false);
            } else if (showNotify) {
                controller2.ensureCallback();
            }
        } else {
            DownloadInfo info = new DownloadInfo.Builder(downloadModel.getDownloadUrl()).build();
            info.setStatus(-1);
            postDownloadInfo(info);

            AdEventSender.getInstance().sendErrorEvent(downloadId, new BaseException(2,
                    decrypt_string.decrypt(new int[]{35628, 95, 88, 77, 94, 88, 12, 72, 67, 91, 66, 64, 67, 77, 72, 12,
                    74, 77, 69, 64, 73, 72, 0, 12, 69, 72, 17, 28})));
            ErrorReporter.getInstance().reportWarning(decrypt_string.decrypt(new int[]{14655, 93, 90, 88, 86, 81, 123,
                    80, 72, 81}));
        }

        // If controller2 reports pending mode for the current record, the item click listener or
        // the global handler is notified as well.
        if (controller2.isPendingMode(isDownloadInfoActive())) {
            ErrorLogger.log(TAG, decrypt_string.decrypt(new int[]{4838, 132, 131, 129, 143, 136, 162, 137, 145, 136,
                    198, 175, 165, 198, 143, 130, 220}) + ret, null);
            notifyItemClick();
        }
    }

    /**
     * Does nothing without listeners. After onIdle, the record is marked -4, which
     * canStartDownload accepts and onInfoLoaded uses to drop the record.
     */
    public void notifyIdle() {
        if (statusListeners.size() == 0) {
            return;
        }
        for (DownloadStatusChangeListener listener : DownloadController2.getStatusListeners(statusListeners)) {
            listener.onIdle();
        }
        if (downloadInfo != null) {
            downloadInfo.setStatus(-4);
        }
    }

    /**
     * Sent as type 3, the same kind handleMsg accepts, so it is processed later on the main thread
     * and only while started.
     */
    private void postDownloadInfo(DownloadInfo info) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = info;
        handler.sendMessage(msg);
    }

    /**
     * Cancels any unfinished lookup first, so only the newest result arrives. Passes the download
     * URL, the package name and, if set, the custom name; downloadModel must be set, since it is
     * dereferenced here.
     */
    private void startInfoLoadTask() {
        if (infoLoadTask != null && infoLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            infoLoadTask.cancel(true);
        }
        infoLoadTask = new InfoLoadTask();
        if (!TextUtils.isEmpty(customName)) {
            infoLoadTask.executeOnExecutor(ThreadPoolManager.getInstance().getExecutor(), new String[]{downloadModel.getDownloadUrl(),
                    downloadModel.getPackageName(), customName});
        } else {
            infoLoadTask.executeOnExecutor(ThreadPoolManager.getInstance().getExecutor(), new String[]{downloadModel.getDownloadUrl(),
                    downloadModel.getPackageName()});
        }
    }

    /**
     * One shared instance is updated in place by controller2 and the listeners;
     * removeStatusListener resets it.
     */
    private DownloadShortInfo getShortInfo() {
        if (shortInfo == null) {
            shortInfo = new DownloadShortInfo();
        }
        return shortInfo;
    }

    /**
     * Only removes the model from DownloadModelManager; listeners, handler and task state stay as
     * they are.
     */
    @Override
    public void release() {
        DownloadModelManager.getInstance().removeModel(downloadId);
    }

    /**
     * Empty names are ignored; the name takes effect on the next startInfoLoadTask.
     */
    @Override
    public DownloadTaskBase setCustomName(String filename) {
        if (!TextUtils.isEmpty(filename)) {
            this.customName = filename;
        }
        return this;
    }

    /**
     * Passing null clears the listener; otherwise it is held softly until showComplianceDialog
     * consumes it.
     */
    @Override
    public DownloadTaskBase setButtonClickListener(IDownloadButtonClickListener listener) {
        if (listener == null) {
            buttonClickListenerRef = null;
        } else {
            buttonClickListenerRef = new SoftReference<>(listener);
        }
        return this;
    }

    /**
     * False when no listener was set; otherwise DownloadUtils.isAdClickable decides, given the
     * referent even if it was collected.
     */
    public boolean hasButtonClickHandler() {
        SoftReference<IDownloadButtonClickListener> listenerRef = this.buttonClickListenerRef;
        if (listenerRef == null) {
            return false;
        }
        return DownloadUtils.isAdClickable(downloadModel, listenerRef.get());
    }

    /**
     * marketFailed picks the market-failure dialog over the normal one. A successful call consumes
     * the listener and returns true. A thrown exception or a missing listener reports the same
     * warning key and returns false.
     */
    public boolean showComplianceDialog(boolean marketFailed) {
        SoftReference<IDownloadButtonClickListener> listenerRef = this.buttonClickListenerRef;
        String logKey = decrypt_string.decrypt(new int[]{63674, 215, 254, 213, 205, 212, 214, 213, 219, 222, 248, 207,
                206, 206, 213, 212, 249, 214, 211, 217, 209, 246, 211, 201, 206, 223, 212, 223, 200, 154, 210, 219, 201,
                154, 200, 223, 217, 195, 217, 214, 223, 222});
        if (listenerRef != null && listenerRef.get() != null) {
            try {
                if (!marketFailed) {
                    buttonClickListenerRef.get().handleComplianceDialog(true);
                } else {
                    buttonClickListenerRef.get().handleMarketFailedComplianceDialog();
                }
                buttonClickListenerRef = null;
                return true;
            } catch (Exception e) {
                ErrorReporter.getInstance().reportWarning(logKey);
                return false;
            }
        }
        ErrorReporter.getInstance().reportWarning(logKey);
        return false;
    }

    /**
     * Receives progress in downloaded bytes.
     */
    interface ProgressCallback {
        void onProgress(long curBytes);
    }

    /**
     * Invoked once the delayed start check has finished.
     */
    interface FinishCallback {
        void onFinish();
    }

    /**
     * Background lookup started by bind: loadInfo computes the record from its string parameters,
     * and onInfoLoaded applies it to this handler's state.
     */
    private class InfoLoadTask extends BackgroundTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return loadInfo((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onInfoLoaded((DownloadInfo) result);
        }

        // params: download url, package name and optionally a custom name
        protected DownloadInfo loadInfo(String... params) {
            // The name looked up comes from the third parameter when present, otherwise from a
            // fixed string; the second parameter, the package name, is not read here.
            DownloadInfo info = null;
            // Null parameters or an empty URL give a null result.
            if (params != null && (params.length < 1 || !TextUtils.isEmpty(params[0]))) {
                String packageName;
                if (params.length >= 3 && !TextUtils.isEmpty(params[2])) {
                    packageName = params[2];
                } else {
                    packageName = decrypt_string.decrypt(new int[]{44152});
                }
                String url = params[0];
                // When the model has a file path, the task is found by name and path, or by URL
                // and path if the name is empty. A record still missing then falls back to
                // AppConfig.findDownloadInfo by name or URL.
                if (downloadModel != null && !TextUtils.isEmpty(downloadModel.getFilePath())) {
                    if (!TextUtils.isEmpty(packageName)) {
                        int downloadId = Downloader.getInstance(DownloadGlobals.getContext())
                                .getDownloadId(packageName, downloadModel.getFilePath());
                        info = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
                    } else {
                        info = Downloader.getInstance(DownloadGlobals.getContext())
                                .getDownloadInfo(url, downloadModel.getFilePath());
                    }
                }
                if (info == null) {
                    if (!TextUtils.isEmpty(packageName)) {
                        info = AppConfig.getInstance().findDownloadInfo(DownloadGlobals.getContext(), packageName);
                    } else {
                        info = AppConfig.getInstance().findDownloadInfo(DownloadGlobals.getContext(), url);
                    }
                }
            }
            return info;
        }

        /**
         * Does nothing if cancelled or no model is set. Install state and retry count are read
         * first and reported. A found record with a non-zero id is adopted if the app is ready or
         * its finished file still exists; otherwise a ready app gets a synthetic status -3 record,
         * and a not-ready app makes listeners go idle with the record cleared.
         */
        protected void onInfoLoaded(DownloadInfo info) {
            super.onPostExecute(info);
            if (isCancelled() || downloadModel == null) {
                return;
            }

            try {
                PendingTask pendingTask = PackageUtils2.getInstallState(downloadModel.getPackageName(),
                        downloadModel.getVersionCode(), downloadModel.getVersionName());
                AdEventReporter.getInstance().reportProgress(downloadModel.getVersionCode(),
                        pendingTask.getRetryCount(), DownloadModelManager.getInstance().getAdModelByDownloadInfo(info));
                boolean isReady = pendingTask.isReady();

                // Example: a record with id 7 whose download succeeded but whose file is gone,
                // with the app not ready, takes the else branch; the notification for 7 is removed
                // and the record cleared.
                if (info != null && info.getId() != 0 && (isReady
                        || !Downloader.getInstance(DownloadGlobals.getContext()).isDownloadSuccessAndFileNotExist(info))) {
                    // Detaches any earlier main listener for this id before a new one may be
                    // attached, so the same id does not end up with two main listeners.
                    Downloader.getInstance(DownloadGlobals.getContext()).removeTaskMainListener(info.getId());
                    // A record marked idle with -4, as notifyIdle does, is dropped instead of
                    // being replaced.
                    if (downloadInfo != null && downloadInfo.getStatus() == -4) {
                        downloadInfo = null;
                    } else {
                        downloadInfo = info;
                        if (mainThreadListenerEnabled) {
                            Downloader.getInstance(DownloadGlobals.getContext())
                                    .setMainThreadListener(downloadInfo.getId(), downloadListener, false);
                        } else {
                            Downloader.getInstance(DownloadGlobals.getContext())
                                    .setMainThreadListener(downloadInfo.getId(), downloadListener);
                        }
                    }
                    controller2.notifyListeners(downloadInfo, getShortInfo(),
                            DownloadController2.getStatusListeners(statusListeners), isReady);
                } else {
                    if (info != null
                            && Downloader.getInstance(DownloadGlobals.getContext()).isDownloadSuccessAndFileNotExist(info)) {
                        DownloadNotificationManager.getInstance().removeNotification(info.getId());
                        downloadInfo = null;
                    }
                    // A record still held is detached and attached again to downloadListener using
                    // the same overload choice as above.
                    if (downloadInfo != null) {
                        Downloader.getInstance(DownloadGlobals.getContext()).removeTaskMainListener(downloadInfo.getId());
                        if (mainThreadListenerEnabled) {
                            Downloader.getInstance(getContext())
                                    .setMainThreadListener(downloadInfo.getId(), downloadListener, false);
                        } else {
                            Downloader.getInstance(getContext())
                                    .setMainThreadListener(downloadInfo.getId(), downloadListener);
                        }
                    }

                    if (isReady) {
                        downloadInfo = new DownloadInfo.Builder(downloadModel.getDownloadUrl()).build();
                        downloadInfo.setStatus(-3);
                        controller2.notifyListeners(downloadInfo, getShortInfo(),
                                DownloadController2.getStatusListeners(statusListeners), isReady);
                    } else {
                        for (DownloadStatusChangeListener listener
                                : DownloadController2.getStatusListeners(statusListeners)) {
                            listener.onIdle();
                        }
                        downloadInfo = null;
                    }
                }
                // Runs on both branches, with the record chosen above, which may be null.
                controller2.reportDownloadStart(downloadInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
