package com.ss.android.socialbase.downloader.sqlutil;

import android.net.Uri;
import android.os.RemoteException;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.depend.ProcessStatusListener;
import com.ss.android.socialbase.downloader.depend.IDownloadEventListener;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.DownloadInfoAidl;
import com.ss.android.socialbase.downloader.depend.DownloadMonitorDepend;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.DownloadResultListener;
import com.ss.android.socialbase.downloader.depend.ExtraMonitorDepend;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadTaskService;
import com.ss.android.socialbase.downloader.depend.IListenerRegistry;
import com.ss.android.socialbase.downloader.depend.IRemoteLogger;
import com.ss.android.socialbase.downloader.depend.IUriResolver;
import com.ss.android.socialbase.downloader.depend.NotificationClickCallback;
import com.ss.android.socialbase.downloader.depend.RangeQuery;
import com.ss.android.socialbase.downloader.depend.ReadyCheck;
import com.ss.android.socialbase.downloader.depend.SegmentVerifier;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.IRemoteDownloadService;

import org.json.JSONObject;

import java.util.List;

/**
 * Wraps a task and its host callbacks as Binder objects for the independent download process,
 * and Binder objects from there as local callbacks. Which Binder carries which callback:
 * depend.IRemoteDownloadService the notification listener (notifyDownload, setForeground for
 * shouldIntercept, getProcessName for the tag), IDownloadTaskService the notification click
 * callback (start: click, pause: delete, cancel: install), IUriResolver the file Uri provider,
 * DownloadResultListener the download depend, IRemoteLogger the monitor depend (setName takes a
 * report, getName the scene, getIds the extra statuses) and DownloadInfoAidl a complete handler
 * (canDownload: needHandle, deliverInfo: handle). A call to a process that is gone is printed and
 * answered with false or null.
 */
public class AidlConverter {

    /** A listener is a Binder already; sub listeners (not MAIN) are wrapped alike. */
    public static IDownloadListener toAidlListener(IDownloadListener listener, boolean isSub) {
        return listener;
    }

    public static IDownloadEventListener toAidlStatusListener(final ProcessStatusListener listener) {
        if (listener == null) {
            return null;
        }
        return new IDownloadEventListener.Stub() {
            @Override
            public void onStatusChanged(int downloadId, int status) {
                listener.onStatusChanged(downloadId, status);
            }
        };
    }

    public static com.ss.android.socialbase.downloader.depend.IRemoteDownloadService toAidlNotificationListener(
            final DownloadNotificationListener listener) {
        if (listener == null) {
            return null;
        }
        return new com.ss.android.socialbase.downloader.depend.IRemoteDownloadService.Stub() {
            @Override
            public void notifyDownload(int event, DownloadInfo info, String msg, String path) {
                listener.onNotificationEvent(event, info, msg, path);
            }

            @Override
            public boolean setForeground(boolean isDownloadFinished) {
                return listener.shouldIntercept(isDownloadFinished);
            }

            @Override
            public String getProcessName() {
                return listener.getNotificationTag();
            }
        };
    }

