/*
 * Turns crash records saved on disk into JSON reports, uploads them and deletes each record's
 * files afterwards. uploadCrashes runs scanAndProcess, which builds the name-keyed groups map from
 * the native report, crash-file and native-candidate directories and then uploads the untyped
 * records in currentGroup straight away. After that scan, either finish runs or tryProcess polls
 * every five seconds until the network and startup checks pass. processPending then runs the
 * native pass over every group, then the Java pass, then removes each group's subdirectory, with
 * one UploadLimiter shared and committed once. finish sets the finished flag, which stops any
 * later polling, scheduling or processing.
 */
package com.ralnevan.insight.upload;

import android.content.Context;
import android.text.TextUtils;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.crash.JavaCrashHandler;
import com.ralnevan.insight.database.DatabaseManager;
import com.ralnevan.insight.database.model.EventRecord;
import com.ralnevan.insight.dump.DumpHandler;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.CrashEntityBuilder;
import com.ralnevan.insight.entity.CrashReport;
import com.ralnevan.insight.entity.EntityDecorator;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.identity.DeviceIdManager;
import com.ralnevan.insight.io.FileCleaner;
import com.ralnevan.insight.nativecrash.NativeCrashHelper;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.nativecrash.NativeReportReader;
import com.ralnevan.insight.runtime.DeviceIdStore;
import com.ralnevan.insight.runtime.ProcessLogStore;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.runtime.UploadLimiter;
import com.ralnevan.insight.runtime.StartTimeRecorder;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.TimeSource;
import com.ralnevan.insight.util.CrashFileUtils;
import com.ralnevan.insight.util.CrashFlags;
import com.ralnevan.insight.util.JsonUtils;
import com.ralnevan.insight.util.NetworkUtils;
import com.ralnevan.insight.util.PrivacyUtils;
import com.ralnevan.insight.util.StoragePaths;
import com.ralnevan.insight.util.SystemInfoUtil;
import com.common.decrypt_string;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton. The groups map, currentGroup and the finished flag are instance state shared by the
 * scan, poll and upload steps, so these steps assume a single instance.
 */
public final class CrashUploader {

    List<File>                      pendingFiles = new ArrayList<>();
    List<File>                      handledFiles = new ArrayList<>();

    private Context                 context;
    /**
     * Maps a group name taken from a file or directory name to its CrashGroup. It is null before
     * the first scan and again after finish, and processPending returns early when it is null.
     */
    private HashMap<String, CrashGroup> groups;
    /**
     * Set only while scanAndProcess runs, which makes a nested or repeated call return at once. It
     * collects the untyped records that registerCrashFile cannot assign to a named group.
     */
    private CrashGroup              currentGroup;
    /**
     * Tri-state cache for isNativeMode: -1 means not yet computed, 0 means false and 1 means true.
     * The RuntimeChecker result is read at most once per instance.
     */
    private int                     nativeModeState = -1;
    /**
     * Only finish sets this flag and nothing clears it, so once it is set tryProcess,
     * processPending and scheduleDelayed all do nothing for the rest of the instance's life.
     */
    private volatile boolean        finished        = false;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile CrashUploader instance;

    /**
     * Lazy double-checked initialisation. The context is read from ApmCore at the first call only,
     * so ApmCore must already hold a context by then.
     */
    public static CrashUploader getInstance() {
        if (instance == null) {
            synchronized (CrashUploader.class) {
                if (instance == null) {
                    instance = new CrashUploader(ApmCore.getContext());
                }
            }
        }
        return instance;
    }

    private CrashUploader(Context context) {
        this.context = context;
    }

