/*
 * Decides whether reporting is enabled by asking a server for remote switches and caching the
 * verdict in a status file that holds a status, a timestamp and a process id. scheduleReport
 * queues code 500 on handler type 0, and DispatchTask routes it to runTask, which calls doReport
 * under stateLock. doReport first reads the stored status and skips the request when a recent one
 * exists; otherwise buildReportInfo encrypts a field list, posts it to the address from
 * loadCachedPayload, and decrypts the reply. The reply updates reportable, rewrites the status
 * file and dispatches its key/value entries, and a short result label in pendingReason is passed
 * to CrashSwitch.
 */
package com.uc.crashsdk.file;

import android.os.Process;

import com.common.decrypt_string;
import com.uc.crashsdk.AppInfo;
import com.uc.crashsdk.CrashConfig;
import com.uc.crashsdk.CrashMonitor;
import com.uc.crashsdk.CrashReport;

import java.util.Locale;

/**
 * 远程开关报告管理器，从服务端获取各种功能开关是否打开。
 */
public class ReportManager {

    /**
     * Last known verdict returned by isEnabled. It starts true and is reset to true at each
     * doReport run before the stored status is applied.
     */
    private static boolean reportable = true;

    /**
     * Set to true by the first doReport call made with skipCheck false; from then on every
     * doReport call, including those from isEnabled, returns false at once.
     */
    private static boolean running;
    private static String versionTail = "alid ";
    /**
     * Result label set inside doReport and read by runTask under stateLock; null means nothing is
     * forwarded.
     */
    private static String pendingReason;
    /**
     * Server-supplied post address. It is read without a lock on the fast path and written under
     * cacheLock.
     */
    private static String cachedPayload;
    private static String sdkTag = "hsdk";
    private static final Object stateLock = new Object();
    private static final Object cacheLock = new Object();

    /**
     * 调度报告任务，根据是否已上传日志选择不同的延迟间隔。
     * 已上传则 15 分钟后执行，否则 1.5 分钟后执行。
     */
    public static void scheduleReport() {
        // Type 0 is the background-priority thread in ThreadScheduler, so the check never runs on
        // the main thread.
        long delay = CrashMonitor.isUploaded() ? 900000 : 90000;
        ThreadScheduler.postDelayed(
                0, new DispatchTask(DispatchTask.CODE_TIMED_SWITCH), delay);
    }

    /**
     * 执行报告任务，仅处理远程开关请求。
     *
     * @param code 任务码
     */
    public static void runTask(int code) {
        switch (code) {
            case DispatchTask.CODE_TIMED_SWITCH:
                // The label is cleared before each run so that a label from an earlier run is
                // never forwarded twice.
                synchronized (stateLock) {
                    pendingReason = null;
                    // Processes other than the main one pass skipCheck true. That path returns
                    // before pendingReason is set, so those processes only refresh reportable from
                    // the file and forward nothing.
                    doReport(!CrashMonitor.isMainProcess());
                    if (FileUtils2.isNotEmpty(pendingReason)) {
                        CrashSwitch.handleReason(pendingReason);
                    }
                }
                break;
            default:
                assert false;
                break;
        }
    }

    /**
     * 构建 SDK 标识标签。
     *
     * @return SDK 标签字符串
     */
    public static String buildTag() {
        try {
            return new StringBuilder()
                    .append(decrypt_string.decrypt(new int[]{6101, 188, 187, 163}))
                    .append(versionTail)
                    .append(decrypt_string.decrypt(new int[]{35877, 70, 87, 68, 86}))
                    .append(sdkTag)
                    .toString();
        } catch (Throwable e) {
            FileUtils2.logErrorAlways(e);
        }
        // Fallback returned when building the tag throws.
        return decrypt_string.decrypt(new int[]{34546});
    }