    public static DownloadNotificationListener toNotificationListener(
            final com.ss.android.socialbase.downloader.depend.IRemoteDownloadService remote) {
        if (remote == null) {
            return null;
        }
        return new DownloadNotificationListener() {
            @Override
            public void onNotificationEvent(int event, DownloadInfo info, String msg, String path) {
                try {
                    remote.notifyDownload(event, info, msg, path);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldIntercept(boolean isDownloadFinished) {
                try {
                    return remote.setForeground(isDownloadFinished);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public String getNotificationTag() {
                try {
                    return remote.getProcessName();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
    }

    public static NotificationClickCallback toNotificationClickCallback(final IDownloadTaskService remote) {
        if (remote == null) {
            return null;
        }
        return new NotificationClickCallback() {
            @Override
            public boolean onNotificationClick(DownloadInfo info) {
                try {
                    return remote.startTask(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public boolean interceptDelete(DownloadInfo info) {
                try {
                    return remote.pauseTask(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public boolean interceptInstall(DownloadInfo info) {
                try {
                    return remote.cancelTask(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        };
    }

    public static IDownloadFileUriProvider toFileUriProvider(final IUriResolver remote) {
        if (remote == null) {
            return null;
        }
        return new IDownloadFileUriProvider() {
            @Override
            public Uri getUriForFile(String path, String mimeType) {
                try {
                    return remote.resolveUri(path, mimeType);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
    }

    /**
     * The task as a Binder: its info, its listeners (getTaskStatus(type) counts those of a
     * ListenerType ordinal, getTaskByGroup(type, index) gives one) and its host callbacks.
     * Callbacks a task does not carry are null.
     */
    public static IRemoteDownloadService toAidlTask(final DownloadTask task) {
        if (task == null) {
            return null;
        }
        return new IRemoteDownloadService.RemoteDownloadStub() {
            @Override
            public DownloadInfo getDownloadInfo() {
                return task.getDownloadInfo();
            }

            @Override
            public IDownloadListener getDownloadListener() {
                return listenerAt(ListenerType.MAIN.ordinal(), 0);
            }

            @Override
            public int getTaskStatus(int listenerType) {
                SparseArray<IDownloadListener> listeners = listeners(listenerType);
                return listeners == null ? 0 : listeners.size();
            }

            @Override
            public IDownloadListener getTaskByGroup(int listenerType, int index) {
                return listenerAt(listenerType, index);
            }

            @Override
            public IDownloadListener getTaskHandler(int listenerType) {
                return listenerAt(listenerType, 0);
            }

            private SparseArray<IDownloadListener> listeners(int listenerType) {
                if (listenerType < 0 || listenerType >= ListenerType.values().length) {
                    return null;
                }
                return task.getDownloadListeners(ListenerType.values()[listenerType]);
            }

            private IDownloadListener listenerAt(int listenerType, int index) {
                SparseArray<IDownloadListener> listeners = listeners(listenerType);
                if (listeners == null) {
                    return null;
                }
                synchronized (listeners) {
                    return index >= 0 && index < listeners.size() ? listeners.valueAt(index) : null;
                }
            }

            @Override
            public com.ss.android.socialbase.downloader.depend.IRemoteDownloadService getRetryPolicy() {
                return toAidlNotificationListener(task.getNotificationEventListener());
            }

            @Override
            public IDownloadTaskService getSettings() {
                return toAidlNotificationClickCallback(task.getNotificationClickCallback());
            }

            @Override
            public ReadyCheck getNotifier() {
                return null;
            }

            @Override
            public DownloadResultListener getMonitor() {
                return toAidlDepend(task.getDepend());
            }

            @Override
            public IListenerRegistry getCacheProvider() {
                return null;
            }

            @Override
            public RangeQuery getLogger() {
                return null;
            }

            @Override
            public SegmentVerifier getDownloadCache() {
                return null;
            }

            @Override
            public IRemoteLogger getNetworkHelper() {
                return toAidlMonitorDepend(task.getMonitorDepend());
            }

            @Override
            public IUriResolver getConfigurator() {
                return toAidlFileUriProvider(task.getFileUriProvider());
            }

            @Override
            public int getActiveCount() {
                List<DownloadCompleteHandler> handlers = task.getDownloadCompleteHandlers();
                return handlers == null ? 0 : handlers.size();
            }

            @Override
            public DownloadInfoAidl getResourceHandler(int index) {
                List<DownloadCompleteHandler> handlers = task.getDownloadCompleteHandlers();
                if (handlers == null || index < 0 || index >= handlers.size()) {
                    return null;
                }
                return toAidlCompleteHandler(handlers.get(index));
            }
        };
    }

    public static IDownloadTaskService toAidlNotificationClickCallback(final NotificationClickCallback callback) {
        if (callback == null) {
            return null;
        }
        return new IDownloadTaskService.Stub() {
            @Override
            public boolean startTask(DownloadInfo info) {
                return callback.onNotificationClick(info);
            }

            @Override
            public boolean pauseTask(DownloadInfo info) {
                return callback.interceptDelete(info);
            }

            @Override
            public boolean cancelTask(DownloadInfo info) {
                return callback.interceptInstall(info);
            }
        };
    }

    public static IUriResolver toAidlFileUriProvider(final IDownloadFileUriProvider provider) {
        if (provider == null) {
            return null;
        }
        return new IUriResolver.Stub() {
            @Override
            public Uri resolveUri(String path, String mimeType) {
                return provider.getUriForFile(path, mimeType);
            }
        };
    }

    private static DownloadResultListener toAidlDepend(final DownloadDepend depend) {
        if (depend == null) {
            return null;
        }
        return new DownloadResultListener.DownloadResultListenerStub() {
            @Override
            public void onDownloadResult(DownloadInfo info, BaseException e, int status) {
                depend.onDownloadStatus(info, e, status);
            }
        };
    }

    private static IRemoteLogger toAidlMonitorDepend(final DownloadMonitorDepend monitorDepend) {
        if (monitorDepend == null) {
            return null;
        }
        return new IRemoteLogger.Stub() {
            @Override
            public void setName(String report) {
                try {
                    monitorDepend.reportJson(new JSONObject(report));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return monitorDepend.getMonitorScene();
            }

            @Override
            public int[] getIds() {
                return monitorDepend instanceof ExtraMonitorDepend
                        ? ((ExtraMonitorDepend) monitorDepend).getMonitorStatuses() : null;
            }
        };
    }

    private static DownloadInfoAidl toAidlCompleteHandler(final DownloadCompleteHandler handler) {
        return new DownloadInfoAidl.Stub() {
            @Override
            public boolean canDownload(DownloadInfo info) {
                return handler.needHandle(info);
            }

            @Override
            public void deliverInfo(DownloadInfo info) {
                try {
                    handler.handle(info);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
