package com.ss.android.socialbase.downloader.sqlutil;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.depend.DownloadEventListener;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Turns a download status into the matching callback of each listener.
 */
public class DownloadEventDispatcher {

    /**
     * Calls every listener for the status, if allowed. Statuses without a callback (3 connected,
     * 8 pending, -7 removed) reach no one; 11 reaches the listeners that take updated info.
     */
    public static void dispatchListeners(int status, SparseArray<IDownloadListener> listeners, boolean allowed,
                                         DownloadInfo info, BaseException e) {
        if (!allowed || listeners == null) {
            return;
        }
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                IDownloadListener listener = listeners.valueAt(i);
                if (listener != null) {
                    notifyListener(status, listener, info, e);
                }
            }
        }
    }

    private static void notifyListener(int status, IDownloadListener listener, DownloadInfo info, BaseException e) {
        switch (status) {
            case 1:
                listener.onPrepare(info);
                break;
            case 2:
                listener.onStart(info);
                break;
            case 4:
                listener.onProgress(info);
                break;
            case 5:
                listener.onRetry(info, e);
                break;
            case 6:
                listener.onFirstStart(info);
                break;
            case 7:
                listener.onRetryDelay(info, e);
                break;
            case 11:
                if (listener instanceof DownloadEventListener) {
                    ((DownloadEventListener) listener).onDownloadInfoUpdated(info);
                }
                break;
            case -1:
                listener.onFailed(info, e);
                break;
            case -2:
                listener.onPause(info);
                break;
            case -3:
                listener.onSuccessed(info);
                break;
            case -4:
                listener.onCanceled(info);
                break;
            default:
                break;
        }
    }
}