    private static boolean doReport(boolean skipCheck) {
        if (running) {
            return false;
        }
        // A call with skipCheck true leaves running false, so isEnabled never blocks a later
        // server request.
        running = !skipCheck;

        if (AppInfo.channel.equals(decrypt_string.decrypt(new int[]{36580, 214, 202, 212}))) {
            if (CrashMonitor.hasFlag(0x20000000)) {
                return false;
            }
        }
        if (!CrashMonitor.isBackgroundSafe()) {
            return false;
        }

        String stackFilePath = CrashMonitor.getStackFilePath();
        String fileContent = XorFileStore.readFileText(stackFilePath);
        long fileTimestamp = 0;
        int filePid = 0;
        String fileStatus = null;
        if (FileUtils2.isNotEmpty(fileContent)) {
            String[] parts = fileContent.split(decrypt_string.decrypt(new int[]{33832, 8}), 4);
            // The split limit is 4, so a line with more than three fields yields four parts and is
            // ignored. Timestamp and pid then stay 0.
            if (parts.length == 3) {
                fileStatus = parts[0];
                fileTimestamp = FileUtils2.parseNonNegativeLong(parts[1]);
                filePid = (int) FileUtils2.parseNonNegativeLong(parts[2]);
            }
        }

        // 根据上次记录的状态决定是否需要重新上报
        boolean needReport = true;
        reportable = true;
        // With no readable file the timestamp stays 0, so the difference is the whole epoch time,
        // well past 72 hours, and a request is made.
        long timeSinceUpload = System.currentTimeMillis() - fileTimestamp;
        // Each of the three status markers keeps its effect only while the file is less than
        // 259200000 ms old; an older file is treated as missing.
        if (timeSinceUpload < 259200000) { // 72 小时内
            if (decrypt_string.decrypt(new int[]{12489, 166}).equals(fileStatus)) {
                needReport = false;
            } else if (decrypt_string.decrypt(new int[]{12074, 24}).equals(fileStatus)) {
                needReport = false;
                reportable = false;
            } else if (decrypt_string.decrypt(new int[]{26064, 225}).equals(fileStatus)) {
                reportable = false;
            }
        }

        // Returns true without a request when a recent status says none is needed or the caller
        // only wants the stored verdict.
        if (!needReport || skipCheck) {
            return true;
        }
        // If the current process wrote the file, the request has already been made in this run of
        // the process, so it is not repeated.
        if (filePid == Process.myPid()) {
            return false;
        }

        pendingReason = decrypt_string.decrypt(new int[]{4811, 187, 174, 185});
        String responseData = buildReportInfo();
        // A reply without the expected marker is treated like a failed request and falls to the
        // label choice at the end.
        if (responseData != null && responseData.contains(decrypt_string.decrypt(new int[]{39761, 35, 52, 37, 50, 62, 53, 52, 108}))) {
            String newStatus;
            if (responseData.contains(decrypt_string.decrypt(new int[]{7049, 251, 236, 253, 234, 230, 237, 236, 180, 185}))) {
                reportable = true;
                newStatus = decrypt_string.decrypt(new int[]{9369, 246});
                pendingReason = decrypt_string.decrypt(new int[]{65316, 69, 81, 87});
            } else {
                // A marker without the enabling form turns reporting off. The new status depends
                // on whether the previous one was the marker that disabled reporting without
                // stopping the request.
                reportable = false;
                if (decrypt_string.decrypt(new int[]{54303, 46}).equals(fileStatus)) {
                    newStatus = decrypt_string.decrypt(new int[]{24414, 108});
                    pendingReason = decrypt_string.decrypt(new int[]{14738, 243, 231, 244, 160});
                } else {
                    newStatus = decrypt_string.decrypt(new int[]{47557, 244});
                    pendingReason = decrypt_string.decrypt(new int[]{6142, 159, 139, 152, 207});
                }
            }

            // Records the new status with the current time and this process id, the same three
            // values parsed above, so the next run and other processes can use the cached verdict.
            XorFileStore.writeEncodedFile(stackFilePath, String.format(
                    Locale.US,
                    decrypt_string.decrypt(new int[]{38394, 223, 137, 218, 223, 158, 218, 223, 158}),
                    newStatus,
                    System.currentTimeMillis(),
                    Process.myPid()));

            if (FileUtils2.isNotEmpty(responseData)) {
                // The reply is split into at most 30 entries, each split once into a trimmed key
                // and value; an entry without the separator is skipped.
                String[] entries = responseData.split(decrypt_string.decrypt(new int[]{40580, 228}), 30);
                for (String entry : entries) {
                    String[] kv = entry.split(decrypt_string.decrypt(new int[]{59449, 4}), 2);
                    if (kv.length == 2) {
                        String key = kv[0].trim();
                        String value = kv[1].trim();
                        // Three of the keys act only when the value is non-empty and starts with a
                        // fixed prefix; the fourth key passes its value to CrashReport.addTag
                        // unchecked.
                        boolean hasValue = FileUtils2.isNotEmpty(value) && value.startsWith(decrypt_string.decrypt(new int[]{62783, 87, 75, 75, 79}));
                        if (decrypt_string.decrypt(new int[]{491, 135, 132, 140, 158, 153, 135}).equals(key)) {
                            if (hasValue) {
                                CrashReport.applyConfig(value);
                            }
                        } else if (decrypt_string.decrypt(new int[]{28686, 125, 122, 111, 122, 123, 124, 98}).equals(key)) {
                            if (hasValue) {
                                CrashSwitch.handleEntry(value);
                            }
                        } else if (decrypt_string.decrypt(new int[]{26868, 132, 155, 152, 157, 151, 141, 129, 134, 152}).equals(key)) {
                            if (hasValue) {
                                synchronized (cacheLock) {
                                    // Storing the value both in memory and in the file read by
                                    // loadCachedPayload makes later requests, including those in
                                    // later process runs, post to it.
                                    cachedPayload = value;
                                    XorFileStore.writeEncodedFile(
                                            CrashMonitor.getAnrFilePath(),
                                            value + decrypt_string.decrypt(new int[]{38428, 22}));
                                }
                            }
                        } else if (decrypt_string.decrypt(new int[]{22254, 130, 129, 137, 158, 129, 130, 135, 141, 151}).equals(key)) {
                            CrashReport.addTag(value);
                        }
                    }
                }
            }
            return true;
        }

        // A null reply, meaning encryption, address, post or decryption failed, gets a different
        // label from a reply that lacks the marker.
        if (responseData == null) {
            pendingReason = decrypt_string.decrypt(new int[]{53200, 190, 181, 162});
        } else {
            pendingReason = decrypt_string.decrypt(new int[]{37018, 233, 255, 232});
        }
        return false;
    }