    /**
     * Builds the upload JSON for one record directory. A plain file returns null. An untyped entry
     * returns the nested report unchanged, and ANR returns the report as built. Every other type
     * is enriched with the timestamp, pid, header, logs, process and device details, device id,
     * file name and start time. LAUNCH reports are then wrapped in a one-element array. Any
     * exception deletes the directory, logs the error and returns whatever report existed at that
     * point, which may be null.
     */
    private CrashReport loadCrashReport(File file, CrashType crashType, String sessionId, long timestamp, long pid) {
        String entriesKey = decrypt_string.decrypt(new int[]{43501, 137, 140, 153, 140});
        String flagKey = decrypt_string.decrypt(new int[]{47685, 48, 43, 36, 48, 49, 45, 32, 43, 49, 44, 38, 26, 51, 32, 55,
                54, 44, 42, 43});
        String defaultTimeValue = decrypt_string.decrypt(new int[]{54383, 26, 1, 4, 1, 0, 24, 1});
        String markerValue = decrypt_string.decrypt(new int[]{22266, 142, 136, 143, 159});
        String markerKey = decrypt_string.decrypt(new int[]{30125, 197, 204, 222, 242, 201, 216, 192, 221});
        String logsKey = decrypt_string.decrypt(new int[]{46602, 102, 101, 109, 105, 107, 126});
        String headerKey = decrypt_string.decrypt(new int[]{43128, 16, 29, 25, 28, 29, 10});
        String startTimeKey = decrypt_string.decrypt(new int[]{43908, 232, 229, 247, 240, 197, 232, 237, 242, 225, 208, 237, 233,
                225});
        String sectionKey = decrypt_string.decrypt(new int[]{54629, 3, 12, 9, 17, 0, 23, 22});
        CrashReport crashReport = null;
        try {
            // Only directories hold records, so a regular file here is deleted and yields null,
            // which processGroup then treats as a record to drop.
            if (file.isFile()) {
                CrashFileUtils.deleteRecursively(file);
                return null;
            }
            boolean isLaunch = crashType == CrashType.LAUNCH;
            // Entries without a type are read back from the nested report file.
            if (crashType == null) {
                // The nested report is read from a file that has the same name as its directory,
                // and it gets none of the enrichment below.
                return CrashFileUtils.readReportFromPath(new File(file, file.getName()).getAbsolutePath());
            }
            crashReport = CrashFileUtils.buildReport(file, crashType);
            JSONObject reportJson = crashReport.getJson();
            // The directory is deleted here, but the report is still returned. processGroup sees
            // the null JSON, deletes again and skips the record.
            if (crashReport.getJson() == null) {
                CrashFileUtils.deleteRecursively(file);
                return crashReport;
            }
            // ANR reports leave here, before any of the fields below are written.
            if (crashType == CrashType.ANR) {
                return crashReport;
            }
            reportJson.put(decrypt_string.decrypt(new int[]{37304, 219, 202, 217, 203, 208, 231, 204, 209, 213, 221}),
                    timestamp);
            reportJson.put(decrypt_string.decrypt(new int[]{23950, 239, 254, 254, 209, 253, 250, 239, 252, 250, 209, 250,
                    231, 227, 235}), pid);
            // The header comes from the report or, when the report has none, is built from the
            // context and crash timestamp. For LAUNCH the embedded copy is removed from the entry
            // because it is attached to the outer wrapper at the end.
            JSONObject headerJson = reportJson.optJSONObject(headerKey);
            if (headerJson == null) {
                headerJson = Header.create(context, timestamp).getJson();
            } else if (isLaunch) {
                reportJson.remove(headerKey);
            }
            String headerValue = headerJson.optString(decrypt_string.decrypt(new int[]{11618, 17, 6, 9, 61, 20, 7, 16, 17,
                    11, 13, 12, 61, 12, 3, 15, 7}), null);
            // A header that lacks this field still gets a fixed fallback value, so the section
            // entry below is always written.
            if (headerValue == null) {
                headerValue = decrypt_string.decrypt(new int[]{8521, 120, 103, 122, 103, 113, 103, 39, 38, 60, 59, 37, 100,
                        40, 37, 57, 33, 40, 103, 120, 112});
            }
            CrashEntity.putSectionValue(reportJson, sectionKey, decrypt_string.decrypt(new int[]{8676, 151, 128, 143, 187,
                    146, 129, 150, 151, 141, 139, 138}), headerValue);
            // Process logs for the session are loaded only when the report's own log array is
            // missing or empty.
            if (CrashFileUtils.isEmptyArray(reportJson.optJSONArray(logsKey))) {
                reportJson.put(logsKey, ProcessLogStore.load(sessionId));
            }
            CrashEntity.putSectionValue(reportJson, sectionKey, markerKey, markerValue);
            // Computed after the fallback load, so this flag reports whether either the report or
            // ProcessLogStore supplied logs.
            boolean logsPresent = !JsonUtils.isEmptyJsonField(reportJson, logsKey);
            CrashEntity.putSectionValue(reportJson, sectionKey, decrypt_string.decrypt(new int[]{17540, 236, 229, 247, 219,
                    232, 235, 227, 231, 229, 240}), String.valueOf(logsPresent));
            CrashEntity.putSectionValue(reportJson, sectionKey, decrypt_string.decrypt(new int[]{19603, 254, 246, 254, 252,
                    225, 234, 204, 255, 246, 242, 248}), String.valueOf(CrashEntity.readProcessState(sessionId)));
            CrashEntity.putSectionValue(reportJson, sectionKey, decrypt_string.decrypt(new int[]{13438, 24, 26, 33, 18, 27,
                    31, 21}), String.valueOf(CrashEntity.readProcessFlag(sessionId)));
            CrashEntity.putSectionValue(reportJson, sectionKey, decrypt_string.decrypt(new int[]{54885, 17, 13, 23, 0, 4, 1,
                    22, 58, 9, 0, 4, 14}), String.valueOf(CrashEntity.readProcessStatus(sessionId)));
            CrashEntity.putSectionValue(reportJson, sectionKey, decrypt_string.decrypt(new int[]{7488, 41, 51, 31, 118, 116,
                    31, 36, 37, 54, 41, 35, 37, 51}), String.valueOf(Header.getArchInfo()));
            CrashEntity.putSectionValue(reportJson, sectionKey, decrypt_string.decrypt(new int[]{43861, 60, 38, 10, 99, 97,
                    10, 39, 32, 59, 33, 60, 56, 48}), String.valueOf(NativeImpl.readNativeInfo()));
            CrashEntity.putSectionValue(reportJson, sectionKey, decrypt_string.decrypt(new int[]{12354, 43, 49, 29, 58, 122,
                    116, 29, 38, 39, 52, 43, 33, 39, 49}), String.valueOf(Header.getCpuInfo()));
            CrashEntity.putSectionValue(reportJson, sectionKey, decrypt_string.decrypt(new int[]{57886, 118, 127, 109, 65,
                    115, 123, 115, 119, 112, 120, 113, 65, 120, 119, 114, 123}),
                    String.valueOf(CrashEntity.readProcessInfo(sessionId)));
            CrashEntity.putSectionValue(reportJson, sectionKey, decrypt_string.decrypt(new int[]{18297, 16, 10, 38, 11, 22,
                    22, 13}), String.valueOf(NativeCrashHelper.readStat()));
            reportJson.put(decrypt_string.decrypt(new int[]{23010, 142, 131, 151, 140, 129, 138, 189, 134, 139, 134}),
                    DeviceIdManager.getDeviceId(context));
            reportJson.put(decrypt_string.decrypt(new int[]{26693, 38, 55, 36, 54, 45, 26, 48, 48, 44, 33}),
                    file.getName());
            // Set at build time from TimeSource, separate from the crash timestamp stored above.
            reportJson.put(decrypt_string.decrypt(new int[]{12047, 101, 102, 105, 105, 118}), TimeSource.INSTANCE.now());
            // If StartTimeRecorder returns text that is not a number, or throws, the catch writes
            // the default value to both the top-level key and the section key.
            try {
                long pStartTime = Long.parseLong(StartTimeRecorder.getStartTime(timestamp, sessionId));
                // One of two fixed values is chosen by comparing the start time with the crash
                // time. For example, a start at 1,000,000 and a crash at 1,045,000 differ by
                // 45,000 ms, which is under 60,000, so the first value is used. A crash at
                // 1,070,000 differs by 70,000, so the second is used.
                CrashEntity.putSectionValue(reportJson, sectionKey, startTimeKey,
                        Math.abs(pStartTime - timestamp) < 60000L
                                ? decrypt_string.decrypt(new int[]{49535, 67, 95, 73, 79, 12})
                                : decrypt_string.decrypt(new int[]{16450, 124, 98, 116, 114, 49}));
                reportJson.put(startTimeKey, String.valueOf(pStartTime));
            } catch (Throwable th) {
                reportJson.put(startTimeKey, defaultTimeValue);
                CrashEntity.putSectionValue(reportJson, sectionKey, startTimeKey, defaultTimeValue);
            }
            reportJson.put(markerKey, markerValue);
            // System info is added only when the report has no value under this key, so an
            // existing value is never overwritten.
            if (reportJson.opt(decrypt_string.decrypt(new int[]{2636, 63, 56, 35, 62, 45, 43, 41})) == null) {
                new CrashEntity(reportJson).addInfo(SystemInfoUtil.getSystemInfo(ApmCore.getContext()));
            }
            // The flag key is written with itself as the value, and only for a header that
            // Header.isValid accepts.
            if (Header.isValid(headerJson)) {
                CrashEntity.putSectionValue(reportJson, sectionKey, flagKey, flagKey);
            }
            // EntityDecorator runs after all fields above are set, so it sees the complete entry.
            EntityDecorator.decorate(reportJson);
            JSONObject rootJson = crashReport.getJson();
            rootJson.put(decrypt_string.decrypt(new int[]{45973, 224, 229, 249, 250, 244, 241, 202, 230, 246, 240, 251, 240}),
                    decrypt_string.decrypt(new int[]{14400, 44, 33, 53, 46, 35, 40, 31, 51, 35, 33, 46}));
            if (isLaunch) {
                // Launch crashes are wrapped into a single-entry array together with the header.
                JSONObject wrapper = new JSONObject();
                // For LAUNCH the entry gets a type field, and its entries value is moved to
                // another key. JSONObject.remove returns the old value, and putting null simply
                // leaves the new key absent.
                reportJson.put(decrypt_string.decrypt(new int[]{56450, 231, 244, 231, 236, 246, 221, 246, 251, 242, 231}),
                        decrypt_string.decrypt(new int[]{26834, 161, 166, 179, 160, 166, 141, 177, 160, 179, 161, 186}));
                reportJson.put(decrypt_string.decrypt(new int[]{8983, 100, 99, 118, 116, 124}),
                        reportJson.remove(entriesKey));
                // The wrapper holds the entry as the only element of an array, plus the header.
                // processGroup later reads that first element back as the object to annotate.
                wrapper.put(entriesKey, new JSONArray().put(reportJson));
                wrapper.put(headerKey, headerJson);
                crashReport.setBody(wrapper);
                return crashReport;
            }
            // Every typed, non-ANR, non-LAUNCH report that gets this far gets this numeric field
            // set to 1.
            reportJson.put(decrypt_string.decrypt(new int[]{10687, 214, 204, 245, 222, 201, 222}), 1);
            return crashReport;
        } catch (Throwable th2) {
            CrashFileUtils.deleteRecursively(file);
            ApmLogger.getInstance().reportError(decrypt_string.decrypt(new int[]{10632, 198, 216, 220, 192, 215, 203, 201, 220, 203, 192}),
                    th2);
            return crashReport;
        }
    }

