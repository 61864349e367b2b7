package com.uc.crashsdk.export;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The crash SDK's settings. CrashConfig holds a copy of it; CrashConfig.mergeBundleIntoInfo sets
 * these public fields by name from a Bundle.
 */
public class CustomInfo {
    public String mAppId;
    public String mUserId;
    public String mChannel;
    public String mTagFilesFolderName = "crashsdk/tags";
    public String mCrashLogsFolderName = "crashsdk/logs";
    public String mLogsBackupPathName;
    public String mJavaCrashLogFileName;
    public String mNativeCrashLogFileName;
    public String mUnexpCrashLogFileName;
    public String mZippedLogExtension;
    public String mCrashLogUploadUrl;
    public String mCrashRateUploadUrl;
    public String mCrashSDKAuthUrl;

    public boolean mDebug;
    public boolean mPrintStackInfos;
    public boolean mBackupLogs;
    public boolean mZipLog = true;
    public boolean mEncryptLog;
    public boolean mOmitJavaCrash;
    public boolean mOmitNativeCrash;
    public boolean mCallJavaDefaultHandler = true;
    public boolean mCallNativeDefaultHandler = true;
    public boolean mEnableKillProcessAfterCrash;
    public boolean mDumpUserSolibBuildId;
    public boolean mDumpHprofDataForJavaOOM;
    public boolean mRenameFileToDefaultName;
    public boolean mSyncUploadSetupCrashLogs;
    public boolean mSyncUploadLogs;
    public boolean mAutoDeleteOldVersionStats = true;
    public boolean mAutoDetectLifeCycle = true;
    public boolean mMonitorBattery;
    public boolean mEnableStatReport = true;
    public boolean mEnableCrpStat;
    public boolean mEnableStatToWPKDirect;
    public boolean mIsInternational;
    public boolean mAddPvForNewDay;
    public boolean mEnableMemoryGroup;
    public boolean mEnableLibcMallocDetail;
    public boolean mDisableSignals;
    public boolean mDisableBackgroundSignals;

    /** Seconds between two restarts after a crash; negative disables the restart. */
    public int mCrashRestartInterval = -1;
    public int mMaxBuiltinLogFilesCount = 20;
    public int mMaxCustomLogFilesCount = 10;
    public int mMaxJavaLogcatLineCount = 100;
    public int mMaxNativeLogcatLineCount = 100;
    public int mMaxUnexpLogcatLineCount = 100;
    public int mMaxAnrLogcatLineCount = 100;
    public int mUnexpDelayMillSeconds = 3000;
    public int mUnexpSubTypes;
    public int mLogMaxBytesLimit = 1024 * 1024;
    public int mLogMaxUploadBytesLimit = 1024 * 1024;
    public long mMaxUploadBytesPerDay = 10L * 1024 * 1024;
    public int mMaxUploadBuiltinLogCountPerDay = 30;
    public int mMaxUploadCustomLogCountPerDay = 30;
    public int mMaxCustomLogCountPerTypePerDay = 10;
    public int mMaxAnrLogCountPerProcess = 10;
    public int mAnrTraceStrategy = 1;
    public int mInfoUpdateInterval;
    public int mInfoSaveFrequency = 10;
    public int mReservedJavaFileHandleCount;
    public int mReservedNativeFileHandleCount;
    public long mReservedNativeMemoryBytes;
    public int mFdDumpMinLimit = 900;
    public int mThreadsDumpMinLimit = 900;
    public int mLibcMallocDetailConfig;
    /**
     * Read at init: 1 raises the log limits, 2 also uploads at once, 3 also keeps backups, prints
     * stacks and skips the remote switch.
     */
    public int mDebugLevel;
    /** First and last quarters of the remote switch request key; the SDK holds the middle ones. */
    public byte[] mSwitchKeyHeader = new byte[4];
    public byte[] mSwitchKeyIv = new byte[4];

    public CustomInfo() {
    }

    /** Copies every public field of other; the key arrays are copied too, not shared. */
    public CustomInfo(CustomInfo other) {
        for (Field field : CustomInfo.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(other);
                field.set(this, value instanceof byte[] ? ((byte[]) value).clone() : value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
