/*
 * Holds the crash SDK's process-wide settings: a private copy of CustomInfo and VersionInfo made
 * by init, read through many static getters, and changed later through updateConfig or
 * updateVersionInfo. Settings reach native code through JNIBridge under fixed numeric ids.
 * syncBasicInfo, pushLogSettings and pushRuntimeSettings push whole groups, while the update
 * methods push only changed values, and only while CrashMonitor.running is true. Paths for tag
 * files, crash logs and backups, and the computed build id, are built on first use and cached in
 * static fields. Two Bundle helpers build CustomInfo and VersionInfo objects by matching keys to
 * field names, and most getters need init to have run because they dereference customInfo without
 * a null check.
 */
package com.uc.crashsdk;

import android.os.Build;
import android.os.Bundle;

import com.common.decrypt_string;
import com.uc.crashsdk.file.CrashLog;
import com.uc.crashsdk.file.CrashSwitch;
import com.uc.crashsdk.file.FileUtils2;
import com.uc.crashsdk.file.ReportManager;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.zip.ZipFile;

/**
 * Every field and method is static, so one configuration is shared by all callers in the process.
 */
public class CrashConfig {

    /**
     * Active settings object; init and updateConfig write it. Only isDebug, isPrintStackInfos and
     * mergeBundleIntoInfo tolerate it being null; the other getters throw NullPointerException
     * before init.
     */
    private static CustomInfo customInfo;
    /**
     * Replaced as a whole by init and updateVersionInfo; getVersion, getSubVersion and getBuildId
     * read it and fall back to defaults when a field is empty.
     */
    private static VersionInfo versionInfo;

    /**
     * Filled once by getBackupPath and never reset, so later changes to mLogsBackupPathName or
     * mCrashLogsFolderName do not move it.
     */
    private static String backupPath;

    /**
     * A failed read also stores a fallback here, so computeBuildId never retries within the
     * process.
     */
    private static String buildId; // Cache for ZIP-entry CRC hex.
    /**
     * Both paths are built on first call and end with a separator; folder names changed after that
     * have no effect on them.
     */
    private static String crashLogsPath;
    private static String tagFilesPath;

    // versionLock guards version updates, configLock guards config updates.
    private static final Object versionLock = new Object();
    private static final Object configLock = new Object();

    /**
     * Because this is a constant true, the null checks in validateFolders are skipped.
     */
    private static final boolean assertionsOff = true;

    /**
     * Copies both inputs, applies debug-level defaults to the copy, records error objects for the
     * zip-off and encrypt-on states, then creates directories unless running in the system
     * process. Directory setup failures are logged, not thrown.
     */
    public static void init(CustomInfo customInfo, VersionInfo versionInfo) {
        // Own a copy so caller-side later mutations don't affect us.
        CrashConfig.customInfo = new CustomInfo(customInfo);
        // Defaults go onto the private copy, so the caller's object is left as passed;
        // updateConfig, by contrast, applies them to its argument. If this throws for a rejected
        // extension, customInfo is already assigned but versionInfo is not.
        applyLevelDefaults(CrashConfig.customInfo);
        if (!CrashConfig.customInfo.mZipLog) {
            // The exception is only stored in zipLogError, not thrown; its decoded message ends
            // with the flag value.
            zipLogError = new RuntimeException(decrypt_string.decrypt(
                    new int[]{58187, 34, 37, 34, 63, 34, 42, 39, 34, 49, 46, 107, 56, 46, 63, 107, 38, 17, 34, 59, 7,
                            36, 44, 107, 63, 36, 107, 45, 42, 39, 56, 46, 103, 107, 34, 37, 45, 36, 101, 38, 17, 34,
                            59, 7, 36, 44, 113, 107}) + customInfo.mZipLog);
        }
        if (CrashConfig.customInfo.mEncryptLog) {
            // Stored in encryptLogError rather than thrown, in the same way as the zip case above.
            encryptLogError = new RuntimeException(decrypt_string.decrypt(
                    new int[]{41759, 118, 113, 118, 107, 118, 126, 115, 118, 101, 122, 63, 108, 122, 107, 63, 114, 90,
                            113, 124, 109, 102, 111, 107, 83, 112, 120, 63, 107, 112, 63, 107, 109, 106, 122, 51, 63,
                            118, 113, 121, 112, 49, 114, 90, 113, 124, 109, 102, 111, 107, 83, 112, 120, 37, 63})
                    + customInfo.mEncryptLog);
        }
        // versionInfo is set before the system-process check, so both settings objects exist even
        // when directory setup is skipped.
        CrashConfig.versionInfo = new VersionInfo(versionInfo);
        if (CrashMonitor.isSystemProcess()) {
            return;
        }
        try {
            // Must follow the customInfo assignment, since prepareBackupDir reads mBackupLogs and
            // the backup path built from customInfo.
            prepareBackupDir();
        } catch (Throwable e) {
            FileUtils2.logError(e);
        }
    }

    // Normalizes the log extension and default-handler flags, then raises limits by debug level.
    private static void applyLevelDefaults(CustomInfo customInfo) {
        // A null extension is replaced by a decoded default first, so the equality check below
        // never runs on null.
        if (customInfo.mZippedLogExtension == null) {
            customInfo.mZippedLogExtension = decrypt_string.decrypt(new int[]{63081});
        }
        // One specific extension is rejected with IllegalArgumentException. When called from
        // updateConfig this happens before any stored field changes.
        if (customInfo.mZippedLogExtension.equals(decrypt_string.decrypt(new int[]{8383, 145, 203, 210, 207}))) {
            throw new IllegalArgumentException(decrypt_string.decrypt(
                    new int[]{35267, 174, 153, 170, 179, 179, 166, 167, 143, 172, 164, 134, 187, 183, 166, 173, 176,
                            170, 172, 173, 227, 160, 162, 173, 227, 173, 172, 183, 227, 161, 166, 227, 228, 237, 183,
                            174, 179, 228, 226}));
        }
        // Omitting a crash type also stops chaining to that type's default handler. The reverse is
        // not applied: with the omit flag false, the handler flag stays as given.
        if (customInfo.mOmitJavaCrash) {
            customInfo.mCallJavaDefaultHandler = false;
        }
        if (customInfo.mOmitNativeCrash) {
            customInfo.mCallNativeDefaultHandler = false;
        }

        // Levels are cumulative. For example, level 2 gets all the level-1 limits (200 builtin
        // files, 2000 uploads per day) plus both synchronous upload flags, but mDebug keeps the
        // caller's value. At level 0 or below, nothing is overridden.
        long mLevel = CrashReport.getDebugLevel();
        if (mLevel >= 1) {
            customInfo.mMaxBuiltinLogFilesCount = 200;
            customInfo.mMaxCustomLogFilesCount = 100;
            // 256 * 1024 * 1024 = 268435456 bytes per day.
            customInfo.mMaxUploadBytesPerDay = 256L * 1024L * 1024L;
            customInfo.mMaxUploadBuiltinLogCountPerDay = 2000;
            customInfo.mMaxUploadCustomLogCountPerDay = 2000;
            customInfo.mMaxCustomLogCountPerTypePerDay = 100;
            customInfo.mMaxAnrLogCountPerProcess = 100;
            customInfo.mAnrTraceStrategy = 2;
        }
        if (mLevel >= 2) {
            customInfo.mSyncUploadSetupCrashLogs = true;
            customInfo.mSyncUploadLogs = true;
        }
        if (mLevel >= 3) {
            customInfo.mBackupLogs = true;
            customInfo.mPrintStackInfos = true;
            customInfo.mDebug = true;
        }
    }

