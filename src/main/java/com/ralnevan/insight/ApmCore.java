package com.ralnevan.insight;

import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.ralnevan.insight.util.MemoryInfoCollector;
import com.common.decrypt_string;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Global state of the SDK, filled by Npth.init: the application context, the times of start and
 * init, the host's configuration and the user data attached to reports.
 */
public final class ApmCore {
    private static final String VERSION = "1";
    private static Context context;
    private static long initTime;
    private static long appStartTime;
    private static ICommonParams commonParams;
    private static final Config config = new Config();
    private static final ConfigManager configManager = new ConfigManager();
    private static final Settings settings = new Settings();
    private static final UserDataCenter userDataCenter = new UserDataCenter();
    private static final SessionState sessionState = new SessionState();
    private static final Session session = new Session(UUID.randomUUID().toString());

    static void init(Context ctx, ICommonParams params) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        commonParams = params;
        initTime = System.currentTimeMillis();
        appStartTime = initTime - SystemClock.elapsedRealtime() + Process.getStartElapsedRealtime();
    }

    public static Context getContext() {
        return context;
    }

    public static long getInitTime() {
        return initTime;
    }

    public static long getAppStartTime() {
        return appStartTime;
    }

    public static boolean isNativeEnabled() {
        return config.nativeEnabled;
    }

    public static boolean isDetailEnabled() {
        return config.detailEnabled;
    }

    public static Config getConfig() {
        return config;
    }

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    public static Settings getSettings() {
        return settings;
    }

    public static UserDataCenter getUserDataCenter() {
        return userDataCenter;
    }

    public static SessionState getSessionState() {
        return sessionState;
    }

    public static Session getSession() {
        return session;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static String getProcessName() {
        return MemoryInfoCollector.getProcessName(context);
    }

    /**
     * The name of the crash folders' group: one per process run, so that reports of one run are
     * uploaded together.
     */
    public static String getSubDirName() {
        return session.getId();
    }

    /**
     * Name of this run's file of caught Java errors, in the crash folder form so that a copy left
     * after a failed upload is picked up by CrashUploader later.
     */
    public static String getSessionFileName() {
        return buildFileName(initTime, CrashType.JAVA, false, false);
    }

    public static String getThreadName() {
        return Looper.getMainLooper() == Looper.myLooper() ? null : Thread.currentThread().getName();
    }

    /**
     * Host parameters written into each report: the common params' own values and the app id.
     */
    public static Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        if (commonParams != null) {
            Map<String, Object> common = commonParams.getCommonParams();
            if (common != null) {
                params.putAll(common);
            }
        }
        params.put("aid", config.getId());
        return params;
    }

    public static JSONObject getRuntimeInfo() {
        JSONObject info = new JSONObject();
        try {
            Runtime runtime = Runtime.getRuntime();
            info.put("max_memory", runtime.maxMemory());
            info.put("total_memory", runtime.totalMemory());
            info.put("free_memory", runtime.freeMemory());
            info.put("thread_count", Thread.activeCount());
        } catch (Throwable ignored) {
        }
        return info;
    }

    /**
     * Folder name of one crash: time, type, group, memory kind and pid, split by a separator and
     * ending in a closing mark, as CrashUploader.registerCrashFile reads it back. An ignored
     * crash carries the ignore mark, so it never becomes the group's selected report.
     */
    public static String buildFileName(long time, CrashType type, boolean isOom, boolean ignored) {
        String sep = decrypt_string.decrypt(new int[]{17223, 24});
        StringBuilder name = new StringBuilder();
        name.append(time).append(sep).append(type.getName()).append(sep).append(getSubDirName()).append(sep)
                .append(isOom ? CrashType.OOM.getName() : type.getName()).append(sep).append(Process.myPid());
        if (ignored) {
            name.append(sep).append(decrypt_string.decrypt(new int[]{2863, 70, 72, 65, 64, 93, 74}));
        }
        return name.append(decrypt_string.decrypt(new int[]{33524, 179})).toString();
    }


    /**
     * The host's settings, set before Npth.init. The report servers are not part of the app: the
     * URLs stay empty (a request fails at once) unless the host points them at a server.
     */
    public static final class Config {
        private String id = "";
        private boolean debugMode;
        boolean nativeEnabled;
        boolean detailEnabled = true;
        private boolean apmExists;
        private int logcatDumpCount = 512;
        private int logcatLevel = 1;
        private ICrashFilter crashFilter;
        private String configUrl = "";
        private String crashUrl = "";
        private String launchUrl = "";
        private String logUrl = "";
        private String fileUrl = "";
        private String dumpUrl = "";

        public String getId() {
            return id;
        }

        public boolean isDebugMode() {
            return debugMode;
        }

        public boolean isApmExists() {
            return apmExists;
        }

        public int getLogcatDumpCount() {
            return logcatDumpCount;
        }

        public int getLogcatLevel() {
            return logcatLevel;
        }

        public ICrashFilter getCrashFilter() {
            return crashFilter;
        }

        public String getConfigUrl() {
            return configUrl;
        }

        public String getCrashUrl() {
            return crashUrl;
        }

        public String getLaunchUrl() {
            return launchUrl;
        }

        public String getLogUrl() {
            return logUrl;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getDumpUrl() {
            return dumpUrl;
        }

        /** The host app's id, carried by every report. */
        public void setId(String id) {
            this.id = id;
        }

        public void setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
        }

        public void setCrashFilter(ICrashFilter crashFilter) {
            this.crashFilter = crashFilter;
        }

        public void setConfigUrl(String configUrl) {
            this.configUrl = configUrl;
        }

        /**
         * Points every upload at one server: crash, launch, log, file and dump reports.
         */
        public void setUploadUrl(String url) {
            crashUrl = url;
            launchUrl = url;
            logUrl = url;
            fileUrl = url;
            dumpUrl = url;
        }
    }

    /**
     * Host hooks: the common params and the body cipher.
     */
    public static final class ConfigManager {
        private EncryptImpl encryptImpl = new EncryptImpl() {
            @Override
            public byte[] encrypt(byte[] data) {
                return data;
            }
        };

        public ICommonParams getCommonParams() {
            return commonParams;
        }

        public EncryptImpl getEncryptImpl() {
            return encryptImpl;
        }
    }

    public interface EncryptImpl {
        byte[] encrypt(byte[] data);
    }

    /**
     * Digests of crashes the host asked to ignore.
     */
    public static final class Settings {
        private final List<String> ignoredDigests = new ArrayList<>();

        public boolean isCrashIgnored(String digest) {
            synchronized (ignoredDigests) {
                return ignoredDigests.contains(digest);
            }
        }

        public void addIgnoredDigest(String digest) {
            synchronized (ignoredDigests) {
                ignoredDigests.add(digest);
            }
        }
    }

    /**
     * Data the host attaches to reports: fixed custom fields, and providers asked at crash time.
     */
    public static final class UserDataCenter {
        private final JSONObject customData = new JSONObject();
        private final Map<CrashType, List<AttachUserData>> attachUserData = new HashMap<>();
        private final Map<CrashType, List<AttachUserData>> asyncAttachUserData = new HashMap<>();

        public JSONObject getCustomData() {
            return customData;
        }

        public List<AttachUserData> getAttachUserData(CrashType type) {
            return attachUserData.get(type);
        }

        public List<AttachUserData> getAsyncAttachUserData(CrashType type) {
            return asyncAttachUserData.get(type);
        }

        public synchronized void addAttachUserData(CrashType type, AttachUserData data, boolean async) {
            Map<CrashType, List<AttachUserData>> byType = async ? asyncAttachUserData : attachUserData;
            List<AttachUserData> list = byType.get(type);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                byType.put(type, list);
            }
            list.add(data);
        }
    }

    public static final class SessionState {
        private volatile boolean stopped;
        private volatile String sessionId;

        public boolean isStopped() {
            return stopped;
        }

        public void setSessionId(String id) {
            sessionId = id;
        }
    }

}