    /**
     * Returns the helper's cached JSON when it is non-empty. Otherwise it runs the validity,
     * required-file and ignore checks in that order, and the first one that fails cleans up and
     * returns null. Only after all three pass does it call parse and then buildJson, which relies
     * on the parsed state.
     */
    private JSONObject loadNativeReport(NativeCrashHelper nativeHelper) {
        JSONObject nativeJson = nativeHelper.readCachedJson();
        if (nativeJson == null || nativeJson.length() == 0) {
            if (ApmCore.getConfig().isDebugMode()) {
                nativeHelper.logDebugInfo();
            }
            if (!nativeHelper.isValid()) {
                nativeHelper.cleanUp();
                return null;
            }
            if (!nativeHelper.hasRequiredFiles()) {
                nativeHelper.cleanUp();
                return null;
            }
            if (nativeHelper.isIgnored()) {
                nativeHelper.cleanUp();
                return null;
            }
            nativeHelper.parse();
            nativeJson = nativeHelper.buildJson();
        }
        return nativeJson;
    }

    /**
     * Removes the subdirectory named after the group. processPending calls this only after both
     * passes have used that directory for uploads.
     */
    private void deleteGroupDir(CrashGroup groupVar) {
        CrashFileUtils.deleteRecursively(StoragePaths.getNamedSubDir(context, groupVar.name));
    }

