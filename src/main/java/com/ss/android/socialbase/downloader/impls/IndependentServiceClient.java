/*
 * Client side of a separately run download service: starts and binds
 * IndependentProcessDownloadService, gets its binder through the ServiceConnection callbacks and
 * sends tasks to the resulting remote stub. Tasks enqueued before the stub exists wait in the
 * inherited pendingTasks while the service is started with this object as the connection.
 * onServiceConnected then marks the client running, applies any deferred log level and flushes the
 * waiting tasks. Disconnect and binding death clear the stub, so later enqueues wait in
 * pendingTasks again. onBind gives the service side a fresh binder for each bind.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadEvent;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.impls.DownloadProcessRouter;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceBase;
import com.ss.android.socialbase.downloader.downloader.IDownloadService;
import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.AidlConverter;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.util.List;

/**
 * 下载服务进程的处理类
 */
public class IndependentServiceClient extends DownloadServiceBase implements ServiceConnection {

    private static final String TAG;

    /**
     * Null before the first connection and after a disconnect or binding death; each remote call
     * checks it first.
     */
    private IDownloadService remoteStub;
    /**
     * Holds a level passed to setLogLevel while no stub exists; -1 means nothing is waiting.
     */
    private int pendingId = -1;
    /**
     * Told of connect and disconnect events, including binding death.
     */
    private DownloadEvent connectionListener;

