/*
 * Delivers crash-SDK events to two kinds of listener: one ICrashClient installed with setClient,
 * and per-event lists of ValueCallback<Bundle> subscribers. Each notify method calls the client
 * first, when one is set, and then walks the matching list, giving every callback its own new
 * Bundle. Each list is created lazily under listLock, and from then on both registration and
 * dispatch lock on the list object itself, so an add cannot interleave with an iteration.
 * Exceptions thrown by the client or a callback are logged through FileUtils2.logError and do not
 * stop later callbacks, except in notifyAddCrashStats and getCallbackInfo, where a client
 * exception reaches the caller.
 */
package com.uc.crashsdk;

import android.os.Bundle;
import android.webkit.ValueCallback;

import com.common.decrypt_string;
import com.uc.crashsdk.file.CrashLog;
import com.uc.crashsdk.file.FileUtils2;
import com.uc.crashsdk.export.ICrashClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CrashCallbackDispatcher {
    /**
     * Cap checked by every add*Callback method: once a list holds this many entries, further adds
     * return false and leave the list unchanged. With 3, for example, the fourth
     * successful-looking addLogCallback call returns false.
     */
    private static int maxCallbacks = 3;
    /**
     * Callbacks for logs from the main process; null until the first addLogCallback. It is
     * volatile so that the list built inside the double-checked lock is seen fully by other
     * threads.
     */
    private static volatile List<ValueCallback<Bundle>> logCallbacks;
    /**
     * Guards only the lazy creation of the four lists; adding to and iterating a list lock on that
     * list instead.
     */
    private static final Object listLock = new Object();
    /**
     * Callbacks for logs whose process name differs from CrashReport.getMainProcessName().
     */
    private static volatile List<ValueCallback<Bundle>> clientLogCallbacks;
    private static volatile List<ValueCallback<Bundle>> restartCallbacks;
    private static volatile List<ValueCallback<Bundle>> statsCallbacks;

    /**
     * Replaces any earlier client. Passing null removes it, after which the notify methods reach
     * only the Bundle callbacks and beforeUpload returns its argument unchanged.
     */
    public static void setClient(ICrashClient client) {
        CrashCallbackDispatcher.client = client;
    }

    /**
     * Not volatile. Most methods copy it into a local so that the null check and the call use the
     * same reference; notifyLogGenerated reads the field directly.
     */
    private static ICrashClient client;

    /**
     * An empty logPath only produces a debug-only error log, and no listener runs. Otherwise the
     * main-or-client decision picks both which client method is called and which callback list is
     * used.
     */
    public static void notifyLogGenerated(String logPath, String processName, String filePath) {
        if (FileUtils2.isEmpty(logPath)) {
            String message = decrypt_string.decrypt(new int[]{55810, 109, 108, 78, 109, 101, 69, 103, 108, 103, 112, 99,
                    118, 103, 102, 34, 100, 107, 110, 103, 34, 108, 99, 111, 103, 34, 107, 113, 34, 108, 119, 110, 110,
                    35});
            CrashLog.logError(decrypt_string.decrypt(new int[]{3768, 219, 202, 217, 203, 208, 203, 220, 211}), message,
                    null);
        } else {
            // processName is the argument to equals, so a null processName compares unequal and is
            // handled as a client process instead of being dereferenced.
            boolean isMainProcess = CrashReport.getMainProcessName().equals(processName);
            if (client != null) {
                try {
                    File logFile = new File(logPath);
                    if (isMainProcess) {
                        client.onLogGenerated(logFile, filePath);
                    } else {
                        client.onClientProcessLogGenerated(processName, logFile, filePath);
                    }
                } catch (Throwable e) {
                    FileUtils2.logError(e);
                }
            }
            // The chosen list may still be null if nothing was registered for that kind, in which
            // case no callback runs.
            List<ValueCallback<Bundle>> callbacks = logCallbacks;
            if (!isMainProcess) {
                callbacks = clientLogCallbacks;
            }
            if (callbacks != null) {
                // Holding the list's lock stops a concurrent add from changing it mid-loop, which
                // would otherwise raise ConcurrentModificationException.
                synchronized (callbacks) {
                    for (ValueCallback<Bundle> callback : callbacks) {
                        try {
                            // A new Bundle for each callback, so changes one callback makes to its
                            // Bundle are not seen by the next.
                            Bundle bundle = new Bundle();
                            bundle.putString(decrypt_string.decrypt(new int[]{51445, 147, 156, 153, 144, 165, 148, 129,
                                    157, 187, 148, 152, 144}), logPath);
                            // Only client-process logs carry the process name; main-process
                            // callbacks receive just the log path and filePath.
                            if (!isMainProcess) {
                                bundle.putString(decrypt_string.decrypt(new int[]{42686, 206, 204, 209, 221, 219, 205,
                                        205, 240, 223, 211, 219}), processName);
                            }
                            bundle.putString(decrypt_string.decrypt(new int[]{64878, 2, 1, 9, 58, 23, 30, 11}),
                                    filePath);
                            callback.onReceiveValue(bundle);
                        } catch (Throwable e) {
                            FileUtils2.logError(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets the client replace the file about to be uploaded. The input file comes back when there
     * is no client or the client throws; anything else the client returns, null included, is
     * passed through unchanged.
     */
    public static File beforeUpload(File logFile) {
        ICrashClient currentClient = client;
        if (currentClient == null) {
            return logFile;
        }
        try {
            return currentClient.onBeforeUploadLog(logFile);
        } catch (Throwable e) {
            FileUtils2.logError(e);
            return logFile;
        }
    }

    /**
     * The client hears first, then each restart callback receives a Bundle holding isJavaCrash
     * under a single boolean key.
     */
    public static void notifyCrashRestarting(boolean isJavaCrash) {
        ICrashClient currentClient = client;
        if (currentClient != null) {
            try {
                currentClient.onCrashRestarting(isJavaCrash);
            } catch (Throwable e) {
                FileUtils2.logError(e);
            }
        }
        // In the code shown the list field is never reset once set, so it stays non-null from the
        // check through the synchronized block.
        if (restartCallbacks != null) {
            synchronized (restartCallbacks) {
                for (ValueCallback<Bundle> callback : restartCallbacks) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(decrypt_string.decrypt(new int[]{47777, 200, 210, 235, 192, 215, 192}),
                                isJavaCrash);
                        callback.onReceiveValue(bundle);
                    } catch (Throwable e) {
                        FileUtils2.logError(e);
                    }
                }
            }
        }
    }

    /**
     * The client call has no try, so a client exception propagates and the stats callbacks are
     * skipped for this event.
     */
    public static void notifyAddCrashStats(String statName, int count, int items) {
        ICrashClient currentClient = client;
        if (currentClient != null) {
            currentClient.onAddCrashStats(statName, count, items);
        }
        if (statsCallbacks != null) {
            synchronized (statsCallbacks) {
                for (ValueCallback<Bundle> callback : statsCallbacks) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(decrypt_string.decrypt(new int[]{64530, 98, 96, 125, 113, 119, 97, 97, 92,
                                115, 127, 119}), statName);
                        bundle.putInt(decrypt_string.decrypt(new int[]{27591, 172, 162, 190}), count);
                        bundle.putInt(decrypt_string.decrypt(new int[]{43247, 140, 128, 154, 129, 155}), items);
                        callback.onReceiveValue(bundle);
                    } catch (Throwable e) {
                        FileUtils2.logError(e);
                    }
                }
            }
        }
    }

    /**
     * Returns the client's string unchanged. Without a client it returns a fixed decoded constant,
     * and a client exception propagates.
     */
    public static String getCallbackInfo(String processName, boolean isMainProcess) {
        ICrashClient currentClient = client;
        if (currentClient != null) {
            return currentClient.onGetCallbackInfo(processName, isMainProcess);
        }
        return decrypt_string.decrypt(new int[]{4187});
    }

    /**
     * Double-checked creation: the outer test skips the lock once the list exists, and the inner
     * test stops two racing threads from each building a list and losing one's registration. No
     * duplicate check is made, so a callback added twice is called twice and uses two slots of the
     * cap.
     */
    public static boolean addLogCallback(ValueCallback<Bundle> callback) {
        if (logCallbacks == null) {
            synchronized (listLock) {
                if (logCallbacks == null) {
                    logCallbacks = new ArrayList();
                }
            }
        }
        synchronized (logCallbacks) {
            if (logCallbacks.size() >= maxCallbacks) {
                return false;
            }
            logCallbacks.add(callback);
            return true;
        }
    }

    /**
     * Same lazy-create, capped-add pattern as addLogCallback, applied to the client-process log
     * list.
     */
    public static boolean addClientLogCallback(ValueCallback<Bundle> callback) {
        if (clientLogCallbacks == null) {
            synchronized (listLock) {
                if (clientLogCallbacks == null) {
                    clientLogCallbacks = new ArrayList();
                }
            }
        }
        synchronized (clientLogCallbacks) {
            if (clientLogCallbacks.size() >= maxCallbacks) {
                return false;
            }
            clientLogCallbacks.add(callback);
            return true;
        }
    }

    /**
     * Same pattern for restart callbacks; true only when the callback was added under the cap.
     */
    public static boolean addRestartCallback(ValueCallback<Bundle> callback) {
        if (restartCallbacks == null) {
            synchronized (listLock) {
                if (restartCallbacks == null) {
                    restartCallbacks = new ArrayList();
                }
            }
        }
        synchronized (restartCallbacks) {
            if (restartCallbacks.size() >= maxCallbacks) {
                return false;
            }
            restartCallbacks.add(callback);
            return true;
        }
    }

    /**
     * Same pattern for stats callbacks; false once maxCallbacks entries are present.
     */
    public static boolean addStatsCallback(ValueCallback<Bundle> callback) {
        if (statsCallbacks == null) {
            synchronized (listLock) {
                if (statsCallbacks == null) {
                    statsCallbacks = new ArrayList();
                }
            }
        }
        synchronized (statsCallbacks) {
            if (statsCallbacks.size() >= maxCallbacks) {
                return false;
            }
            statsCallbacks.add(callback);
            return true;
        }
    }
}
