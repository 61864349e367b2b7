package com.ss.android.socialbase.downloader.impls;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.NotificationClickCallback;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.TaskNotifier;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes download work to the process that does it: DownloadDispatcher in this process, or
 * IndependentProcessDownloaderProxy when the downloader runs in multi-process mode and the
 * download asks for the download process. Per download it remembers which of the two took it
 * (1 the download process, 0 this one) and whether its chunks may be resumed.
 */
public class DownloadProcessRouter {
    private static volatile DownloadProcessRouter instance;
    private static volatile TaskNotifier localNotifier;
    private static volatile TaskNotifier independentNotifier;

    private final SparseArray<Integer> processStatus = new SparseArray<>();
    private final SparseBooleanArray resumable = new SparseBooleanArray();

    public static DownloadProcessRouter getInstance() {
        if (instance == null) {
            synchronized (DownloadProcessRouter.class) {
                if (instance == null) {
                    instance = new DownloadProcessRouter();
                }
            }
        }
        return instance;
    }

    /** The download process's notifier in multi-process mode (independent asked), else this process's. */
    public static TaskNotifier getTaskNotifier(boolean independent) {
        if (independent && DownloadManager2.isDownloadInMultiProcess()) {
            if (independentNotifier == null) {
                synchronized (DownloadProcessRouter.class) {
                    if (independentNotifier == null) {
                        DownloadManager2.ComponentFactory factory = DownloadManager2.getComponentFactory();
                        independentNotifier = factory != null ? factory.createTaskNotifier() : new IndependentProcessDownloaderProxy();
                    }
                }
            }
            return independentNotifier;
        }
        if (localNotifier == null) {
            synchronized (DownloadProcessRouter.class) {
                if (localNotifier == null) {
                    localNotifier = new DownloadDispatcher();
                }
            }
        }
        return localNotifier;
    }

    /** The notifier of the process that handles the download (the first one that knows it). */
    public TaskNotifier getTaskNotifier(int downloadId) {
        boolean independent = getProcessStatus(downloadId) == 1;
        if (!independent && DownloadManager2.isDownloadInMultiProcess()) {
            DownloadInfo info = getTaskNotifier(false).getDownloadInfo(downloadId);
            independent = info == null || info.isNeedIndependentProcess();
        }
        return getTaskNotifier(independent);
    }

    /** 1 when the download process handles the download, 0 when this process does, -1 unknown. */
    public int getProcessStatus(int downloadId) {
        synchronized (processStatus) {
            Integer status = processStatus.get(downloadId);
            return status == null ? -1 : status;
        }
    }

    public void setProcessStatus(int downloadId, boolean independent) {
        synchronized (processStatus) {
            processStatus.put(downloadId, independent ? 1 : 0);
        }
    }

    public void setResumable(int downloadId, boolean chunkDownloadable) {
        synchronized (resumable) {
            resumable.put(downloadId, chunkDownloadable);
        }
    }

    public boolean isResumable(int downloadId) {
        synchronized (resumable) {
            return resumable.get(downloadId, false);
        }
    }

    public boolean canResume(int downloadId) {
        return getTaskNotifier(downloadId).canResume(downloadId);
    }

    public boolean containsTask(int downloadId) {
        return getTaskNotifier(downloadId).isTaskActive(downloadId);
    }

    public NotificationClickCallback getNotificationClickCallback(int downloadId) {
        return getTaskNotifier(downloadId).getNotificationClickCallback(downloadId);
    }

    /**
     * The download process is bound (again): its downloads that were running when it went away
     * go on there.
     */
    public void onServiceConnected() {
        DownloadManager2.executeCpu(new Runnable() {
            @Override
            public void run() {
                TaskNotifier notifier = getTaskNotifier(true);
                List<Integer> ids = new ArrayList<>();
                synchronized (processStatus) {
                    for (int i = 0; i < processStatus.size(); i++) {
                        if (processStatus.valueAt(i) == 1) {
                            ids.add(processStatus.keyAt(i));
                        }
                    }
                }
                for (int id : ids) {
                    DownloadInfo info = notifier.getDownloadInfo(id);
                    if (info != null && DownloadStatus.isDownloading(info.getRealStatus())) {
                        notifier.resume(id);
                    }
                }
            }
        });
    }

    /** The service's start action for a download: it is resumed. */
    public void runTaskAction(int downloadId) {
        getTaskNotifier(downloadId).resume(downloadId);
    }

    /** The service's stop action for a download: it is paused. */
    public void applyTaskAction(int downloadId) {
        getTaskNotifier(downloadId).pause(downloadId);
    }
}
