package com.efs.sdk.base.core.controller;

import android.content.Context;

import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.cache.DefaultFileFilter;
import com.efs.sdk.base.core.dispatch.LogSendHandler;
import com.efs.sdk.base.core.dispatch.ProcessFileLock;
import com.efs.sdk.base.core.stats.StatLog;
import com.efs.sdk.base.core.stats.StatReporter;
import com.efs.sdk.base.core.stats.WaStatCollector;

import java.nio.charset.StandardCharsets;

/**
 * The reporting SDK's centre: the process-wide environment (context, app id and secret, user and
 * log ids, send intervals, switches) and the sender of the SDK's own stat logs, which are cached
 * like any other log and uploaded by LogSendHandler. Its usage-stat collector counts the SDK's
 * stat events until the send loop flushes them.
 */
public final class ControllerCenter {
    private static final GlobalEnvStruct ENV = new GlobalEnvStruct();
    private static final ControllerCenter INSTANCE = new ControllerCenter();
    private final WaStatCollector waStatCollector = new WaStatCollector();

    public static GlobalEnvStruct getGlobalEnvStruct() {
        return ENV;
    }

    public static ControllerCenter getInstance() {
        return INSTANCE;
    }

    /**
     * The SDK's set-up: the app context, this centre as the sender of the stat reporter and the
     * usage-stat collector, and the filter of the code-log send loop; then it starts both send
     * loops (normal logs, message 0; code logs, message 10). Their first rounds run one send
     * interval later: a round runs only once this process holds the upload lock, which is taken
     * from now on a thread of its own. Each round schedules the next. The app fills the other
     * fields of the environment.
     */
    public static void init(Context context) {
        ENV.mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        INSTANCE.waStatCollector.sender = INSTANCE;
        StatReporter.Holder.getInstance().sender = INSTANCE;
        LogSendHandler handler = LogSendHandler.getInstance();
        handler.codeFilter = new DefaultFileFilter();
        ProcessFileLock.ProcessFileLockHolder.getInstance();
        handler.sendEmptyMessageDelayed(0, ENV.getLogSendIntervalMills());
        handler.sendEmptyMessageDelayed(10, ENV.getLogSendIntervalMills());
    }

    public WaStatCollector getWaStatCollector() {
        return waStatCollector;
    }

    public void send(StatLog log) {
        CacheManager.getInstance().save(log.getLogType(), log.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Filled by the app's set-up of the SDK. */
    public static final class GlobalEnvStruct {
        public Context mAppContext;
        public String mAppid = "";
        public String mSecret = "";
        public String mUid = "";
        /** Log user id, held Base64-encoded. */
        public String mLogUid = "";
        public String mLogDid = "";
        /** Wait between two rounds of the send loop. */
        public long mLogSendIntervalMills = 10_000L;
        /** Longer wait after five failed sends. */
        public long mLogSendDelayMills = 60_000L;
        public boolean mEnableWaStat = true;
        public boolean mDebug;

        public String getAppid() {
            return mAppid;
        }

        public String getSecret() {
            return mSecret;
        }

        public String getUid() {
            return mUid;
        }

        public String getLogUid() {
            return mLogUid;
        }

        public String getLogDid() {
            return mLogDid;
        }

        public long getLogSendIntervalMills() {
            return mLogSendIntervalMills;
        }

        public long getLogSendDelayMills() {
            return mLogSendDelayMills;
        }

        public boolean isEnableWaStat() {
            return mEnableWaStat;
        }

        public boolean isDebug() {
            return mDebug;
        }
    }
}
