/*
 * Holds process-wide static state for the download library: the application Context and the
 * host-supplied config and callback objects, each set through a setter and read through a getter.
 * Getters differ on an unset value: some return null, getContext throws, and several build a no-op
 * or default implementation on first call and cache it until a setter replaces it. getSettingsJson
 * is the shared read path for settings values across the library, and isInitialized reports
 * whether five required pieces were supplied.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.common.decrypt_string;
import com.ss.android.download.api.callback.ExceptionCallback;
import com.ss.android.download.api.config.ActionCallback;
import com.ss.android.download.api.config.ActionConfig;
import com.ss.android.download.api.config.AdCallback;
import com.ss.android.download.api.config.AdConfig;
import com.ss.android.download.api.config.DialogFactory;
import com.ss.android.download.api.config.DownloadConfig;
import com.ss.android.download.api.config.DownloadHandler;
import com.ss.android.download.api.config.DownloadMonitor;
import com.ss.android.download.api.config.DownloadSettingsConfig;
import com.ss.android.download.api.config.EventCallback;
import com.ss.android.download.api.config.EventConfig;
import com.ss.android.download.api.config.EventHandler;
import com.ss.android.download.api.config.EventSource;
import com.ss.android.download.api.config.ListenerConfig;
import com.ss.android.download.api.config.NetworkClient;
import com.ss.android.download.api.config.SettingsProvider;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.impl.DialogFactoryUtils;
import com.ss.android.download.api.impl.DownloadSettingsUtils;
import com.ss.android.download.api.model.DownloadRequest;
import com.ss.android.download.api.monitor.ErrorMonitor;
import com.ss.android.socialbase.appdownloader.AppConfig;
import com.ss.android.socialbase.appdownloader.notifier.DownloadNotifier;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

import org.json.JSONObject;

public class DownloadGlobals {
    private static Context appContext;

    private static EventConfig eventConfig;

    /**
     * Shared fallback returned by getSettingsJson; the callers shown read it with optInt or
     * optString, so with no provider every such lookup yields its default.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject();
    private static SettingsProvider settings;
    private static ExceptionCallback exceptionCallback;
    private static ActionCallback actionCallback;
    private static NetworkClient notifierConfig;
    private static DownloadSettingsConfig downloadSettings;
    private static ListenerConfig monitor;
    private static EventHandler eventHandler;
    private static DownloadNotifier downloadNotifier;
    private static EventSource listenerConfig;
    private static DownloadRequest defaultModel;
    private static EventCallback callback;
    private static DownloadMonitor downloadSource;
    private static AdConfig adConfig;
    private static DialogFactory appDownloadConfig;
    private static ActionConfig downloadMonitor;
    private static AdCallback adCallback;

    private static DownloadHandler downloadHandler;
    private static DownloadConfig downloadConfig;

    /**
     * Fails fast with IllegalArgumentException when no context or application context is
     * available; only the application context is stored, so this static field keeps no Activity
     * reference.
     */
    public static void init(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{13352,107,71,70,92,77,80,92,8,65,91,8,70,93,68,68}));
        }

        appContext = context.getApplicationContext();
    }

    /**
     * Lenient variant: it sets the context only when none is stored yet and the given one is
     * usable, never throws and never replaces an existing context.
     */
    public static void initIfEmpty(Context context) {
        if (appContext == null && context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static void setAdConfig(AdConfig config) {
        adConfig = config;
    }

    public static void setAppConfig(DialogFactory config) {
        appDownloadConfig = config;
    }

    public static void setNotifierConfig(NetworkClient config) {
        notifierConfig = config;
    }

    public static void setDownloadSettings(DownloadSettingsConfig config) {
        downloadSettings = config;
    }

    public static void setSettings(SettingsProvider config) {
        settings = config;
    }

    public static void setDefaultModel(DownloadRequest model) {
        defaultModel = model;
    }

    public static void setDownloadHandler(DownloadHandler handler) {
        downloadHandler = handler;
    }

    /** The host's monitor callback: it hears the reports of ErrorReporter. */
    public static void setCallback(EventCallback eventCallback) {
        callback = eventCallback;
    }

    public static void setActionCallback(ActionCallback openCallback) {
        actionCallback = openCallback;
    }

    public static void setActionConfig(ActionConfig config) {
        downloadMonitor = config;
    }

    public static void setEventSource(EventSource source) {
        listenerConfig = source;
    }

    /**
     * Throws IllegalArgumentException until init or initIfEmpty has stored a context, so one of
     * them must run before getDownloadDirectory or DownloadDataCleaner's toast.
     */
    public static Context getContext() {
        Context context = appContext;
        if (context == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{59295,220,240,241,235,250,231,235,191,246,236,191,241,234,243,243}));
        }

        return context;
    }

    public static AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * On first call a handler whose methods do nothing is created and cached, so callers need no
     * null check.
     */
    public static EventHandler getEventHandler() {
        if (eventHandler == null) {
            eventHandler = new EventHandler() {

                @Override
                public void handle(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig config) { }

                @Override
                public void onOpenApp(Context context, DownloadModel model, DownloadEventConfig config, DownloadController controller, String packageName, String type) { }
            };
        }

        return eventHandler;
    }

    /**
     * Falls back to DialogFactoryUtils when the host supplied no factory; DownloadDataCleaner and
     * DownloadUtils show their toasts through whatever this returns.
     */
    public static DialogFactory getAppConfig() {
        if (appDownloadConfig == null) {
            appDownloadConfig = new DialogFactoryUtils();
        }

        return appDownloadConfig;
    }

    public static NetworkClient getNotifierConfig() {
        return notifierConfig;
    }

    /**
     * Defaults to DownloadSettingsUtils when none was set.
     */
    public static DownloadSettingsConfig getDownloadSettings() {
        if (downloadSettings == null) {
            downloadSettings = new DownloadSettingsUtils();
        }

        return downloadSettings;
    }

    public static DownloadNotifier getDownloadListener() {
        if (downloadNotifier == null) {
            downloadNotifier = new DownloadNotifier() {
                @Override
                public void onDownloadError(DownloadInfo info, BaseException e, int status) { }
            };
        }

        return downloadNotifier;
    }

    public static ListenerConfig getListenerConfig() {
        return monitor;
    }

    /**
     * Without a host callback, monitor events go to a cached instance that ignores them.
     */
    public static EventCallback getCallback() {
        if (callback == null) {
            callback = new EventCallback() {
                @Override
                public void onMonitorEvent(String message, int type, JSONObject extras) {

                }
            };
        }

        return callback;
    }

    /**
     * A null provider or a null settings object yields EMPTY_JSON, so callers never get null; for
     * example, with no provider optInt(key, 0) returns 0.
     */
    public static JSONObject getSettingsJson() {
        if (settings == null || settings.getSettings() == null) {
            return EMPTY_JSON;
        }

        return settings.getSettings();
    }

    /**
     * Builds a request with the builder's defaults on first call and keeps it for later calls.
     */
    public static DownloadRequest getDefaultModel() {
        if (defaultModel == null) {
            defaultModel = new DownloadRequest.DownloadRequestBuilder().build();
        }

        return defaultModel;
    }

    public static EventConfig getEventConfig() {
        return eventConfig;
    }

    public static DownloadHandler getDownloadHandler() {
        return downloadHandler;
    }

    public static DownloadConfig getDownloadSource() {
        return downloadConfig;
    }

    /**
     * Sets path as AppConfig's default save path; nothing is removed here.
     */
    public static void removeDownload(String path) {
        AppConfig.getInstance().setDefaultSavePath(path);
    }

    public static EventSource getEventSource() {
        return listenerConfig;
    }

    public static DownloadMonitor getDownloadMonitor() {
        return downloadSource;
    }

    public static void setAdCallback(AdCallback callback) {
        adCallback = callback;
    }

    public static AdCallback getAdCallback() {
        return adCallback;
    }

    public static ActionConfig getActionConfig() {
        return downloadMonitor;
    }

    public static void setExceptionCallback(ExceptionCallback exCallback) {
        exceptionCallback = exCallback;
    }

    /** The downloader's caught errors (getExceptionCallback) go to this reporter. */
    public static void setErrorReporter(final ErrorMonitor reporter) {
        // Replaces any callback set earlier through setExceptionCallback; the reporter is captured
        // and called for every exception that arrives.
        setExceptionCallback(new ExceptionCallback() {
            @Override
            public void onException(Throwable throwable, String message) {
                reporter.reportError(throwable, message);
            }
        });
    }

    /**
     * Falls back to a cached callback that drops exceptions, so startDownload can report failures
     * even when no reporter was installed.
     */
    public static ExceptionCallback getExceptionCallback() {
        if (exceptionCallback == null) {
            exceptionCallback = new ExceptionCallback() {
                @Override
                public void onException(Throwable throwable, String message) { }
            };
        }

        return exceptionCallback;
    }

    /**
     * Same lazy no-op fallback for app-opened notifications.
     */
    public static ActionCallback getActionCallback() {
        if (actionCallback == null) {
            actionCallback = new ActionCallback() {
                @Override
                public void onAppOpened(Context context, DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, DownloadController downloadController, String message, int type) { }
            };
        }

        return actionCallback;
    }

    /**
     * Returns null when anything fails, including a missing context from getContext or a null
     * external files directory, so callers must handle null.
     */
    public static String getDownloadDirectory() {
        try {
            int apiLevel = getContext().getApplicationInfo().targetSdkVersion;
            // Scoped storage: app-specific download dir once legacy external storage no longer applies
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ((apiLevel == Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) || apiLevel > Build.VERSION_CODES.Q)) {
                // Example: an API 30 device with targetSdkVersion 30, or with target 29 and no
                // legacy storage, uses this directory; target 29 with legacy storage, any target
                // below 29, or a device below API 29 takes the else branch.
                return getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            } else {
                // The subdirectory name comes from settings, with a fixed default when the key is
                // absent.
                return Environment.getExternalStorageDirectory().getPath() + File.separator + getSettingsJson().optString(decrypt_string.decrypt(new int[]{41875,247,246,245,242,230,255,231,204,224,242,229,246,204,247,250,225,204,253,242,254,246}), decrypt_string.decrypt(new int[]{50356,246,205,192,209,240,219,195,218,216,219,213,208}));
            }
        } catch (Throwable t) {
            return null;
        }
    }

    public static String getDefaultName() {
        return decrypt_string.decrypt(new int[]{62691,210,205,212,205,211});
    }

    /**
     * True only when the ad config, network client, settings provider, download handler and ad
     * callback are all set; the other fields, the context among them, are not checked.
     */
    public static boolean isInitialized() {
        return adConfig != null && notifierConfig != null && settings != null && downloadHandler != null && adCallback != null;
    }
}