    /**
     * Uploads every Java-side record in a group. Each record is loaded, then either sent as it is
     * or merged with its attached log array. Records with no report, no JSON, no meta object, no
     * log file, or rejected by the limiter are deleted. A record whose log file cannot be parsed
     * is left on disk. Only the selected file, or every file when forceUpload is true, skips the
     * counter annotation.
     */
    private void processGroup(final CrashGroup crashGroup, boolean forceUpload, UploadLimiter uploadLimiter) {
        String optionKey = decrypt_string.decrypt(new int[]{46307, 128, 145, 130, 144, 139, 188, 151, 139, 145, 134, 130, 135,
                188, 141, 130, 142, 134});
        String errorTag = decrypt_string.decrypt(new int[]{33996, 130, 156, 152, 132, 147, 143, 141, 152, 143, 132});
        String counterKey = decrypt_string.decrypt(new int[]{52613, 228, 236, 225});
        if (crashGroup.javaFiles.isEmpty()) {
            return;
        }
        // selectedFile may already have been changed by processNativeGroup, which runs first in
        // processPending. When a native file is selected there, no Java file matches it below, and
        // without forceUpload every Java record takes the counter branch.
        if (crashGroup.selectedFile == null) {
            crashGroup.selectedFile = crashGroup.latestFile;
        }
        for (CrashFile crashFile : crashGroup.javaFiles) {
            try {
                final File crashDir = crashFile.file;
                CrashType type = crashFile.type;
                // The group name is passed as the session id, which is how logs and process state
                // are looked up for this record.
                final CrashReport crashReport = loadCrashReport(crashDir, type, crashGroup.name, crashFile.timestamp,
                        crashFile.pid);
                if (crashReport == null) {
                    CrashFileUtils.deleteRecursively(crashDir);
                    continue;
                }
                JSONObject reportJson = crashReport.getJson();
                if (reportJson == null) {
                    CrashFileUtils.deleteRecursively(crashDir);
                    continue;
                }
                // A report without this meta object cannot carry the counter below, so it is
                // dropped.
                JSONObject metaJson = reportJson.optJSONObject(decrypt_string.decrypt(new int[]{55388, 52, 57, 61, 56, 57,
                        46}));
                if (metaJson == null) {
                    CrashFileUtils.deleteRecursively(crashDir);
                    continue;
                }
                boolean attachLogs = true;
                // Only untyped entries can skip the log merge: those holding a nested report file
                // of the same name, or whose directory name splits into fewer than five fields.
                if (type == null) {
                    if (new File(crashDir, crashDir.getName()).exists()) {
                        attachLogs = false;
                    } else if (crashDir.getName().split(decrypt_string.decrypt(new int[]{16055, 232})).length < 5) {
                        attachLogs = false;
                    }
                }
                if (!attachLogs) {
                    // Plain upload; the file is only removed once the upload succeeded.
                    if (Uploader.uploadFiles(crashReport.getUploadUrl(), reportJson.toString()).isSuccess()) {
                        CrashFileUtils.deleteRecursively(crashDir);
                    }
                    continue;
                }
                // Every record that reaches the merge path must have an attached log file,
                // otherwise it is deleted.
                File logFile = CrashEntityBuilder.getAttachedFile(crashDir);
                if (!logFile.exists()) {
                    CrashFileUtils.deleteRecursively(crashDir);
                    continue;
                }
                JSONArray logArray;
                // An unreadable or non-array log file skips the record without deleting it, so it
                // is scanned again on the next run.
                try {
                    logArray = new JSONArray(CrashFileUtils.readFileContent(logFile));
                } catch (Throwable th) {
                    continue;
                }
                // For LAUNCH the annotations go into the first element of the wrapped array built
                // by loadCrashReport. A missing or non-array value raises an exception that the
                // outer catch handles by deleting the directory.
                JSONObject callbackObject = type == CrashType.LAUNCH
                        ? ((JSONArray) reportJson.opt(decrypt_string.decrypt(new int[]{60935, 99, 102, 115, 102})))
                                .optJSONObject(0)
                        : reportJson;
                String skipMarker = decrypt_string.decrypt(new int[]{52869, 236, 226, 235, 234, 247, 224});
                String logSection = decrypt_string.decrypt(new int[]{37242, 28, 19, 22, 14, 31, 8, 9});
                // forceUpload is true from scanAndProcess and equals isNativeMode from
                // processPending. In either case it treats every file as selected.
                boolean hasSelected = forceUpload || crashGroup.selectedFile == crashFile;
                if (hasSelected && !crashFile.fileName.contains(skipMarker)) {
                    // The limiter key comes from the record, with a fixed default. The limiter is
                    // null during scanAndProcess, so no limit applies there.
                    if (uploadLimiter != null && !uploadLimiter.isAllowed(callbackObject.optString(
                            decrypt_string.decrypt(new int[]{34410, 9, 24, 11, 25, 2, 53, 7, 14, 95}),
                            decrypt_string.decrypt(new int[]{220, 184, 185, 186, 189, 169, 176, 168})))) {
                        CrashFileUtils.deleteRecursively(crashFile.file);
                        continue;
                    }
                } else {
                    // Files that are not selected, or whose name contains the skip marker, have
                    // the meta counter's previous value and the marker check recorded in the log
                    // section. The counter is then overwritten with 2010. A failure here is only
                    // logged, and the upload still goes ahead.
                    try {
                        CrashEntity.putSectionValue(callbackObject, logSection, counterKey,
                                String.valueOf(String.valueOf(metaJson.opt(counterKey))));
                        CrashEntity.putSectionValue(callbackObject, logSection,
                                decrypt_string.decrypt(new int[]{62260, 92, 85, 71, 107, 93, 83, 90, 91, 70, 81}),
                                String.valueOf(crashFile.fileName.contains(skipMarker)));
                        metaJson.put(counterKey, 2010);
                    } catch (Throwable e1) {
                        ApmLogger.getInstance().reportError(errorTag, e1);
                    }
                }
                // Every uploaded record carries its group name, the native count from
                // scanNativeReports, and the option value, which falls back to a fixed default.
                CrashEntity.putSectionValue(callbackObject, logSection,
                        decrypt_string.decrypt(new int[]{2833, 98, 101, 112, 99, 101, 78, 100, 100, 120, 117}),
                        crashGroup.name);
                CrashEntity.putSectionValue(callbackObject, logSection,
                        decrypt_string.decrypt(new int[]{35053, 129, 136, 140, 134, 178, 153, 133, 159, 136, 140, 137, 158,
                                178, 142, 130, 152, 131, 153}),
                        String.valueOf(crashGroup.nativeCount));
                CrashEntity.putSectionValue(callbackObject, logSection, optionKey, callbackObject.optString(optionKey,
                        decrypt_string.decrypt(new int[]{39628, 185, 162, 167, 162, 163, 187, 162})));
                // Flags are applied to the report before assemble reads it.
                CrashFlags.apply(reportJson);
                // The callback uploads the assembled entity together with a file inside the record
                // directory and the group subdirectory. deleteGroupDir removes that subdirectory
                // only after both passes have finished.
                CrashEntityBuilder.assemble(reportJson, logArray, new CrashEntityBuilder.Callback() {
                    @Override
                    public void onBuilt(JSONObject wrappedEntity) {
                        Uploader.uploadFiles(crashReport.getUploadUrl(), wrappedEntity.toString(),
                                new File(crashDir, decrypt_string.decrypt(new int[]{44635, 55, 52, 60, 1, 50, 43})),
                                StoragePaths.getNamedSubDir(context, crashGroup.name));
                    }
                });
                // When the directory cannot be deleted, its path is stored in the database.
                // scanCrashFiles then deletes that path instead of registering it again.
                if (!CrashFileUtils.deleteRecursively(crashDir)) {
                    DatabaseManager.getInstance().insert(EventRecord.fromPath(crashDir.getAbsolutePath()));
                }
                // Listeners get the same report object that was uploaded, including the
                // annotations added above.
                CrashListener.dispatch(type, reportJson);
            } catch (Throwable th2) {
                // Any unexpected failure logs the error and removes the record so it is not
                // retried forever.
                ApmLogger.getInstance().reportError(errorTag, th2);
                CrashFileUtils.deleteRecursively(crashFile.file);
            }
        }
    }

