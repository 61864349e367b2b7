package com.galbetec;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.adloadsdk.manager.base.UpdateHandler;
import com.vivo.adloadsdk.manager.check.PluginDownloadCallback;
import com.vivo.adloadsdk.manager.check.UpdateCallback;
import com.vivo.adloadsdk.manager.entity.AdTask;
import com.vivo.mobilead.bridge.PluginDownloadListener;
import com.vivo.mobilead.bridge.PluginInterface;
import com.vivo.mobilead.util.VADLog;

import java.io.File;

/**
 * Keeps one plugin instance for reuse and lets only one update query run at a time. The updating
 * flag is cleared on every path that ends a query.
 */
public class PluginUpdater implements UpdateHandler {

    private Application application;
    /**
     * Volatile because the listener writes it and getLastUpdateTime reads it without taking the
     * lock.
     */
    private volatile long lastUpdateTime;
    private PluginInterface plugin;
    /**
     * Volatile because it is set under the lock but cleared from the listener callbacks, which do
     * not take the lock.
     */
    private volatile boolean updating;

    public PluginUpdater(Application application) {
        this.application = application;
    }

    @Override
    public void onNewTask(AdTask adTask) {

    }

    /**
     * A call made while a query is still pending returns at once, and its callback is never
     * invoked.
     */
    @Override
    public void queryUpdate(int versionCode, final UpdateCallback callback) {
        // The lock only covers starting the query. The listener may run after the lock is
        // released, so the updating flag is what keeps out a second call until a result arrives.
        synchronized (this) {
            try {
                if (updating) {
                    return;
                }
                updating = true;
                // The instance is created once and then reused. A failed creation is not cached,
                // so the next call tries again.
                if (plugin == null) {
                    Object instance = PluginHelper.createPluginInstance(application);
                    // Covers both a null result and an object of another type. The caller gets
                    // code -1.
                    if (!(instance instanceof PluginInterface)) {
                        VADLog.e(decrypt_string.decrypt(new int[]{63055, 25, 38, 57, 32, 16, 31, 35, 58, 40, 38, 33, 11, 32, 56, 33, 35, 32, 46, 43}), decrypt_string.decrypt(new int[]{9761, 113, 77, 84, 70, 72, 79, 104, 79, 85, 68, 83, 71, 64, 66, 68, 1, 72, 76, 81, 77, 68, 76, 68, 79, 85, 64, 85, 72, 78, 79, 1, 72, 82, 1, 79, 78, 85, 1, 64, 79, 1, 72, 79, 82, 85, 64, 79, 66, 68, 1, 78, 71, 1, 113, 77, 84, 70, 72, 79, 104, 79, 85, 68, 83, 71, 64, 66, 68}));
                        // Must be cleared before returning, or every later call would be refused.
                        updating = false;
                        if (callback != null) {
                            callback.onFailure(decrypt_string.decrypt(new int[]{23230, 238, 210, 203, 217, 215, 208, 247, 208, 202, 219, 204, 216, 223, 221, 219, 158, 208, 209, 202, 158, 216, 209, 203, 208, 218}), -1);
                        }
                        return;
                    }
                    plugin = (PluginInterface) instance;
                }

                plugin.queryNetWorkUpdate(versionCode, 1, new PluginInterface.OnPluginUpdateListener() {
                    @Override
                    public void onFailure(String msg, int netCode) {
                        updating = false;
                        String infoStr = decrypt_string.decrypt(new int[]{15476, 27, 26, 50, 21, 29, 24, 1, 6, 17, 84, 25, 7, 19, 84, 73, 84}) + msg + decrypt_string.decrypt(new int[]{3745, 129, 194, 206, 197, 196, 129, 156, 129}) + netCode;
                        VADLog.e(decrypt_string.decrypt(new int[]{19042, 52, 11, 20, 13, 35, 6, 47, 3, 12, 3, 5, 7, 16}), infoStr);
                        if (callback != null) {
                            callback.onFailure(msg, netCode);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {
                        updating = false;
                        VADLog.d(decrypt_string.decrypt(new int[]{46753, 247, 200, 215, 206, 254, 241, 205, 212, 198, 200, 207, 229, 206, 214, 207, 205, 206, 192, 197}), jsonStr);

                        // A null or empty response clears the flag but calls neither callback
                        // method.
                        if (!TextUtils.isEmpty(jsonStr)) {
                            AdTask config = new AdTask();
                            config.parse(jsonStr);
                            // Set only after a non-empty response; until then getLastUpdateTime
                            // returns 0.
                            lastUpdateTime = config.getTimestamp();
                            if (callback != null) {
                                callback.onSuccess(config);
                            }
                        }
                    }
                });
            } catch (Exception ex) {
                // Any exception while creating the instance or starting the query releases the
                // flag so that a later call can retry. The callback is not told.
                updating = false;
                VADLog.print(ex);
            }
        }
    }

    /**
     * Returns null, with no callback, until an update query has created the plugin instance.
     */
    @Override
    public File downloadPlugin(Context context, final AdTask task, final PluginDownloadCallback callback) {
        // Read once so the null check and the call use the same reference.
        PluginInterface plugin = this.plugin;
        if (plugin != null) {
            return plugin.downloadPlugin(context, task.downloadUrl, task.filePath, task.md5, new PluginDownloadListener() {
                // Evaluated when the listener is built, before downloadPlugin runs. Reports
                // therefore show whether the file at task.filePath existed before this download.
                final boolean alreadyExists = new File(task.filePath).exists();

                @Override
                public void onDownloadStart(long total, long current) {
                    if (callback != null) {
                        callback.onDownloadStart(total, current);
                    }
                }

                @Override
                public void onProgressUpdate(int progress) {
                    if (callback != null) {
                        callback.onProgressUpdate(progress);
                    }
                }

                @Override
                public void onPaused() {
                    if (callback != null) {
                        callback.onPaused();
                    }
                }

                @Override
                public void onError(int eCode, String eMsg) {
                    if (callback != null) {
                        callback.onError(eCode, eMsg);
                    }
                    // The callback is told first, then a report is sent with success 0 and the
                    // error message.
                    String prefix = decrypt_string.decrypt(new int[]{18160});
                    StatsReporter.getInstance().reportDownload(prefix + task.versionCode, task.appName, prefix + task.priority, 0, eMsg, task.fileName, alreadyExists);
                }

                @Override
                public void onDownloadComplete(java.io.File file) {
                    // On completion the report with success 1 is sent before the callback.
                    String prefix = decrypt_string.decrypt(new int[]{56290});
                    StatsReporter.getInstance().reportDownload(prefix + task.versionCode, task.appName, prefix + task.priority, 1, decrypt_string.decrypt(new int[]{7241}), task.fileName, alreadyExists);
                    if (callback != null) {
                        callback.onDownloadComplete(task);
                    }
                }

            });
        }
        return null;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
