package com.bytedance.crash.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.cache.LogUploader;
import com.bytedance.crash.core.monitor.AppInfoProvider;
import com.bytedance.diagnostics.process.LogUtils;
import com.bytedance.filecache.EventDispatcher;
import com.bytedance.filecache.AnrReportSwitch;
import com.bytedance.filecache.config.EventParams;
import com.bytedance.monitor.watchdog.TaskManager;
import com.bytedance.report.upload.ReportUploader;
import com.bytedance.u.f.upload.EventReporter;
import com.bytedance.u.f.upload.HttpRequest;
import com.bytedance.u.f.upload.NetworkClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The crash monitor's set-up, and what its parts read back: the application, the host's app info provider
 * and the app's version. init() lends the event hub its sender and the host's ANR switch, starts
 * the ANR log uploader and the watchdog that hands a waiting report to the sender. The sender, on
 * its own thread, posts the header report (ReportUploader) and the waiting reports as a JSON array
 * to the crash server (NetworkClient's address); the reports the server took are dropped. It also
 * installs the Java crash handler, whose report is sent at once.
 */
public final class SdkContext {
    private static volatile Application application;
    private static volatile AppInfoProvider appInfoProvider;
    private static volatile VersionInfo versionInfo;
    private static boolean started;
    /** How long a crash waits for its report to be sent before it is passed on. */
    private static final long CRASH_SEND_WAIT_MS = 3000L;

    private SdkContext() {
    }

    /** Runs once; later calls change nothing. */
    public static synchronized void init(Application app, AppInfoProvider provider, AnrReportSwitch anrSwitch) {
        if (started || app == null || provider == null) {
            return;
        }
        application = app;
        appInfoProvider = provider;
        EventDispatcher.getInstance().setAnrSwitch(anrSwitch);
        EventDispatcher.setSender(new EventDispatcher.Sender() {
            @Override
            public void send(String issueId) {
                startSending(issueId);
            }
        });
        new LogUploader(app).start();
        TaskManager.create(new Handler(Looper.getMainLooper()), app).runTasks();
        installCrashHandler();
        started = true;
    }

    /**
     * Turns an uncaught Java crash into a report: built by EventParams.buildCrashReport, queued as
     * the log reports are and sent at once (the process may end right after), then the crash goes
     * on to the handler that was there before.
     */
    private static void installCrashHandler() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    EventReporter.getInstance().report(
                            EventParams.buildCrashReport(0L, application, thread, throwable).toJson());
                    startSending(EventDispatcher.getInstance().getPendingInfo()).join(CRASH_SEND_WAIT_MS);
                } catch (Throwable e) {
                    LogUtils.error(e);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /** The sender's work runs on its own thread (never on the main one, which may not use the network). */
    private static Thread startSending(final String issueId) {
        Thread sending = new Thread(new Runnable() {
            @Override
            public void run() {
                sendPending(issueId);
            }
        }, "crash-report");
        sending.start();
        return sending;
    }

    private static synchronized void sendPending(String issueId) {
        try {
            ReportUploader.send(null);
            List<JSONObject> reports = EventReporter.getInstance().getPending();
            if (reports.isEmpty()) {
                EventDispatcher.getInstance().clearPendingInfo(issueId);
                return;
            }
            byte[] body = new JSONArray(reports).toString().getBytes(StandardCharsets.UTF_8);
            HttpRequest request = new HttpRequest.HttpRequestBuilder()
                    .url(NetworkClient.buildBaseUrl(appInfoProvider.collectAppInfo())).post(true).body(body).build();
            if (NetworkClient.execute(request).isSuccess()) {
                EventReporter.getInstance().remove(reports);
                EventDispatcher.getInstance().clearPendingInfo(issueId);
            }
        } catch (Throwable e) {
            LogUtils.error(e);
        }
    }

    public static Context getApplicationContext() {
        return application;
    }

    public static AppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }

    public static VersionInfo getVersionInfo() {
        if (versionInfo == null) {
            String name = null;
            try {
                PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                name = info.versionName;
            } catch (Exception e) {
                LogUtils.error(e);
            }
            versionInfo = new VersionInfo(name);
        }
        return versionInfo;
    }

    /** The host app's version. */
    public static final class VersionInfo {
        private final String versionName;

        VersionInfo(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