    private void handleSkippedFile(File file, CrashGroup crashGroup) {
    }

    /**
     * Reads at most the first five entries of the report directory, in listFiles order. Matching
     * directories create or join a group keyed by directory name. Their state and meta files are
     * turned into an array whose length becomes nativeCount, and a non-empty array is also written
     * to the lock file. Write errors are ignored. Non-matching entries, and entries that throw,
     * are deleted.
     */
    private void scanNativeReports(HashMap<String, CrashGroup> hashMap) {
        File[] reportFiles = StoragePaths.getReportDir(context).listFiles();
        if (reportFiles == null || reportFiles.length == 0) {
            return;
        }
        for (int i = 0; i < reportFiles.length && i < 5; i++) {
            File file = reportFiles[i];
            try {
                if (file.isDirectory() && file.getName().endsWith(decrypt_string.decrypt(new int[]{42316, 11}))) {
                    CrashGroup group = hashMap.get(file.getName());
                    if (group == null) {
                        group = new CrashGroup(file.getName());
                        hashMap.put(file.getName(), group);
                    }
                    JSONArray parseNativeParams = NativeReportReader.read(StoragePaths.getStateFile(file),
                            StoragePaths.getMetaFile(file));
                    group.nativeCount = parseNativeParams.length();
                    if (group.nativeCount > 0) {
                        try {
                            CrashFileUtils.writeJsonArray(StoragePaths.getLockFile(file), parseNativeParams, false);
                        } catch (Throwable ignored) {
                        }
                    }
                } else {
                    CrashFileUtils.deleteRecursively(file);
                }
            } catch (Throwable th) {
                ApmLogger.getInstance().reportError(decrypt_string.decrypt(new int[]{51209, 71, 89, 93, 65, 86, 74, 72, 93, 74, 65}), th);
                CrashFileUtils.deleteRecursively(file);
            }
        }
    }

    /**
     * Reads at most five entries of the crash directory. Non-directories and names without the
     * suffix are deleted. Every other directory is added to its name's group as a NATIVE file,
     * with timestamp and pid left at -1.
     */
    private void scanNativeCandidates(HashMap<String, CrashGroup> map, CrashGroup crashGroup) {
        File[] files = StoragePaths.getCrashDir(context).listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (int i = 0; i < files.length && i < 5; i++) {
            File file = files[i];
            try {
                if (!file.isDirectory() || !file.getName().endsWith(decrypt_string.decrypt(new int[]{11591, 0}))) {
                    CrashFileUtils.deleteRecursively(file);
                } else {
                    CrashGroup group = map.get(file.getName());
                    if (group == null) {
                        group = new CrashGroup(file.getName());
                        map.put(file.getName(), group);
                    }
                    group.nativeFiles.add(new CrashFile(file, CrashType.NATIVE));
                }
            } catch (Throwable th) {
                ApmLogger.getInstance().reportError(decrypt_string.decrypt(new int[]{52151, 249, 231, 227, 255, 232, 244, 246, 227, 244,
                        255}), th);
                CrashFileUtils.deleteRecursively(file);
            }
        }
    }

