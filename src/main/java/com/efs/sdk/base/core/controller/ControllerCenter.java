package com.efs.sdk.base.core.controller;

import android.content.Context;

import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.stats.StatLog;

import java.nio.charset.StandardCharsets;

/**
 * The reporting SDK's centre: the process-wide environment (context, app id and secret, user and
 * log ids, send intervals, switches) and the sender of the SDK's own stat logs, which are cached
 * like any other log and uploaded by LogSendHandler.
 */
public final class ControllerCenter {
    private static final GlobalEnvStruct ENV = new GlobalEnvStruct();

    public static GlobalEnvStruct getGlobalEnvStruct() {
        return ENV;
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
