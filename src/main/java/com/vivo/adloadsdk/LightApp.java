package com.vivo.adloadsdk;

import android.app.Application;
import android.content.Context;

import com.vivo.adloadsdk.activity.PluginApplication;
import com.vivo.adloadsdk.datareporter.DataReporter;
import com.vivo.adloadsdk.manager.base.UpdateHandler;
import com.vivo.adloadsdk.manager.check.PluginDownloadCallback;
import com.vivo.adloadsdk.manager.check.UpdateCallback;
import com.vivo.adloadsdk.manager.db.AdTaskDao;
import com.vivo.adloadsdk.manager.entity.AdTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dalvik.system.DexClassLoader;

/**
 * Loader of the ad SDK plugin: keeps the known plugin versions (in AdTaskDao), picks the ready one
 * (enabled, downloaded, file present and, with the safety check on, matching its MD5; the highest
 * priority, then the newest version), loads classes from its file, and updates it through the
 * host's updater. Without a ready plugin the host runs its own SDK classes.
 */
public final class LightApp {
    private static final LightApp INSTANCE = new LightApp();

    private final Map<Integer, AdTask> tasks = new ConcurrentHashMap<>();
    private final Map<Integer, ClassLoader> loaders = new ConcurrentHashMap<>();
    private final Map<Integer, PluginApplication> applications = new ConcurrentHashMap<>();
    private volatile Application application;
    private volatile DataReporter reporter;
    private volatile AdTaskDao dao;
    private volatile boolean openSafetyCheck;

    private LightApp() {
    }

    public static LightApp getInstance() {
        return INSTANCE;
    }

    public void setOpenSafetyCheck(boolean open) {
        openSafetyCheck = open;
    }

    public void init(Application application, DataReporter reporter) {
        this.application = application;
        this.reporter = reporter;
        try {
            dao = new AdTaskDao(application);
            tasks.putAll(dao.queryTasks());
            report("init", "tasks", String.valueOf(tasks.size()));
        } catch (RuntimeException e) {
            report("init", "error", String.valueOf(e));
        }
    }

    public AdTask getReadyPlugin() {
        AdTask best = null;
        for (AdTask task : tasks.values()) {
            if (isReady(task) && (best == null || task.priority > best.priority
                    || task.priority == best.priority && task.versionCode > best.versionCode)) {
                best = task;
            }
        }
        return best;
    }

    public boolean isPluginMode() {
        return getReadyPlugin() != null;
    }

    /** Null when no plugin is ready or the class is not in it. */
    public Class<?> loadPluginClass(Context context, String className) {
        AdTask task = getReadyPlugin();
        if (task == null) {
            return null;
        }
        try {
            return loaderFor(context, task).loadClass(className);
        } catch (ClassNotFoundException | RuntimeException e) {
            report("loadClass", "error", className + ": " + e);
            return null;
        }
    }

    public PluginApplication getApplication(int versionCode) {
        AdTask task = tasks.get(versionCode);
        Application app = application;
        if (task == null || app == null || !isReady(task)) {
            return null;
        }
        synchronized (applications) {
            PluginApplication pluginApp = applications.get(versionCode);
            if (pluginApp == null) {
                pluginApp = new PluginApplication(app, loaderFor(app, task), versionCode);
                applications.put(versionCode, pluginApp);
            }
            return pluginApp;
        }
    }

    /**
     * Asks the updater which version to use; a newer version than the ready one is stored and its
     * file downloaded, and it becomes ready once the download is complete.
     */
    public void checkRemoteUpdate(final UpdateHandler updater) {
        final AdTask current = getReadyPlugin();
        updater.queryUpdate(current == null ? 0 : current.versionCode, new UpdateCallback() {
            @Override
            public void onFailure(String msg, int code) {
                report("update", "error", code + " " + msg);
            }

            @Override
            public void onSuccess(final AdTask config) {
                if (current != null && config.versionCode <= current.versionCode) {
                    return;
                }
                save(config);
                updater.onNewTask(config);
                Application app = application;
                updater.downloadPlugin(app, config, new PluginDownloadCallback() {
                    @Override
                    public void onDownloadStart(long total, long currentBytes) {
                    }

                    @Override
                    public void onProgressUpdate(int progress) {
                    }

                    @Override
                    public void onPaused() {
                    }

                    @Override
                    public void onError(int code, String msg) {
                        report("download", "error", code + " " + msg);
                    }

                    @Override
                    public void onDownloadComplete(AdTask task) {
                        task.downloaded = true;
                        save(task);
                        report("download", "versionCode", String.valueOf(task.versionCode));
                    }
                });
            }
        });
    }

    private void save(AdTask task) {
        tasks.put(task.versionCode, task);
        AdTaskDao d = dao;
        if (d == null) {
            return;
        }
        try {
            d.insertTask(task);
        } catch (Exception e) {
            report("save", "error", String.valueOf(e));
        }
    }

    private boolean isReady(AdTask task) {
        if (!task.enabled || !task.isDownloaded() || task.filePath == null) {
            return false;
        }
        File file = new File(task.filePath);
        return file.isFile() && (!openSafetyCheck || task.md5 != null && task.md5.equalsIgnoreCase(md5(file)));
    }

    private synchronized ClassLoader loaderFor(Context context, AdTask task) {
        ClassLoader loader = loaders.get(task.versionCode);
        if (loader == null) {
            loader = new DexClassLoader(task.filePath, null, null, context.getClassLoader());
            loaders.put(task.versionCode, loader);
        }
        return loader;
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            return null;
        }
    }

    private void report(String type, String key, String value) {
        DataReporter r = reporter;
        if (r != null) {
            HashMap<String, String> event = new HashMap<>();
            event.put(key, value);
            r.report(type, event);
        }
    }
}