    /**
     * Files a crash-directory name into a group. Names without the suffix are deleted. Names with
     * fewer than five separator-delimited fields, or with a non-numeric timestamp or pid, go into
     * the catch-all group untyped. For fields A, B, C, D, E in that order, A is the timestamp, B
     * the type name, C the group name and E the pid, and D is not read.
     */
    private void registerCrashFile(HashMap<String, CrashGroup> map, CrashGroup crashGroup, File file, String fileName) {
        if (!fileName.endsWith(decrypt_string.decrypt(new int[]{33524, 179}))) {
            CrashFileUtils.deleteRecursively(file);
            return;
        }
        String[] split = fileName.split(decrypt_string.decrypt(new int[]{17223, 24}));
        if (split.length < 5) {
            crashGroup.javaFiles.add(new CrashFile(file, null));
            return;
        }
        long timestamp;
        long pid;
        try {
            timestamp = Long.parseLong(split[0]);
            pid = Long.parseLong(split[4]);
        } catch (Throwable th) {
            crashGroup.javaFiles.add(new CrashFile(file, null));
            ApmLogger.getInstance().reportError(decrypt_string.decrypt(new int[]{31523, 109, 115, 119, 107, 124, 96, 98, 119, 96, 107}),
                    new RuntimeException(decrypt_string.decrypt(new int[]{6382, 139, 156, 156, 206, 136, 129, 156, 131, 143,
                            154, 206, 141, 156, 143, 157, 134, 186, 135, 131, 139, 212}) + fileName));
            return;
        }
        String groupName = split[2];
        String typeName = split[1];
        int kind = -1;
        // The type name's hash picks a candidate, and equals against a fixed string confirms it.
        // kind 0 maps to LAUNCH, 1 to ANR and 2 to JAVA. Any other name keeps kind -1 and a null
        // type, but still joins the named group with its parsed timestamp.
        int hashCode = typeName.hashCode();
        if (hashCode != -1109843021) {
            if (hashCode != 96741) {
                if (hashCode == 3254818 && typeName.equals(decrypt_string.decrypt(new int[]{53735, 141, 134, 145, 134}))) {
                    kind = 2;
                }
            } else if (typeName.equals(decrypt_string.decrypt(new int[]{35900, 93, 82, 78}))) {
                kind = 1;
            }
        } else if (typeName.equals(decrypt_string.decrypt(new int[]{54746, 182, 187, 175, 180, 185, 178}))) {
            kind = 0;
        }
        CrashType crashType = kind != 0 ? kind != 1 ? kind != 2 ? null : CrashType.JAVA : CrashType.ANR : CrashType.LAUNCH;
        CrashGroup group = map.get(groupName);
        if (group == null) {
            group = new CrashGroup(groupName);
            map.put(groupName, group);
        }
        CrashFile crashFile = new CrashFile(file, timestamp, crashType);
        crashFile.pid = pid;
        // Despite its name, latestFile ends up as the qualifying file with the smallest timestamp.
        // For example, if files stamped 200 and then 100 arrive, it becomes the 100 file. Untyped
        // files, ANR files and names containing the marker never qualify, but every file is still
        // added to javaFiles.
        if (group.latestFile == null || group.latestFile.timestamp > crashFile.timestamp) {
            if (crashType != null && crashType != CrashType.ANR
                    && !fileName.contains(decrypt_string.decrypt(new int[]{2863, 70, 72, 65, 64, 93, 74}))) {
                group.latestFile = crashFile;
            }
        }
        group.javaFiles.add(crashFile);
    }

