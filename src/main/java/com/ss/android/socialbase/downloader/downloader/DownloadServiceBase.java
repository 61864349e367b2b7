/*
 * Keeps download tasks waiting until a hosting service counts as running, then hands them to the
 * queue manager obtained from DownloadManager2, and forwards foreground start and stop calls to a
 * weakly held Service. enqueueTask is the entry point: when running it first flushes every waiting
 * task and then starts the new one, otherwise it stores the task in pendingTasks by download id
 * and asks for a service start. prepare sets the running flag and markStopped clears it, so a host
 * is expected to call prepare before queued work can move on. The flags are volatile and
 * pendingTasks is guarded by its own monitor because enqueue, flush and the main-thread retry can
 * run on different threads. startService(Context, ServiceConnection) is empty here, so the actual
 * start comes from an override.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.impls.AbstractDownloadManager;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.FeatureSwitch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class DownloadServiceBase implements DownloadServiceApi {
    private static final String TAG = "u";
    /**
     * Held weakly, so the foreground calls do nothing but log once the Service is gone or was
     * never set.
     */
    private WeakReference<Service> serviceRef;
    /**
     * Becomes true only after startForeground returns without throwing, and is cleared before
     * stopForeground is tried.
     */
    protected volatile boolean foreground;
    /**
     * Maps a download id to every task queued for it while not running; a list per id keeps
     * repeated submissions of the same id.
     */
    protected final SparseArray<List<DownloadTask>> pendingTasks = new SparseArray<>();
    protected volatile boolean running = false;
    /**
     * Set after the first start attempt while feature switch 262144 is on and never cleared in
     * this class, so every later non-running enqueue takes the delayed-retry path.
     */
    protected volatile boolean startRequested = false;
    /**
     * Bound to the main looper, so restartRunnable always runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // Starts the service again if it is still not running after a delayed retry.
    private Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(DownloadServiceBase.TAG, decrypt_string.decrypt(new int[]{19168, 148, 146, 153, 164, 143, 151, 142, 140, 143, 129, 132, 218, 192, 210, 192, 148, 146, 153}));
            }
            // Running is read again when the retry fires, so a prepare call that arrived during
            // the delay cancels the restart.
            if (!DownloadServiceBase.this.running) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(DownloadServiceBase.TAG, decrypt_string.decrypt(new int[]{63047, 51, 53, 62, 3, 40, 48, 41, 43, 40, 38, 35, 125, 103, 117, 103, 34, 53, 53, 40, 53}));
                }

                DownloadServiceBase.this.startService(DownloadManager2.getAppContext(), null);
            }

        }
    };

    @Override
    public void setListener(DownloadEvent _listener) {
    }

    @Override
    public void setServiceReference(WeakReference serviceRef) {
        // Stored as given; a null reference leaves both foreground methods as no-ops.
        this.serviceRef = serviceRef;
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public boolean isForeground() {
        Logger2.info(TAG, decrypt_string.decrypt(new int[]{52968, 129, 155, 187, 141, 154, 158, 129, 139, 141, 174, 135, 154, 141, 143, 154, 135, 157, 134, 140, 200, 213, 200}) + this.foreground);
        return this.foreground;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{65388, 3, 2, 46, 5, 2, 8, 76, 45, 14, 31}));
        // Each bind returns a new plain Binder with no interface of its own.
        return new Binder();
    }

    @Override
    public void startForeground2(int id, Notification notification) {
        // Both the reference and its target must be present, because the referent can be collected
        // at any time.
        if (this.serviceRef != null && this.serviceRef.get() != null) {
            Logger2.info(TAG, decrypt_string.decrypt(new int[]{47574, 165, 162, 183, 164, 162, 144, 185, 164, 179, 177, 164, 185, 163, 184, 178, 246, 246, 191, 178, 246, 235, 246}) + id + decrypt_string.decrypt(new int[]{65425, 189, 177, 226, 244, 227, 231, 248, 242, 244, 177, 172, 177}) + this.serviceRef.get() + decrypt_string.decrypt(new int[]{38493, 113, 125, 125, 52, 46, 14, 56, 47, 43, 52, 62, 56, 28, 49, 52, 43, 56, 125, 96, 125}) + this.running);

            try {
                this.serviceRef.get().startForeground(id, notification);
                // Reached only if startForeground did not throw, so the flag reflects a successful
                // call.
                this.foreground = true;
            } catch (Exception e) {
                // Failures are swallowed and logged, leaving foreground unchanged.
                e.printStackTrace();
            }
        } else {
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{25831, 148, 147, 134, 149, 147, 161, 136, 149, 130, 128, 149, 136, 146, 137, 131, 221, 199, 131, 136, 144, 137, 139, 136, 134, 131, 180, 130, 149, 145, 142, 132, 130, 199, 142, 148, 199, 137, 146, 139, 139, 203, 199, 131, 136, 199, 137, 136, 147, 143, 142, 137, 128, 198}));
        }

    }

    @Override
    public void stopForeground2(boolean removeNotification) {
        if (this.serviceRef != null && this.serviceRef.get() != null) {
            Logger2.info(TAG, decrypt_string.decrypt(new int[]{52620, 255, 248, 227, 252, 202, 227, 254, 233, 235, 254, 227, 249, 226, 232, 172, 172, 255, 233, 254, 250, 229, 239, 233, 172, 177, 172}) + this.serviceRef.get() + decrypt_string.decrypt(new int[]{4970, 70, 74, 74, 3, 25, 57, 15, 24, 28, 3, 9, 15, 43, 6, 3, 28, 15, 74, 87, 74}) + this.running);

            try {
                // Cleared before the call, so foreground reads false even when stopForeground
                // throws.
                this.foreground = false;
                this.serviceRef.get().stopForeground(removeNotification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /** The service counts as running from the start command on. */
    @Override
    public void prepare() {
        this.running = true;
    }

    @Override
    public void onStartCommand(Intent intent, int flag, int startId) {
    }

    @Override
    public void onTaskRemoved(DownloadTask task) {
    }

    @Override
    public void markStopped() {
        // After this, enqueueTask goes back to queueing tasks and requesting a start.
        this.running = false;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * A null task is ignored; otherwise the task is appended under the pendingTasks lock so it
     * cannot race with flushPendingTasks.
     */
    public void addPendingTask(DownloadTask downloadTask) {
        if (downloadTask != null) {
            int id = downloadTask.getDownloadId();
            synchronized (this.pendingTasks) {
                Logger2.debug(TAG, decrypt_string.decrypt(new int[]{51109, 213, 192, 203, 193, 225, 202, 210, 203, 201, 202, 196, 193, 241, 196, 214, 206, 133, 213, 192, 203, 193, 204, 203, 194, 241, 196, 214, 206, 214, 139, 214, 204, 223, 192, 159}) + this.pendingTasks.size() + decrypt_string.decrypt(new int[]{8263, 103, 35, 40, 48, 41, 43, 40, 38, 35, 14, 35, 125}) + id);
                List<DownloadTask> tasks = this.pendingTasks.get(id);
                // Creates the id's list on first use so later tasks for the same id are appended
                // to it.
                if (tasks == null) {
                    tasks = new ArrayList<>();
                    this.pendingTasks.put(id, tasks);
                }

                Logger2.debug(TAG, decrypt_string.decrypt(new int[]{9514, 72, 79, 76, 69, 88, 79, 10, 90, 79, 68, 78, 110, 69, 93, 68, 70, 69, 75, 78, 126, 75, 89, 65, 10, 94, 75, 89, 65, 107, 88, 88, 75, 83, 4, 89, 67, 80, 79, 16}) + tasks.size());
                tasks.add(downloadTask);
                Logger2.debug(TAG, decrypt_string.decrypt(new int[]{5607, 134, 129, 147, 130, 149, 199, 151, 130, 137, 131, 163, 136, 144, 137, 139, 136, 134, 131, 179, 134, 148, 140, 199, 151, 130, 137, 131, 142, 137, 128, 179, 134, 148, 140, 148, 201, 148, 142, 157, 130, 221}) + this.pendingTasks.size());
            }
        }

    }

    @Override
    public void enqueueTask(DownloadTask task) {
        if (task != null) {
            if (!this.running) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(TAG, decrypt_string.decrypt(new int[]{2358, 66, 68, 79, 114, 89, 65, 88, 90, 89, 87, 82, 22, 84, 67, 66, 22, 69, 83, 68, 64, 95, 85, 83, 22, 95, 69, 22, 88, 89, 66, 22, 87, 90, 95, 64, 83}));
                }

                // With feature switch 262144 on, only the first non-running enqueue starts the
                // service directly; later ones go through the debounced retry.
                if (FeatureSwitch.isEnabled(262144)) {
                    this.addPendingTask(task);
                    if (!this.startRequested) {
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{14148, 48, 54, 61, 0, 43, 51, 42, 40, 43, 37, 32, 126, 100, 117}));
                        }

                        this.startService(DownloadManager2.getAppContext(), null);
                        this.startRequested = true;
                    } else {
                        // Removing before posting debounces: a burst of enqueues within 10 ms
                        // leaves a single pending retry.
                        this.handler.removeCallbacks(this.restartRunnable);
                        this.handler.postDelayed(this.restartRunnable, 10L);
                    }
                } else {
                    // With the switch off, every enqueue while not running requests a start again.
                    this.addPendingTask(task);
                    this.startService(DownloadManager2.getAppContext(), null);
                }
            } else {
                Logger2.debug(TAG, decrypt_string.decrypt(new int[]{62626, 214, 208, 219, 230, 205, 213, 204, 206, 205, 195, 198, 130, 213, 202, 199, 204, 130, 203, 209, 241, 199, 208, 212, 203, 193, 199, 227, 206, 203, 212, 199}));
                // Waiting tasks are started before the new one, keeping earlier submissions ahead
                // of it.
                this.flushPendingTasks();
                AbstractDownloadManager manager = DownloadManager2.getDownloadQueueManager();
                // If the manager is null the task is neither started nor queued.
                if (manager != null) {
                    Logger2.debug(TAG, decrypt_string.decrypt(new int[]{19556, 16, 22, 29, 32, 11, 19, 10, 8, 11, 5, 0, 68, 7, 17, 22, 22, 1, 10, 16, 68, 16, 5, 23, 15, 94, 68}) + task.getDownloadId());
                    manager.startTask(task);
                }
            }

        }
    }

    // Takes a snapshot of the queued tasks under the lock and starts them outside of it.
    protected void flushPendingTasks() {
        SparseArray<List<DownloadTask>> tempPendingTasks;
        synchronized (this.pendingTasks) {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{56401, 35, 52, 34, 36, 60, 52, 1, 52, 63, 53, 56, 63, 54, 5, 48, 34, 58, 113, 33, 52, 63, 53, 56, 63, 54, 5, 48, 34, 58, 34, 127, 34, 56, 43, 52, 107}) + this.pendingTasks.size());
            // Snapshot and clear happen under the lock, so tasks added while the snapshot is being
            // started go into the emptied map for the next flush.
            tempPendingTasks = this.pendingTasks.clone();
            this.pendingTasks.clear();
        }

        // If no manager is available the snapshot is discarded and those tasks are not started.
        AbstractDownloadManager manager = DownloadManager2.getDownloadQueueManager();
        if (manager != null) {
            // Ids are visited in ascending key order, as SparseArray keeps keys sorted; tasks of
            // one id start in insertion order.
            for (int i = 0; i < tempPendingTasks.size(); ++i) {
                List<DownloadTask> tasks = tempPendingTasks.get(tempPendingTasks.keyAt(i));
                if (tasks != null) {
                    for (DownloadTask task : tasks) {
                        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{2253, 191, 168, 190, 184, 160, 168, 157, 168, 163, 169, 164, 163, 170, 153, 172, 190, 166, 237, 166, 168, 180, 247}) + task.getDownloadId());
                        manager.startTask(task);
                    }
                }
            }
        }

    }

    @Override
    public void setLogLevel(int level) {
        Logger2.setLevel(level);
    }

    @Override
    public void startService() {
        // Does nothing once running is set.
        if (!this.running) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, decrypt_string.decrypt(new int[]{41819, 40, 47, 58, 41, 47, 8, 62, 41, 45, 50, 56, 62}));
            }

            this.startService(DownloadManager2.getAppContext(), null);
        }

    }

    /**
     * Empty here, so every start request in this class has no effect unless overridden.
     */
    public void startService(Context context, ServiceConnection mConnection) {
    }

    public void stopService(Context context, ServiceConnection mConnection) {
    }
}