    // 参数校验
    public static void validateFolders(CustomInfo customInfo) {
        // assertionsOff is a true constant, so these checks never run, and a null
        // mTagFilesFolderName instead fails with NullPointerException at the equals call below.
        if (!assertionsOff) {
            if (customInfo.mTagFilesFolderName == null) {
                throw new AssertionError();
            }
            if (customInfo.mCrashLogsFolderName == null) {
                throw new AssertionError();
            }
        }
        // The two folder names must differ. The comparison is exact and case-sensitive, so names
        // that differ only in letter case pass.
        if (customInfo.mTagFilesFolderName.equals(customInfo.mCrashLogsFolderName)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(
                    new int[]{5107, 158, 167, 146, 148, 181, 154, 159, 150, 128, 181, 156, 159, 151, 150, 129, 189,
                            146, 158, 150, 211, 146, 157, 151, 211, 158, 176, 129, 146, 128, 155, 191, 156, 148, 128,
                            181, 156, 159, 151, 150, 129, 189, 146, 158, 150, 211, 144, 146, 157, 211, 157, 156, 135,
                            211, 145, 150, 211, 128, 150, 135, 211, 135, 156, 211, 135, 155, 150, 211, 128, 146, 158,
                            150, 210}));
        }
    }


    /**
     * Runs under versionLock and notifies CrashReport. When the native monitor is running, it also
     * pushes version, sub-version, build id and a decoded constant to ids 109 to 112, the same ids
     * syncBasicInfo uses, and then issues command 2.
     */
    public static void updateVersionInfo(VersionInfo versionInfo) {
        synchronized (versionLock) {
            // Own a copy so caller-side later mutations don't affect us.
            CrashConfig.versionInfo = new VersionInfo(versionInfo);
            CrashReport.onVersionInfoChanged();
            if (CrashMonitor.running) {
                JNIBridge.set(109, getVersion());
                JNIBridge.set(110, getSubVersion());
                JNIBridge.set(111, getBuildId());
                JNIBridge.set(112, decrypt_string.decrypt(
                        new int[]{52909, 159, 153, 157, 152, 156, 152, 156, 157, 159, 157, 153, 156}));
                // Command 2 comes after the values are set; updateConfig sends the same command
                // after app id or native file-name changes.
                JNIBridge.cmd(2);
            }
        }
    }

    /**
     * Ensures the shared and root directories first, then the backup directory only when backups
     * are on. The mkdirs result is not checked, so a failed creation is silent here.
     */
    static void prepareBackupDir() {
        CrashMonitor.ensureSharedDir();
        CrashMonitor.ensureRootDir();
        if (customInfo.mBackupLogs) {
            // getBackupPath caches its result, so this call may fix the backup location for the
            // rest of the process.
            File bakDir = new File(getBackupPath());
            if (!bakDir.exists()) {
                bakDir.mkdirs();
            }
        }
    }

    /**
     * Sends directory names, app and process identity, version, device data and native-handler
     * settings to native code. Needs init to have run, since it reads both customInfo and
     * versionInfo. Ids match the ones updateConfig uses for the same fields, such as 102 for
     * mAppId and 100 and 101 for the native and unexpected file names.
     */
    public static void syncBasicInfo() {
        // 设置目录
        JNIBridge.set(103, FileUtils2.getDataDir());
        JNIBridge.set(104, customInfo.mTagFilesFolderName);
        JNIBridge.set(105, customInfo.mCrashLogsFolderName);
        JNIBridge.set(106, getBackupPath());

        // 设置版本信息
        JNIBridge.set(107, CrashReport.getPackageName());
        JNIBridge.set(108, CrashReport.getProcessName());
        JNIBridge.set(109, getVersion());
        JNIBridge.set(110, getSubVersion());
        JNIBridge.set(111, getBuildId());
        JNIBridge.set(112, decrypt_string.decrypt(
                new int[]{37716, 102, 96, 100, 97, 101, 97, 101, 100, 102, 100, 96, 101}));

        // 设置机型信息
        JNIBridge.set(116, Build.MODEL);
        JNIBridge.set(117, Build.VERSION.RELEASE);
        JNIBridge.set(118, CrashReport.getDeviceInfo());

        // 设置CustomInfo参数
        JNIBridge.set(5, customInfo.mCallNativeDefaultHandler);
        JNIBridge.set(6, customInfo.mDumpUserSolibBuildId);
        JNIBridge.set(7, customInfo.mReservedNativeMemoryBytes);
        JNIBridge.set(100, customInfo.mNativeCrashLogFileName);
        JNIBridge.set(101, customInfo.mUnexpCrashLogFileName);
        JNIBridge.set(35, customInfo.mEnableMemoryGroup);
        JNIBridge.set(36, customInfo.mEnableLibcMallocDetail);
        JNIBridge.set(131, customInfo.mLibcMallocDetailConfig);
        JNIBridge.set(102, customInfo.mAppId);
        JNIBridge.set(38, customInfo.mCrashRateUploadUrl);
        JNIBridge.set(39, customInfo.mCrashSDKAuthUrl);
    }

    /**
     * Pushes logging limits and flags. Debug and stack-print values go through the null-tolerant
     * getters. The zip flag travels as 1 or 0 together with the extension through nativeSet id 3,
     * the same form updateConfig uses when either of them changes.
     */
    public static void pushLogSettings() {
        JNIBridge.set(11, CrashConfig.isPrintStackInfos());
        JNIBridge.set(12, customInfo.mBackupLogs);
        JNIBridge.set(13, customInfo.mCrashRestartInterval);
        JNIBridge.set(14, customInfo.mMaxBuiltinLogFilesCount);
        JNIBridge.set(15, customInfo.mMaxNativeLogcatLineCount);
        JNIBridge.set(16, customInfo.mMaxUnexpLogcatLineCount);
        JNIBridge.set(31, customInfo.mMaxAnrLogcatLineCount);
        JNIBridge.set(18, CrashConfig.isDebug());
        JNIBridge.set(20, Build.VERSION.SDK_INT);
        JNIBridge.set(21, customInfo.mOmitNativeCrash);
        JNIBridge.set(32, customInfo.mMaxAnrLogCountPerProcess);
        JNIBridge.set(8, customInfo.mDisableSignals);
        JNIBridge.set(9, customInfo.mDisableBackgroundSignals);
        JNIBridge.nativeSet(3, customInfo.mZipLog ? 1L : 0L,
                customInfo.mZippedLogExtension, null);
        JNIBridge.set(4, customInfo.mLogMaxBytesLimit);
        JNIBridge.set(119, Build.FINGERPRINT);
    }

    /**
     * Pushes runtime state and runs the crash info file pass. Ids 34 and 1 are set only to true
     * when their condition holds; nothing here sets them to false.
     */
    public static void pushRuntimeSettings() {
        JNIBridge.set(23, customInfo.mIsInternational);
        if (CrashMonitor.isUploaded()) {
            JNIBridge.set(34, true);
        }
        if (CrashReport.isScreenOn()) {
            JNIBridge.set(1, true);
        }
        JNIBridge.set(10, customInfo.mFdDumpMinLimit);
        // The reserved native file handle count is sent as a command argument rather than through
        // set, and updateConfig never re-sends it.
        JNIBridge.nativeCmd(3, customInfo.mReservedNativeFileHandleCount, null, null);
        JNIBridge.nativeSetForeground(CrashMonitor.isBackgroundOnly());
        JNIBridge.set(2, CrashMonitor.isMainProcess());

        // The order is key names, then process, then delete, then count, so the count is taken
        // after old files have been removed.
        CrashInfoFile.getKeyNames();
        CrashInfoFile.processAllFiles();
        CrashInfoFile.deleteAllFiles();
        CrashInfoFile.countCrashFiles(false);

        // The active process name at id 113 is set before command 1 is issued.
        JNIBridge.set(113, ProcessState.activeProcessName);
        JNIBridge.cmd(1);
        JNIBridge.set(22, customInfo.mThreadsDumpMinLimit);
        JNIBridge.set(122, AppInfo.getVersion());
        // Id 33 receives whatever scheduleProcessing returns.
        JNIBridge.set(33, CrashInfoFile.scheduleProcessing());
        // Sends the write-lock value again; syncLogDirToNative does nothing while
        // CrashMonitor.running is false.
        syncLogDirToNative();

        CrashMonitor.syncNativeState();
        CrashMonitor.syncVersionToNative();
        FileUtils2.syncToNative();
    }

    public static String getAppId() {
        return customInfo.mAppId;
    }

    /**
     * True when any of the three configured log file names is non-empty. Only the names are
     * checked, not whether such files exist.
     */
    static boolean hasCrashLogFiles() {
        if (FileUtils2.isNotEmpty(customInfo.mJavaCrashLogFileName)) {
            return true;
        }
        if (FileUtils2.isNotEmpty(customInfo.mNativeCrashLogFileName)) {
            return true;
        }
        if (FileUtils2.isNotEmpty(customInfo.mUnexpCrashLogFileName)) {
            return true;
        }
        return false;
    }

    static String getJavaCrashLogFileName() {
        return customInfo.mJavaCrashLogFileName;
    }

    static int getCrashRestartInterval() {
        return customInfo.mCrashRestartInterval;
    }

    static boolean isCallJavaDefaultHandler() {
        return customInfo.mCallJavaDefaultHandler;
    }

    static boolean isEnableKillProcessAfterCrash() { return customInfo.mEnableKillProcessAfterCrash; }

    static boolean isDumpHprofDataForJavaOOM() {
        return customInfo.mDumpHprofDataForJavaOOM;
    }

    static boolean isRenameFileToDefaultName() {
        return customInfo.mRenameFileToDefaultName;
    }

    static int getMaxBuiltinLogFilesCount() {
        return customInfo.mMaxBuiltinLogFilesCount;
    }

    static int getMaxCustomLogFilesCount() {
        return customInfo.mMaxCustomLogFilesCount;
    }

    /**
     * The Java logcat line count has no native id. updateConfig only stores it, so it is used on
     * the Java side through this getter.
     */
    static int getMaxJavaLogcatLineCount() {
        return customInfo.mMaxJavaLogcatLineCount;
    }

    static int getUnexpDelayMillSeconds() {
        return customInfo.mUnexpDelayMillSeconds;
    }

    static int getUnexpSubTypes() {
        return customInfo.mUnexpSubTypes;
    }

    /**
     * Debug level 3 forces this on in applyLevelDefaults, whatever the caller set.
     */
    static boolean isBackupLogs() {
        return customInfo.mBackupLogs;
    }

    /**
     * Debug level 2 or higher forces this on.
     */
    public static boolean isSyncUploadSetupCrashLogs() {
        return customInfo.mSyncUploadSetupCrashLogs;
    }


    static boolean isSyncUploadLogs() {
        return customInfo.mSyncUploadLogs;
    }

    static boolean isOmitJavaCrash() {
        return customInfo.mOmitJavaCrash;
    }

    static boolean isAutoDeleteOldVersionStats() {
        return customInfo.mAutoDeleteOldVersionStats;
    }

    static boolean isZipLog() {
        return customInfo.mZipLog;
    }

    static String getZippedLogExtension() {
        return customInfo.mZippedLogExtension;
    }

    static boolean isEncryptLog() {
        return customInfo.mEncryptLog;
    }

    public static String getCrashLogUploadUrl() {
        return customInfo.mCrashLogUploadUrl;
    }

    public static String getCrashRateUploadUrl() {
        return customInfo.mCrashRateUploadUrl;
    }

    static int getLogMaxBytesLimit() {
        return customInfo.mLogMaxBytesLimit;
    }

    static int getLogMaxUploadBytesLimit() {
        return customInfo.mLogMaxUploadBytesLimit;
    }

    static long getMaxUploadBytesPerDay() {
        return customInfo.mMaxUploadBytesPerDay;
    }

    static int getMaxUploadBuiltinLogCountPerDay() {
        return customInfo.mMaxUploadBuiltinLogCountPerDay;
    }

    static int getMaxUploadCustomLogCountPerDay() {
        return customInfo.mMaxUploadCustomLogCountPerDay;
    }

    static int getMaxCustomLogCountPerTypePerDay() {
        return customInfo.mMaxCustomLogCountPerTypePerDay;
    }

    static int getInfoUpdateInterval() {
        return customInfo.mInfoUpdateInterval;
    }

    static int getInfoSaveFrequency() {
        return customInfo.mInfoSaveFrequency;
    }

    static int getReservedJavaFileHandleCount() {
        return customInfo.mReservedJavaFileHandleCount;
    }

    static int getFdDumpMinLimit() {
        return customInfo.mFdDumpMinLimit;
    }

    static int getThreadsDumpMinLimit() {
        return customInfo.mThreadsDumpMinLimit;
    }

    static boolean isAutoDetectLifeCycle() {
        return customInfo.mAutoDetectLifeCycle;
    }
    static boolean isMonitorBattery() {
        return customInfo.mMonitorBattery;
    }
    static int getAnrTraceStrategy() {
        return customInfo.mAnrTraceStrategy;
    }

    /**
     * Returns true before init, so debug behavior is on until a configuration exists.
     */
    public static boolean isDebug() {
        return customInfo == null || customInfo.mDebug;
    }

    /**
     * Like isDebug, this treats a missing configuration as true.
     */
    static boolean isPrintStackInfos() {
        return customInfo == null || customInfo.mPrintStackInfos;
    }


    public static boolean isEnableStatReport() {
        return customInfo.mEnableStatReport;
    }

    public static boolean isInternational() { return customInfo.mIsInternational; }

    public static boolean isAddPvForNewDay() { return customInfo.mAddPvForNewDay; }

    /**
     * An empty configured version falls back to AppInfo.getVersion(). Only a configured
     * value passes through sanitizeVersion.
     */
    public static String getVersion() {
        if (FileUtils2.isEmpty(versionInfo.mVersion)) {
            return AppInfo.getVersion();
        }
        return sanitizeVersion(versionInfo.mVersion);
    }

    /**
     * An empty sub-version yields a decoded default string. Unlike getVersion and getBuildId, a
     * configured value is returned without sanitizeVersion.
     */
    public static String getSubVersion() {
        if (FileUtils2.isEmpty(versionInfo.mSubVersion)) {
            return decrypt_string.decrypt(new int[]{50393, 171, 188, 181, 188, 184, 170, 188});
        }
        return versionInfo.mSubVersion;
    }

    /**
     * An empty configured build id falls back to the archive CRC from computeBuildId; a configured
     * one is sanitized first.
     */
    public static String getBuildId() {
        if (FileUtils2.isEmpty(versionInfo.mBuildId)) {
            return computeBuildId();
        }
        return sanitizeVersion(versionInfo.mBuildId);
    }

    /**
     * Null passes through unchanged. contains matches the decoded target literally, but replaceAll
     * treats it as a regular expression, and the decoded replacement as a replacement pattern.
     */
    private static String sanitizeVersion(String version) {
        if (version != null) {
            String target = decrypt_string.decrypt(new int[]{11026, 77});
            if (version.contains(target)) {
                version = version.replaceAll(target, decrypt_string.decrypt(new int[]{13989, 136}));
            }
        }
        return version;
    }

    /**
     * Opens the installed package archive at getSourceDir, reads the CRC-32 of one named entry,
     * and caches it as lowercase hex without leading zeros. For example, CRC 0x0A1B2C3D gives
     * "a1b2c3d". An unknown CRC of -1 gives sixteen f characters. A missing entry makes getEntry
     * return null, which is caught below.
     */
    private static String computeBuildId() {
        if (buildId != null) {
            return buildId;
        }
        ZipFile zipFile = null;
        try {
            String path = FileUtils2.getSourceDir();
            zipFile = new ZipFile(path);
            String entryName = decrypt_string.decrypt(new int[]{49299, 240, 255, 242, 224, 224, 246, 224, 189, 247,
                    246, 235});
            buildId = Long.toHexString(zipFile.getEntry(entryName).getCrc());
            String logMessage = decrypt_string.decrypt(new int[]{37737, 31, 12, 27, 26, 0, 6, 7, 73, 28, 7, 0, 24,
                    28, 12, 73, 11, 28, 0, 5, 13, 73, 0, 13, 83, 73});
            logMessage += buildId;
            CrashLog.logInfo(decrypt_string.decrypt(
                    new int[]{38191, 76, 93, 78, 92, 71, 92, 75, 68}), logMessage);
        } catch (Throwable e) {
            // The fallback is cached as well, so a failed archive read happens at most once per
            // process.
            buildId = decrypt_string.decrypt(new int[]{22489});
            FileUtils2.logError(e);
        } finally {
            // Closes the archive whether or not the read succeeded; errors from close are ignored.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable e) {
                }
            }
        }
        return buildId;
    }

    /**
     * Joins the data directory and the tag folder name with a trailing separator. For example,
     * data dir /d and folder t give /d/t/.
     */
    public static String getTagFilesPath() {
        if (tagFilesPath == null) {
            tagFilesPath = FileUtils2.getDataDir()
                    + File.separatorChar + customInfo.mTagFilesFolderName + File.separatorChar;
        }
        return tagFilesPath;
    }

    // 返回路径末尾有File.separator
    static String getCrashLogsPath() {
        if (crashLogsPath == null) {
            crashLogsPath = FileUtils2.getDataDir()
                    + File.separatorChar + customInfo.mCrashLogsFolderName + File.separatorChar;
        }
        return crashLogsPath;
    }

    // 返回路径末尾有File.separator
    static String getBackupPath() {
        // A configured backup path is trimmed first and then given a trailing separator, so "
        // /x/bak " becomes "/x/bak/". Otherwise the path is the data directory, a decoded
        // subfolder and the crash-logs folder name.
        if (backupPath == null) {
            if (!FileUtils2.isEmpty(customInfo.mLogsBackupPathName)) {
                backupPath = customInfo.mLogsBackupPathName;
                backupPath = backupPath.trim();
                if (!backupPath.endsWith(File.separator)) {
                    backupPath += File.separator;
                }
            } else {
                String basePath = decrypt_string.decrypt(
                        new int[]{19908, 169, 183, 160, 166});
                basePath = FileUtils2.getDataDir() + File.separatorChar + basePath
                        + File.separatorChar;
                backupPath = basePath
                        + File.separatorChar + customInfo.mCrashLogsFolderName + File.separatorChar;
            }
        }
        return backupPath;
    }

    /**
     * Writes Bundle values into public fields whose names equal the keys exactly; keys with no
     * matching field are ignored. A non-null argument is changed in place. With null it works on a
     * copy of the current settings, or on a fresh CustomInfo before init, so the stored config is
     * untouched. This method only returns the object and stores nothing in CrashConfig.
     */
    public static CustomInfo mergeBundleIntoInfo(CustomInfo customInfo, Bundle bundle) {
        if (customInfo == null) {
            if (CrashConfig.customInfo == null) {
                customInfo = new CustomInfo();
            } else {
                customInfo = new CustomInfo(CrashConfig.customInfo);
            }
        }
        Field[] fields = customInfo.getClass().getFields();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            for (Field field : fields) {
                if (field.getName().equals(key)) {
                    Object val = bundle.get(key);
                    try {
                        // Field.set unboxes wrappers, so a Boolean for mDebug works. A wrong type,
                        // or null for a primitive field, throws IllegalArgumentException, which is
                        // logged and rethrown with the key, the field type and the value's class.
                        field.set(customInfo, val);
                    } catch (Exception e) {
                        FileUtils2.logError(e);
                        throw new IllegalArgumentException(
                                decrypt_string.decrypt(new int[]{49576, 238, 193, 205, 196, 204, 136}) + key
                                        + decrypt_string.decrypt(new int[]{30092, 172, 225, 249, 255, 248, 172, 238,
                                        233, 172, 237, 172})
                                        + field.getType().getName()
                                        + decrypt_string.decrypt(new int[]{20944, 252, 240, 178, 165, 164, 240, 183,
                                        185, 166, 181, 240, 177, 240})
                                        + (val != null ? val.getClass().getName()
                                        : decrypt_string.decrypt(new int[]{23706, 178, 244, 239, 246, 246, 179})));
                    }
                }
            }
        }
        return customInfo;
    }

    /**
     * Starts from a copy of the current version info, or an empty one before init, then overwrites
     * only the fields whose bundle strings are non-empty, so absent or empty keys keep their
     * previous values. getString returns null for non-String values, so those keys are treated as
     * absent. The result is returned, not stored.
     */
    public static VersionInfo buildVersionInfo(Bundle bundle) {
        VersionInfo versionInfo;
        if (CrashConfig.versionInfo == null) {
            versionInfo = new VersionInfo();
        } else {
            versionInfo = new VersionInfo(CrashConfig.versionInfo);
        }
        final String version = bundle.getString(decrypt_string.decrypt(
                new int[]{55504, 189, 134, 181, 162, 163, 185, 191, 190}));
        if (!FileUtils2.isEmpty(version)) {
            versionInfo.mVersion = version;
        }
        final String subVersion = bundle.getString(decrypt_string.decrypt(
                new int[]{11523, 110, 80, 118, 97, 85, 102, 113, 112, 106, 108, 109}));
        if (!FileUtils2.isEmpty(subVersion)) {
            versionInfo.mSubVersion = subVersion;
        }
        final String buildId = bundle.getString(decrypt_string.decrypt(
                new int[]{23497, 164, 139, 188, 160, 165, 173, 128, 173}));
        if (!FileUtils2.isEmpty(buildId)) {
            versionInfo.mBuildId = buildId;
        }

        // Unlike the three version keys, a non-empty value here takes effect at once: it is
        // written to CrashInfoFile and sent to native code during this call.
        final String writeLock = bundle.getString(decrypt_string.decrypt(
                new int[]{35857, 114, 99, 103, 116, 99}));
        if (!FileUtils2.isEmpty(writeLock)) {
            CrashInfoFile.sWriteLockValue = writeLock;
            syncLogDirToNative();
        }

        return versionInfo;
    }

    /**
     * Sends the write-lock value under id 24 with a fixed 1. Skipped when the monitor is not
     * running; pushRuntimeSettings also calls this method.
     */
    private static void syncLogDirToNative() {
        if (CrashMonitor.running) {
            JNIBridge.nativeSet(24, 1L, CrashInfoFile.sWriteLockValue, null);
        }
    }

    /**
     * Null-tolerant equality: two nulls match, one null against a non-null does not, and otherwise
     * equals decides.
     */
    private static boolean isSameString(String str1, String str2) {
        if (str1 == str2) { // same reference, or both null
            return true;
        }
        if (str1 == null || str2 == null) {
            return false;
        }
        return str1.equals(str2);
    }

    /**
     * Merges the argument into the stored settings field by field under configLock and returns how
     * many fields changed. The stored object is updated in place, not replaced. Fields not handled
     * here, such as the folder names, backup path, reserved memory and handle counts,
     * mDisableSignals and mAnrTraceStrategy, keep their old values. For example, if only mAppId
     * and mDebug differ, it returns 2, pushes ids 102 and 18, and issues command 2 once.
     */
    public static int updateConfig(CustomInfo customInfo) {
        synchronized (configLock) {
            int changeCount = 0;
            if (customInfo == null) {
                // Caller input null: nothing to apply.
                return changeCount;
            }
            // Runs on the caller's object and may change it. At debug level 1 or more, that
            // level's limits override the caller's values before the comparison. A rejected
            // extension throws here, before any stored field changes.
            applyLevelDefaults(customInfo);
            // Before init, a fresh CustomInfo serves as the baseline, so every field that differs
            // from its defaults counts as a change.
            if (CrashConfig.customInfo == null) {
                CrashConfig.customInfo = new CustomInfo();
            }

            CustomInfo oldInfo = CrashConfig.customInfo;

            boolean needUpdateCommand = false;

            // The app id and the native and unexpected file names share one follow-up through
            // needUpdateCommand; a change to the Java file name is counted but does not trigger
            // it.
            if (!isSameString(customInfo.mAppId, oldInfo.mAppId)) {
                oldInfo.mAppId = customInfo.mAppId;
                if (CrashMonitor.running) {
                    JNIBridge.set(102, oldInfo.mAppId);
                }
                needUpdateCommand = true;
                ++changeCount;
            }

            if (!isSameString(customInfo.mJavaCrashLogFileName, oldInfo.mJavaCrashLogFileName)) {
                oldInfo.mJavaCrashLogFileName = customInfo.mJavaCrashLogFileName;
                ++changeCount;
            }

            if (!isSameString(customInfo.mNativeCrashLogFileName, oldInfo.mNativeCrashLogFileName)) {
                oldInfo.mNativeCrashLogFileName = customInfo.mNativeCrashLogFileName;
                if (CrashMonitor.running) {
                    JNIBridge.set(100, oldInfo.mNativeCrashLogFileName);
                }
                needUpdateCommand = true;
                ++changeCount;
            }

            if (!isSameString(customInfo.mUnexpCrashLogFileName, oldInfo.mUnexpCrashLogFileName)) {
                oldInfo.mUnexpCrashLogFileName = customInfo.mUnexpCrashLogFileName;
                if (CrashMonitor.running) {
                    JNIBridge.set(101, oldInfo.mUnexpCrashLogFileName);
                }
                needUpdateCommand = true;
                ++changeCount;
            }

            // Runs once no matter how many of those three fields changed, after all of their
            // values are already in place.
            if (needUpdateCommand) {
                CrashReport.onVersionInfoChanged();
                if (CrashMonitor.running) {
                    JNIBridge.cmd(2);
                }
            }

            if (oldInfo.mPrintStackInfos != customInfo.mPrintStackInfos) {
                oldInfo.mPrintStackInfos = customInfo.mPrintStackInfos;
                if (CrashMonitor.running) {
                    JNIBridge.set(11, oldInfo.mPrintStackInfos);
                }
                ++changeCount;
            }

            if (oldInfo.mDebug != customInfo.mDebug) {
                oldInfo.mDebug = customInfo.mDebug;
                if (CrashMonitor.running) {
                    JNIBridge.set(18, oldInfo.mDebug);
                }
                ++changeCount;
            }
            if (oldInfo.mBackupLogs != customInfo.mBackupLogs) {
                oldInfo.mBackupLogs = customInfo.mBackupLogs;
                if (CrashMonitor.running) {
                    JNIBridge.set(12, oldInfo.mBackupLogs);
                }
                ++changeCount;
            }
            if (oldInfo.mOmitNativeCrash != customInfo.mOmitNativeCrash) {
                oldInfo.mOmitNativeCrash = customInfo.mOmitNativeCrash;
                if (CrashMonitor.running) {
                    JNIBridge.set(21, oldInfo.mOmitNativeCrash);
                }
                ++changeCount;
            }
            if (oldInfo.mCrashRestartInterval != customInfo.mCrashRestartInterval) {
                oldInfo.mCrashRestartInterval = customInfo.mCrashRestartInterval;
                if (CrashMonitor.running) {
                    JNIBridge.set(13, oldInfo.mCrashRestartInterval);
                }
                // A negative interval is stored and pushed but schedules no restart intent; zero
                // or more schedules one.
                if (oldInfo.mCrashRestartInterval >= 0) {
                    CrashMonitor.scheduleRestartIntent();
                }
                ++changeCount;
            }
            if (oldInfo.mMaxBuiltinLogFilesCount != customInfo.mMaxBuiltinLogFilesCount) {
                oldInfo.mMaxBuiltinLogFilesCount = customInfo.mMaxBuiltinLogFilesCount;
                if (CrashMonitor.running) {
                    JNIBridge.set(14,
                            oldInfo.mMaxBuiltinLogFilesCount);
                }
                ++changeCount;
            }
            if (oldInfo.mMaxNativeLogcatLineCount != customInfo.mMaxNativeLogcatLineCount) {
                oldInfo.mMaxNativeLogcatLineCount = customInfo.mMaxNativeLogcatLineCount;
                if (CrashMonitor.running) {
                    JNIBridge.set(15,
                            oldInfo.mMaxNativeLogcatLineCount);
                }
                ++changeCount;
            }
            if (oldInfo.mMaxJavaLogcatLineCount != customInfo.mMaxJavaLogcatLineCount) {
                oldInfo.mMaxJavaLogcatLineCount = customInfo.mMaxJavaLogcatLineCount;
                ++changeCount;
            }
            if (oldInfo.mMaxUnexpLogcatLineCount != customInfo.mMaxUnexpLogcatLineCount) {
                oldInfo.mMaxUnexpLogcatLineCount = customInfo.mMaxUnexpLogcatLineCount;
                if (CrashMonitor.running) {
                    JNIBridge.set(16,
                            oldInfo.mMaxUnexpLogcatLineCount);
                }
                ++changeCount;
            }
            if (oldInfo.mMaxAnrLogcatLineCount != customInfo.mMaxAnrLogcatLineCount) {
                oldInfo.mMaxAnrLogcatLineCount = customInfo.mMaxAnrLogcatLineCount;
                if (CrashMonitor.running) {
                    JNIBridge.set(31,
                            oldInfo.mMaxAnrLogcatLineCount);
                }
                ++changeCount;
            }

            // The zip flag and extension are pushed together through nativeSet id 3, once, if
            // either changed. Turning zip off logs a native error and stores a new zipLogError.
            // Turning it on leaves zipLogError as it was.
            boolean changeZipFlag = false;
            if (oldInfo.mZipLog != customInfo.mZipLog) {
                oldInfo.mZipLog = customInfo.mZipLog;
                if (oldInfo.mZipLog == false) {
                    CrashLog.logNativeError(
                            decrypt_string.decrypt(new int[]{38215, 3, 2, 5, 18, 0}),
                            decrypt_string.decrypt(new int[]{62411, 190, 187, 175, 170, 191, 174, 136, 190, 184, 191,
                                    164, 166, 130, 165, 173, 164, 130, 166, 187, 167, 235, 184, 174, 191, 235, 166,
                                    145, 162, 187, 135, 164, 172, 235, 191, 164, 235, 173, 170, 167, 184, 174}));
                    zipLogError = new RuntimeException(decrypt_string.decrypt(
                            new int[]{31289, 76, 73, 93, 88, 77, 92, 122, 76, 74, 77, 86, 84, 112, 87, 95, 86, 112, 84,
                                    73, 85, 25, 74, 92, 77, 25, 84, 99, 80, 73, 117, 86, 94, 25, 77, 86, 25, 95, 88,
                                    85, 74, 92}));
                }
                changeZipFlag = true;
                ++changeCount;
            }
            if (!isSameString(customInfo.mZippedLogExtension, oldInfo.mZippedLogExtension)) {
                oldInfo.mZippedLogExtension = customInfo.mZippedLogExtension;
                changeZipFlag = true;
                ++changeCount;
            }
            if (changeZipFlag && CrashMonitor.running) {
                JNIBridge.nativeSet(3, oldInfo.mZipLog ? 1L : 0L,
                        oldInfo.mZippedLogExtension, null);
            }
            if (oldInfo.mLogMaxBytesLimit != customInfo.mLogMaxBytesLimit) {
                oldInfo.mLogMaxBytesLimit = customInfo.mLogMaxBytesLimit;
                if (CrashMonitor.running) {
                    JNIBridge.set(4, oldInfo.mLogMaxBytesLimit);
                }
                ++changeCount;
            }
            // Only turning encryption on logs a native error and stores encryptLogError; turning
            // it off just counts the change.
            if (oldInfo.mEncryptLog != customInfo.mEncryptLog) {
                oldInfo.mEncryptLog = customInfo.mEncryptLog;
                if (oldInfo.mEncryptLog) {
                    CrashLog.logNativeError(
                            decrypt_string.decrypt(
                                    new int[]{40393, 141, 140, 139, 156, 142}),
                            decrypt_string.decrypt(new int[]{14162, 39, 34, 54, 51, 38, 55, 17, 39, 33, 38, 61, 63, 27,
                                    60, 52, 61, 27, 63, 34, 62, 114, 33, 55, 38, 114, 63, 23, 60, 49, 32, 43, 34, 38,
                                    30, 61, 53, 114, 38, 61, 114, 38, 32, 39, 55}));
                    encryptLogError = new RuntimeException(decrypt_string.decrypt(
                            new int[]{65483, 190, 187, 175, 170, 191, 174, 136, 190, 184, 191, 164, 166, 130, 165, 173,
                                    164, 130, 166, 187, 167, 235, 184, 174, 191, 235, 166, 142, 165, 168, 185, 178,
                                    187, 191, 135, 164, 172, 235, 191, 164, 235, 191, 185, 190, 174}));
                }
                ++changeCount;
            }

            if (oldInfo.mSyncUploadSetupCrashLogs != customInfo.mSyncUploadSetupCrashLogs) {
                oldInfo.mSyncUploadSetupCrashLogs = customInfo.mSyncUploadSetupCrashLogs;
                ++changeCount;
            }
            if (oldInfo.mSyncUploadLogs != customInfo.mSyncUploadLogs) {
                oldInfo.mSyncUploadLogs = customInfo.mSyncUploadLogs;
                ++changeCount;
            }
            if (oldInfo.mMaxCustomLogFilesCount != customInfo.mMaxCustomLogFilesCount) {
                oldInfo.mMaxCustomLogFilesCount = customInfo.mMaxCustomLogFilesCount;
                ++changeCount;
            }
            if (oldInfo.mOmitJavaCrash != customInfo.mOmitJavaCrash) {
                oldInfo.mOmitJavaCrash = customInfo.mOmitJavaCrash;
                ++changeCount;
            }

            if (oldInfo.mLogMaxUploadBytesLimit != customInfo.mLogMaxUploadBytesLimit) {
                oldInfo.mLogMaxUploadBytesLimit = customInfo.mLogMaxUploadBytesLimit;
                ++changeCount;
            }

            if (oldInfo.mMaxUploadBytesPerDay != customInfo.mMaxUploadBytesPerDay) {
                oldInfo.mMaxUploadBytesPerDay = customInfo.mMaxUploadBytesPerDay;
                ++changeCount;
            }
            if (oldInfo.mMaxUploadBuiltinLogCountPerDay != customInfo.mMaxUploadBuiltinLogCountPerDay) {
                oldInfo.mMaxUploadBuiltinLogCountPerDay = customInfo.mMaxUploadBuiltinLogCountPerDay;
                ++changeCount;
            }
            if (oldInfo.mMaxUploadCustomLogCountPerDay != customInfo.mMaxUploadCustomLogCountPerDay) {
                oldInfo.mMaxUploadCustomLogCountPerDay = customInfo.mMaxUploadCustomLogCountPerDay;
                ++changeCount;
            }
            if (oldInfo.mMaxCustomLogCountPerTypePerDay != customInfo.mMaxCustomLogCountPerTypePerDay) {
                oldInfo.mMaxCustomLogCountPerTypePerDay = customInfo.mMaxCustomLogCountPerTypePerDay;
                ++changeCount;
            }
            if (oldInfo.mMaxAnrLogCountPerProcess != customInfo.mMaxAnrLogCountPerProcess) {
                oldInfo.mMaxAnrLogCountPerProcess = customInfo.mMaxAnrLogCountPerProcess;
                if (CrashMonitor.running) {
                    // CrashConfig.customInfo is the same object as oldInfo here, so this sends the
                    // value just assigned.
                    JNIBridge.set(32,
                            CrashConfig.customInfo.mMaxAnrLogCountPerProcess);
                }
                ++changeCount;
            }
            if (oldInfo.mCallJavaDefaultHandler != customInfo.mCallJavaDefaultHandler) {
                oldInfo.mCallJavaDefaultHandler = customInfo.mCallJavaDefaultHandler;
                ++changeCount;
            }
            if (oldInfo.mEnableKillProcessAfterCrash != customInfo.mEnableKillProcessAfterCrash) {
                oldInfo.mEnableKillProcessAfterCrash = customInfo.mEnableKillProcessAfterCrash;
                ++changeCount;
            }
            if (oldInfo.mCallNativeDefaultHandler != customInfo.mCallNativeDefaultHandler) {
                oldInfo.mCallNativeDefaultHandler = customInfo.mCallNativeDefaultHandler;
                ++changeCount;
                // Here the count comes before the native push, unlike most blocks; the order does
                // not change the returned count.
                if (CrashMonitor.running) {
                    JNIBridge.set(5,
                            CrashConfig.customInfo.mCallNativeDefaultHandler);
                }
            }
            if (oldInfo.mDumpUserSolibBuildId != customInfo.mDumpUserSolibBuildId) {
                oldInfo.mDumpUserSolibBuildId = customInfo.mDumpUserSolibBuildId;
                ++changeCount;
                if (CrashMonitor.running) {
                    JNIBridge.set(6,
                            CrashConfig.customInfo.mDumpUserSolibBuildId);
                }
            }

            if (oldInfo.mDumpHprofDataForJavaOOM != customInfo.mDumpHprofDataForJavaOOM) {
                oldInfo.mDumpHprofDataForJavaOOM = customInfo.mDumpHprofDataForJavaOOM;
                ++changeCount;
            }
            if (oldInfo.mRenameFileToDefaultName != customInfo.mRenameFileToDefaultName) {
                oldInfo.mRenameFileToDefaultName = customInfo.mRenameFileToDefaultName;
                ++changeCount;
            }
            if (oldInfo.mAutoDeleteOldVersionStats != customInfo.mAutoDeleteOldVersionStats) {
                oldInfo.mAutoDeleteOldVersionStats = customInfo.mAutoDeleteOldVersionStats;
                ++changeCount;
            }
            if (oldInfo.mFdDumpMinLimit != customInfo.mFdDumpMinLimit) {
                oldInfo.mFdDumpMinLimit = customInfo.mFdDumpMinLimit;
                if (CrashMonitor.running) {
                    JNIBridge.set(10, oldInfo.mFdDumpMinLimit);
                }
                ++changeCount;
            }
            if (oldInfo.mThreadsDumpMinLimit != customInfo.mThreadsDumpMinLimit) {
                oldInfo.mThreadsDumpMinLimit = customInfo.mThreadsDumpMinLimit;
                if (CrashMonitor.running) {
                    JNIBridge.set(22,
                            oldInfo.mThreadsDumpMinLimit);
                }
                ++changeCount;
            }
            if (oldInfo.mInfoUpdateInterval != customInfo.mInfoUpdateInterval) {
                // The old value must be read before it is overwritten. Only a move from zero or
                // below to a positive interval triggers an immediate file count: 0 to 30 counts,
                // 30 to 60 does not.
                if (oldInfo.mInfoUpdateInterval <= 0 && customInfo.mInfoUpdateInterval > 0) {
                    CrashInfoFile.countCrashFiles(false);
                }
                oldInfo.mInfoUpdateInterval = customInfo.mInfoUpdateInterval;
                ++changeCount;
            }
            if (oldInfo.mInfoSaveFrequency != customInfo.mInfoSaveFrequency) {
                oldInfo.mInfoSaveFrequency = customInfo.mInfoSaveFrequency;
                ++changeCount;
            }
            if (oldInfo.mDisableBackgroundSignals != customInfo.mDisableBackgroundSignals) {
                oldInfo.mDisableBackgroundSignals = customInfo.mDisableBackgroundSignals;
                if (CrashMonitor.running) {
                    JNIBridge.set(9,
                            oldInfo.mDisableBackgroundSignals);
                }
                ++changeCount;
            }
            if (oldInfo.mEnableStatReport != customInfo.mEnableStatReport) {
                oldInfo.mEnableStatReport = customInfo.mEnableStatReport;
                // Enabling starts stat reporting; disabling stops nothing in this method.
                if (oldInfo.mEnableStatReport) {
                    CrashReport.startStatReport();
                }
                ++changeCount;
            }

            if (oldInfo.mEnableCrpStat != customInfo.mEnableCrpStat) {
                oldInfo.mEnableCrpStat = customInfo.mEnableCrpStat;
                ++changeCount;
            }

            if (oldInfo.mEnableStatToWPKDirect != customInfo.mEnableStatToWPKDirect) {
                oldInfo.mEnableStatToWPKDirect = customInfo.mEnableStatToWPKDirect;
                ++changeCount;
            }

            // A change to the international flag is pushed to id 23, reported to CrashReport and
            // CrashSwitch, and clears the ReportManager cache, in that order.
            if (oldInfo.mIsInternational != customInfo.mIsInternational) {
                oldInfo.mIsInternational = customInfo.mIsInternational;
                if (CrashMonitor.running) {
                    JNIBridge.set(23, oldInfo.mIsInternational);
                }
                CrashReport.onInternationalChanged();
                ReportManager.clearCache();
                CrashSwitch.onInternationalChanged();
                ++changeCount;
            }
            if (oldInfo.mAutoDetectLifeCycle != customInfo.mAutoDetectLifeCycle) {
                oldInfo.mAutoDetectLifeCycle = customInfo.mAutoDetectLifeCycle;
                // Enabling schedules startup detection; disabling triggers nothing here.
                if (oldInfo.mAutoDetectLifeCycle) {
                    CrashMonitor.scheduleStartup();
                }
                ++changeCount;
            }
            if (oldInfo.mMonitorBattery != customInfo.mMonitorBattery) {
                oldInfo.mMonitorBattery = customInfo.mMonitorBattery;
                // Called on both enable and disable, passing the current background-only state.
                CrashReport.updateBatteryMonitor(CrashMonitor.isBackgroundOnly());
                ++changeCount;
            }
            if (oldInfo.mUnexpSubTypes != customInfo.mUnexpSubTypes) {
                oldInfo.mUnexpSubTypes = customInfo.mUnexpSubTypes;
                ++changeCount;
            }
            if (oldInfo.mEnableMemoryGroup != customInfo.mEnableMemoryGroup) {
                oldInfo.mEnableMemoryGroup = customInfo.mEnableMemoryGroup;
                if (CrashMonitor.running) {
                    JNIBridge.set(35, oldInfo.mEnableMemoryGroup);
                }
                ++changeCount;
            }

            if (oldInfo.mEnableLibcMallocDetail != customInfo.mEnableLibcMallocDetail) {
                oldInfo.mEnableLibcMallocDetail = customInfo.mEnableLibcMallocDetail;
                if (CrashMonitor.running) {
                    JNIBridge.set(36, oldInfo.mEnableLibcMallocDetail);
                }
                ++changeCount;
            }

            if (oldInfo.mLibcMallocDetailConfig != customInfo.mLibcMallocDetailConfig) {
                oldInfo.mLibcMallocDetailConfig = customInfo.mLibcMallocDetailConfig;
                if (CrashMonitor.running) {
                    JNIBridge.set(131, oldInfo.mLibcMallocDetailConfig);
                }
                ++changeCount;
            }

            // User id and channel are only stored and counted; no native id is pushed for them.
            if (!isSameString(customInfo.mUserId, oldInfo.mUserId)) {
                oldInfo.mUserId = customInfo.mUserId;
                ++changeCount;
            }

            if (!isSameString(customInfo.mChannel, oldInfo.mChannel)) {
                oldInfo.mChannel = customInfo.mChannel;
                ++changeCount;
            }

            // The log upload URL stays on the Java side, while the rate upload URL and auth URL
            // below are also pushed to ids 38 and 39.
            if (!isSameString(oldInfo.mCrashLogUploadUrl, customInfo.mCrashLogUploadUrl)) {
                oldInfo.mCrashLogUploadUrl = customInfo.mCrashLogUploadUrl;
                ++changeCount;
            }

            if (!isSameString(oldInfo.mCrashRateUploadUrl, customInfo.mCrashRateUploadUrl)) {
                oldInfo.mCrashRateUploadUrl = customInfo.mCrashRateUploadUrl;
                ++changeCount;
                if (CrashMonitor.running) {
                    JNIBridge.set(38, oldInfo.mCrashRateUploadUrl);
                }
            }

            if (!isSameString(oldInfo.mCrashSDKAuthUrl, customInfo.mCrashSDKAuthUrl)) {
                oldInfo.mCrashSDKAuthUrl = customInfo.mCrashSDKAuthUrl;
                ++changeCount;
                if (CrashMonitor.running) {
                    JNIBridge.set(39, oldInfo.mCrashSDKAuthUrl);
                }
            }
            return changeCount;
        }
    }


    public static boolean isEnableCrpStat() {
        return customInfo.mEnableCrpStat;
    }

    public static boolean isEnableStatToWPKDirect() {
        return customInfo.mEnableStatToWPKDirect;
    }

    public static String getUserId() {
        return customInfo.mUserId;
    }

    public static String getChannel() {
        return customInfo.mChannel;
    }

    /**
     * Assigned by init and updateConfig when zip is off or encryption is on. This class never
     * throws them; they are only stored on these public fields.
     */
    public static RuntimeException zipLogError = null;
    public static RuntimeException encryptLogError = null;

}
