/*
 * Receives download status callbacks, records the latest state as a small integer and forwards
 * each event either locally or to a remote callback service. When MultiProcessUtils reports
 * multi-process mode, each callback packs its event name, byte counts and file name into a new
 * EventReportTask and hands it to the shared TaskExecutor, so delivery happens off the caller's
 * thread. Otherwise it calls the matching method on its own AdCallbackManager directly.
 * setListener and cancel act on that local manager, not on tasks already queued.
 */
package com.bytedance.sdk.openadsdk.core.download.listener;

import android.text.TextUtils;

import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.callback.download.AdCallbackManager;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;

import java.util.concurrent.atomic.AtomicInteger;

public class AdDownloadListener implements DownloadStatusChangeListener {

    /**
     * Created once in the constructor and never reassigned in this class; each callback checks it
     * for null before using it on the in-process path.
     */
    private AdCallbackManager eventReporter;
    /**
     * Each callback writes its own code here: onIdle 1, onDownloadStart 2, onDownloadActive 3,
     * onDownloadPaused 4, onDownloadFailed 5, onDownloadFinished 6, onInstalled 7. An
     * AtomicInteger lets getStatus read the latest value from any thread.
     */
    protected final AtomicInteger status = new AtomicInteger(1);// IDLE
    private String appName;
    /**
     * Identifies the owner on the cross-process path; it is passed to every EventReportTask and on
     * to the remote notifyCallbacks call.
     */
    private final String tag;

    public AdDownloadListener(String tag, String appName) {
        this.tag = tag;
        this.appName = appName;
        this.eventReporter = new AdCallbackManager();
    }

    @Override
    public void onIdle() {
        // Every callback sets the status before dispatching, so getStatus reflects the event even
        // if delivery later fails.
        status.set(1);
        // Idle and start events carry no progress, so the remote path sends zero byte counts and a
        // null file name.
        if (MultiProcessUtils.isMultiProcess()) {
            final String eventName = decrypt_string.decrypt(new int[]{6631, 136, 137, 174, 131, 139, 130});
            enqueueTask(eventName, 0L, 0L, null);
        } else {
            if (eventReporter != null) {
                eventReporter.onIdle();
            }
        }
    }