    /**
     * True when any direct child name ends with the suffix. A null listing, from a non-directory
     * or an I/O error, gives false.
     */
    private boolean containsMarkerFile(File file) {
        String[] fileNames = file.list();
        if (fileNames == null) {
            return false;
        }
        for (String fileName : fileNames) {
            if (!TextUtils.isEmpty(fileName) && fileName.endsWith(decrypt_string.decrypt(new int[]{31190}))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uploads a group's native records. One NativeCrashHelper is pointed at each directory in
     * turn. Empty reports are cleaned up and skipped. The upload itself needs network, which is
     * checked once before the loop. Listeners are notified for every non-empty report, even when
     * no upload happened.
     */
    private void processNativeGroup(final CrashGroup crashGroup, boolean forceUpload, UploadLimiter uploadLimiter) {
        String metaKey = decrypt_string.decrypt(new int[]{28310, 254, 243, 247, 242, 243, 228});
        String optionKey = decrypt_string.decrypt(new int[]{41657, 218, 203, 216, 202, 209, 230, 205, 209, 203, 220, 216, 221,
                230, 215, 216, 212, 220});
        String counterKey = decrypt_string.decrypt(new int[]{20046, 47, 39, 42});
        if (crashGroup.nativeFiles.size() > 1 || !crashGroup.nativeFiles.isEmpty()) {
            final boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
            // This resets the selection to the group's Java latestFile, which is null for groups
            // with only native files. In that case the first native report becomes the selected
            // file.
            crashGroup.selectedFile = crashGroup.latestFile;
            NativeCrashHelper groupInfo = new NativeCrashHelper(context);
            for (CrashFile crashFile : crashGroup.nativeFiles) {
                final File crashDir = crashFile.file;
                try {
                    groupInfo.setDirectory(crashDir);
                    JSONObject nativeReport = loadNativeReport(groupInfo);
                    if (nativeReport == null || nativeReport.length() == 0) {
                        groupInfo.cleanUp();
                        continue;
                    }
                    if (nativeReport.length() == 0) {
                        continue;
                    }
                    String skipTag = decrypt_string.decrypt(new int[]{23709, 249, 248, 251, 252, 232, 241, 233});
                    String logSection = decrypt_string.decrypt(new int[]{19736, 126, 113, 116, 108, 125, 106, 107});
                    // When not forced, a native file becomes selected if nothing is selected yet,
                    // or if no native file has been chosen and its report time is earlier than the
                    // selected file's timestamp. Each newly selected file must pass the limiter.
                    // All other files get the counter annotation.
                    if (!forceUpload) {
                        long reportTime = nativeReport.optLong(decrypt_string.decrypt(new int[]{6064, 211, 194, 209, 195,
                                216, 239, 196, 217, 221, 213}));
                        if (crashGroup.selectedFile == null) {
                            crashGroup.selectedFile = crashFile;
                            crashGroup.hasSelected = true;
                            if (uploadLimiter != null && !uploadLimiter.isAllowed(skipTag)) {
                                groupInfo.cleanUp();
                                continue;
                            }
                        } else if (!crashGroup.hasSelected && reportTime < crashGroup.selectedFile.timestamp) {
                            crashGroup.selectedFile = crashFile;
                            if (uploadLimiter != null && !uploadLimiter.isAllowed(skipTag)) {
                                groupInfo.cleanUp();
                                continue;
                            }
                            if (!containsMarkerFile(crashDir)) {
                                handleSkippedFile(crashDir, crashGroup);
                            }
                            crashGroup.hasSelected = true;
                        } else {
                            // The report's meta object must exist here. If it is missing, the
                            // resulting exception is caught below and the directory is deleted.
                            CrashEntity.putSectionValue(nativeReport, logSection, counterKey,
                                    String.valueOf(nativeReport.optJSONObject(metaKey).opt(counterKey)));
                            nativeReport.optJSONObject(metaKey).put(counterKey, 2010);
                        }
                    } else if (uploadLimiter != null && !uploadLimiter.isAllowed(skipTag)) {
                        groupInfo.cleanUp();
                        continue;
                    }
                    CrashEntity.putSectionValue(nativeReport, logSection,
                            decrypt_string.decrypt(new int[]{36544, 179, 180, 161, 178, 180, 159, 181, 181, 169, 164}),
                            crashGroup.name);
                    CrashEntity.putSectionValue(nativeReport, logSection, optionKey, nativeReport.optString(optionKey,
                            decrypt_string.decrypt(new int[]{14329, 140, 151, 146, 151, 150, 142, 151})));
                    // Without network, the assemble and upload and the cleanUp call are skipped,
                    // but the report is still dispatched below.
                    if (networkAvailable) {
                        CrashListener.CrashInfo info = new CrashListener.CrashInfo(nativeReport, CrashType.NATIVE);
                        // A crash time of -1 means none was recorded, so device-id records are
                        // looked up for the current time instead.
                        JSONArray listDetail = DeviceIdStore.getInstance().getRecords(
                                info.getCrashTime() == -1L ? System.currentTimeMillis() : info.getCrashTime());
                        JSONArray nativeAllThreads = CrashEntityBuilder.mergeThreads(info.getThreadInfo(),
                                info.getThreadList(), listDetail);
                        CrashEntityBuilder.assemble(nativeReport, nativeAllThreads, new CrashEntityBuilder.Callback() {
                            @Override
                            public void onBuilt(JSONObject wrappedEntity) {
                                LogWriter.getInstance().sendFiles(wrappedEntity, crashDir,
                                        StoragePaths.getNamedSubDir(context, crashGroup.name));
                            }
                        });
                        // If cleanUp reports failure, the directory is marked as processed
                        // instead.
                        if (!groupInfo.cleanUp()) {
                            groupInfo.markProcessed();
                        }
                    }
                    CrashListener.dispatch(CrashType.NATIVE, nativeReport);
                } catch (Throwable th2) {
                    ApmLogger.getInstance().reportError(decrypt_string.decrypt(new int[]{15400, 102, 120, 124, 96, 119, 107, 105, 124,
                            107, 96}), th2);
                    CrashFileUtils.deleteRecursively(crashDir);
                }
            }
            return;
        }
        // Reached only for a group with no native files, so the Java pass starts from the earliest
        // qualifying file.
        crashGroup.selectedFile = crashGroup.latestFile;
    }

    /**
     * Lists the files directory in descending path order. Entries recorded in the database as
     * undeletable, and plain files, are deleted. Entries still pending native handling or marked
     * by JavaCrashHandler are left untouched. Every other directory goes to registerCrashFile.
     */
    private void scanCrashFiles(HashMap<String, CrashGroup> hashMap, CrashGroup crashGroup) {
        File[] listFiles = StoragePaths.getFilesSubFile(context).listFiles();
        if (listFiles == null) {
            return;
        }
        Arrays.sort(listFiles, Collections.reverseOrder());
        for (int i = 0; i < listFiles.length; i++) {
            File file = listFiles[i];
            try {
                if (!DatabaseManager.getInstance().contains(file.getAbsolutePath())) {
                    if (CrashFileUtils.isNativeCrashPending(file) || JavaCrashHandler.getInstance().hasMarker(file.getName())) {
                        continue;
                    }
                    if (!file.isFile()) {
                        registerCrashFile(hashMap, crashGroup, file, file.getName());
                        continue;
                    }
                }
                CrashFileUtils.deleteRecursively(file);
            } catch (Throwable th) {
                ApmLogger.getInstance().reportError(decrypt_string.decrypt(new int[]{50241, 15, 17, 21, 9, 30, 2, 0, 21, 2, 9}), th);
            }
        }
    }

    private void clearTempDir(HashMap<String, CrashGroup> map, CrashGroup crashGroup) {
        // Only the backup location is removed. The map and group arguments are not read.
        CrashFileUtils.deleteRecursively(StoragePaths.getBackupFile(context));
    }

    /**
     * Builds the groups map, then uploads the untyped records in currentGroup straight away, with
     * forceUpload and no limiter. currentGroup is never added to groups. The order matters: native
     * reports are scanned before crash files, so their groups and nativeCount already exist when
     * Java records merge into them.
     */
    private void scanAndProcess() {
        if (currentGroup != null) {
            return;
        }
        currentGroup = new CrashGroup(decrypt_string.decrypt(new int[]{32640, 239, 236, 228, 223, 245, 245, 233, 228}));
        groups = new HashMap<>();
        scanNativeReports(groups);
        scanCrashFiles(groups, currentGroup);
        clearTempDir(groups, currentGroup);
        scanNativeCandidates(groups, currentGroup);
        // Nothing adds native files to currentGroup, so this call only copies its latestFile,
        // which is always null, into selectedFile.
        processNativeGroup(currentGroup, true, null);
        processGroup(currentGroup, true, null);
        currentGroup = null;
        // No named groups means nothing is left to upload, so the work ends without polling.
        if (groups.isEmpty()) {
            finish();
        } else {
            tryProcess();
        }
    }

    /**
     * Runs the native pass, then the Java pass, then removes each group directory, all with one
     * shared limiter that is committed once at the end. Without network it calls finish at once,
     * which drops the in-memory groups and leaves the files on disk for a later run.
     */
    private void processPending() {
        if (finished || groups == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            finish();
            return;
        }
        boolean nativeMode = isNativeMode();
        UploadLimiter uploadLimiter = new UploadLimiter(this.context);
        for (CrashGroup group : groups.values()) {
            processNativeGroup(group, nativeMode, uploadLimiter);
        }
        for (CrashGroup group : groups.values()) {
            processGroup(group, nativeMode, uploadLimiter);
        }
        for (CrashGroup group : groups.values()) {
            deleteGroupDir(group);
        }
        uploadLimiter.commit();
        StartTimeRecorder.clear();
        finish();
    }

    /**
     * Reposted by tryProcess each time its conditions are not yet met.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            tryProcess();
        }
    };

    /**
     * Posted by scheduleDelayed. processPending itself returns when no groups exist yet or
     * processing has already finished.
     */
    private Runnable processRunnable = new Runnable() {
        @Override
        public void run() {
            processPending();
        }
    };

    /**
     * Also notifies NativeImpl that uploading is over. Because finished is never reset, this
     * instance processes at most one batch.
     */
    private void finish() {
        finished = true;
        this.groups = null;
        NativeImpl.onUploadFinished();
    }

    /**
     * Retries every 5 s until the upload conditions are met.
     */
    private void tryProcess() {
        if (finished) {
            return;
        }
        // Needs network, and then one of three things: more than 5,000 ms since ApmCore init, no
        // APM in the config, or a crash reported by Npth. For example, a call 3,000 ms after init
        // with network, APM present and no crash is reposted, while one at 8,000 ms goes ahead.
        if (NetworkUtils.isNetworkAvailable(context)
                && (System.currentTimeMillis() - ApmCore.getInitTime() > 5000L
                || !ApmCore.getConfig().isApmExists() || Npth.hasCrash())) {
            processPending();
        } else {
            TaskExecutor.getInstance().postDelayed(checkRunnable, 5000L);
        }
    }

    /**
     * Native mode is on only when RuntimeChecker is both ready and enabled. The answer is computed
     * on the first call and then reused.
     */
    private boolean isNativeMode() {
        if (nativeModeState == -1) {
            if (!RuntimeChecker.isReady() || !RuntimeChecker.isEnabled()) {
                nativeModeState = 0;
            } else {
                nativeModeState = 1;
            }
        }
        return nativeModeState == 1;
    }

    /**
     * Handles at most five entries of the ANR directory. Names with the suffix go to DumpHandler.
     * Every other entry is parsed, tagged with a type field and uploaded. It is deleted together
     * with its attachment only when the upload succeeds, and a parse that returns null deletes it
     * straight away. Exceptions are logged, and the entry stays for a later run.
     */
    private void scanDumpDirectory() {
        File[] listFiles = StoragePaths.getAnrDir(context).listFiles();
        if (listFiles == null) {
            return;
        }
        for (int i = 0; i < listFiles.length && i < 5; i++) {
            File file = listFiles[i];
            if (file.getName().endsWith(decrypt_string.decrypt(new int[]{41928, 230, 169, 188, 165, 184}))) {
                DumpHandler.getInstance().handle(file.getAbsolutePath());
            } else {
                try {
                    CrashReport dumpReport = CrashFileUtils.parseReport(file.getAbsolutePath());
                    if (dumpReport == null) {
                        CrashFileUtils.deleteRecursively(file);
                        continue;
                    }
                    if (dumpReport.getJson() != null) {
                        dumpReport.getJson().put(
                                decrypt_string.decrypt(new int[]{60855, 194, 199, 219, 216, 214, 211, 232, 196, 212, 210,
                                        217, 210}),
                                decrypt_string.decrypt(new int[]{34489, 213, 216, 204, 215, 218, 209, 230, 202, 218, 216,
                                        215}));
                    }
                    if (Uploader.uploadDump(Uploader.getDumpUrl(), dumpReport.getJson(), dumpReport.getFilePath(),
                            dumpReport.getFiles(), dumpReport.getExtras())) {
                        CrashFileUtils.deleteRecursively(file);
                        CrashFileUtils.deleteRecursively(dumpReport.getAttachment());
                    }
                } catch (Throwable th) {
                    ApmLogger.getInstance().reportError(decrypt_string.decrypt(new int[]{56125, 115, 109, 105, 117, 98, 126, 124, 105, 126,
                            117}), th);
                }
            }
        }
    }

    /**
     * Does nothing when Npth has stopped uploads or when isLaunchCrash is false. Otherwise it runs
     * the scan and upload, then the dump directory, then FileCleaner, in that order.
     */
    public void uploadCrashes(boolean isLaunchCrash) {
        if (Npth.isStopUpload()) {
            return;
        }
        if (isLaunchCrash) {
            scanAndProcess();
            scanDumpDirectory();
            FileCleaner.cleanUp();
        }
    }

    /**
     * Posts processPending only before finish, and only when privacy allows it. Any exception,
     * including one from the privacy check, is swallowed.
     */
    public void scheduleDelayed() {
        try {
            if (!finished && PrivacyUtils.isPrivacyAllowed(ApmCore.getContext())) {
                TaskExecutor.getInstance().post(processRunnable);
            }
        } catch (Throwable ignored) {
        }
    }

    public boolean isFinished() {
        return finished;
    }


    /**
     * One record on disk. timestamp and pid stay -1 unless both were parsed from the name, and
     * fileName holds the name used for the marker checks.
     */
    static class CrashFile {
        long     pid     = -1;
        File     file;
        CrashType type;
        long     timestamp = -1;
        String   fileName;

        CrashFile(File file, long timestamp, CrashType type) {
            this.file = file;
            this.timestamp = timestamp;
            this.type = type;
            this.fileName = file.getName();
        }

        /**
         * Used for untyped and native entries, which keep timestamp -1.
         */
        CrashFile(File file, CrashType type) {
            this.file = file;
            this.type = type;
            this.fileName = file.getName();
        }
    }

    /**
     * Per-name state. javaFiles comes from registerCrashFile, nativeFiles from
     * scanNativeCandidates and nativeCount from scanNativeReports. selectedFile is the one record
     * that gets the full upload when not forced. hasSelected is set once a native file has taken
     * the selection.
     */
    static class CrashGroup {
        List<CrashFile> javaFiles   = new ArrayList<>();

        List<CrashFile> nativeFiles = new ArrayList<>();
        CrashFile       latestFile;
        CrashFile       selectedFile;
        String          name;
        boolean         hasSelected = false;
        int             nativeCount = 0;

        CrashGroup(String name) {
            this.name = name;
        }
    }
}