    /**
     * 获取缓存的负载，优先从内存缓存读取，否则从文件读取。
     */
    private static String loadCachedPayload() {
        // The unlocked read avoids taking cacheLock once a non-empty address is cached.
        String payload = cachedPayload;
        if (FileUtils2.isEmpty(payload)) {
            synchronized (cacheLock) {
                String encodedDefault = decrypt_string.decrypt(new int[]{46979, 235, 247, 247, 243, 240, 185, 172, 172, 230, 241, 241, 239, 236, 228, 173, 246, 238, 230, 237, 228, 173, 224, 236, 238});
                // The default address differs by region and is used only when the file holds
                // nothing.
                if (CrashConfig.isInternational()) {
                    encodedDefault = decrypt_string.decrypt(new int[]{50089, 193, 221, 221, 217, 218, 147, 134, 134, 204, 219, 219, 197, 198, 206, 198, 218, 135, 220, 196, 204, 199, 206, 135, 202, 198, 196});
                }
                encodedDefault += decrypt_string.decrypt(new int[]{45419, 68, 10, 27, 2, 68, 8, 25, 10, 24, 3, 24, 15, 0, 68, 29, 10, 7, 2, 15, 10, 31, 14});
                payload = FileUtils2.readFileOrDefault(
                        CrashMonitor.getAnrFilePath(), encodedDefault, true);
                // The result is cached so that later calls skip the file read until clearCache
                // sets it back to null.
                cachedPayload = payload;
            }
        }
        return payload;
    }

    /**
     * 清除缓存的负载数据。
     */
    public static void clearCache() {
        synchronized (cacheLock) {
            cachedPayload = null;
        }
    }

    // 加解密密钥的第三段（4 字节）
    static byte[] getKeyBytes() {
        return new byte[]{0, 0, 0, 0};
    }

