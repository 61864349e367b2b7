/*
 * Keeps a singleton registry of download tasks. Active tasks sit in a map keyed by download URL
 * or, when a settings flag is 1, by a key from FileNameCache. startDownload rebinds an active task
 * for the key, otherwise takes one from the idle waiting list, otherwise creates a
 * DownloadActionHandler. releaseTask detaches a status listener, returns a task that reports true
 * to the waiting list and periodically releases tasks idle for too long. The lookup, cancel and
 * bind methods rebuild the same key, and event notifications are fanned out to registered
 * listeners on the main thread.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.listener.DownloadEventListener;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.DownloadActionHandler;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.DownloadTaskBase;
import com.ss.android.downloadlib.addownload.FileNameCache;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class DownloadTaskManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile DownloadTaskManager instance;
    /**
     * This is the pool of tasks released by releaseTask. Removal takes the head, and pruning
     * iterates a copy-on-write snapshot, so concurrent adds do not disturb the loop.
     */
    private final List<DownloadTaskBase> waitingList = new CopyOnWriteArrayList<>();
    /**
     * Holds active tasks. Every lookup must rebuild the key the same way as insertion did, URL or
     * cached key depending on the flag, or it will miss the task.
     */
    private final Map<String, DownloadTaskBase> taskMap = new ConcurrentHashMap<>();
    /**
     * Starts at 0, so the first recycleIdleTasks call after startup always proceeds to its
     * emptiness check.
     */
    private long lastCheckTime;
    /**
     * Entries are either a DownloadEventListener or a SoftReference to one, which is why the
     * element type is Object and each notify method checks both forms.
     */
    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    public void startDownload(Context context, int mode, DownloadStatusChangeListener listener, DownloadModel model) {
        // A null model or empty URL is ignored, so nothing is created or rebound.
        if (model == null || TextUtils.isEmpty(model.getDownloadUrl())) return;
        // When enabled, tasks are keyed by a derived key instead of the raw download URL
        boolean useFallbackKey = DownloadGlobals.getSettingsJson()
                .optInt(decrypt_string.decrypt(new int[]{21807, 73, 70, 67, 91, 74, 93, 112, 75, 64, 88, 65, 67, 64, 78, 75, 112, 90, 93, 67, 112, 68, 74, 86}), 0) == 1;
        // The cached key is fetched regardless of the flag but used only when the flag is 1 and
        // the key is non-empty.
        String key = FileNameCache.getInstance().findFileName(model.getDownloadUrl());
        DownloadTaskBase task;
        if (useFallbackKey && !TextUtils.isEmpty(key)) {
            task = taskMap.get(key);
            if (model instanceof AdDownloadModel) {
                AdDownloadModel adModel = (AdDownloadModel) model;
                // Copies the key into an ad model that has none, so the model carries the same key
                // as the map entry.
                if (TextUtils.isEmpty(adModel.getTaskKey())) {
                    adModel.setTaskKey(key);
                }
            }
        } else {
            task = taskMap.get(model.getDownloadUrl());
        }
        // An active task is rebound with the new context, listener and model, and the map is left
        // unchanged.
        if (task != null) {
            task.withContext(context).withStatusListener(mode, listener).withModel(model).bind();
        } else if (!waitingList.isEmpty()) {
            if (useFallbackKey) {
                if (!TextUtils.isEmpty(key)) {
                    obtainAndStartWithKey(context, mode, listener, model, key);
                } else {
                    String generatedKey = FileNameCache.getInstance().computeKey(model);
                    if (TextUtils.isEmpty(generatedKey)) {
                        obtainAndStart(context, mode, listener, model);
                    } else {
                        obtainAndStartWithKey(context, mode, listener, model, generatedKey);
                        if (model instanceof AdDownloadModel) {
                            AdDownloadModel adModel = (AdDownloadModel) model;
                            if (TextUtils.isEmpty(adModel.getTaskKey())) {
                                adModel.setTaskKey(generatedKey);
                            }
                        }
                    }
                }
            } else {
                obtainAndStart(context, mode, listener, model);
            }
        } else if (useFallbackKey) {
            if (!TextUtils.isEmpty(key)) {
                createAndStartWithKey(context, mode, listener, model, key);
            } else {
                String generatedKey = FileNameCache.getInstance().computeKey(model);
                if (TextUtils.isEmpty(generatedKey)) {
                    createAndStart(context, mode, listener, model);
                } else {
                    createAndStartWithKey(context, mode, listener, model, generatedKey);
                    if (model instanceof AdDownloadModel) {
                        AdDownloadModel adModel = (AdDownloadModel) model;
                        if (TextUtils.isEmpty(adModel.getTaskKey())) {
                            adModel.setTaskKey(generatedKey);
                        }
                    }
                }
            }
        } else {
            createAndStart(context, mode, listener, model);
        }
    }

    public DownloadActionHandler getDownloadTask(String url) {
        // Returns null for an empty map or empty URL; the null check on the final field never
        // triggers.
        if (taskMap == null || taskMap.size() == 0 || TextUtils.isEmpty(url)) return null;

        DownloadTaskBase task;
        boolean useFallbackKey = DownloadGlobals.getSettingsJson()
                .optInt(decrypt_string.decrypt(new int[]{41184, 134, 137, 140, 148, 133, 146, 191, 132, 143, 151, 142, 140, 143, 129, 132, 191, 149, 146, 140, 191, 139, 133, 153}), 0) == 1;
        if (useFallbackKey) {
            String key = FileNameCache.getInstance().findFileName(url);
            // With the flag on but no cached key, the raw URL is tried as the map key.
            task = taskMap.get(TextUtils.isEmpty(key) ? url : key);
        } else {
            task = taskMap.get(url);
        }
        // Only DownloadActionHandler instances are returned, so any other DownloadTaskBase subtype
        // in the map yields null.
        if (task instanceof DownloadActionHandler) {
            return ((DownloadActionHandler) task);
        } else {
            return null;
        }
    }

    // Reuses a pooled task when one is available
    private synchronized void obtainAndStart(Context context, int mode, DownloadStatusChangeListener listener, DownloadModel model) {
        if (waitingList.size() <= 0) {
            createAndStart(context, mode, listener, model);
            return;
        }
        DownloadTaskBase task = waitingList.remove(0);
        task.withContext(context)
                .withStatusListener(mode, listener)
                .withModel(model)
                .bind();
        // A pooled task reused on this path is registered under the raw URL.
        taskMap.put(model.getDownloadUrl(), task);
    }

    private synchronized void obtainAndStartWithKey(Context context, int mode, DownloadStatusChangeListener listener, DownloadModel model, String key) {
        if (waitingList.size() <= 0) {
            createAndStartWithKey(context, mode, listener, model, key);
            return;
        }
        DownloadTaskBase task = waitingList.remove(0);
        task.withContext(context)
                .withStatusListener(mode, listener)
                .withModel(model)
                .setCustomName(key)
                .bind();
        // Registers the task under the key and records the key with the URL in FileNameCache,
        // which releaseTask later clears with removeByValue.
        taskMap.put(key, task);
        FileNameCache.getInstance().cacheFileName(key, model.getDownloadUrl());
    }

    private void createAndStart(Context context, int mode, DownloadStatusChangeListener listener, DownloadModel model) {
        if (model == null) {
            return;
        }
        // Each task created here is a DownloadActionHandler, which is the type getDownloadTask
        // looks for.
        DownloadTaskBase task = new DownloadActionHandler();
        task.withContext(context)
                .withStatusListener(mode, listener)
                .withModel(model).bind();
        taskMap.put(model.getDownloadUrl(), task);
    }

    private void createAndStartWithKey(Context context, int mode, DownloadStatusChangeListener listener, DownloadModel model, String key) {
        if (model == null) {
            return;
        }
        DownloadTaskBase task = new DownloadActionHandler();
        task.withContext(context)
                .withStatusListener(mode, listener)
                .withModel(model)
                .setCustomName(key).bind();
        taskMap.put(key, task);
        FileNameCache.getInstance().cacheFileName(key, model.getDownloadUrl());
    }

    /**
     * Detaches the listener for the given mode. Only when the task reports true is it pooled and
     * unmapped, under the same key form it was found with.
     */
    public void releaseTask(String downloadUrl, int mode) {
        if (TextUtils.isEmpty(downloadUrl)) return;

        boolean useFallbackKey = DownloadGlobals.getSettingsJson()
                .optInt(decrypt_string.decrypt(new int[]{42980, 130, 141, 136, 144, 129, 150, 187, 128, 139, 147, 138, 136, 139, 133, 128, 187, 145, 150, 136, 187, 143, 129, 157}), 0) == 1;
        DownloadTaskBase task;
        String key = FileNameCache.getInstance().findFileName(downloadUrl);
        if (useFallbackKey && !TextUtils.isEmpty(key)) {
            task = taskMap.get(key);
        } else {
            task = taskMap.get(downloadUrl);
        }
        if (task != null) {
            boolean idle = task.removeStatusListener(mode);
            if (idle) {
                waitingList.add(task);
                if (useFallbackKey && !TextUtils.isEmpty(key)) {
                    taskMap.remove(key);
                    // Drops the cache entry for this key, so later lookups by this URL fall back
                    // to URL keying unless a new key is cached.
                    FileNameCache.getInstance().removeByValue(key);
                } else {
                    taskMap.remove(downloadUrl);
                }
            }
            // Runs whenever a task was found, whether or not it was pooled, but its own throttle
            // limits real work to once per five minutes.
            recycleIdleTasks();
        }
    }

    public void setTaskEnabled(String downloadUrl, boolean enabled) {
        if (TextUtils.isEmpty(downloadUrl)) return;

        boolean useFallbackKey = DownloadGlobals.getSettingsJson()
                .optInt(decrypt_string.decrypt(new int[]{4690, 52, 59, 62, 38, 55, 32, 13, 54, 61, 37, 60, 62, 61, 51, 54, 13, 39, 32, 62, 13, 57, 55, 43}), 0) == 1;
        DownloadTaskBase task;
        String key = FileNameCache.getInstance().findFileName(downloadUrl);
        if (useFallbackKey && !TextUtils.isEmpty(key)) {
            task = taskMap.get(key);
        } else {
            task = taskMap.get(downloadUrl);
        }
        if (task != null) {
            // The flag is passed through unchanged to cancelDownload; when no active task matches,
            // the call does nothing.
            task.cancelDownload(enabled);
        }
    }

    public void bindEventConfig(String downloadUrl, long downloadId, int mode, DownloadEventConfig eventConfig, DownloadController controller) {
        // Passes null for both click listeners, so whatever the setters do with null applies to
        // this task.
        bindListeners(downloadUrl, downloadId, mode, eventConfig, controller, null, null);
    }

    public void bindButtonListener(String downloadUrl, long downloadId, int mode, DownloadEventConfig eventConfig, DownloadController controller, IDownloadButtonClickListener buttonClickListener) {
        bindListeners(downloadUrl, downloadId, mode, eventConfig, controller, null, buttonClickListener);
    }

    public void bindListeners(String downloadUrl, long downloadId, int mode, DownloadEventConfig eventConfig, DownloadController controller, OnItemClickListener itemClickListener, IDownloadButtonClickListener buttonClickListener) {
        if (TextUtils.isEmpty(downloadUrl)) return;

        boolean useFallbackKey = DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{40808, 14, 1, 4, 28, 13, 26, 55, 12, 7, 31, 6, 4, 7, 9, 12, 55, 29, 26, 4, 55, 3, 13, 17}), 0) == 1;
        String key = FileNameCache.getInstance().findFileName(downloadUrl);
        DownloadTaskBase task;
        if (useFallbackKey && !TextUtils.isEmpty(key)) {
            task = taskMap.get(key);
        } else {
            task = taskMap.get(downloadUrl);
        }
        if (task != null) {
            // Attaches the id, config, controller and both click listeners to the active task;
            // when no task is mapped for the key, nothing is stored.
            task.setDownloadId(downloadId)
                    .withEventConfig(eventConfig)
                    .withController(controller)
                    .setItemClickListener(itemClickListener)
                    .setButtonClickListener(buttonClickListener);
        }
    }

    public void addDownloadListener(DownloadEventListener downloadListener) {
        if (downloadListener != null) {
            // The wrapping is chosen per listener at registration time. A soft-referenced listener
            // may be collected and is then skipped by the notify methods, while its wrapper stays
            // in the list.
            boolean enableSoftReference = DownloadSettings.getDefault()
                    .getBoolean(decrypt_string.decrypt(new int[]{34742, 208, 223, 206, 233, 218, 223, 197, 194, 211, 216, 211, 196, 233, 217, 217, 219}), false);
            if (enableSoftReference) {
                listeners.add(new SoftReference<>(downloadListener));
            } else {
                listeners.add(downloadListener);
            }
        }
    }

    // Checks pooled tasks at most once every five minutes
    private void recycleIdleTasks() {
        long now = System.currentTimeMillis();
        // For example, after a check at time T, calls before T + 300000 ms return at once.
        // lastCheckTime is updated even when the pool then proves empty.
        if (now - lastCheckTime < 300000L) return;
        lastCheckTime = now;
        if (waitingList.isEmpty()) return;
        releaseExpiredTasks();
    }

    // Releases pooled tasks that have been idle for more than five minutes
    private void releaseExpiredTasks() {
        long now = System.currentTimeMillis();
        List<DownloadTaskBase> expired = new ArrayList<>();
        for (DownloadTaskBase t : waitingList) {
            // Tasks still bound are never expired here and stay pooled whatever their idle time.
            if (t.isStarted()) continue;
            // Idle time is measured from the task's own last idle timestamp. Released tasks are
            // collected first and removed in a single removeAll after the loop.
            if (now - t.getLastIdleTime() > 300000L) {
                t.release();
                expired.add(t);
            }
        }
        if (!expired.isEmpty()) {
            waitingList.removeAll(expired);
        }
    }

    public void notifyDownloadEvent(final DownloadModel model, final DownloadController controller, final DownloadEventConfig eventConfig) {
        // Delivery happens later on the main looper, iterating the listeners present when the
        // Runnable runs. A soft reference whose referent has been cleared is skipped.
        mainHandler.post(new Runnable() {
            public void run() {
                for (Object listenerObj : listeners) {
                    if (listenerObj instanceof DownloadEventListener) {
                        ((DownloadEventListener) listenerObj).onDownloadEvent(model, controller, eventConfig);
                    } else if (listenerObj instanceof SoftReference) {
                        SoftReference ref = (SoftReference) listenerObj;
                        if (ref.get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) ref.get()).onDownloadEvent(model, controller, eventConfig);
                        }
                    }
                }
            }
        });
    }

    /**
     * DownloadResultHandler calls this with the original, untruncated exception, and delivery
     * follows the same main-looper pattern as notifyDownloadEvent.
     */
    public void notifyDownloadFailed(final DownloadInfo downloadInfo, final BaseException error, final String eventName) {
        mainHandler.post(new Runnable() {
            public void run() {
                for (Object listenerObj : listeners) {
                    if (listenerObj instanceof DownloadEventListener) {
                        ((DownloadEventListener) listenerObj).onDownloadFailed(downloadInfo, error, eventName);
                    } else if (listenerObj instanceof SoftReference) {
                        SoftReference ref = (SoftReference) listenerObj;
                        if (ref.get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) ref.get()).onDownloadFailed(downloadInfo, error, eventName);
                        }
                    }
                }
            }
        });
    }

    public void notifyDownloadCompleted(final DownloadInfo downloadInfo, final String path) {
        mainHandler.post(new Runnable() {
            public void run() {
                for (Object listenerObj : listeners) {
                    if (listenerObj instanceof DownloadEventListener) {
                        ((DownloadEventListener) listenerObj).onDownloadCompleted(downloadInfo, path);
                    } else if (listenerObj instanceof SoftReference) {
                        SoftReference ref = (SoftReference) listenerObj;
                        if (ref.get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) ref.get()).onDownloadCompleted(downloadInfo, path);
                        }
                    }
                }
            }
        });
    }

    public void notifyDownloadCanceled(final DownloadInfo downloadInfo, final String eventName) {
        mainHandler.post(new Runnable() {
            public void run() {
                for (Object listenerObj : listeners) {
                    if (listenerObj instanceof DownloadEventListener) {
                        ((DownloadEventListener) listenerObj).onDownloadCanceled(downloadInfo, eventName);
                    } else if (listenerObj instanceof SoftReference) {
                        SoftReference ref = (SoftReference) listenerObj;
                        if (ref.get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) ref.get()).onDownloadCanceled(downloadInfo, eventName);
                        }
                    }
                }
            }
        });
    }

    public void notifyDownloadStarted(final DownloadInfo downloadInfo) {
        mainHandler.post(new Runnable() {
            public void run() {
                for (Object listenerObj : listeners) {
                    if (listenerObj instanceof DownloadEventListener) {
                        ((DownloadEventListener) listenerObj).onDownloadStarted(downloadInfo);
                    } else if (listenerObj instanceof SoftReference) {
                        SoftReference ref = (SoftReference) listenerObj;
                        if (ref.get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) ref.get()).onDownloadStarted(downloadInfo);
                        }
                    }
                }
            }
        });
    }

    /**
     * Work posted to this handler shares the main looper's queue with the notifications above, so
     * it runs in posting order relative to them.
     */
    public Handler getMainHandler() {
        return mainHandler;
    }
}
