/*
 * Singleton facade for APK download tasks that sends each query either to a remote download
 * service over Binder or to in-process managers, chosen once when the instance is built. In
 * multi-process mode the constructor starts the service, schedules a bind ten seconds later, and
 * keeps listeners in a local ProgressListener that a registered broadcast receiver is given. Each
 * remote-capable method checks useRemote, then uses remoteService only while it is connected.
 * Otherwise it logs and returns a default of 0, false or null. The start methods send intents to
 * the service and swallow any failure.
 */
package com.qq.ads.comm.plugin.apkmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.plugin.apkmanager.helper.ApkConfig;
import com.qq.e.comm.plugin.apkmanager.helper.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusManager;
import com.qq.e.comm.plugin.apkmanager.listener.ApkTask;
import com.qq.e.comm.plugin.apkmanager.listener.ProgressListener;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.report.ApkReporterBase;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.util.List;

public class ApkManager {
    /**
     * Eagerly created when the class is initialized, so the constructor runs on first access and
     * needs PluginManager's application context to be available by then.
     */
    private static final ApkManager INSTANCE = new ApkManager();
    private final Context context;
    private final ApkTaskManager taskManager;
    /**
     * Binder proxy to the download service; null until onServiceConnected runs and set back to
     * null on disconnect, which is why every remote branch checks it first.
     */
    private IApkDownloadManager remoteService;
    /**
     * Created only in multi-process mode; the listener methods dereference it only when useRemote
     * is true, which is set in the same initialize call.
     */
    private ProgressListener localManager;
    private ServiceConnection serviceConnection;
    /**
     * Set true only by initialize and never cleared, so the remote-or-local choice is fixed for
     * the life of the singleton.
     */
    private boolean useRemote = false;

    private ApkManager() {
        // Assigned first because initialize reads context to start the service, bind it and
        // register the receiver.
        this.context = PluginManager.getInstance().getAppContext();
        // Multi-process mode switches on the remote path and reports message code 1 together with
        // the current process name.
        if (MultiProcessFlag.isMultiProcess()) {
            initialize();
            ApkReporter.reportMessage(1, PluginManager.getInstance().getCacheStore().getProcessName());
        }
        // Built in both modes, but only the local branches below read it.
        this.taskManager = new ApkTaskManager(context);
    }

    public static ApkManager getInstance() {
        return INSTANCE;
    }