    private static String buildReportInfo() {
        StringBuilder body = new StringBuilder();
        appendField(body, decrypt_string.decrypt(new int[]{27276, 252, 224, 237, 248, 234, 227, 254, 225}), CrashConfig.getAppId());
        appendField(body, decrypt_string.decrypt(new int[]{20698, 170, 177, 189, 180, 187, 183, 191}), AppInfo.processName);
        appendField(body, decrypt_string.decrypt(new int[]{50257, 33, 35, 62, 50, 52, 34, 34}), CrashReport.getHostId());
        appendField(body, decrypt_string.decrypt(new int[]{56127, 73, 90, 77, 76, 86, 80, 81}), AppInfo.getVersion());
        // Each appendField call adds one key and value; eight fields form the plaintext body.
        appendField(body, decrypt_string.decrypt(new int[]{58948, 39, 50, 33, 54}), decrypt_string.decrypt(new int[]{4062, 237, 240, 237, 240, 236, 240, 236}));
        appendField(body, decrypt_string.decrypt(new int[]{3318, 149, 130, 151, 145}), decrypt_string.decrypt(new int[]{49129, 156, 132, 140, 135, 142}));
        String region = CrashConfig.isInternational()
                ? decrypt_string.decrypt(new int[]{36591, 155, 157, 154, 138})
                : decrypt_string.decrypt(new int[]{56577, 103, 96, 109, 114, 100});
        appendField(body, decrypt_string.decrypt(new int[]{14618, 115, 116, 110, 127, 104}), region);
        appendField(body, decrypt_string.decrypt(new int[]{52595, 28, 0}), decrypt_string.decrypt(new int[]{22234, 187, 180, 190, 168, 181, 179, 190}));
        String encoded = body.toString();
        // The 16-byte table is assembled from four byte arrays placed at offsets 0, 4, 8 and 12,
        // and the same table encrypts the request and decrypts the reply.
        byte[] configTable = new byte[16];
        CrashUploader.copyBytesAt(configTable, 0, CrashSwitch.getHeaderBytes());
        CrashUploader.copyBytesAt(configTable, 4, CrashUploader.getKeyBytes());
        CrashUploader.copyBytesAt(configTable, 8, getKeyBytes());
        CrashUploader.copyBytesAt(configTable, 12, AppInfo.getIvBytes());

        byte[] encryptedPayload;
        try {
            // getBytes() uses the platform default charset, and the decrypted reply is turned back
            // into a String with that same charset.
            encryptedPayload = CrashUploader.crypt(encoded.getBytes(), configTable, true);
        } catch (Throwable e) {
            FileUtils2.logError(e);
            encryptedPayload = null;
        }
        if (encryptedPayload == null) {
            return null;
        }
        // A null address stops the request before anything is posted.
        String customUrl = loadCachedPayload();
        if (customUrl == null) {
            return null;
        }

        byte[] response = CrashUploader.postBytes(customUrl, encryptedPayload);
        if (response == null) {
            return null;
        }

        byte[] decrypted;
        try {
            decrypted = CrashUploader.crypt(response, configTable, false);
        } catch (Throwable e) {
            FileUtils2.logError(e);
            decrypted = null;
        }
        if (decrypted != null) {
            return new String(decrypted);
        }
        return null;
    }

    private static StringBuilder appendField(StringBuilder body, String key, String value) {
        // The separator is written only between fields, so the body never starts with one.
        if (body.length() > 0) {
            body.append(decrypt_string.decrypt(new int[]{32606, 62}));
        }
        body.append(key).append(decrypt_string.decrypt(new int[]{50627, 254})).append(value);
        return body;
    }

    /**
     * 判断上报功能是否开启。
     *
     * @return true 表示上报已开启
     */
    public static boolean isEnabled() {
        try {
            // Both shortcuts return true without reading the status file.
            if (CrashReport.isReady() || CrashMonitor.isSystemProcess()) {
                return true;
            }
            // With skipCheck true, doReport only re-reads the stored status and updates
            // reportable; its return value is ignored.
            doReport(true);
        } catch (Throwable e) {
            // 忽略异常
        }
        // If doReport throws, the verdict from the last completed run is returned.
        return reportable;
    }
}
