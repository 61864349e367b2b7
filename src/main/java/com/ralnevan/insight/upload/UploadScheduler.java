/*
 * Fetches module configuration from the configured URL and applies it, retrying on a timer. start
 * sets a budget of 40 attempts and posts uploadTask. That task calls doUpload when a network is
 * available and reposts itself while budget remains, every 15 seconds in the main process and
 * every 60 seconds elsewhere. In the main process, doUpload posts a request and applies the
 * returned array, which ends the retries. Other processes read the module state from file instead.
 */
package com.ralnevan.insight.upload;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.entity.CrashEntityBuilder;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.util.Logger2;
import com.ralnevan.insight.util.MemoryInfoCollector;
import com.ralnevan.insight.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadScheduler {
    /**
     * Remaining attempts. uploadTask reads it on the scheduler, and doUpload changes it under the
     * class lock.
     */
    private static int retryCount = 0;

    private static Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            if (NetworkUtils.isNetworkAvailable(ApmCore.getContext())) {
                UploadScheduler.doUpload();
            }

            // Without a network no attempt is made, yet the task still reposts while the count is
            // positive, because only doUpload lowers it.
            if (retryCount > 0) {
                if (MemoryInfoCollector.isMainProcess(ApmCore.getContext())) {
                    TaskExecutor.getScheduler().postDelayed(uploadTask, 15000L);
                } else {
                    TaskExecutor.getScheduler().postDelayed(uploadTask, 60000L);
                }
            }

        }
    };

    public static void start() {
        retryCount = 40;
        TaskExecutor.getScheduler().post(uploadTask);
    }

    public static void stop() {
    }

    public static void flushIfReady() {
        // Called from EventQueue on the scheduler thread. It loads the module state from file if
        // loading has not started, then fetches only when a network is up and the manager asks for
        // a refresh.
        if (!ExceptionModuleManager.isLoadStarted()) {
            ExceptionModuleManager.loadFromFile();
        }

        if (NetworkUtils.isNetworkAvailable(ApmCore.getContext()) && ExceptionModuleManager.needsRefresh(false)) {
            doUpload();
        }

    }

    private static byte[] postRequest() {
        try {
            String configUrl = ApmCore.getConfig().getConfigUrl();
            byte[] body = CrashEntityBuilder.build().toString().getBytes();
            return Uploader.post(configUrl, null, body);
        } catch (Throwable e) {
            Logger2.logErrorThrowable(e);
            return null;
        }
    }

    public static boolean isBlocked() {
        return false;
    }

    private static void doUpload() {
        synchronized(UploadScheduler.class) {
            if (retryCount > 0) {
                --retryCount;
            }

            Logger2.logInfo(com.common.decrypt_string.decrypt(new int[]{14862,122,124,119,46,104,107,122,109,102,79,126,99,77,97,96,104,103,105}));
            if (MemoryInfoCollector.isMainProcess(ApmCore.getContext())) {
                JSONArray modules = null;

                try {
                    byte[] response = postRequest();
                    if (response != null) {
                        JSONObject responseJson = new JSONObject(new String(response));
                        modules = responseJson.optJSONArray(com.common.decrypt_string.decrypt(new int[]{50674,150,147,134,147}));
                    }
                } catch (Throwable e) {
                    Logger2.logErrorWithThrowable(com.common.decrypt_string.decrypt(new int[]{37590,184,166,162,190}), e);
                }

                Logger2.logInfo(com.common.decrypt_string.decrypt(new int[]{22380,13,10,24,9,30,76,10,9,24,15,4,45,28,1,47,3,2,10,5,11,76,2,9,24,76})+modules);
                if (modules == null) {
                    // a failed request uses up more of the remaining attempts
                    retryCount -= 10;
                } else {
                    RuntimeChecker.applyConfig(modules, true);
                    retryCount = 0;
                }
            } else {
                ExceptionModuleManager.loadFromFile();
                if (ExceptionModuleManager.isLoaded()) {
                    retryCount = 0;
                }
            }

        }
    }
}