    private void initialize() {
        // Set before the connection and service are prepared, so the remote branches are chosen
        // even while remoteService is still null.
        useRemote = true;
        serviceConnection = new RemoteServiceConnection();
        // The service is started at once, while the bind waits 10 * 1000 = 10000 ms. Until the
        // bind connects, remote branches return their defaults, e.g. getStatus returns 0.
        startService();
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after the delay. bindRemoteService does nothing if a connection was already
                // made.
                bindRemoteService();
            }
        }, 10 * 1000L);
        localManager = new ProgressListener();
        // The receiver is given the same localManager that addListener and removeListener use in
        // remote mode, then registered on the application context.
        new DownloadProgressReceiver(localManager).register(context);
    }

    private void startService() {
        // Any failure, including one while building the intent, is swallowed; the delayed bind is
        // still attempted afterwards.
        try {
            Intent intent = IntentHelper.newInstallIntent(context);
            context.startService(intent);
        } catch (Throwable e) {
        }
    }

    /**
     * In remote mode returns the service's getTaskIdByUrl result for the url; in local mode
     * returns ApkStatusManager's progress value. Returns 0 if remote mode is on but the service is
     * unbound or the call throws RemoteException.
     */
    public int getStatus(String url) {
        if (useRemote) {
            // Null either before the delayed bind connects or after a disconnect; both cases fall
            // through to the log and 0.
            if (remoteService != null) {
                try {
                    return remoteService.getTaskIdByUrl(url);
                } catch (RemoteException e) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{53687, 242, 207, 212, 210, 199, 195, 222,
                            216, 217, 151, 192, 223, 222, 219, 210, 151, 222, 217, 193, 216, 220, 210, 151, 208, 210,
                            195, 228, 195, 214, 195, 194, 196, 151, 222, 217, 151, 214, 217, 216, 195, 223, 210, 197,
                            151, 199, 197, 216, 212, 210, 196, 196}), e);
                }
            } else {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{9199, 162, 154, 131, 155, 134, 191, 157, 128, 140,
                        138, 156, 156, 207, 189, 138, 158, 154, 134, 157, 138, 139, 195, 173, 154, 155, 207, 189, 138,
                        130, 128, 155, 138, 188, 138, 157, 153, 134, 140, 138, 207, 134, 156, 207, 161, 186, 163,
                        163}));
            }
            return 0;
        }
        // 单进程
        return ApkStatusManager.getInstance().getProgress(context, url);
    }

    /**
     * Remote mode asks the service for getTaskField(url, status); local mode calls
     * taskManager.updateIntField with the same arguments. Returns 0 when remote mode has no usable
     * connection.
     */
    public int getStatusByCode(String url, int status) {
        if (useRemote) {
            if (remoteService != null) {
                try {
                    return remoteService.getTaskField(url, status);
                } catch (RemoteException e) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{23, 82, 111, 116, 114, 103, 99, 126, 120,
                            121, 55, 96, 127, 126, 123, 114, 55, 126, 121, 97, 120, 124, 114, 55, 98, 103, 115, 118,
                            99, 114, 67, 118, 100, 124, 68, 99, 118, 99, 98, 100, 55, 126, 121, 55, 118, 121, 120, 99,
                            127, 114, 101, 55, 103, 101, 120, 116, 114, 100, 100}), e);
                }
            } else {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{44738, 143, 183, 174, 182, 171, 146, 176, 173, 161,
                        167, 177, 177, 226, 144, 167, 179, 183, 171, 176, 167, 166, 238, 128, 183, 182, 226, 144, 167,
                        175, 173, 182, 167, 145, 167, 176, 180, 171, 161, 167, 226, 171, 177, 226, 140, 151, 142,
                        142}));
            }
            return 0;
        }
        // 单进程
        return taskManager.updateIntField(url, status);
    }

    /**
     * Looks a task up by its int id, through the service in remote mode or taskManager in local
     * mode; returns null on a failed or missing connection, so callers must handle null even for
     * ids that exist.
     */
    public ApkDownloadTask getTask(int task) {
        if (useRemote) {
            if (remoteService != null) {
                try {
                    return remoteService.getTaskById(task);
                } catch (RemoteException e) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{62757, 96, 93, 70, 64, 85, 81, 76, 74, 75,
                            5, 82, 77, 76, 73, 64, 5, 76, 75, 83, 74, 78, 64, 5, 66, 64, 81, 113, 68, 86, 78, 5, 76, 75,
                            5, 68, 75, 74, 81, 77, 64, 87, 5, 85, 87, 74, 70, 64, 86, 86}), e);
                }
            } else {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{17994, 7, 63, 38, 62, 35, 26, 56, 37, 41, 47, 57,
                        57, 106, 24, 47, 59, 63, 35, 56, 47, 46, 102, 8, 63, 62, 106, 24, 47, 39, 37, 62, 47, 25, 47,
                        56, 60, 35, 41, 47, 106, 35, 57, 106, 4, 31, 6, 6}));
            }
            return null;
        }
        // 单进程
        return taskManager.getTaskById(task);
    }

    /**
     * Binds with BIND_AUTO_CREATE, so Android creates the service if it is not running. Any thrown
     * error is swallowed and leaves remoteService null, so remote calls keep returning defaults.
     * Package-private, so it can be called again without harm: the guard makes repeat calls return
     * once connected.
     */
    void bindRemoteService() {
        if (remoteService != null) {
            return;
        }
        try {
            Intent intent = IntentHelper.newBaseIntent(context);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
        }
    }

    /**
     * In remote mode listeners go to localManager rather than across Binder, so registration works
     * before the service is bound. In local mode they go to the ApkStatusManager singleton.
     */
    public void addListener(ApkTask listener) {
        if (useRemote) {
            localManager.addListener(listener);
        } else {
            // 单进程
            ApkStatusManager.getInstance().addListener(listener);
        }
    }

    /**
     * Same routing as the untagged overload, keyed by tag in whichever manager is chosen.
     */
    public void addListener(String tag, ApkTask listener) {
        if (useRemote) {
            localManager.addListener(tag, listener);
        } else {
            // 单进程
            ApkStatusManager.getInstance().addListener(tag, listener);
        }
    }

    /**
     * Remote mode forwards the task id, status and progress to the service's updateProgress; local
     * mode stores them through taskManager.putTaskValuesById. Returns false when the remote call
     * cannot be made.
     */
    public boolean updateProgress(int task, int status, long progress) {
        if (useRemote) {
            if (remoteService != null) {
                try {
                    return remoteService.updateProgress(task, status, progress);
                } catch (RemoteException e) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{29778, 23, 42, 49, 55, 34, 38, 59, 61, 60,
                            114, 37, 58, 59, 62, 55, 114, 59, 60, 36, 61, 57, 55, 114, 39, 34, 54, 51, 38, 55, 2, 32,
                            61, 53, 32, 55, 33, 33, 114, 59, 60, 114, 51, 60, 61, 38, 58, 55, 32, 114, 34, 32, 61, 49,
                            55, 33, 33}), e);
                }
            } else {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{62850, 207, 247, 238, 246, 235, 210, 240, 237, 225,
                        231, 241, 241, 162, 208, 231, 243, 247, 235, 240, 231, 230, 174, 192, 247, 246, 162, 208, 231,
                        239, 237, 246, 231, 209, 231, 240, 244, 235, 225, 231, 162, 235, 241, 162, 204, 215, 206,
                        206}));
            }
            return false;
        }
        // 单进程
        return taskManager.putTaskValuesById(task, status, progress);
    }

    /**
     * Remote mode sends the task to the service's resumeTask; local mode calls
     * taskManager.setTaskStatus with status 1. False means either the local call's result or an
     * unavailable remote connection.
     */
    public boolean addTask(ApkDownloadTask task) {
        if (useRemote) {
            if (remoteService != null) {
                try {
                    return remoteService.resumeTask(task);
                } catch (RemoteException e) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{47336, 173, 144, 139, 141, 152, 156, 129,
                            135, 134, 200, 159, 128, 129, 132, 141, 200, 129, 134, 158, 135, 131, 141, 200, 152, 137,
                            157, 155, 141, 188, 137, 155, 131, 200, 129, 134, 200, 137, 134, 135, 156, 128, 141, 154,
                            200, 152, 154, 135, 139, 141, 155, 155}), e);
                }
            } else {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{36201, 36, 28, 5, 29, 0, 57, 27, 6, 10, 12, 26, 26,
                        73, 59, 12, 24, 28, 0, 27, 12, 13, 69, 43, 28, 29, 73, 59, 12, 4, 6, 29, 12, 58, 12, 27, 31, 0,
                        10, 12, 73, 0, 26, 73, 39, 60, 37, 37}));
            }
            return false;
        }
        // 单进程
        return taskManager.setTaskStatus(task, 1);
    }

    /**
     * Remote mode passes task and flag to the service's updateTask; local mode passes them to
     * taskManager.cancelTaskNotification. Returns false when remote mode has no usable connection.
     */
    public boolean addTask(ApkDownloadTask task, boolean flag) {
        if (useRemote) {
            if (remoteService != null) {
                try {
                    return remoteService.updateTask(task, flag);
                } catch (RemoteException e) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{933, 224, 221, 198, 192, 213, 209, 204, 202,
                            203, 133, 210, 205, 204, 201, 192, 133, 204, 203, 211, 202, 206, 192, 133, 215, 200, 241,
                            196, 214, 206, 133, 204, 203, 133, 196, 203, 202, 209, 205, 192, 215, 133, 213, 215, 202,
                            198, 192, 214, 214}), e);
                }
            } else {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{62374, 235, 211, 202, 210, 207, 246, 212, 201, 197,
                        195, 213, 213, 134, 244, 195, 215, 211, 207, 212, 195, 194, 138, 228, 211, 210, 134, 244, 195,
                        203, 201, 210, 195, 245, 195, 212, 208, 207, 197, 195, 134, 207, 213, 134, 232, 243, 234,
                        234}));
            }
            return false;
        }
        // 单进程
        return taskManager.cancelTaskNotification(task, flag);
    }

    /**
     * Remote mode returns the service's getTaskStatusByUrl result; local mode returns
     * ApkStatusManager's getStatus for the url. Gives 0 when the remote call is not possible.
     */
    public int getTaskIdByUrl(String url) {
        if (useRemote) {
            if (remoteService != null) {
                try {
                    return remoteService.getTaskStatusByUrl(url);
                } catch (RemoteException e) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{59956, 113, 76, 87, 81, 68, 64, 93, 91, 90,
                            20, 67, 92, 93, 88, 81, 20, 93, 90, 66, 91, 95, 81, 20, 83, 81, 64, 103, 64, 85, 64, 65, 71,
                            20, 93, 90, 20, 85, 90, 91, 64, 92, 81, 70, 20, 68, 70, 91, 87, 81, 71, 71}), e);
                }
            } else {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{60218, 119, 79, 86, 78, 83, 106, 72, 85, 89, 95, 73,
                        73, 26, 104, 95, 75, 79, 83, 72, 95, 94, 22, 120, 79, 78, 26, 104, 95, 87, 85, 78, 95, 105, 95,
                        72, 76, 83, 89, 95, 26, 83, 73, 26, 116, 111, 118, 118}));
            }
            return 0;
        }
        // 单进程
        return ApkStatusManager.getInstance().getStatus(context, url);
    }

    /**
     * Returns null rather than an empty list when remote mode has no usable connection, so callers
     * must tell "no connection" apart from "no tasks" by checking for null.
     */
    public List<ApkDownloadTask> getAllTasks() {
        if (useRemote) {
            if (remoteService != null) {
                try {
                    return remoteService.getAllTasks();
                } catch (RemoteException e) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{21669, 224, 221, 198, 192, 213, 209, 204,
                            202, 203, 133, 210, 205, 204, 201, 192, 133, 204, 203, 211, 202, 206, 192, 133, 194, 192,
                            209, 225, 202, 210, 203, 201, 202, 196, 193, 192, 193, 234, 215, 236, 203, 214, 209, 196,
                            201, 201, 192, 193, 241, 196, 214, 206, 214, 133, 204, 203, 133, 196, 203, 202, 209, 205,
                            192, 215, 133, 213, 215, 202, 198, 192, 214, 214}), e);
                }
            } else {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{35930, 23, 47, 54, 46, 51, 10, 40, 53, 57, 63, 41,
                        41, 122, 8, 63, 43, 47, 51, 40, 63, 62, 118, 24, 47, 46, 122, 8, 63, 55, 53, 46, 63, 9, 63, 40,
                        44, 51, 57, 63, 122, 51, 41, 122, 20, 15, 22, 22}));
            }
            return null;
        }
        // 单进程
        return taskManager.getAllTasks();
    }

    /**
     * Mirrors addListener: the listener is removed from the same store it was added to,
     * localManager in remote mode or ApkStatusManager in local mode.
     */
    public void removeListener(ApkTask listener) {
        if (useRemote) {
            localManager.removeListener(listener);
        } else {
            // 单进程
            ApkStatusManager.getInstance().removeListener(listener);
        }
    }

    /**
     * Tagged removal, routed the same way as the tagged addListener.
     */
    public void removeListener(String tag, ApkTask listener) {
        if (useRemote) {
            localManager.removeListener(tag, listener);
        } else {
            // 单进程
            ApkStatusManager.getInstance().removeListener(tag, listener);
        }
    }

    /**
     * Remote mode calls the service's removeTask; local mode calls taskManager.installOrLaunchTask
     * with the same task. False when remote mode has no usable connection.
     */
    public boolean removeTask(ApkDownloadTask task) {
        if (useRemote) {
            if (remoteService != null) {
                try {
                    return remoteService.removeTask(task);
                } catch (RemoteException e) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{48320, 133, 184, 163, 165, 176, 180, 169,
                            175, 174, 224, 183, 168, 169, 172, 165, 224, 169, 174, 182, 175, 171, 165, 224, 178, 165,
                            179, 181, 173, 165, 148, 161, 179, 171, 224, 169, 174, 224, 161, 174, 175, 180, 168, 165,
                            178, 224, 176, 178, 175, 163, 165, 179, 179}), e);
                }
            } else {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{2308, 73, 113, 104, 112, 109, 84, 118, 107, 103, 97,
                        119, 119, 36, 86, 97, 117, 113, 109, 118, 97, 96, 40, 70, 113, 112, 36, 86, 97, 105, 107, 112,
                        97, 87, 97, 118, 114, 109, 103, 97, 36, 109, 119, 36, 74, 81, 72, 72}));
            }
            return false;
        }
        // 单进程
        return taskManager.installOrLaunchTask(task);
    }

    /**
     * Remote mode looks the task up by url through the service; local mode passes the url to
     * taskManager.getTaskByName. Null means no match or no usable connection.
     */
    public ApkDownloadTask findTask(String url) {
        if (useRemote) {
            if (remoteService != null) {
                try {
                    return remoteService.getTaskByUrl(url);
                } catch (RemoteException e) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{64190, 251, 198, 221, 219, 206, 202, 215,
                            209, 208, 158, 201, 214, 215, 210, 219, 158, 215, 208, 200, 209, 213, 219, 158, 217, 219,
                            202, 234, 223, 205, 213, 158, 215, 208, 158, 223, 208, 209, 202, 214, 219, 204, 158, 206,
                            204, 209, 221, 219, 205, 205}), e);
                }
            } else {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{36469, 56, 0, 25, 1, 28, 37, 7, 26, 22, 16, 6, 6,
                        85, 39, 16, 4, 0, 28, 7, 16, 17, 89, 55, 0, 1, 85, 39, 16, 24, 26, 1, 16, 38, 16, 7, 3, 28, 22,
                        16, 85, 28, 6, 85, 59, 32, 57, 57}));
            }
            return null;
        }
        // 单进程
        return taskManager.getTaskByName(url);
    }


    /**
     * Remote mode returns the service's getActiveTasks list; local mode returns
     * taskManager.getFilteredTasks. Null when remote mode cannot reach the service.
     */
    public List<ApkDownloadTask> getActiveTasks() {
        if (useRemote) {
            if (remoteService != null) {
                try {
                    return remoteService.getActiveTasks();
                } catch (RemoteException e) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{51660, 137, 180, 175, 169, 188, 184, 165,
                            163, 162, 236, 187, 164, 165, 160, 169, 236, 165, 162, 186, 163, 167, 169, 236, 171, 169,
                            184, 136, 163, 187, 162, 160, 163, 173, 168, 169, 168, 152, 173, 191, 167, 236, 165, 162,
                            236, 173, 162, 163, 184, 164, 169, 190, 236, 188, 190, 163, 175, 169, 191, 191}), e);
                }
            } else {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{56607, 82, 106, 115, 107, 118, 79, 109, 112, 124,
                        122, 108, 108, 63, 77, 122, 110, 106, 118, 109, 122, 123, 51, 93, 106, 107, 63, 77, 122, 114,
                        112, 107, 122, 76, 122, 109, 105, 118, 124, 122, 63, 118, 108, 63, 81, 74, 83, 83}));
            }
            return null;
        }
        // 单进程
        return taskManager.getFilteredTasks();
    }

    /**
     * Does not check useRemote: in both modes the task is handed to the service by intent. If
     * startService returns null, both 1100914 with code 1 and 1100901 are reported. If anything
     * throws, only 1100914 with code 2 is reported.
     */
    public void startDownload(ApkDownloadTask task) {
        try {
            // Download mode 2 is recorded in the task's stats before the intent is sent, so the
            // reports that follow carry it.
            ApkReporterBase.getStats(task.getReferer()).downloadMode = 2;
            Intent intent = IntentHelper.newTaskIntent(context, task);
            if(null == context.startService(intent)) {
                ApkReporter.reportTaskStatusWithCode(1100914, Integer.valueOf(1), task);   //1 : ComponentName为空
            }
            ApkReporter.reportTaskStatus(1100901, task);
        } catch (Throwable e) {
            ApkReporter.reportTaskStatusWithCode(1100914, Integer.valueOf(2), task);      //2 : StartService异常
        }
    }

    /**
     * Remote mode returns the service's insertTask result; local mode returns taskManager.addTask.
     * 0 is returned when remote mode has no usable connection.
     */
    public int getTaskStatus(ApkDownloadTask task) {
        if (useRemote) {
            if (remoteService != null) {
                try {
                    return remoteService.insertTask(task);
                } catch (RemoteException e) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{57236, 209, 236, 247, 241, 228, 224, 253,
                            251, 250, 180, 227, 252, 253, 248, 241, 180, 253, 250, 226, 251, 255, 241, 180, 225, 228,
                            240, 245, 224, 241, 192, 245, 231, 255, 180, 253, 250, 180, 245, 250, 251, 224, 252, 241,
                            230, 180, 228, 230, 251, 247, 241, 231, 231}), e);
                }
            } else {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{32898, 207, 247, 238, 246, 235, 210, 240, 237, 225,
                        231, 241, 241, 162, 208, 231, 243, 247, 235, 240, 231, 230, 174, 192, 247, 246, 162, 208, 231,
                        239, 237, 246, 231, 209, 231, 240, 244, 235, 225, 231, 162, 235, 241, 162, 204, 215, 206,
                        206}));
            }
            return 0;
        }
        // 单进程
        return taskManager.addTask(task);
    }

    /**
     * Remote mode returns the service's getFinishedTasks list; local mode returns
     * taskManager.getTaskList. Null when remote mode cannot reach the service.
     */
    public List<ApkDownloadTask> getPausedTasks() {
        if (useRemote) {
            if (remoteService != null) {
                try {
                    return remoteService.getFinishedTasks();
                } catch (RemoteException e) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{61049, 60, 1, 26, 28, 9, 13, 16, 22, 23, 89,
                            14, 17, 16, 21, 28, 89, 16, 23, 15, 22, 18, 28, 89, 30, 28, 13, 61, 22, 14, 23, 21, 22, 24,
                            29, 16, 23, 30, 54, 11, 41, 24, 12, 10, 28, 29, 45, 24, 10, 18, 10, 89, 16, 23, 89, 24, 23,
                            22, 13, 17, 28, 11, 89, 9, 11, 22, 26, 28, 10, 10}), e);
                }
            } else {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{17805, 192, 248, 225, 249, 228, 221, 255, 226, 238,
                        232, 254, 254, 173, 223, 232, 252, 248, 228, 255, 232, 233, 161, 207, 248, 249, 173, 223, 232,
                        224, 226, 249, 232, 222, 232, 255, 251, 228, 238, 232, 173, 228, 254, 173, 195, 216, 193,
                        193}));
            }
            return null;
        }
        // 单进程
        return taskManager.getTaskList();
    }

    /**
     * Skipped entirely unless ApkConfig.isNotDisabled() returns true; otherwise sends the intent
     * from IntentHelper.newCancelIntent. Any failure is swallowed.
     */
    public void startBackgroundService() {
        if (!ApkConfig.isNotDisabled()) {
            return;
        }
        try {
            Intent intent = IntentHelper.newCancelIntent(context);
            context.startService(intent);
        } catch (Throwable e) {
        }
    }

    /**
     * Unlike startBackgroundService there is no config gate; it sends the intent from
     * IntentHelper.newRetryIntent and swallows any failure.
     */
    public void startMonitorService() {
        try {
            Intent intent = IntentHelper.newRetryIntent(context);
            context.startService(intent);
        } catch (Throwable e) {
        }
    }

    /**
     * Connection callbacks run on the main thread. They are the only place remoteService is
     * written, which makes them the switch between the remote call path and the default-returning
     * path.
     */
    private class RemoteServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the IApkDownloadManager interface so later method calls go
            // across the process boundary; this is the moment remote branches start returning real
            // results.
            ApkManager.this.remoteService = IApkDownloadManager.ApkDownloadManagerStub.asInterface(service);
            Logger2.logArgs(decrypt_string.decrypt(new int[]{55087, 64, 65, 124, 74, 93, 89, 70, 76, 74, 108, 64,
                    65, 65, 74, 76, 91, 74, 75}));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so remote branches return defaults instead of calling a dead binder. The
            // binding itself is not released here, so Android may deliver onServiceConnected again
            // when the service comes back.
            ApkManager.this.remoteService = null;
        }
    }

}