    static {
        TAG = "p";
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{51093, 250, 251, 198, 240, 231, 227, 252, 246, 240, 214, 250,
                251, 251, 240, 246, 225, 240, 241, 181}));
        remoteStub = IDownloadService.DownloadServiceStub.asInterface(binder);

        if (connectionListener != null) {
            connectionListener.onServiceConnected(binder);
        }
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{23845, 74, 75, 118, 64, 87, 83, 76, 70, 64, 102, 74, 75, 75,
                64, 70, 81, 64, 65, 5, 68, 76, 65, 73, 118, 64, 87, 83, 76, 70, 64, 4, 24, 75, 80, 73, 73}) + (remoteStub != null) + decrypt_string.decrypt(new int[]{41850, 90, 10, 31, 20, 30, 19, 20, 29, 46, 27, 9, 17, 9, 84, 9,
                19, 0, 31, 64}) + pendingTasks.size());

        if (remoteStub != null) {
            DownloadProcessRouter.getInstance().onServiceConnected();
            running = true;
            startRequested = false;

            // The waiting level is never reset to -1, so each later reconnect sends it again.
            if (pendingId != -1) {
                try {
                    remoteStub.setLogLevel(pendingId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            if (remoteStub != null) {
                flushPendingTasksToRemote();
            }
        }
    }


    @Override
    public void startService(Context context, ServiceConnection conn) {
        try {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{15984, 18, 25, 30, 20, 35, 21, 2, 6, 25, 19, 21}));

            Intent intent = new Intent(context, IndependentProcessDownloadService.class);
            // The extra is added only while the global switch is on. Its value comes from a
            // settings flag.
            if (DownloadManager2.isSwitchEnabled()) {
                intent.putExtra(decrypt_string.decrypt(new int[]{35062, 144, 159, 142, 169, 146, 153, 129, 152, 154, 153,
                        151, 146, 147, 132, 169, 146, 148, 169, 133, 159, 145, 148, 131, 133}), DownloadSettings.getDefault().isEnabled(decrypt_string.decrypt(new int[]{13147, 61, 50, 35, 4, 40, 50, 60, 57, 46, 40, 4,
                        63, 52, 44, 53, 55, 52, 58, 63, 62, 41, 4, 63, 57})));
            }

            if (conn != null) {
                // Binds only when a connection is given, and then also starts the service so it
                // keeps running without a binding.
                context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            }

            context.startService(intent);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }


    @Override
    public void stopService(Context context, ServiceConnection conn) {
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{64118, 5, 2, 25, 6, 37, 19, 4, 0, 31, 21, 19}));

        running = false;
        Intent intent = new Intent(context, IndependentProcessDownloadService.class);

        if (conn != null) {
            context.unbindService(conn);
        }

        context.stopService(intent);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{1992, 167, 166, 155, 173, 186, 190, 161, 171, 173, 140, 161,
                187, 171, 167, 166, 166, 173, 171, 188, 173, 172, 232}));
        remoteStub = null;
        running = false;

        if (connectionListener != null) {
            connectionListener.onServiceDisconnected();
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
        remoteStub = null;

        if (connectionListener != null) {
            connectionListener.onServiceDisconnected();
        }
    }

    @Override
    public void setListener(DownloadEvent connectionListener) {
        this.connectionListener = connectionListener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && intent.getBooleanExtra(decrypt_string.decrypt(new int[]{23221, 211, 220, 205, 234, 209,
                218, 194, 219, 217, 218, 212, 209, 208, 199, 234, 209, 215, 234, 198, 220, 210, 215, 192, 198}), false)) {
            Log.w(TAG, decrypt_string.decrypt(new int[]{54347, 47, 36, 60, 37, 39, 36, 42, 47, 46, 57, 107, 59, 57, 36,
                    40, 46, 56, 56, 107, 56, 50, 37, 40, 107, 47, 42, 63, 42, 41, 42, 56, 46, 107, 36, 37, 107, 38, 42,
                    34, 37, 107, 59, 57, 36, 40, 46, 56, 56, 106}));
            DownloadSettings.putGlobalSetting(decrypt_string.decrypt(new int[]{17073, 215, 216, 201, 238, 194, 216, 214,
                    211, 196, 194, 238, 213, 222, 198, 223, 221, 222, 208, 213, 212, 195, 238, 213, 211}), true);
        }
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{48931, 76, 77, 97, 74, 77, 71, 3, 106, 77, 71, 70, 83, 70,
                77, 71, 70, 77, 87, 103, 76, 84, 77, 79, 76, 66, 71, 97, 74, 77, 71, 70, 81}));

        return new IndependentDownloadBinder();
    }

    @Override
    public void setLogLevel(int level) {
        if (remoteStub == null) {
            pendingId = level;
        } else {
            try {
                remoteStub.setLogLevel(level);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void enqueueTask(DownloadTask task) {
        if (null == task) {
            return;
        }

        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{1769, 157, 155, 144, 173, 134, 158, 135, 133, 134, 136, 141,
                201, 136, 128, 141, 133, 186, 140, 155, 159, 128, 138, 140, 201, 212, 212, 201, 135, 156, 133, 133,
                211}) + (remoteStub == null));
        // Not connected yet: the task waits in pendingTasks and the service is started with this
        // object as the connection.
        if (remoteStub == null) {
            addPendingTask(task);
            startService(DownloadManager2.getAppContext(), this);
        } else {
            // Sends the older waiting tasks first, so they reach the remote service before this
            // one.
            flushPendingTasksToRemote();

            try {
                remoteStub.registerDownloadCallback(AidlConverter.toAidlTask(task));
            } catch (RemoteException e) {
                e.printStackTrace();
                // A failed remote call puts the task back in pendingTasks for the next flush.
                addPendingTask(task);
            }
        }
    }


    @Override
    public void startService() {
        if (remoteStub == null) {
            startService(DownloadManager2.getAppContext(), this);
        }
    }

    /**
     * Sends the waiting tasks to the remote stub and puts back any that fail, to be sent on the
     * next flush.
     */
    private void flushPendingTasksToRemote() {
        try {
            SparseArray<List<DownloadTask>> tmpList;
            // The snapshot and clear happen under the lock on pendingTasks, so tasks added during
            // sending land in the real list rather than in the snapshot.
            synchronized (pendingTasks) {
                tmpList = pendingTasks.clone();
                pendingTasks.clear();
            }

            if (tmpList != null && tmpList.size() > 0) {
                // Tasks are sent only when DownloadManager2 has a queue manager.
                if (DownloadManager2.getDownloadQueueManager() != null) {
                    for (int i = 0; i < tmpList.size(); i++) {

                        List<DownloadTask> taskList = tmpList.get(tmpList.keyAt(i));
                        if (taskList != null) {
                            for (DownloadTask task : taskList) {
                                try {
                                    remoteStub.registerDownloadCallback(AidlConverter.toAidlTask(task));
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                    addPendingTask(task);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any other failure while sending is logged with its exception.
            Logger2.errorWithThrowable(TAG, decrypt_string.decrypt(new int[]{54817, 83, 68, 82, 84, 76, 68, 113, 68, 79,
                    69, 72, 79, 70, 117, 64, 82, 74, 103, 78, 83, 104, 79, 69, 68, 81, 68, 79, 69, 68, 79, 85, 1, 71,
                    64, 72, 77, 68, 69}), e);
        }
    }

    @Override
    public void onTaskRemoved(DownloadTask task) {
        if (null == task) {
            return;
        }

        DownloadProcessRouter.getInstance().setResumable(task.getDownloadId(), true);
        AbstractDownloadManager downloadManager = DownloadManager2.getDownloadQueueManager();
        if (downloadManager != null) {
            downloadManager.startTask(task);
        }
    }
}