    @Override
    public void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController) {
        status.set(2);
        if (MultiProcessUtils.isMultiProcess()) {
            final String eventName = decrypt_string.decrypt(new int[]{15970, 13, 12, 43, 6, 14, 7});
            enqueueTask(eventName, 0L, 0L, null);
        } else {
            if (eventReporter != null) {
                eventReporter.onIdle();
            }
        }
    }

    @Override
    public void onDownloadActive(DownloadShortInfo downloadShortInfo, int i) {
        status.set(3);
        if (MultiProcessUtils.isMultiProcess()) {
            final String eventName = decrypt_string.decrypt(new int[]{42698, 165, 164, 142, 165, 189, 164, 166, 165, 171, 174, 139, 169, 190, 163, 188, 175});
            // Byte counts and file name are copied out before the task is queued, so the task
            // sends the values from this callback rather than reading the info object later.
            final long totalBytes = downloadShortInfo.totalBytes;
            final long currentBytes = downloadShortInfo.currentBytes;
            final String fileName = downloadShortInfo.fileName;
            enqueueTask(eventName, totalBytes, currentBytes, fileName);
        } else {
            if (eventReporter != null) {
                eventReporter.onDownloadActive(downloadShortInfo.totalBytes, downloadShortInfo.currentBytes, downloadShortInfo.fileName, this.appName);
            }
        }
    }

    @Override
    public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int i) {
        status.set(4);
        if (MultiProcessUtils.isMultiProcess()) {
            final String eventName = decrypt_string.decrypt(new int[]{36189, 50, 51, 25, 50, 42, 51, 49, 50, 60, 57, 13, 60, 40, 46, 56, 57});
            final long totalBytes = downloadShortInfo.totalBytes;
            final long currentBytes = downloadShortInfo.currentBytes;
            final String fileName = downloadShortInfo.fileName;
            enqueueTask(eventName, totalBytes, currentBytes, fileName);
        } else {
            if (eventReporter != null) {
                eventReporter.onDownloadPaused(downloadShortInfo.totalBytes, downloadShortInfo.currentBytes, downloadShortInfo.fileName, this.appName);
            }
        }
    }

    @Override
    public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
        status.set(5);
        if (MultiProcessUtils.isMultiProcess()) {
            final String eventName = decrypt_string.decrypt(new int[]{58464, 15, 14, 36, 15, 23, 14, 12, 15, 1, 4, 38, 1, 9, 12, 5, 4});
            final long totalBytes = downloadShortInfo.totalBytes;
            final long currentBytes = downloadShortInfo.currentBytes;
            final String fileName = downloadShortInfo.fileName;
            enqueueTask(eventName, totalBytes, currentBytes, fileName);
        } else {
            if (eventReporter != null) {
                eventReporter.onDownloadFailed(downloadShortInfo.totalBytes, downloadShortInfo.currentBytes, downloadShortInfo.fileName, this.appName);
            }
        }
    }

    @Override
    public void onInstalled(DownloadShortInfo downloadShortInfo) {
        status.set(7);
        // A null or empty file name is replaced by a fixed fallback before the branch, so both
        // paths receive the same substituted name.
        final String fileName = (!TextUtils.isEmpty(downloadShortInfo.fileName)) ? downloadShortInfo.fileName : decrypt_string.decrypt(new int[]{45336});
        if (MultiProcessUtils.isMultiProcess()) {
            final String eventName = decrypt_string.decrypt(new int[]{44890, 53, 52, 19, 52, 41, 46, 59, 54, 54, 63, 62});
            final long totalBytes = downloadShortInfo.totalBytes;
            final long currentBytes = downloadShortInfo.currentBytes;
            // Unlike the other progress events, the remote installed event uses the substituted
            // name rather than the raw field.
            enqueueTask(eventName, totalBytes, currentBytes, fileName);
        } else {
            if (eventReporter != null) {
                eventReporter.onInstalled(fileName, this.appName);
            }
        }
    }

    @Override
    public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
        // Codes follow the event, not method order: finished is 6 while installed, handled above,
        // is 7.
        status.set(6);
        if (MultiProcessUtils.isMultiProcess()) {
            final String eventName = decrypt_string.decrypt(new int[]{11413, 250, 251, 209, 250, 226, 251, 249, 250, 244, 241, 211, 252, 251, 252, 230, 253, 240, 241});
            final long totalBytes = downloadShortInfo.totalBytes;
            final long currentBytes = downloadShortInfo.currentBytes;
            final String fileName = downloadShortInfo.fileName;
            enqueueTask(eventName, totalBytes, currentBytes, fileName);
        } else {
            if (eventReporter != null) {
                // The in-process finish report takes only the total bytes, while the remote path
                // sends both total and current counts.
                eventReporter.onDownloadFinished(downloadShortInfo.totalBytes, downloadShortInfo.fileName, this.appName);
            }
        }
    }

    private EventReportTask reportTask;

    /**
     * A new task object is created for every event. appName travels
     * in the task's extra field.
     */
    private void enqueueTask(String eventName, long totalBytes, long currentBytes, String fileName) {
        final EventReportTask task = new EventReportTask(eventName, totalBytes, currentBytes, fileName, appName, tag);
        // Only the most recently queued task is kept here; each event overwrites it, and the order
        // in which tasks run depends on TaskExecutor.
        this.reportTask = task;
        TaskExecutor.getExecutor().execute(task);
    }

    public int getStatus() {
        return status.get();
    }

    public void setListener(DownloadEventListener listener) {
        // With no local manager the listener is silently ignored.
        if (this.eventReporter == null) {
            return;
        }
        this.eventReporter.setListener(listener);

    }

    public void cancel() {
        // Cancels through the local manager only; tasks already handed to the executor still run.
        if (this.eventReporter == null) {
            return;
        }
        this.eventReporter.cancel();
    }
}
